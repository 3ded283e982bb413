/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

public class TextureManager {
	private final HashSet<Texture> mTextures = new HashSet<Texture>();

	public boolean loadTexture(final Texture pTexture) {
		return mTextures.add(pTexture);
	}

	public void loadTextures(final Texture... pTextures) {
		for (final Texture texture : pTextures) {
			loadTexture(texture);
		}
	}
}
