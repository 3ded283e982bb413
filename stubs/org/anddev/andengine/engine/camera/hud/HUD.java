/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.entity.scene.Scene;

/** A scene fixed to the camera: it takes touches in camera coordinates, before the scene does. */
public class HUD extends Scene {
}
