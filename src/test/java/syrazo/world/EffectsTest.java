/*
 * Checks the physics and camera helpers without a running game: that MaxStepPhysicsWorld caps each
 * step, and that ShakeCamera jitters within its intensity and then comes back to rest.
 */
package syrazo.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.junit.Test;

public class EffectsTest {

    @Test
    public void physicsNeverStepsMoreThanItsMaximum() {
        MaxStepPhysicsWorld world = new MaxStepPhysicsWorld(16, new Vector2(0, 16), false);
        Body body = PhysicsFactory.createBoxBody(world, new Rectangle(0, 0, 32, 32),
                BodyDef.BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0, 0, false));
        // The one-second frame is capped at 1/16 s, so gravity 16 adds only 1 to the speed; a 0.01
        // s frame then adds 0.16.
        world.onUpdate(1.0f);
        assertEquals(1.0f, body.getLinearVelocity().y, 0.01f);
        world.onUpdate(0.01f);
        assertEquals(1.16f, body.getLinearVelocity().y, 0.01f);
    }

    @Test
    public void shakeJittersWithinItsIntensityThenComesBack() {
        ShakeCamera camera = new ShakeCamera(0, 0, 480, 800);
        camera.shake(0.3f, 5);
        boolean moved = false;
        for (int i = 0; i < 10; i++) {
            camera.onUpdate(0.02f);
            assertTrue(Math.abs(camera.getCenterX() - 240) <= 5 && Math.abs(camera.getCenterY() - 400) <= 5);
            moved |= camera.getCenterX() != 240;
        }
        assertTrue(moved);
        // Called with 0.1 s of the first shake left, so the stored centre is kept; 20 updates of
        // 0.02 s outlast it and put the centre back.
        camera.shake(0.3f, 5);
        for (int i = 0; i < 20; i++) {
            camera.onUpdate(0.02f);
        }
        assertEquals(240, camera.getCenterX(), 0);
        assertEquals(400, camera.getCenterY(), 0);
    }
}
