/*
 * Shows a splash screen with a logo, a title and ticker text, then opens MainActivity when
 * touched. AndEngine calls onLoadEngine, onLoadResources, onLoadScene and onLoadComplete in that
 * order, so the font and textures exist before the sprites are built and the ticker text is added
 * to the finished scene. Scene touches come back to this activity: a press adds a "Loading..."
 * label and a release starts MainActivity. onResumeGame reads mData's main state and finishes the
 * activity if it is set; otherwise it sets it.
 */
package syrazo.world;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;

import javax.microedition.khronos.opengles.GL11;

import jewels.world.GameServer.myAppData;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.HorizontalAlign;

public class LoadActivity extends LayoutGameActivity implements Scene.IOnSceneTouchListener {

	private static final int FONT_SIZE = 30; //Text Font Size

	protected static final String TAG = "alexkim";

	//-----------------------------------------
	// VARIABLES
	//-----------------------------------------
	protected TextureRegion mGameLogoTextureRegion, mGameTitleTextureRegion;
	private Camera mCamera;
	private Texture mFontTexture, mLogoTexture;
	private Font mFont;
	private Scene mScene;
	/**
	 * A new instance is built in onLoadResources; onResumeGame reads and sets its main state.
	 */
	private myAppData mData;

	protected int getLayoutID() {
		return R.layout.load;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.mianlayout;
	}

	public Engine onLoadEngine() {

		// Sets the camera and display resolution
		this.mCamera = new Camera(0, 0, 480, 800);
		// Fullscreen portrait in a 480x800 space; RatioResolutionPolicy scales that to the screen
		// at a 3:5 ratio, so every coordinate below is in 480x800 units.
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(480, 800), this.mCamera).setNeedsSound(true);
		// Touches are delivered on the update thread, so onSceneTouchEvent can attach entities to
		// the scene in step with the engine's updates.
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return new Engine(engineOptions);  
	}

	public void onLoadResources() {
		// Data resource
		this.mData = new myAppData();	    

		// Font resource
		this.mFontTexture = new Texture(512, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The base path prefixes the asset name, so the font is read from font/gamefont.ttf.
		FontFactory.setAssetBasePath("font/");
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "gamefont.ttf", FONT_SIZE, true, Color.WHITE);
		// The texture and the font are both registered with their managers before the font is used
		// in onLoadComplete.
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont);

		//--------------------------------------------
		// Loading the Game Logo
		TextureRegionFactory.setAssetBasePath("gfx/");
		// One 256x512 atlas holds both images: the logo starts at row 0 and the title at row 256,
		// so the logo must be at most 256 px tall or the two overlap.
		this.mLogoTexture = new Texture(256, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		//      -Logo Image
		this.mGameLogoTextureRegion = TextureRegionFactory.createFromAsset(this.mLogoTexture, this, "firstpage.jpg", 0, 0);
		//		-Title Image
		this.mGameTitleTextureRegion = TextureRegionFactory.createFromAsset(this.mLogoTexture, this, "gametitle.png", 0, 256);
		//     -Load all resources and textures
		this.mEngine.getTextureManager().loadTexture(this.mLogoTexture);

	}

	public Scene onLoadScene() {
		
		this.mScene = new Scene(1);
		this.mScene.setBackground(new ColorBackground(0, 0, 0)); //Black background

		//   Setting Scene with Logo and Text
		//      -Get Texture center
		final Sprite SceneImage = new Sprite(240 - this.mGameLogoTextureRegion.getWidth()/2-80, 400 - this.mGameLogoTextureRegion.getHeight()/2-50, this.mGameLogoTextureRegion);
		//      -Listen for touches on the scene
		this.mScene.setOnSceneTouchListener(this);
		
		this.mScene.attachChild(SceneImage);
		
		// Both sprites are placed from the logo region's size around the centre (240,400); e.g. a
		// 200x300 logo puts the image at (240-100-80, 400-150-50) = (60,200) and the title at
		// (240-100+40, 400-150-130) = (180,120).
		final Sprite SceneTitle = new Sprite(240 - this.mGameLogoTextureRegion.getWidth()/2+40, 400 - this.mGameLogoTextureRegion.getHeight()/2-130, this.mGameTitleTextureRegion);
		this.mScene.attachChild(SceneTitle);
		// Scaling comes after placement, so the position above is computed from the unscaled size.
		SceneTitle.setScale(1.2f);

		return this.mScene;
	}

	public void onLoadComplete() {
		// Loads the Blinking Text 
		final Text BlinkingText = new TickerText(30, 60, mFont, "Touch the screen to start...", HorizontalAlign.CENTER,25);
		BlinkingText.setColor(0.7f, 0.7f, 0.2f);

		// The text is built first so its width is known; x = 240 - width/2 centres it horizontally
		// on the 480-wide camera, at y 550. The TickerText reveals 25 characters per second.
		BlinkingText.setPosition(240 - BlinkingText.getWidth() / 2, 550);
		// Standard alpha blending, so the transparent parts of the glyph texture show the
		// background.
		BlinkingText.setBlendFunction(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
		this.mScene.attachChild(BlinkingText);
		
		
	}

	@Override
	public void onResumeGame() {//重写维护游戏状态的返回调用
		super.onResumeGame();

		// If mData reports the main state as set, this splash finishes; otherwise the state is set
		// here so the next resume finishes it.
		if (mData.getMainState())
			finish();  //Exit LoadActivity
		else
			mData.setMainState(); //Set Mainstate to TRUE for Return Exit
	}
	@Override
	public void onDestroy() {//退出游戏的时候，清理所有数据
		super.onDestroy();
		//       --Disable event handlers
		this.mScene.unregisterUpdateHandler(mScene); //Turn off Langding Updater Handler
		this.mScene.clearUpdateHandlers();
		//       -- Clear and Detach Load Scene
		this.mScene.detachSelf();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	//按下返回键时候的调用
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		// Only the first key-down event finishes the activity; a held back key's repeats are
		// ignored. The method still returns false.
		if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}	
	//////////////////////////////////
	// Handle Load Scene Events
	//////////////////////////////////   
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent)
	{

		switch(pSceneTouchEvent.getAction())
		{
		case TouchEvent.ACTION_DOWN:
		{
			// Each ACTION_DOWN builds and attaches another label at y 650; nothing here removes
			// them.
			final Text Loading = new Text(30, 60, mFont, "Loading...");
			Loading.setColor(0.7f, 0.7f, 0.2f);
			Loading.setPosition(240 - Loading.getWidth() / 2, 650);
			
			this.mScene.attachChild(Loading);
			
			break;  
		}
		case TouchEvent.ACTION_UP:
		{

			Intent intent1 = new Intent(LoadActivity.this, MainActivity.class);//程序跳转,加载主菜单界面
			// NEW_TASK starts the menu in its own task; this activity stays open until
			// onResumeGame or the back key finishes it.
			intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			LoadActivity.this.startActivity(intent1);
			
			break;
		}
		}
		return false;
	}
}
