package syrazo.world;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

/**
 * Pool of debris sprites, kept like ParticleSystemCrashPool keeps its systems: each one is attached
 * to the scene once, when it is allocated, and is parked rather than detached when recycled.
 */
public class ObjectPool extends GenericPool<Shell> {

	private final TextureRegion mTextureRegion;
	protected final GameActivity mParent;

	public ObjectPool(final TextureRegion pTextureRegion, GameActivity pParent) {
		if (pTextureRegion == null) {
			throw new IllegalArgumentException(
					"The texture region must not be NULL");
		}
		mTextureRegion = pTextureRegion;
		mParent = pParent;
	}

	@Override
	protected Shell onAllocatePoolItem() {
		final Shell shell = new Shell(0, 0, mTextureRegion);
		mParent.mScene.attachChild(shell);
		return shell;
	}

	@Override
	public synchronized void recyclePoolItem(final Shell shell) {
		shell.setVisible(false);
		shell.setPosition(-200, -200);
		shell.setIgnoreUpdate(true);
		super.recyclePoolItem(shell);
	}

	public Shell obtainShell(float pX, float pY) {
		Shell shell = obtainPoolItem();
		shell.setPosition(pX, pY);
		shell.setIgnoreUpdate(false);
		shell.setVisible(true);
		return shell;
	}
}
