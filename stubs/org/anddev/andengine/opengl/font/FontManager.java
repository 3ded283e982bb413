/* Stand-in for the AndEngine GLES1 engine, written from this project's callers: it draws nothing. */
package org.anddev.andengine.opengl.font;

import java.util.HashSet;

public class FontManager {
	private final HashSet<Font> mFonts = new HashSet<Font>();

	public void loadFonts(final Font... pFonts) {
		for (final Font font : pFonts) {
			mFonts.add(font);
		}
	}
}
