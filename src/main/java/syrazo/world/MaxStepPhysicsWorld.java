package syrazo.world;

import com.badlogic.gdx.math.Vector2;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

/**
 * A physics world that never steps by more than 1/stepsPerSecond at once, so a long frame slows the
 * bodies down instead of letting them jump.
 */
public class MaxStepPhysicsWorld extends PhysicsWorld {

	private final float mMaxStepLength;

	public MaxStepPhysicsWorld(int pStepsPerSecond, Vector2 pGravity, boolean pAllowSleep) {
		super(pGravity, pAllowSleep);
		mMaxStepLength = 1.0f / pStepsPerSecond;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(Math.min(pSecondsElapsed, mMaxStepLength));
	}
}
