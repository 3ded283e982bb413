/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.entity.scene.menu;

import org.anddev.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
}
