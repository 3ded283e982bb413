/*
 * Builds a two-part overlay on the HUD: an exit panel that slides up from the bottom with a button
 * that ends the process, and this transparent rectangle carrying a four-by-four grid of icons that
 * each open a market details page. init must run first: it loads every image into one shared
 * texture, creates the sprites, attaches them and registers their touch areas. After that, each
 * call to show flips the static isexitmenushowed flag and starts one-second eased moves that bring
 * the panel, the backdrop sprite and the icon grid into view or send them back out.
 */
package syrazo.world;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

/**
 * The rectangle draws nothing of its own once its alpha is zero; it serves as the parent of the
 * icon sprites, so moving it with a MoveModifier carries the whole grid.
 */
public class ADBoard10 extends Rectangle {

	// ===========================================================
	// Fields
	// ===========================================================
	public static boolean isexitmenushowed = false;
	/**
	 * A single 1024 by 1024 atlas: the menu images sit on the top row at x 0, 512, 570 and 688,
	 * and the icons lie below in 128-pixel columns starting at y 256.
	 */
	private Texture mTexture;
	private TextureRegion mExitBoardMenu;
	private TextureRegion mBKMenu;
	private TextureRegion mYesMenu;
	private TextureRegion mNoMenu;
	/**
	 * Icon regions fill eight 128-pixel columns per row at y 256 and 384, and the rest start a
	 * further row at y 512, matching the offsets passed in init.
	 */
	private TextureRegion mGame1Region;
	private TextureRegion mGame2Region;
	private TextureRegion mGame3Region;
	private TextureRegion mGame4Region;
	private TextureRegion mGame5Region;
	private TextureRegion mGame6Region;
	private TextureRegion mGame7Region;
	private TextureRegion mGame8Region;
	private TextureRegion mGame9Region;
	private TextureRegion mGame10Region;
	private TextureRegion mGame11Region;
	private TextureRegion mGame12Region;
	private TextureRegion mGame13Region;
	private TextureRegion mGame14Region;
	private TextureRegion mGame15Region;
	private TextureRegion mGame16Region;
	private TextureRegion mGame17Region;
	private TextureRegion mGame18Region;
	/**
	 * Gap in pixels before the first icon of each row and between neighbouring icons; it is also
	 * the x of each row's first icon.
	 */
	private int PADDING = 16;

	/**
	 * Created in init and read by show, so show must not run before init has set these sprites.
	 */
	private Sprite menuBoardSprite;
	private Sprite menuBKSprite;
	private Sprite menuYesSprite;
	/**
	 * Set by init and used there to attach sprites and register touch areas.
	 */
	private HUD hud;
	private Engine mEngine;
	private Context mContext;
	/**
	 * Shared by all icon handlers; each release overwrites it with a fresh view intent before
	 * starting it.
	 */
	private Intent intent;

	
	// ===========================================================
	// Constructors
	// ===========================================================

	public ADBoard10(float px, float py, float pWidth, float pHeight) {
		super(px, py, pWidth, pHeight);
		// Zero alpha hides the rectangle's own fill, leaving only the attached icon sprites
		// visible.
		setAlpha(0);
	}

	private Sprite menuNoSprite;

	// ===========================================================
	// Methods
	// ===========================================================

	public void init(HUD phud, Engine pEngine, Context pContext) {

		this.hud = phud;
		this.mEngine = pEngine;
		this.mContext = pContext;

		// The base path is a static setting of the factory, so it stays "ads/" for any later asset
		// loads until it is set again; it must be set before the createFromAsset calls below.
		TextureRegionFactory.setAssetBasePath("ads/");
		// Every region below is cut from this one texture, so the x/y offsets given to each image
		// must keep them from overlapping inside it.
		this.mTexture = new Texture(1024, 1024,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mExitBoardMenu = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "menuboard.png", 0, 0);
		this.mBKMenu = TextureRegionFactory.createFromAsset(mTexture, mContext,
				"menubk.png", 512, 0);
		this.mYesMenu = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "menuyes.png", 570, 0);
		this.mNoMenu = TextureRegionFactory.createFromAsset(mTexture, mContext,
				"menuno.png", 688, 0);

		this.mGame1Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game1.png", 0, 256);
		this.mGame2Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game2.png", 128, 256);
		this.mGame3Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game3.png", 256, 256);
		this.mGame4Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game4.png", 384, 256);
		this.mGame5Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game5.png", 512, 256);
		this.mGame6Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game6.png", 640, 256);
		this.mGame7Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game7.png", 768, 256);
		this.mGame8Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game8.png", 896, 256);

		this.mGame9Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game9.png", 0, 384);
		this.mGame10Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game10.png", 128, 384);
		this.mGame11Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game11.png", 256, 384);
		this.mGame12Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game12.png", 384, 384);
		this.mGame13Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game13.png", 512, 384);
		this.mGame14Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game14.png", 640, 384);
		this.mGame15Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game15.png", 768, 384);
		this.mGame16Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game16.png", 896, 384);

		this.mGame17Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game17.png", 0, 512);
		this.mGame18Region = TextureRegionFactory.createFromAsset(mTexture,
				mContext, "game18.png", 128, 512);

		// Loading only after all regions are placed sends the whole atlas to the texture manager
		// in one step.
		mEngine.getTextureManager().loadTexture(mTexture);
		// The backdrop starts far off screen at 10000,10000 and stays there until show moves it.
		menuBKSprite = new Sprite(10000, 10000, mBKMenu);
		hud.attachChild(menuBKSprite);
		menuBoardSprite = new Sprite(0f, 0f, mExitBoardMenu);
		// The panel is parked at y 800, where show begins its upward slide; its x of 0 is kept by
		// every later move.
		menuBoardSprite.setPosition(0, 800f);
		hud.attachChild(menuBoardSprite);

		/* Game Menu Yes. */
		menuYesSprite = new Sprite(0, 0, mYesMenu) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Pressing enlarges the button to 1.1 as feedback, and releasing restores scale 1;
				// the icon handlers below use the same pattern.
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					// System.exit(0) ends the whole process, not just the current activity.
					System.exit(0);
				}
				// Returning true marks every touch on the button as handled.
				return true;
			}
		};
		// The position is relative to the panel, since the button is attached to menuBoardSprite
		// below: x 176, y 9, so it slides along with the panel.
		menuYesSprite.setPosition(186 - 10, 5 + 4);
		// The touch area is registered on the HUD while the sprite is attached to the panel; both
		// steps are needed for the button to be drawn and to receive touches.
		hud.registerTouchArea(menuYesSprite);
		menuBoardSprite.attachChild(menuYesSprite);

		// First icon of the grid; on release, each icon opens a market details page for its own
		// package id instead of exiting.
		Sprite mGame1 = new Sprite(0, 0, mGame1Region) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					// ACTION_VIEW with a market URI lets the system pick an app that handles that
					// scheme; startActivity is called on the Context passed to init.
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo1"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		// Row one starts at x = PADDING = 16 and y 0, in the rectangle's own coordinates.
		mGame1.setPosition(PADDING, 0f);
		hud.registerTouchArea(mGame1);
		attachChild(mGame1);

		Sprite mGame2 = new Sprite(0, 0, mGame2Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo2"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		// Each following icon sits one width plus PADDING to the right of the one before; with
		// 100-pixel icons, the row's x values come to 16, 132, 248 and 364. Widths come from the
		// regions, so a differently sized image shifts the rest of the row.
		mGame2.setPosition(mGame1.getX() + mGame1.getWidth() + PADDING, 0f);
		hud.registerTouchArea(mGame2);

		attachChild(mGame2);

		Sprite mGame3 = new Sprite(0, 0, mGame3Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo3"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame3.setPosition(mGame2.getX() + mGame2.getWidth() + PADDING, 0f);
		hud.registerTouchArea(mGame3);

		attachChild(mGame3);

		Sprite mGame4 = new Sprite(0, 0, mGame4Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo4"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame4.setPosition(mGame3.getX() + mGame3.getWidth() + PADDING, 0f);
		hud.registerTouchArea(mGame4);

		attachChild(mGame4);

		Sprite mGame5 = new Sprite(0, 0, mGame5Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo5"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		// The second row restarts at the first icon's x and sits 120 pixels lower; rows are spaced
		// by this fixed step rather than by icon height, so icons taller than 120 reach into the
		// next row.
		mGame5.setPosition(mGame1.getX(), 120f);
		hud.registerTouchArea(mGame5);

		attachChild(mGame5);

		Sprite mGame6 = new Sprite(0, 0, mGame6Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo6"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame6.setPosition(mGame5.getX() + mGame5.getWidth() + PADDING,
				120f);
		hud.registerTouchArea(mGame6);

		attachChild(mGame6);

		Sprite mGame7 = new Sprite(0, 0, mGame7Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo7"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame7.setPosition(mGame6.getX() + mGame6.getWidth() + PADDING,
				120f);
		hud.registerTouchArea(mGame7);

		attachChild(mGame7);

		Sprite mGame8 = new Sprite(0, 0, mGame8Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo8"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame8.setPosition(mGame7.getX() + mGame7.getWidth() + PADDING,
				120f);
		hud.registerTouchArea(mGame8);

		attachChild(mGame8);

		Sprite mGame9 = new Sprite(0, 0, mGame9Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo9"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		// Third row at y 240, built with the same x chain as the rows above.
		mGame9.setPosition(mGame1.getX(),
				240f);
		hud.registerTouchArea(mGame9);

		attachChild(mGame9);

		Sprite mGame10 = new Sprite(0, 0, mGame10Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo10"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame10.setPosition(mGame9.getX() + mGame9.getWidth() + PADDING,
				240f);
		hud.registerTouchArea(mGame10);

		attachChild(mGame10);

		Sprite mGame11 = new Sprite(0, 0, mGame11Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo11"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame11.setPosition(mGame10.getX() + mGame10.getWidth() + PADDING,
				240f);
		hud.registerTouchArea(mGame11);

		attachChild(mGame11);

		Sprite mGame12 = new Sprite(0, 0, mGame12Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent( 
							android.content.Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.example.promo12"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame12.setPosition(mGame11.getX() + mGame11.getWidth() + PADDING,
				240f);
		hud.registerTouchArea(mGame12);

		attachChild(mGame12);

		Sprite mGame13 = new Sprite(0, 0, mGame13Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo13"));
					mContext.startActivity(intent); 
				}
				return true;
			}
		};
		// Fourth and last row at y 360.
		mGame13.setPosition(mGame1.getX(),
				360f);
		hud.registerTouchArea(mGame13);

		attachChild(mGame13);

		Sprite mGame14 = new Sprite(0, 0, mGame14Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo14"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame14.setPosition(mGame13.getX() + mGame13.getWidth() + PADDING,
				360f);
		hud.registerTouchArea(mGame14);

		attachChild(mGame14);

		Sprite mGame15 = new Sprite(0, 0, mGame15Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo15"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame15.setPosition(mGame14.getX() + mGame14.getWidth() + PADDING,
				360f);
		hud.registerTouchArea(mGame15);

		attachChild(mGame15);

		Sprite mGame16 = new Sprite(0, 0, mGame16Region) {

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setScale(1.1f);
				}
				if (pSceneTouchEvent.isActionUp()) {
					setScale(1f);
					intent = new Intent(
							android.content.Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.example.promo16"));
					mContext.startActivity(intent);
				}
				return true;
			}
		};
		mGame16.setPosition(mGame15.getX() + mGame15.getWidth() + PADDING,
				360f);
		hud.registerTouchArea(mGame16);

		// Attaching all sixteen icons to this rectangle rather than to the HUD is what lets
		// showADBoard and hideADBoard move them together.
		attachChild(mGame16);
	}

	// Toggles the exit menu and the ad board in or out of view.
	public void show() {
		// A false flag means everything is out of view, so this branch opens the overlay; the flag
		// is set at once, so a second call, even mid-animation, takes the closing branch.
		if (!isexitmenushowed) {
			isexitmenushowed = true;
			menuBKSprite.setPosition(-10, -10);
			menuBKSprite.setScaleCenter(0, 0);
			// Scaling from the top-left corner stretches the backdrop to 500 by 820 whatever its
			// image size; a 50 by 82 image, for example, gets scale 10 on both axes and then
			// covers -10..490 by -10..810.
			menuBKSprite.setScale(500f / menuBKSprite.getWidth(), 820f
					/ menuBKSprite.getHeight());
			// Clearing first stops any slide still running from an earlier toggle, so two
			// MoveModifiers never act on the panel at once.
			menuBoardSprite.clearEntityModifiers();
			// Slides y from 800 up to 800 minus the panel height over one second, so the panel's
			// bottom edge ends at y 800; the start is always 800 rather than the panel's current
			// y.
			menuBoardSprite.registerEntityModifier(new MoveModifier(1,
					menuBoardSprite.getX(), menuBoardSprite.getX(),
					800f, 800f
							- menuBoardSprite.getHeight(),
					EaseStrongOut.getInstance()));
			showADBoard();
		} else {
			// Returns the backdrop to its unscaled size and parks it back off screen.
			menuBKSprite.setScale(1f);
			menuBKSprite.setPosition(-10000, -10000);
			menuBoardSprite.clearEntityModifiers();
			// Reverse of the opening slide: from 800 minus the height down to 800, over one second
			// with the same easing.
			menuBoardSprite
					.registerEntityModifier(new MoveModifier(1, menuBoardSprite
							.getX(), menuBoardSprite.getX(),
							800f
									- menuBoardSprite.getHeight(),
							800f, EaseStrongOut
									.getInstance()));

			hideADBoard();
			// The flag is cleared only after both closing moves are registered; those moves then
			// play out over later engine updates.
			isexitmenushowed = false;
		}
	}

	/**
	 * Moves this rectangle, and with it every icon, from y 800 to y 10 over one second, keeping
	 * its current x.
	 */
	private void showADBoard() {
		clearEntityModifiers();
		registerEntityModifier(new MoveModifier(1, getX(), getX(),
				800f, 10f, EaseStrongOut.getInstance()));
	}

	/**
	 * Mirror of showADBoard, from y 10 back down to y 800; clearing the modifiers first drops an
	 * unfinished opening slide.
	 */
	private void hideADBoard() {
		clearEntityModifiers();
		registerEntityModifier(new MoveModifier(1, getX(), getX(),
				10f,
				800f, EaseStrongOut.getInstance()));
	}
}
