/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/** A rectangle of a texture. */
public class TextureRegion {
	protected final Texture mTexture;
	protected final int mX;
	protected final int mY;
	protected final int mWidth;
	protected final int mHeight;

	public TextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	@Override
	public TextureRegion clone() {
		return new TextureRegion(mTexture, mX, mY, mWidth, mHeight);
	}
}
