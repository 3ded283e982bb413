/*
 * Runs the main menu: a sprite background, a wobbling logo and three touchable menu sprites over
 * looping music, plus an ADBoard10 in a HUD. onLoadEngine gets the shared myAppData from the
 * application context, marks the main state and loads saved settings before the engine exists, so
 * onLoadResources can set volumes from that config. Each menu sprite handles its own touches: it
 * scales up on press, and on release it pauses the music and plays the click. The first two
 * sprites set mData.GameMode and start LevelSeleActivity or GameActivity. Music pauses in onPause
 * and restarts with config volumes in onResumeGame; onDestroy writes settings back to the
 * "sysconfig" preferences.
 */
package syrazo.world;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.KeyEvent;

import java.io.IOException;

import jewels.world.GameServer.myAppData;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;

public class MainActivity extends LayoutGameActivity implements Scene.IOnSceneTouchListener, Scene.IOnAreaTouchListener  {

	
	private HUD hud;
	private ChangeableText fps;
	
	myAppData mData;
	
	@Override
	public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
		
		// The back key shows mADboard instead of leaving the menu, and returns false.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			
			            mADboard.show();
			
		}
		
		return false;
	}
	
	
	protected static final int MENU_LEVELMODE = 0;  //变量域为常量
	protected static final int MENU_ARCADEMODE = 1;
	protected static final int MENU_OPTION = 2;
	protected static final int MENU_HELP = 3;
	protected static final int MENU_QUIT = 4;
	protected static final int MENU_TEST = 5;
	private static final int FONT_SIZE = 30; //Text Font Size
	
	protected Typeface mface;
	
	protected Sprite MessBack,ExitMessage;

	private AnimatedSprite ButtonYes, ButtonNo;

	protected Texture mBackgroundTexture,mMessageTexture;
	protected TextureRegion mBackgroundTextureRegion;
	
	
	
	protected Scene mScene;
	protected Camera mCamera;
	private boolean BACK=true;  //Button Flag
	
	protected Font mFont;  //Font
	protected Texture mFontTexture;
	
	protected Texture mMenuTexture;
	private TextureRegion  mLogoRegion,mMenu2Region,mMenu1Region,mMenu3Region;
	protected TextureRegion mTitleTextureRegion;
	
	private Sprite mLogo, mMenu1, mMenu2, mMenu3;
	
	protected Sound mMenuSound;
	
	protected Music mMusic;  //Background music
	
	private ADBoard10 mADboard;
	
	protected int getLayoutID() {
		return R.layout.main;
	}

	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

	public Engine onLoadEngine() {
		
		// The cast needs the application object to be a myAppData; it throws ClassCastException
		// otherwise.
		mData = (myAppData) this.getApplicationContext();
		mData.setMainState(); //重要的操作：设置主界面状态为TURE 
		// This must come before onLoadResources, which reads mData.config for the menu sound
		// volume.
		loadConfig();
		
		// Sets the camera and display resolution
		mCamera = new Camera(0, 0, 480, 800);
		EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(480,800), mCamera).setNeedsSound(true);
		engineOptions.getTouchOptions().setRunOnUpdateThread(true);
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		// onLoadResources uses the engine's music manager, which needs this option enabled.
		engineOptions.setNeedsMusic(true);
		return new Engine(engineOptions);
	}
	
	
	public void onLoadResources() {
		
		//--Setting and loading sounds
		SoundFactory.setAssetBasePath("mfx/");
		try {
			this.mMenuSound = SoundFactory.createSoundFromAsset(this.mEngine.getSoundManager(), this, "menusound.ogg");
			// Config values are percentages; the default 50 becomes 50 / 100f = 0.5.
			this.mMenuSound.setVolume(mData.config.getSound() / 100f);
		} catch (final IOException e) {
			Debug.e(e);
		} 
		MusicFactory.setAssetBasePath("mfx/");
		try {
			this.mMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this, "musicmenu.mp3");
			this.mMusic.setLooping(true);
			// The fixed 0.5 volume holds only until onResumeGame replaces it with the configured
			// music level.
			this.mMusic.setVolume(0.5f);
		} catch (final IOException e) {
			Debug.e(e);
		}

		//-----------------------------
		//Font resource
		this.mFontTexture = new Texture(512, 512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		FontFactory.setAssetBasePath("font/");
		this.mFont = FontFactory.createFromAsset(this.mFontTexture, this, "gamefont.ttf", FONT_SIZE, true, Color.WHITE);
		this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
		this.mEngine.getFontManager().loadFonts(this.mFont);

		
		//Loading Texture for Menu Sprites
		TextureRegionFactory.setAssetBasePath("menu/");
		this.mMenuTexture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mMenu1Region = TextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu1.png", 0, 0);
		// Both images share a 512x256 atlas, with menu2 starting at x 228, so menu1 must be at
		// most 228 px wide.
		this.mMenu2Region = TextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu2.png", 228, 0);
		this.mEngine.getTextureManager().loadTexture(this.mMenuTexture);
				
		// The field is reused for a second atlas; the first one was already loaded above, so
		// mMenu1Region and mMenu2Region still render.
		this.mMenuTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.mLogoRegion = TextureRegionFactory.createFromAsset(this.mMenuTexture, this, "logo.png", 0, 0);
		// The logo sits at the top of this atlas and menu3 starts at row 300, so the logo must be
		// at most 300 px tall.
		this.mMenu3Region = TextureRegionFactory.createFromAsset(this.mMenuTexture, this, "menu3.png", 0, 300);
			
		this.mEngine.getTextureManager().loadTexture(this.mMenuTexture);
			
				
				
        //---Loading background
		this.mBackgroundTexture = new Texture(512, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// A 512x1024 atlas is large enough for a full 480x800 image.
		this.mBackgroundTextureRegion = TextureRegionFactory.createFromAsset(this.mBackgroundTexture, this, "background.png", 0, 0);
		this.mEngine.getTextureManager().loadTexture(this.mBackgroundTexture);
		
		
    			
	}
	public Scene onLoadScene() {
	
		this.mScene = new Scene(1); // -Get Scene and Create one background layer

		final Sprite bk =new Sprite(0, 0, mBackgroundTextureRegion);
		// The background never moves, so its entity skips per-frame updates.
		bk.setIgnoreUpdate(true);
		this.mScene.setBackground(new SpriteBackground(bk));
	
		//----Creating Logo
        mLogo = new Sprite(156, 96, mLogoRegion);

	    this.mScene.attachChild(mLogo);
	    // A loop count of -1 repeats forever: 0.9 s from -2 to +2 degrees and 0.9 s back, so one
	    // full wobble takes 1.8 s.
	    mLogo.registerEntityModifier(
	        new LoopEntityModifier(null, -1, null,
	                new SequenceEntityModifier(
		                     new RotationModifier(0.9f,  -2, +2),
		                     new RotationModifier(0.9f,   2, -2) )));
	    
	   
		//----Creating Menu -------------------------------
        // Create 1 Menu Button Bar
		    mMenu1 = new Sprite(0, 173, mMenu1Region)
            {

       public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
        { // Implements the Touch Event when onking on the Menu item

        	// Down and up are tested separately, so a move event changes nothing.
        	if(pSceneTouchEvent.isActionDown()){
        		setScale(1.1f);
        	}
        		
        if(pSceneTouchEvent.isActionUp()){
        
        	
    	   setScale( 1.0f);  
           mMusic.pause();  // Pause music

           mMenuSound.play();  // Playing button sound
           
           // GameMode 0 is set before LevelSeleActivity starts so that screen sees level mode.
           mData.GameMode = 0; // Level mode
           
          
           //-------------------------------
           Intent intent = new Intent (MainActivity.this.getApplicationContext(), LevelSeleActivity.class);  //Level selection Page
           //-------------------------------
           MainActivity.this.startActivity(intent);
         
       	} 
       	
       	// Returning true marks every touch on this sprite as handled.
       	return true;
           }    
            };
            
            this.mScene.attachChild(mMenu1);
            this.mScene.registerTouchArea(mMenu1);
       
       // Create 2 Menu Button Bar
            mMenu2 = new Sprite(0, 357, mMenu2Region)
            {
       	  
       	    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
                {
               // Implements the Touch Event when onking on the Menu item
      	   
               	if(pSceneTouchEvent.isActionDown())
               		setScale(1.1f);
    		
       	   if(pSceneTouchEvent.isActionUp())
       	   {
       		   setScale(1.0f);
      		   
       		   mMusic.pause();  // Pause music
       		   
               mMenuSound.play();  // Playing button sound
              
               // Arcade mode picks its level from mData.rdm and sets GameMode 1 before
               // GameActivity starts.
               mData.currentLevel = mData.rdm.nextInt(10);
               mData.GameMode = 1; //Set the next Game Mode (arcade)
                
                
               Intent intent1 = new Intent (MainActivity.this.getApplicationContext(), GameActivity.class);
               MainActivity.this.startActivity(intent1);
       	      
          }       
       	            	  
       	   return true;
                
                }    // End of Arcade Mode program Call
                
            };   
              
        this.mScene.attachChild(mMenu2);
            this.mScene.registerTouchArea(mMenu2);

       // 3 Menu Button Bar      
        mMenu3 = new Sprite(356, 0, mMenu3Region)
        {
    	   
    	// Placed at (356,0), the top-right corner; its release shows mADboard instead of opening
    	// an activity.
    	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
             { // Implements the Touch Event when onking on the Menu item
    		
    	if(pSceneTouchEvent.isActionDown())
    		setScale(1.1f);
    		
    	if(pSceneTouchEvent.isActionUp())
    	{
           setScale(1.0f);
          
           mMusic.pause(); // Pause music
           mMenuSound.play();  //Playing button sound
           mADboard.show();
    	}
            return true;
        }
        
        };
        
        this.mScene.attachChild(mMenu3);
        this.mScene.registerTouchArea(mMenu3);
  
    	// The menu music starts as soon as the scene is built.
    	mMusic.play();  
		
		this.mScene.setOnSceneTouchListener(this);
	 	// The scene-level listeners below both return false.
	 	this.mScene.setOnAreaTouchListener(this);
	 	
		// This runs after the scene and camera exist, because the HUD is attached to mCamera and
		// the board is given mEngine.
		createHUD();
		
		return this.mScene;
	
	}

	private void createHUD() {
		hud = new HUD();
		
		mADboard = new ADBoard10(0, 0, 480, 128);
		// The 480x128 board starts at y 800, the bottom edge of the 480x800 camera view.
		mADboard.setPosition(0, 800);
		mADboard.init(hud, mEngine, this);
		hud.attachChild(mADboard);
		
		// A camera HUD is drawn above the scene, so the board appears over the menu.
		mCamera.setHUD(hud);

	}
	
	public void onLoadComplete() {
		
	}
	
	@Override
	public void onResumeGame() {//重写维护游戏状态的返回调用
		super.onResumeGame();
		
     	// Volumes are recomputed from config on each resume; e.g. a music setting of 80 gives 0.8,
     	// so settings changed elsewhere apply on return.
     	mMusic.setVolume(mData.config.getMusic() / 100f);
     	mMusic.setLooping(true);
     	mMusic.play(); //再次启动背景音 

		mMenuSound.setVolume(mData.config.getSound() / 100f);
	}
	@Override
	public void onDestroy() {//退出游戏的时候，清理所有数据
		super.onDestroy();
	
		
		// Settings are written only when this menu activity is destroyed.
		saveConfig();
		
		this.mScene.unregisterUpdateHandler(mScene);  //Turn off Main Menu Updater Handler for framerate
	    this.mScene.clearUpdateHandlers();
	    this.mScene.detachSelf();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pausing here stops the music while the activity is in the background; onResumeGame
		// starts it again.
		mMusic.pause();
	}
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		
     return false;
	}
	private void loadConfig()
	{
		// Defaults apply when a key is missing: sound 50, music 50, Diff 1, vibration on. The key
		// names must match those in saveConfig.
		SharedPreferences settings = getSharedPreferences("sysconfig",MODE_PRIVATE);  

		mData.config.setSound(settings.getLong("Sound", 50));  
		mData.config.setMusic(settings.getLong("Music", 50)); 
		mData.config.setDiff(settings.getLong("Diff", 1));
		mData.config.setVibra(settings.getBoolean("Vibration", true));
		
	}
	private void saveConfig()
	{
		SharedPreferences settings = getSharedPreferences("sysconfig",MODE_PRIVATE);    
		SharedPreferences.Editor editor = settings.edit(); 
        editor.putLong("Sound", mData.config.getSound());  //声音大小
        editor.putLong("Music", mData.config.getMusic());  //背景音乐大小
        editor.putLong("Diff", mData.config.getDiff());      //游戏难度
        editor.putBoolean("Vibration", mData.config.getVibra()); //是否震动

        // commit writes synchronously and returns a success flag, which is not checked.
        editor.commit(); // 提交修改  
	}
	/**
	 * The sprites' own onAreaTouched handle menu taps; this listener always returns false.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			Scene.ITouchArea pTouchArea, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		return false;
	}
}
