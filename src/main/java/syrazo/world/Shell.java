package syrazo.world;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A piece of debris from a match or a blast, moved by the physics world while it lives.
 */
public class Shell extends Sprite {

	public Shell(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
	}
}
