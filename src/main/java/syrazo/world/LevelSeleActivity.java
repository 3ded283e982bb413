/*
 * Shows the level picker: a portrait 480x800 scene with a title and one translucent tile per entry
 * of the shared levelData array, three tiles a row. Touching an unlocked tile stores its level as
 * currentLevel in the application data and starts GameActivity. Each resume repaints every tile
 * and its total from that same data, so whatever a game changed shows when the player comes back.
 * Back finishes the activity.
 */
package syrazo.world;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import jewels.world.GameServer.myAppData;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

public class LevelSeleActivity extends LayoutGameActivity {

	private static final int FONT_SIZE = 30; //Text Font Size

	myAppData mData;

	protected Camera mCamera;
	protected Scene mScene;

	protected Font mFont;
	protected Texture mFontTexture, mBackgroundTexture;
	protected TextureRegion mBackgroundTextureRegion;

	// One tile per level, 3 a row: the tile takes the touches, the text below the number shows
	// the best total or "locked".
	private Rectangle[] mTiles;
	private ChangeableText[] mTotals;

	protected int getLayoutID() {
		return R.layout.main;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	public Engine onLoadEngine() {
		// The cast holds only when the manifest names myAppData as the application class;
		// otherwise it throws ClassCastException.
		mData = (myAppData) this.getApplicationContext();

		mCamera = new Camera(0, 0, 480, 800);
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(480,800), mCamera);
		// Touch handlers run on the engine's update thread rather than the UI thread, in step with
		// scene updates.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);
	}

	public void onLoadResources() {
		this.mFontTexture = new Texture(512, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "gamefont.ttf", FONT_SIZE, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont);

		TextureRegionFactory.setAssetBasePath("menu/");
		this.mBackgroundTexture = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "background.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTexture);
	}

	public Scene onLoadScene() {
		this.mScene = new Scene(1);

		final Sprite bk = new Sprite(0, 0, mBackgroundTextureRegion);
		bk.setIgnoreUpdate(true);
		this.mScene.setBackground(new SpriteBackground(bk));

		final Text title = new Text(0, 60, mFont, "Select Level");
		title.setPosition(240 - title.getWidth() / 2, 60);
		this.mScene.attachChild(title);

		// The tile count follows levelData's length, LevelManage.LEVELS; 15 levels make five rows
		// of three.
		final int n = mData.levelData.length;
		mTiles = new Rectangle[n];
		mTotals = new ChangeableText[n];
		for (int i = 0; i < n; i++) {
			// Copied into a final local so each anonymous tile captures its own index rather than
			// the loop variable.
			final int level = i;
			// Tiles are 140x100 on a 160x120 grid: i = 4 sits in column 1, row 1, so x = 20 + 160
			// = 180 and y = 140 + 120 = 260.
			final float x = 20 + (i % 3) * 160, y = 140 + (i / 3) * 120;

			mTiles[i] = new Rectangle(x, y, 140, 100) {
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
					// Levels above UnLocklevel are locked and ignore touches.
					if (pSceneTouchEvent.isActionUp() && level <= mData.UnLocklevel) {
						mData.currentLevel = level;
						Intent intent = new Intent(LevelSeleActivity.this.getApplicationContext(), GameActivity.class);
						LevelSeleActivity.this.startActivity(intent);
					}
					// Returning true consumes every touch on a tile, down and move events and
					// locked tiles included.
					return true;
				}
			};
			mTiles[i].setAlpha(0.5f);
			this.mScene.attachChild(mTiles[i]);
			this.mScene.registerTouchArea(mTiles[i]);

			final Text number = new Text(x, y + 10, mFont, String.valueOf(i + 1));
			// Centred on the tile's middle, x + 70, once the text's width is known.
			number.setPosition(x + 70 - number.getWidth() / 2, y + 10);
			this.mScene.attachChild(number);

			// Starts empty with room for 9 characters, enough for "locked"; onResumeGame fills it.
			mTotals[i] = new ChangeableText(x, y + 55, mFont, "", 9);
			this.mScene.attachChild(mTotals[i]);
		}

		return this.mScene;
	}

	public void onLoadComplete() {

	}

	@Override
	public void onResumeGame() {
		super.onResumeGame();

		// Shown again on every resume, so a level won in GameActivity shows its unlock and total
		// on return.
		for (int i = 0; i < mTiles.length; i++) {
			// Tiles past the unlocked level are greyed and labelled locked.
			if (i > mData.UnLocklevel) {
				mTiles[i].setColor(0.3f, 0.3f, 0.3f);
				mTotals[i].setText("locked");
				mTotals[i].setColor(0.6f, 0.6f, 0.6f);
			} else {
				mTiles[i].setColor(0.2f, 0.5f, 0.8f);
				// A level with a total of 0 shows no number.
				mTotals[i].setText(mData.levelData[i] > 0 ? String.valueOf(mData.levelData[i]) : "");
				mTotals[i].setColor(0.96f, 0.82f, 0.20f);
			}
			// Recentred after every text change, since the width depends on the new text.
			mTotals[i].setPosition(mTiles[i].getX() + 70 - mTotals[i].getWidth() / 2, mTiles[i].getY() + 55);
		}
	}

	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getRepeatCount() == 0) {
			finish();  // back to the menu
		}
		// False reports the key as not handled here, even after finish.
		return false;
	}
}
