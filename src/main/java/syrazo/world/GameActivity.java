/*
 * Runs a match-three board game as an AndEngine activity on a 7-column, 9-row grid of 64-pixel
 * cells that starts at (16, 100) on a 480 by 800 portrait camera. A 0.05 s TimerHandler on mScene
 * is the game loop: it counts GameTime down and steps the GAME_STATUS state machine, where
 * GAME_DELAY waits delay_count ticks and then switches to NEXT_GAME_STATUS. Touches run on the
 * update thread; they pick or drag cells and start swaps. treatDeadstone then scores a match,
 * fires the effect of the highest special stone in it and picks the special for the next spawned
 * stone. myHandler runs vibration on the activity thread and hands level loading and the result
 * boards back to the update thread, while a Box2D world and particle systems add debris and
 * sparks. GameServer holds the board, score and stone lists that all of these steps read and
 * change.
 */
package syrazo.world;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import jewels.world.GameServer.GameServer;
import jewels.world.GameServer.LevelManage;
import jewels.world.GameServer.MyParticleSystem;
import jewels.world.GameServer.ParticleSystemCrashPool;
import jewels.world.GameServer.myAppData;
import jewels.world.GameServer.mySprite;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.WakeLockOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.initializer.AccelerationInitializer;
import org.anddev.andengine.entity.particle.initializer.AlphaInitializer;
import org.anddev.andengine.entity.particle.initializer.VelocityInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.util.constants.PhysicsConstants;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.StrokeFont;
import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.LayoutGameActivity;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;
import org.anddev.andengine.util.modifier.ease.EaseStrongIn;
import org.anddev.andengine.util.modifier.ease.EaseStrongOut;

public class GameActivity extends LayoutGameActivity
        implements Scene.IOnSceneTouchListener {

    /**
     * Ad unit ids for the banner and the interstitial; onSetContentView passes them to the ad
     * objects.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String FULLAD_UNIT_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Banner placed above the render surface; showBannerAds and hideBannerAds change its
     * visibility on the UI thread, and onDestroy destroys it.
     */
    public AdView adView;
    /**
     * After each close its listener requests a new ad; showInterstitialAds shows one only when
     * isLoaded reports true.
     */
    private InterstitialAd interstitialAd;

    protected static final String TAG = "jewelgame";
    /**
     * Name of the SharedPreferences file that stores the best score under the key bestscore.
     */
    private static final String MYPREFS = "gamejewel";

    /**
     * State codes shared by the loop's switch on GAME_STATUS and by myHandler messages. GAME_VB50,
     * GAME_VB100 and GAME_VB300 are only ever sent as messages. GAME_WIN and GAME_LOSE never
     * become loop states; as messages they make the handler set GAME_MSG and show a result board.
     */
    protected static final int GAME_LOADING = 0;
    protected static final int GAME_PLAYING = 2;
    protected static final int GAME_TOOL = 11;
    protected static final int GAME_SHOP = 12;
    protected static final int GAME_PAUSE = 13;
    protected static final int GAME_VIBRATION = 14;
    protected static final int GAME_LIGHT = 15;
    protected static final int GAME_VB50 = 16;
    protected static final int GAME_VB100 = 17;
    protected static final int GAME_VB300 = 18;
    protected static final int GAME_MSG = 10;
    protected static final int GAME_WIN = 8;
    protected static final int GAME_LOSE = 9;
    protected static final int GAME_CHECK = 7;
    protected static final int GAME_INPUT = 6;
    protected static final int GAME_FALLCHECK = 5;
    protected static final int GAME_PREPARE = 4;
    protected static final int GAME_CHANGE = 3;
    protected static final int GAME_DELAY = 1;
    /**
     * Current loop state, written by the timer, touches and the handler's runnables, all on the
     * update thread. Its default 0 equals GAME_LOADING, for which the switch does nothing, so play
     * starts only when the GAME_LOADING message sets GAME_PLAYING.
     */
    protected int GAME_STATUS;

    /**
     * State GAME_DELAY switches to once delay_count runs out. It is also set outside GAME_DELAY:
     * every tick in which mGame.stonetofall() returns true sets it to GAME_FALLCHECK.
     */
    protected int NEXT_GAME_STATUS = 0;

    /**
     * Ticks GAME_DELAY still waits. A value n keeps the loop in GAME_DELAY for n + 1 ticks, n
     * decrements plus one tick to switch, so 8 means 9 ticks or 0.45 s.
     */
    protected int delay_count = 0;
    /**
     * Matches scored since the last ACTION_UP, which resets it to 0; treatDeadstone raises it per
     * match, so the cascade after one move earns a growing combo bonus.
     */
    private int combo = 0;

    /**
     * Stone strips loaded in onLoadResources: slots 0 to 6 hold seven 64-pixel frames each and
     * slot 7 the one-frame block; the higher slots stay null.
     */
    protected TiledTextureRegion[] gStoneTextureRegion = new TiledTextureRegion[16];

    /**
     * Created in onLoadEngine before any scene exists; createHUD sets the HUD on it and the bomb
     * and strike effects shake it.
     */
    private ShakeCamera mCamera;

    /**
     * Application object cast in onLoadResources; it carries the settings (sound, vibration,
     * difficulty), GameMode, the level to play, the unlocked level, per-level best totals and a
     * shared Random.
     */
    protected myAppData mData;

    public Scene mScene;

    private HUD hud;

    protected  TextureRegion mBackgroundTextureRegion;

    private TextureRegion mBoardTextureRegion;
    private TextureRegion mYesTextureRegion;
    private TextureRegion mNoTextureRegion;
    private TiledTextureRegion mTimeTextureRegion;
    private TextureRegion mDowndownTextureRegion;
    private TextureRegion mUpupTextureRegion;

    protected TextureRegion mProgressBarBackTextureRegion;
    protected TextureRegion mProgressBarMidTextureRegion;
    protected TextureRegion mProgressBarFrontTextureRegion;

    /**
     * Built with createFixtureDef(density, elasticity, friction, isSensor): density 1 for the six
     * pieces of addExplodeObject, density 3 for the stone fragments, both with elasticity 0.8 and
     * friction 0.1.
     */
    private static final FixtureDef OBJECT_BODY_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            1, 0.8f, 0.1f, false);
    private static final FixtureDef OBJECT_BODY2_FIXTURE_DEF = PhysicsFactory.createFixtureDef(
            3, 0.8f, 0.1f, false);

    private Texture mBackTexture;

    /**
     * Frame durations in milliseconds for the idle stone loop; the six entries add up to 13.5 s
     * per cycle.
     */
    private static final long[] ANIMATION_NORMAL = new long[] { 2000L, 3000L, 3000L, 2000L, 1500L,
            2000L};

    protected TiledTextureRegion mFireTextureRegion;
    protected TiledTextureRegion mLightTextureRegion;
    protected TiledTextureRegion mLight3TextureRegion;
    protected TiledTextureRegion mLight2TextureRegion;
    private Texture mSpecTexture;
    /**
     * Spec icons in SPEC order, read as mSpecTextureRegion[SPEC - 1]: bomb, light, crossbomb, bell
     * and clock for SPEC 1 to 5; slots 5 to 7 stay null.
     */
    protected TextureRegion[] mSpecTextureRegion = new TextureRegion[8];

    /**
     * Created in onLoadScene and registered on mScene, so it steps only while mScene updates and
     * freezes when the exit menu makes the scene ignore updates.
     */
    private MaxStepPhysicsWorld mPhysicsWorld;
    private MyParticleSystem mParticle;

    protected TextureRegion mExplosionTextureRegion;
    protected TiledTextureRegion mExploreTextureRegion;
    private Texture mMenuTexture;
    private Texture mMsgTexture;
    protected TextureRegion mMsgBoardTextureRegion;
    protected TextureRegion mMsgBackTextureRegion;
    protected TextureRegion mMsgNostarTextureRegion;
    protected TextureRegion mMsgStarTextureRegion;
    protected TextureRegion mMsgWinTextureRegion;
    protected TextureRegion mMsgLoseTextureRegion;
    protected TextureRegion mMsgTimeupTextureRegion;
    protected TextureRegion mMsgBTnextTextureRegion;
    protected TextureRegion mMsgBTreplayTextureRegion;
    protected TextureRegion mMenuBoardTextureRegion;
    private Sprite menuBoardSprite;
    protected MenuScene mMenuScene;

    private Sprite menuYesSprite;
    private Sprite menuNoSprite;

    private StrokeFont mFont;
    private StrokeFont mFontSmall;
    private static final int FONT_SIZE = 60;
    private Texture mFontTexture;
    private ChangeableText Best;
    private Text BestUIText;
    private ChangeableText Score;
    private Text ScoreUIText;
    private ChangeableText Level;
    private Text LevelUIText;
    private ChangeableText ScoreText;
    private ChangeableText ComboText;

    private Texture gGameTexture;

    /**
     * Pools of debris shells, one per texture. The fields are static but are rebuilt in every
     * onLoadScene; BODY1_POOL feeds addExplodeObject and BODYA1 to BODYA6 feed the six fragments
     * of addExplodeObjectOneStone.
     */
    private static ObjectPool BODY1_POOL;

    private static ObjectPool BODYA1_POOL;
    private static ObjectPool BODYA2_POOL;
    private static ObjectPool BODYA3_POOL;
    private static ObjectPool BODYA4_POOL;
    private static ObjectPool BODYA5_POOL;
    private static ObjectPool BODYA6_POOL;
    /**
     * Pool of crash particle systems for CrashExplode; each system taken from it is handed back
     * one second later.
     */
    private ParticleSystemCrashPool PARTICLESYSTEMCRASH_POOL;
    protected TextureRegion mParticleCrashTextureRegion;
    protected TextureRegion mA1TextureRegion;
    protected TextureRegion mA2TextureRegion;
    protected TextureRegion mA3TextureRegion;
    protected TextureRegion mA4TextureRegion;
    protected TextureRegion mA5TextureRegion;
    protected TextureRegion mA6TextureRegion;
    protected TextureRegion mB1TextureRegion;

    private Sprite ButtonReplay;
    private Sprite ButtonNext;
    /**
     * Filled stars drawn over the empty nstar sprites at the same spots; ShowMessage shows as many
     * as the star count and ClearMessage hides them again.
     */
    private Sprite Star1, Star2, Star3;
    private Sprite nstar1, nstar2, nstar3;
    private Sprite MessageBack;
    private Sprite mMsgBoard;
    private Sprite mWin;
    private Sprite mLose;
    private Sprite mTimeup;
    private ChangeableText TotalScore;
    private ChangeableText TimeBonus;
    private ChangeableText LevelScore;

    private AnimatedSprite Diamond;
    /**
     * PBar is the level-mode progress bar, whose width setprogressbar sets to 0 to 157 pixels;
     * TBar is the time gauge, whose tile settimebar picks from GameTime.
     */
    private Sprite PBar;
    private AnimatedSprite TBar;

    /**
     * Zero-based index of the level being played; the Level label shows it plus one and ButtonNext
     * increments it.
     */
    private int currentLevel = 0;
    private LevelManage mLevel;
    /**
     * Ticks left before findoneAuto selects the FindOne cell for the player; set to 100, 5 s, by
     * each ACTION_UP on the grid rows and each new GAME_INPUT.
     */
    private int InputTime = 100;

    private GameServer mGame;

    /**
     * Cell index returned by mGame.Find_key() in GAME_CHECK; -1 means it found none.
     */
    private int FindOne = -1;
    /**
     * True while the last swap came from the player; if GAME_CHECK then finds no match, it swaps
     * PC[0] and PC[1] back.
     */
    private boolean ChangePosition = false;
    /**
     * PC[0] is the selected cell and PC[1] the cell it swaps with, as board indices row * 7 +
     * column. Pcount counts selections since the last reset, 0 meaning none. p1 and p2 hold the
     * cells under ACTION_DOWN and ACTION_UP.
     */
    private int[] PC = new int[10];
    private int Pcount = 0;
    private int p1 = 0;
    private int p2 = 0;

    protected Music mMusic;
    protected Sound mMenuSound;
    /**
     * Three drop sounds and four move sounds; each play picks one of them with mData.rdm.
     */
    protected Sound[] mStoneSound = new Sound[3];
    protected Sound[] mMoveSound = new Sound[4];
    protected Sound mRemoveSound;
    protected Sound mGlugSound;
    protected Sound mlightSound;
    protected Sound mBellSound;
    protected Sound mClockSound;
    protected Sound mBombSound;
    protected Sound mLightBombSound;
    protected Sound mEffectSound;
    protected Sound mTimeSound;

    /**
     * Particle systems from MyParticleSystem: SFire is attached to a stone picked by findoneAuto,
     * and Bombp and Bombcross burst at bomb and cross-bomb cells; SFire and SFFire are stopped
     * before result boards and checks.
     */
    private ParticleSystem Bombp;
    private ParticleSystem Bombcross;
    private ParticleSystem SFire;
    private ParticleSystem SFFire;

    /**
     * Both start hidden below the screen: Lighting loops and LIGHTING moves it to a row, Lighting3
     * plays once over each cell hit by SPEC_ONE.
     */
    private AnimatedSprite Lighting;
    private AnimatedSprite Lighting3;

    private int SPEC = 0; // 0 blank 1 bomb 2 light 3 crossbomb 4 bell 5 clock
                          // 6 random
    private int SPEC_COUNT = 10;
    /**
     * Used for SPEC cell picks and the ad coin flips; stone types and sounds draw from mData.rdm
     * instead.
     */
    private Random rdm = new Random();

    /**
     * Set while the exit menu is up, so a further back press does not slide it in again.
     */
    private boolean isexitmenushowed = false;

    private final Handler exitHandler = new Handler();

    /**
     * Makes the low-time sound play once per drop to 325 ticks; treatDeadstone and CLOCK clear it
     * when GameTime climbs back to 1300 or more.
     */
    private boolean istimeupsoundplayed = false;

    private Vibrator vibrator;

    /**
     * Views may only be changed on the UI thread, while game code runs on the update thread, so
     * each ad call is wrapped in runOnUiThread.
     */
    public void showBannerAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(android.view.View.VISIBLE);
            }
        });
    }

    public void hideBannerAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(android.view.View.INVISIBLE);
            }
        });
    }

    /**
     * Shows nothing if no load has finished; no new load is requested here.
     */
    public void showInterstitialAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }
        });
    }

    /**
     * onSetContentView calls this once; the ad listener requests each later ad after a close.
     */
    public void loadInterstitialAds() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Stored as ButtonNext's user data by ShowMessage: Next when a next level is offered, Skip
     * when the button is hidden.
     */
    private static final int Next = 0;
    private static final int Skip = 1;

    /**
     * Remaining play time in loop ticks of 0.05 s; loading sets 2600, which is 130 s. The loop
     * lowers it by one each tick outside GAME_MSG and posts GAME_LOSE when it reaches 0.
     */
    private int GameTime;

    /**
     * Builds the layout in code: the render surface centred in a RelativeLayout and the banner
     * aligned to its top. The surface is added first, so the banner is drawn over it. The
     * interstitial is created and its first load requested before the banner loads.
     */
    @Override
    protected void onSetContentView() {
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        final FrameLayout.LayoutParams relativeLayoutLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(FULLAD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one is dismissed, so a later show can find it
                // loaded.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        loadInterstitialAds();

        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AD_UNIT_ID);
        adView.refreshDrawableState();
        adView.setVisibility(android.view.View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
        adView.setBackgroundColor(Color.TRANSPARENT);

        this.mRenderSurfaceView = new RenderSurfaceView(this);
        this.mRenderSurfaceView.setRenderer(this.mEngine);

        final RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(
                super.createSurfaceViewLayoutParams());
        surfaceViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Copies the surface params only to get a RelativeLayout.LayoutParams; width and height
        // are then replaced so the banner spans the width at its own height.
        final RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
                super.createSurfaceViewLayoutParams());
        adViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adViewLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        adViewLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;

        relativeLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
        relativeLayout.addView(adView, adViewLayoutParams);

        this.setContentView(relativeLayout, relativeLayoutLayoutParams);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.main;
    }

    @Override
    protected int getRenderSurfaceViewID() {
        return R.id.xmllayoutexample_rendersurfaceview;
    }

    @Override
    public Engine onLoadEngine() {
        // 480 by 800 world units; RatioResolutionPolicy keeps that 3:5 ratio on any screen, and
        // all grid and HUD positions use these units.
        mCamera = new ShakeCamera(0, 0, 480, 800);

        final EngineOptions engineOptions = new EngineOptions(true,
                EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(480, 800),
                this.mCamera).setNeedsSound(true);

        // Touch events arrive on the update thread, the same thread as the game-loop timer, so
        // onSceneTouchEvent and the loop never change GAME_STATUS, PC or the board at the same
        // time.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
        engineOptions.setNeedsMusic(true);
        return new Engine(engineOptions);
    }

    @Override
    public void onLoadResources() {
        // Must come first, because every sound volume below reads mData.config.
        this.mData = (myAppData) getApplicationContext();
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Sound
        SoundFactory.setAssetBasePath("mfx/");
        // All sounds share one try block, so if one load throws IOException, the sounds after it
        // are not created.
        try {
            this.mMenuSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "menusound.ogg");
            // The sound setting is divided by 100, so a setting of 80 gives volume 0.8.
            mMenuSound.setVolume(mData.config.getSound() / 100f);

            this.mStoneSound[0] = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "drop3.ogg");
            mStoneSound[0].setVolume(mData.config.getSound() / 100f);

            this.mStoneSound[1] = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "drop4.ogg");
            mStoneSound[1].setVolume(mData.config.getSound() / 100f);

            this.mStoneSound[2] = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "drop5.ogg");
            mStoneSound[2].setVolume(mData.config.getSound() / 100f);

            this.mRemoveSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "remove.ogg");
            mRemoveSound.setVolume(mData.config.getSound() / 100f);

            this.mGlugSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "glug2.ogg");
            mGlugSound.setVolume(mData.config.getSound() / 100f);

            this.mlightSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "lightsound.ogg");
            mlightSound.setVolume(mData.config.getSound() / 100f);

            this.mBellSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "bellsound.ogg");
            mBellSound.setVolume(mData.config.getSound() / 100f);

            this.mClockSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "clocksound.ogg");
            mClockSound.setVolume(mData.config.getSound() / 100f);

            this.mBombSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "bomb.ogg");
            mBombSound.setVolume(mData.config.getSound() / 100f);

            this.mLightBombSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "lightbomb.ogg");
            mLightBombSound.setVolume(mData.config.getSound() / 100f);

            mMoveSound[0] = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "move1.ogg");
            mMoveSound[0].setVolume(mData.config.getSound() / 100f);
            mMoveSound[1] = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "move2.ogg");
            mMoveSound[1].setVolume(mData.config.getSound() / 100f);
            mMoveSound[2] = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "move3.ogg");
            mMoveSound[2].setVolume(mData.config.getSound() / 100f);
            mMoveSound[3] = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "move4.ogg");
            mMoveSound[3].setVolume(mData.config.getSound() / 100f);

            this.mTimeSound = SoundFactory.createSoundFromAsset(
                    this.mEngine.getSoundManager(), this, "time.ogg");
            mTimeSound.setVolume(mData.config.getSound() / 100f);
        } catch (IOException e) {
            Debug.e(e);
        }

        MusicFactory.setAssetBasePath("mfx/");
        try {
            mMusic = MusicFactory.createMusicFromAsset(
                    this.mEngine.getMusicManager(), this, "music.mp3");
            // Music loops at a fixed half volume, not the sound setting; onLoadScene starts it,
            // and onPause and onResumeGame pause and restart it.
            this.mMusic.setLooping(true);
            this.mMusic.setVolume(0.5f);
        } catch (IOException e) {
            Debug.e(e);
        }

        // Large font: size 60 with a 3-pixel black stroke, used by ScoreText and ComboText.
        this.mFontTexture = new Texture(512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFont = new StrokeFont(this.mFontTexture, Typeface.createFromAsset(getAssets(),
                "font/gamefont.ttf"), FONT_SIZE, true, Color.WHITE, 3, Color.BLACK);
        this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
        this.mEngine.getFontManager().loadFonts(this.mFont);

        // The field is reused for the small font's texture; the first texture was already loaded
        // above. Its size is 60 / 2.5 = 24 with a 2-pixel stroke, for the HUD labels and the
        // message board.
        this.mFontTexture = new Texture(512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mFontSmall = new StrokeFont(this.mFontTexture, Typeface.createFromAsset(getAssets(),
                "font/gamefont.ttf"), FONT_SIZE / 2.5f, true, Color.WHITE, 2, Color.BLACK);
        this.mEngine.getTextureManager().loadTextures(this.mFontTexture);
        this.mEngine.getFontManager().loadFonts(this.mFontSmall);

        // menu board
        TextureRegionFactory.setAssetBasePath("menu/");

        mMenuTexture = new Texture(128, 256,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mMenuBoardTextureRegion = TextureRegionFactory.createFromAsset(mMenuTexture, this,
                "home.png", 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.mMenuTexture);

        // Message board
        this.mMsgTexture = new Texture(1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Regions sit at fixed pixel offsets in one 1024 by 1024 atlas and must not overlap, so
        // moving or resizing an image means checking its neighbours.
        this.mMsgBoardTextureRegion = TextureRegionFactory.createFromAsset(
                this.mMsgTexture, this,
                "board.png", 0, 0);
        this.mMsgBackTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture, this,
                "dialogue_vinette.png", 512, 0);
        this.mMsgNostarTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture, this,
                "star.png", 0, 700);
        this.mMsgStarTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture, this,
                "star_0.png", 200, 700);
        this.mMsgLoseTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture, this,
                "lose.png", 570, 0);
        this.mMsgWinTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture, this,
                "win.png", 570, 175);
        this.mMsgTimeupTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture, this,
                "timeup.png", 570, 350);
        this.mMsgBTreplayTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture,
                this,
                "replay.png", 0, 848);
        this.mMsgBTnextTextureRegion = TextureRegionFactory.createFromAsset(this.mMsgTexture, this,
                "next.png", 128, 848);
        this.mEngine.getTextureManager().loadTexture(this.mMsgTexture);

        // Stones
        TextureRegionFactory.setAssetBasePath("gfx/");
        this.gGameTexture = new Texture(512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        // Each strip is 7 frames of 64 pixels in one row, stacked 64 pixels apart, so strip n
        // starts at y = 64 * n; block.png at y 448 has a single frame.
        gStoneTextureRegion[0] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "stone0.png", 0, 0, 7, 1);

        gStoneTextureRegion[1] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "stone1.png", 0, 64, 7, 1);

        gStoneTextureRegion[2] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "stone2.png", 0, 128, 7, 1);

        gStoneTextureRegion[3] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "stone3.png", 0, 192, 7, 1);

        gStoneTextureRegion[4] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "stone4.png", 0, 256, 7, 1);

        gStoneTextureRegion[5] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "stone5.png", 0, 320, 7, 1);

        gStoneTextureRegion[6] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "stone6.png", 0, 384, 7, 1);

        gStoneTextureRegion[7] = TextureRegionFactory.createTiledFromAsset(
                this.gGameTexture, this, "block.png", 0, 448, 1, 1);

        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        // gGameTexture is reused for each new atlas after the previous one is loaded; the regions
        // created from the earlier atlases keep referring to them.
        gGameTexture = new Texture(128, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Icons sit 70 pixels apart in a 128 by 512 atlas, in the order mSpecTextureRegion[SPEC -
        // 1] expects.
        mSpecTextureRegion[0] = TextureRegionFactory.createFromAsset(
                this.gGameTexture, this, "bomb.png", 0, 0);

        mSpecTextureRegion[1] = TextureRegionFactory.createFromAsset(
                this.gGameTexture, this, "light.png", 0, 70);

        mSpecTextureRegion[2] = TextureRegionFactory.createFromAsset(
                this.gGameTexture, this, "crossbomb.png", 0, 140);

        mSpecTextureRegion[3] = TextureRegionFactory.createFromAsset(
                this.gGameTexture, this, "bell.png", 0, 210);

        mSpecTextureRegion[4] = TextureRegionFactory.createFromAsset(
                this.gGameTexture, this, "clock.png", 0, 280);

        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        this.gGameTexture = new Texture(16, 16,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mParticleCrashTextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture,
                this, "particleCrash.png", 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        // B1

        this.gGameTexture = new Texture(64, 64,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mB1TextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "b1.png", 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        // A1 - A6

        this.gGameTexture = new Texture(64, 64,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // Six fragments packed into one 64 by 64 atlas at x 0, 21 and 42 and y 0 and 32.
        this.mA1TextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "a1.png", 0, 0);
        this.mA2TextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "a2.png", 21, 0);
        this.mA3TextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "a3.png", 42, 0);
        this.mA4TextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "a4.png", 0, 32);
        this.mA5TextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "a5.png", 21, 32);
        this.mA6TextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "a6.png", 42, 32);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        this.gGameTexture = new Texture(512, 256,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBoardTextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "menuboard.png", 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        this.gGameTexture = new Texture(128, 128,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mYesTextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "menuyes.png", 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        this.gGameTexture = new Texture(128, 128,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mNoTextureRegion = TextureRegionFactory.createFromAsset(this.gGameTexture, this,
                "menuno.png", 0, 0);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        this.gGameTexture = new Texture(512, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 3 by 3 tiles give indices 0 to 8; settimebar uses 0 to 7 and the loop sets 8 when time
        // runs out.
        this.mTimeTextureRegion = TextureRegionFactory.createTiledFromAsset(this.gGameTexture,
                this, "time.png", 0, 0, 3, 3);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        this.gGameTexture = new Texture(512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mDowndownTextureRegion = TextureRegionFactory.createFromAsset(
                this.gGameTexture, this, "downdown.png", 0, 0);
        this.mUpupTextureRegion = TextureRegionFactory.createFromAsset(
                this.gGameTexture, this, "upup.png", 152, 0);
        this.mEngine.getTextureManager().loadTexture(this.gGameTexture);

        // Background
        this.mBackTexture = new Texture(512, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mBackgroundTextureRegion = TextureRegionFactory
                .createFromAsset(this.mBackTexture, this,
                        "background1.png", 0, 0);
        this.mProgressBarBackTextureRegion = TextureRegionFactory
                .createFromAsset(this.mBackTexture, this,
                        "progressbarback.png", 0, 810);
        this.mProgressBarMidTextureRegion = TextureRegionFactory.createFromAsset(
                this.mBackTexture, this,
                "progressbarmid.png", 250, 810);
        this.mProgressBarFrontTextureRegion = TextureRegionFactory.createFromAsset(
                this.mBackTexture, this,
                "progressbarfront.png", 0, 860);
        this.mEngine.getTextureManager().loadTexture(this.mBackTexture);

        // Explore
        this.mBackTexture = new Texture(32, 32,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mExploreTextureRegion = TextureRegionFactory.createTiledFromAsset(this.mBackTexture,
                this, "bombbang.png", 0, 0, 1, 2);
        this.mEngine.getTextureManager().loadTexture(this.mBackTexture);

        // Lighting
        this.mSpecTexture = new Texture(512, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mLightTextureRegion = TextureRegionFactory.createTiledFromAsset(mSpecTexture, this,
                "lightings.png", 0, 0,
                1, 5);
        this.mEngine.getTextureManager().loadTexture(this.mSpecTexture);

        this.mSpecTexture = new Texture(1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        this.mLight3TextureRegion = TextureRegionFactory.createTiledFromAsset(mSpecTexture, this,
                "lighting3.png", 0, 0,
                4, 1);
        this.mEngine.getTextureManager().loadTexture(this.mSpecTexture);

        // Lighting2
        this.mSpecTexture = new Texture(512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        // 6 by 4 tiles, 24 frames, which addOnestone loops over spec-6 stones.
        this.mLight2TextureRegion = TextureRegionFactory.createTiledFromAsset(mSpecTexture, this,
                "lighting2.png", 0, 0,
                6, 4);
        this.mEngine.getTextureManager().loadTexture(this.mSpecTexture);

        // LevelManage supplies the block layouts that loadGamelevel reads; MyParticleSystem builds
        // SFire, SFFire, Bombp and Bombcross in onLoadScene.
        this.mLevel = new LevelManage(this);
        this.mParticle = new MyParticleSystem(this.mEngine, this);

    }

    @Override
    public Scene onLoadScene() {
        this.mScene = new Scene(1);

        // Gravity 14.709975 is 1.5 times 9.80665 along +y, which points down the screen, so debris
        // falls.
        this.mPhysicsWorld = new MaxStepPhysicsWorld(16, new Vector2(
                0f, 14.709975f), true);
        // The level to play is read from the application object each time the scene loads.
        currentLevel = this.mData.currentLevel;

        this.PARTICLESYSTEMCRASH_POOL = new ParticleSystemCrashPool(
                this.mParticleCrashTextureRegion, this
        );

        final Sprite backgroundSprite = new Sprite(0, 0,
                this.mBackgroundTextureRegion);
        this.mScene.setBackground(new SpriteBackground(backgroundSprite));

        this.mScene.setOnSceneTouchListener(this);

        // Must run before the labels, since it creates PBar and TBar, which the GAME_LOADING
        // handler and settimebar use.
        this.InitProgressBar();

        // GameServer must exist before loadPreferences stores the best score in it, and Best's
        // text below reads that score.
        mGame = new GameServer(mScene);
        loadPreferences();


        // Mode 1 shows Best and Score labels, mode 0 a Level label and the progress bar; the modes
        // also differ in GAME_INPUT, treatDeadstone and ShowMessage.
        if (this.mData.GameMode == 1) {
            this.BestUIText = new Text(137, 728, this.mFontSmall,
                    "Best:");
            this.BestUIText.setColor(1.0f, 1.0f, 1.0f);
            this.BestUIText.setZIndex(30);
            this.mScene.attachChild(BestUIText);

            this.ScoreUIText = new Text(137, 756, this.mFontSmall,
                    "Score:");
            this.ScoreUIText.setColor(1.0f, 1.0f, 1.0f);
            this.ScoreUIText.setZIndex(30);
            this.mScene.attachChild(ScoreUIText);

        }
        if (this.mData.GameMode == 0) {
            this.LevelUIText = new Text(200, 728, this.mFontSmall, "Level");
            LevelUIText.setColor(1.0f, 1.0f, 1.0f);
            LevelUIText.setZIndex(30);
            this.mScene.attachChild(LevelUIText);
        }

        // ScoreText and ComboText start at (1000, 1000), off screen, until showScore and showCombo
        // move them in; the last argument caps the text at 5 and 10 characters.
        ScoreText = new ChangeableText(1000, 1000, this.mFont,
                "0000", 5);
        ScoreText.setColor(0.34509805f, 0.70980394f, 0.8980392f);
        ScoreText.setZIndex(200);
        ScoreText.setAlpha(0.6f);
        this.mScene.attachChild(ScoreText);

        ComboText = new ChangeableText(1000, 1000, this.mFont,
                "COMBO x1", 10);
        ComboText.setColor(0.34509805f, 0.70980394f, 0.8980392f);
        ComboText.setZIndex(200);
        ComboText.setAlpha(0.6f);
        this.mScene.attachChild(ComboText);

        this.Level = new ChangeableText(270, 728, this.mFontSmall,
                "0000", 5);
        this.Level.setColor(1.0f, 1.0f, 1.0f);
        this.Level.setZIndex(30);
        this.mScene.attachChild(Level);

        this.Best = new ChangeableText(208, 728, this.mFontSmall,
                "000000000", 9);
        this.Best.setColor(1.0f, 1.0f, 1.0f);
        this.Best.setZIndex(30);
        this.Best.setText(String.valueOf(mGame.getBestscore()));
        this.mScene.attachChild(Best);

        this.Score = new ChangeableText(208, 756, this.mFontSmall,
                "000000000", 9);
        this.Score.setColor(1.0f, 1.0f, 1.0f);
        this.Score.setZIndex(30);
        this.mScene.attachChild(Score);

        // Rocks between -2 and 2 degrees about (101, 150), 2 s each way, forever.
        Sprite downdownSprite = new Sprite(327, 649, this.mDowndownTextureRegion);
        downdownSprite.setZIndex(200);
        this.mScene.attachChild(downdownSprite);
        downdownSprite.setRotationCenter(101, 150);
        downdownSprite.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(new RotationModifier(2, -2, 2),
                        new RotationModifier(2, 2, -2))));

        Sprite upupSprite = new Sprite(209, 757, this.mUpupTextureRegion);
        upupSprite.setZIndex(200);
        this.mScene.attachChild(upupSprite);

        // In level mode Best and Score stay hidden, though their text is still kept current.
        if (this.mData.GameMode == 0) {
            this.Best.setVisible(false);
            this.Score.setVisible(false);
        }

        this.SFire = mParticle.sfireBuild();
        this.SFire.setZIndex(50);
        this.mScene.attachChild(SFire);

        this.SFFire = mParticle.sFastfireBuild();
        this.SFFire.setZIndex(50);
        this.mScene.attachChild(SFFire);

        this.Bombp = mParticle.ExplosionBuild();
        this.Bombp.setZIndex(50);
        this.mScene.attachChild(Bombp);

        this.Bombcross = mParticle.ExplosionBuild2();
        this.Bombcross.setZIndex(50);
        this.mScene.attachChild(Bombcross);

        // Both lightning sprites start below the 800-pixel screen and hidden; culling skips
        // drawing them while they are outside the camera.
        this.Lighting3 = new AnimatedSprite(160, 1330, mLight3TextureRegion);
        this.mScene.attachChild(Lighting3);
        this.Lighting3.setZIndex(80);
        this.Lighting3.setCullingEnabled(true);
        this.Lighting3.setVisible(false);

        this.Lighting = new AnimatedSprite(9, 1310, mLightTextureRegion);
        this.mScene.attachChild(Lighting);
        this.Lighting.setZIndex(80);
        // Lighting loops its five frames at 100 ms from the start; later code only moves it and
        // toggles its visibility.
        Lighting.animate(100, true);
        this.Lighting.setCullingEnabled(true);
        this.Lighting.setVisible(false);

        // Pools are rebuilt here with this scene's texture regions, replacing whatever the static
        // fields held before.
        BODY1_POOL = new ObjectPool(mB1TextureRegion, this);

        BODYA1_POOL = new ObjectPool(mA1TextureRegion, this);
        BODYA2_POOL = new ObjectPool(mA2TextureRegion, this);
        BODYA3_POOL = new ObjectPool(mA3TextureRegion, this);
        BODYA4_POOL = new ObjectPool(mA4TextureRegion, this);
        BODYA5_POOL = new ObjectPool(mA5TextureRegion, this);
        BODYA6_POOL = new ObjectPool(mA6TextureRegion, this);


        // Needs mCamera from onLoadEngine. It also creates MessageBack, which ShowMessage and the
        // exit menu show as a backdrop.
        createHUD();

        // The physics world steps from mScene's updates, so it stops while the exit menu makes
        // mScene ignore updates.
        this.mScene.registerUpdateHandler(this.mPhysicsWorld);

        // Game loop, 20 ticks a second: each tick runs the clock, then checks for falling stones,
        // then steps GAME_STATUS once; each state sets the next one directly or through
        // GAME_DELAY.
        this.mScene.registerUpdateHandler(new TimerHandler(0.05f, true,
                new ITimerCallback() {

                    // Match size from the last GAME_CHECK, kept in the callback between ticks.
                    int deadsize = 0;

                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        // The clock runs in every state but GAME_MSG, including delays and
                        // loading.
                        if (GAME_STATUS != GAME_MSG) {
                            GameTime--;

                            settimebar(GameTime);
                            // 325 ticks is 16.25 s, the last band of the time gauge.
                            if (GameTime <= 325 && !istimeupsoundplayed) {
                                istimeupsoundplayed = true;
                                mTimeSound.play();
                            }

                            // Tested with ==, so this fires once; GAME_MSG then stops the
                            // countdown. Both lightning sprites are moved off screen before the
                            // result board shows.
                            if (GameTime == 0) {
                                TBar.setCurrentTileIndex(8);
                                Message message = new Message();
                                message.what = GAME_LOSE;
                                myHandler.sendMessage(message);
                                GAME_STATUS = GAME_MSG;
                                Lighting3.setVisible(false);
                                Lighting.setVisible(false);
                                Lighting3.setPosition(-1000, -1000);
                                Lighting.setPosition(Lighting.getX(), -1000);
                            }
                        }

                        // Checked before the switch; it changes only NEXT_GAME_STATUS, so a fall
                        // started in any state takes effect the next time the loop leaves
                        // GAME_DELAY.
                        if (mGame.stonetofall()) {
                            mStoneSound[mData.rdm.nextInt(3)].play();
                            NEXT_GAME_STATUS = GAME_FALLCHECK;
                        }

                        switch (GAME_STATUS) {
                            case GAME_TOOL:
                                break;
                            case GAME_LIGHT:
                                // Each GAME_LIGHT tick makes one random strike; SPEC_ONE sends the
                                // loop back here through GAME_DELAY until SPEC_COUNT is used up.
                                SPEC();
                                break;
                            case GAME_SHOP:
                                break;
                            case GAME_PAUSE:
                                break;
                            case GAME_VIBRATION:
                                break;
                            case GAME_CHANGE:
                                // No move is left: the board is rearranged and checked again after
                                // 9 ticks.
                                mGame.changeAllposition();
                                GAME_STATUS = GAME_DELAY;
                                delay_count = 8;
                                NEXT_GAME_STATUS = GAME_CHECK;
                                break;

                            case GAME_CHECK:
                                mParticle.stop(SFFire);

                                // deadstone is cleared so CheckDead fills it with only this
                                // check's matched cells.
                                mGame.deadstone.clear();
                                mGame.CheckDead();
                                deadsize = mGame.deadstone.size();

                                // Fewer than three dead cells means no match.
                                if (deadsize < 3) {
                                    // A player swap that made no match is undone with the same two
                                    // cells, and input resumes after 9 ticks.
                                    if (ChangePosition) {
                                        mGame.changePosition(PC[0], PC[1]);
                                        GAME_STATUS = GAME_DELAY;
                                        delay_count = 8;
                                        NEXT_GAME_STATUS = GAME_INPUT;
                                        ChangePosition = false;
                                    } else {
                                        // With nothing selected the board is searched for a move:
                                        // FindOne -1 means none, so GAME_CHANGE rearranges the
                                        // board after 5 ticks; otherwise input opens with a fresh
                                        // 100-tick timer.
                                        if (Pcount == 0) {

                                            FindOne = mGame.Find_key();
                                            if (FindOne == -1) {
                                                GAME_STATUS = GAME_DELAY;
                                                delay_count = 4;
                                                NEXT_GAME_STATUS = GAME_CHANGE;
                                            } else {
                                                GAME_STATUS = GAME_INPUT;
                                                InputTime = 100;
                                            }
                                        }
                                    }
                                } else {
                                    // A match: treatDeadstone scores it, clears the swap-back flag
                                    // so the swap stays, and sets the delay before GAME_FALLCHECK.
                                    treatDeadstone();
                                }

                                break;
                            case GAME_FALLCHECK:
                                Lighting.setVisible(false);
                                Lighting3.setVisible(false);
                                // Removes the matched cells, then goes to GAME_PLAYING on the next
                                // tick (delay 0) to refill the board.
                                mGame.removeDeadstone();

                                GAME_STATUS = GAME_DELAY;
                                delay_count = 0;
                                NEXT_GAME_STATUS = GAME_PLAYING;

                                Score.setText(String
                                        .valueOf(mGame.getScore()));
                                // The best score follows the score live once it is passed;
                                // savePreferences writes it out later.
                                if (mGame.getScore() > mGame.getBestscore()) {
                                    mGame.setBestscore(mGame.getScore());
                                    Best.setText(String.valueOf(mGame
                                            .getBestscore()));
                                }
                                break;

                            case GAME_PLAYING:

                                // Adds at most one stone per tick until GameServer counts TOTAL
                                // stones, then checks for matches, so refilling ten cells takes at
                                // least ten ticks.
                                if (mGame.totalStone < GameServer.TOTAL) {
                                    addOnestone();
                                } else {
                                    GAME_STATUS = GAME_DELAY;
                                    delay_count = 0;
                                    NEXT_GAME_STATUS = GAME_CHECK;
                                }
                                break;
                            case GAME_PREPARE:
                                break;
                            case GAME_INPUT:

                                // Level mode: getLeft() counts toward a goal of 174, scaled to a
                                // 157-pixel bar, so 87 gives 87 * 157 / 174 = 78 pixels.
                                if (mData.GameMode == 0) {
                                    int p = mGame.getLeft();

                                    if (p >= 174) {
                                        // Winning the highest unlocked level unlocks the next;
                                        // winning an older level unlocks nothing.
                                        if (currentLevel == mData.UnLocklevel)
                                            mData.UnLocklevel++;
                                        Message message = new Message();
                                        message.what = GAME_WIN;
                                        myHandler.sendMessage(message);
                                        GAME_STATUS = GAME_MSG;
                                        // Clamped so the bar never grows past 157 pixels.
                                        p = 174;
                                    }
                                    setprogressbar(PBar, p * 157 / 174);
                                }

                                // Counts down only while nothing is selected; after 100 idle ticks
                                // the cell from Find_key is selected for the player.
                                if (Pcount == 0) {
                                    if (InputTime > 0) {
                                        InputTime--;
                                        if (InputTime == 0) {
                                            findoneAuto(FindOne);
                                        }
                                    }
                                }
                                break;
                            case GAME_DELAY:
                                if (delay_count > 0) {
                                    delay_count--;
                                } else {
                                    GAME_STATUS = NEXT_GAME_STATUS;
                                }
                                break;
                            case GAME_LOADING:
                                break;
                            case GAME_WIN:
                                break;
                            case GAME_LOSE:
                                break;

                            case GAME_MSG:
                                break;
                        }
                    }
                }));
        // Music starts with the scene; onResumeGame restarts it after a pause.
        mMusic.play();

        return this.mScene;
    }

    @Override
    public void onLoadComplete() {
        // 初始化一后读取数据
        Message message = new Message();
        // Queued through myHandler so the level is loaded on the update thread once the engine has
        // finished loading.
        message.what = GAME_LOADING;
        myHandler.sendMessage(message);
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();
        this.mMusic.play();
    }

    @Override
    public void onDestroy() {
        // Saves first, so the best score, raised to the current score if that is higher, is stored
        // before teardown.
        savePreferences();
        adView.destroy();
        super.onDestroy();

        // GameServer is reset, then every sprite in rFire and rStone is taken off its list at
        // index 0 and detached until the lists are empty, and the cell map is cleared.
        mGame.clearData();

        while (mGame.rFire.size() > 0) {
            mySprite stone = mGame.rFire.get(0);
            mGame.rFire.remove(0);
            this.mScene.detachChild(stone);
        }
        while (mGame.rStone.size() > 0) {
            mySprite stone = mGame.rStone.get(0);
            mGame.rStone.remove(0);
            this.mScene.detachChild(stone);
        }

        mGame.removeHashStone();

        this.mScene.unregisterUpdateHandler(mScene);
        this.mScene.clearUpdateHandlers();
        this.mScene.detachSelf();

    }

    @Override
    public void onPause() {
        super.onPause();
        this.mMusic.pause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a held back key counts, and the exit menu slides in only if it
        // is not shown already; false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isexitmenushowed)
                showExitMenu();
        }
        return false;
    }

    /**
     * Created during field initialisation, so messages run on the thread that built the activity.
     * Loading a level and showing its result change the board and the scene, so those cases hand
     * their work on to the update thread, where the game loop and touches run.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GAME_TOOL:
                    break;
                case GAME_SHOP:
                    break;
                case GAME_PAUSE:
                    break;
                case GAME_VIBRATION:
                    break;
                case GAME_LOADING:
                    mEngine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            // GameServer is reset before loadGamelevel places the blocks, so a
                            // replay or a next level starts from an empty board that GAME_PLAYING
                            // then refills.
                            mGame.clearData();
                            Score.setText(String.valueOf(mGame.getScore()));
                            // Level mode resets the progress bar and time gauge; mode 1 blanks the
                            // level label.
                            if (mData.GameMode == 0) {
                                Level.setText(String.valueOf(currentLevel + 1));
                                setprogressbar(PBar, 0);
                                TBar.setCurrentTileIndex(0);
                            } else {
                                Level.setText("");
                            }
                            loadGamelevel(currentLevel);
                            GAME_STATUS = GAME_PLAYING;
                            // 2600 ticks, 130 s, the top of the settimebar scale and the cap used
                            // by time bonuses.
                            GameTime = 1300 * 2;
                            Pcount = 0;
                            InputTime = 100;
                        }
                    });

                    break;
                case GAME_WIN:
                    // Both result cases set GAME_MSG on the update thread before building the
                    // board; in GAME_MSG the clock stops and the loop's switch does nothing.
                    mEngine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            GAME_STATUS = GAME_MSG;
                            ShowWinMessage(mGame.getScore());
                        }
                    });
                    break;
                case GAME_LOSE:
                    mEngine.runOnUpdateThread(new Runnable() {
                        @Override
                        public void run() {
                            GAME_STATUS = GAME_MSG;
                            ShowLoseMessage();
                        }
                    });
                    break;
                case GAME_MSG:
                    break;
                case GAME_CHANGE:
                    // Unlike the load and result cases, this one changes the board on the
                    // handler's own thread.
                    mGame.changeAllposition();
                    GAME_STATUS = GAME_DELAY;
                    delay_count = 8;
                    NEXT_GAME_STATUS = GAME_CHECK;
                    break;
                case GAME_FALLCHECK:
                    break;
                case GAME_PREPARE:
                    break;

                // Vibration runs here, off the update thread; VB picks the case from the requested
                // duration.
                case GAME_VB50:
                    vibrator.vibrate(50);
                    break;
                case GAME_VB100:
                    vibrator.vibrate(100);
                    break;
                case GAME_VB300:
                    vibrator.vibrate(300);
                    break;

                case GAME_LIGHT:
                    break;
                case GAME_INPUT:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void savePreferences() {

        // Preferences
        SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, 0);
        SharedPreferences.Editor editor = gamePreferences.edit();

        // The best is first raised to the current score, so the value written is the higher of the
        // two.
        if (mGame.getScore() > mGame.getBestscore()) {
            mGame.setBestscore(mGame.getScore());
        }
        editor.putInt("bestscore", mGame.getBestscore());
        // commit writes synchronously; its result is not checked.
        editor.commit();

    }

    private void loadPreferences() {
        SharedPreferences gamePreferences = getSharedPreferences(MYPREFS, 0);
        // Defaults to 0 when no score has been saved.
        mGame.setBestscore(gamePreferences.getInt("bestscore", 0));
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        float x = pSceneTouchEvent.getX();
        float y = pSceneTouchEvent.getY();
        int ix, iy;
        switch (pSceneTouchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
                switch (GAME_STATUS) {
                    case GAME_INPUT:
                        // Grid bounds: 7 columns of 64 from x 16 to 464 and 9 rows from y 100 to
                        // 676. A press at (150, 300) gives column (150 - 16) / 64 = 2, row (300 -
                        // 100) / 64 = 3, cell 3 * 7 + 2 = 23. A press outside leaves p1 unchanged.
                        if (y > 100 && y < 676 && x > 16 && x < 464) {
                            ix = (int) (x - 16) / 64;
                            iy = (int) (y - 100) / 64;
                            p1 = iy * 7 + ix;
                        }
                        break;
                    case GAME_MSG:
                        break;
                    case GAME_PLAYING:

                        break;
                }
                break;
            case TouchEvent.ACTION_UP:
                boolean move;
                // Each release starts a new move, so the combo count for the matches that follow
                // starts at zero.
                combo = 0;

                switch (GAME_STATUS) {
                    case GAME_INPUT:
                    case GAME_PAUSE:
                        // Only the rows are bounded here. x from 464 to 480 gives column 7, folded
                        // to 6; x below 16 gives a negative value that integer division truncates
                        // to 0, e.g. (int) (10 - 16) / 64 = -6 / 64 = 0.
                        if (y > 100 && y < 676) {
                            InputTime = 100;
                            ix = (int) (x - 16) / 64;
                            if (ix == 7) {
                                ix = 6;
                            }
                            iy = (int) (y - 100) / 64;
                            p2 = iy * 7 + ix;
                            // Press and release on one cell is a tap: the first tap selects it,
                            // and a second tap tries to swap the selected cell with it. If
                            // changePosition refuses, the tapped cell becomes PC[0].
                            if (p1 == p2) {
                                if (Pcount == 0) {
                                    findone(p1);
                                } else {
                                    PC[1] = p1;
                                    // A spec-6 stone on either cell starts a chain of 8 strikes
                                    // through SPEC_ONE instead of a swap, the first at that
                                    // stone's cell.
                                    if (mGame.getHashStone(PC[0]).getSpec() == 6) {
                                        SPEC_COUNT = 8;
                                        SPEC_ONE(PC[0]);
                                        Pcount = 0;
                                    } else if (mGame.getHashStone(PC[1]).getSpec() == 6) {
                                        SPEC_COUNT = 8;
                                        SPEC_ONE(PC[1]);
                                        Pcount = 0;
                                    } else {
                                        mMoveSound[mData.rdm.nextInt(4)].play();
                                        // On success the check after 9 ticks either keeps the swap
                                        // or, with ChangePosition set, swaps it back.
                                        if (mGame.changePosition(PC[0], PC[1])) {
                                            mParticle.stop(SFire);
                                            Pcount = 0;
                                            GAME_STATUS = GAME_DELAY;
                                            delay_count = 8;
                                            NEXT_GAME_STATUS = GAME_CHECK;
                                            ChangePosition = true;
                                        } else {
                                            findone(p1);
                                        }
                                    }
                                }
                            } else {
                                // A drag: the release cell only gives the direction, and p2
                                // becomes p1's neighbour that way. From cell 23 at (3, 3) a
                                // release on cell 26 at (5, 3) gives 24; a diagonal release sets
                                // move false and nothing swaps.
                                int P1_x, P1_y, P2_x, P2_y;
                                P1_x = p1 % 7;
                                P1_y = p1 / 7;
                                P2_x = p2 % 7;
                                P2_y = p2 / 7;
                                move = true;
                                if (P1_x == P2_x) {
                                    if (P1_y > P2_y) {
                                        P2_y = P1_y - 1;
                                    } else {
                                        P2_y = P1_y + 1;
                                    }
                                } else {
                                    if (P1_y == P2_y) {
                                        if (P1_x > P2_x) {
                                            P2_x = P1_x - 1;
                                        } else {
                                            P2_x = P1_x + 1;
                                        }
                                    } else {
                                        move = false;
                                    }
                                }
                                p2 = P2_y * 7 + P2_x;
                                if (move) {
                                    PC[0] = p1;
                                    PC[1] = p2;
                                    if (mGame.getHashStone(PC[0]).getSpec() == 6) {
                                        SPEC_COUNT = 8;
                                        SPEC_ONE(PC[0]);
                                        Pcount = 0;
                                    } else if (mGame.getHashStone(PC[1]).getSpec() == 6) {
                                        SPEC_COUNT = 8;
                                        SPEC_ONE(PC[1]);
                                        Pcount = 0;
                                    } else {
                                        // startchange begins the swap; as with a tap swap, the
                                        // check after 9 ticks keeps or reverses it.
                                        mParticle.stop(SFire);
                                        mMoveSound[mData.rdm.nextInt(4)].play();
                                        mGame.startchange(p1, p2);
                                        GAME_STATUS = GAME_DELAY;
                                        delay_count = 8;
                                        NEXT_GAME_STATUS = GAME_CHECK;
                                        ChangePosition = true;
                                    }
                                }
                                // Every drag clears the selection, even one that moved nothing.
                                Pcount = 0;
                            }
                        }
                        break;
                }
                break;
        }
        return false;
    }

    private void ShowWinMessage(int scores) {

        // The time bonus is 2 points per tick left: 1000 ticks left and a level score of 5000 give
        // 5000 + 2000 = 7000, which is 2 stars, as the star steps are 3000, 6000 and 9000.
        int timeb = this.GameTime * 2;

        int total = scores + timeb;
        // levelData keeps the best total ever reached on each level.
        if (total > mData.levelData[currentLevel])
            mData.levelData[currentLevel] = total;

        int star;
        if (total < 3000)
            star = 0;
        else if (total < 6000)
            star = 1;
        else if (total < 9000)
            star = 2;
        else
            star = 3;

        ShowMessage(scores, star, timeb, total);

    }

    private void ShowLoseMessage() {
        // Score 0 is how ShowMessage tells a level-mode loss from a win.
        ShowMessage(0, 0, 0, 0);
    }

    private void LoadMessage() {
        // MessageBack covers the whole 480 by 800 screen on the HUD; it stays hidden until a
        // result board or the exit menu shows it.
        this.MessageBack = new Sprite(0, 0,
                this.mMsgBackTextureRegion);
        this.MessageBack.setWidth(480);
        this.MessageBack.setHeight(800);
        MessageBack.setZIndex(200);
        this.hud.attachChild(MessageBack);

        // The board is centred and parked at y -1000, above the screen, until ShowMessage drops
        // it.
        this.mMsgBoard = new Sprite((480f - this.mMsgBoardTextureRegion.getWidth())
                / 2f, -1000, this.mMsgBoardTextureRegion);
        mMsgBoard.setZIndex(200);
        mMsgBoard.setCullingEnabled(true);
        this.hud.attachChild(mMsgBoard);

        // Win, lose and time-up titles share one spot; ShowMessage makes exactly one of them
        // visible.
        this.mWin = new Sprite(86, 36, this.mMsgWinTextureRegion);
        this.mMsgBoard.attachChild(mWin);
        this.mWin.setVisible(false);
        this.mLose = new Sprite(86, 36, this.mMsgLoseTextureRegion);
        this.mMsgBoard.attachChild(mLose);
        this.mLose.setVisible(false);
        this.mTimeup = new Sprite(86, 36, this.mMsgTimeupTextureRegion);
        this.mMsgBoard.attachChild(mTimeup);
        this.mTimeup.setVisible(false);

        this.LevelScore = new ChangeableText(100, 302, this.mFontSmall,
                "Level Score:   00000");
        this.LevelScore.setColor(0.96f, 0.82f, 0.20f);
        this.mMsgBoard.attachChild(LevelScore);
        this.TimeBonus = new ChangeableText(100, 337, this.mFontSmall,
                "Time Bonus:   00000");
        this.TimeBonus.setColor(0.96f, 0.82f, 0.20f);
        this.mMsgBoard.attachChild(TimeBonus);
        this.TotalScore = new ChangeableText(100, 372, this.mFontSmall,
                "Total SCore:   00000");
        this.TotalScore.setColor(0.96f, 0.82f, 0.20f);
        this.mMsgBoard.attachChild(TotalScore);

        float x = 54;
        float y = 175;
        float xadd = 110;
        // Empty stars 110 pixels apart; the filled stars below sit at the same points.
        this.nstar1 = new Sprite(x, y, this.mMsgNostarTextureRegion);
        this.mMsgBoard.attachChild(this.nstar1);
        this.nstar2 = new Sprite(x + xadd, y, this.mMsgNostarTextureRegion);
        this.mMsgBoard.attachChild(this.nstar2);
        this.nstar3 = new Sprite(x + xadd * 2, y,
                this.mMsgNostarTextureRegion);
        this.mMsgBoard.attachChild(this.nstar3);

        this.Star1 = new Sprite(x, y, this.mMsgStarTextureRegion);
        this.mMsgBoard.attachChild(this.Star1);
        this.Star1.setVisible(false);
        this.Star2 = new Sprite(x + xadd, y, this.mMsgStarTextureRegion);
        this.mMsgBoard.attachChild(this.Star2);
        this.Star2.setVisible(false);
        this.Star3 = new Sprite(x + xadd * 2, y, this.mMsgStarTextureRegion);
        this.mMsgBoard.attachChild(this.Star3);
        this.Star3.setVisible(false);

        this.ButtonReplay = new Sprite(78, 406,
                this.mMsgBTreplayTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.1f);
                }
                // Release replays the same level: GAME_LOADING reloads currentLevel and
                // ClearMessage lifts the board away.
                if (pSceneTouchEvent.isActionUp()) {
                    this.setScale(1.0f);
                    Message message = new Message();
                    message.what = GAME_LOADING;
                    myHandler.sendMessage(message);
                    ClearMessage();
                }
                return true;
            }
        };
        // Touch areas are registered on the HUD, where the buttons live as children of mMsgBoard,
        // not on mScene.
        this.hud.registerTouchArea(ButtonReplay);
        mMsgBoard.attachChild(ButtonReplay);
        ButtonReplay.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(new RotationModifier(1, -2, 2),
                        new RotationModifier(1, 2, -2))));

        this.ButtonNext = new Sprite(277, 406, this.mMsgBTnextTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         final float pTouchAreaLocalX, final float pTouchAreaLocalY) {

                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.1f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    this.setScale(1.0f);
                    // Acts only while the button is visible, which ShowMessage allows after a
                    // level-mode win when LevelManage has a further level.
                    if (ButtonNext.isVisible()) {
                        currentLevel++;
                        Message message = new Message();
                        message.what = GAME_LOADING;
                        myHandler.sendMessage(message);
                        MessageBack.setVisible(false);
                        ClearMessage();
                    }
                }
                return true;
            }
        };

        this.hud.registerTouchArea(ButtonNext);
        mMsgBoard.attachChild(ButtonNext);
        ButtonNext.registerEntityModifier(new LoopEntityModifier(
                new SequenceEntityModifier(new RotationModifier(1, 2, -2),
                        new RotationModifier(1, -2, 2))));

        MessageBack.setVisible(false);

    }

    private void ShowMessage(int score, int star, int timebonus, int totalscore) {
        // Stops the fire effects, shows the backdrop and fills the board for the mode and result,
        // then drops the board to y 97 with a bounce over 1 s.
        mParticle.stop(SFire);
        mParticle.stop(SFFire);

        MessageBack.setVisible(true);
        mScene.sortChildren();

        // Mode 1 always shows the time-up title with the final score, saves the best score at
        // once, and has an even chance of an interstitial 0.8 s later.
        if (this.mData.GameMode == 1) {
            this.mTimeup.setVisible(true);
            this.mWin.setVisible(false);
            this.mLose.setVisible(false);
            this.ButtonNext.setUserData(Skip);
            this.ButtonNext.setVisible(false);

            this.LevelScore.setVisible(false);
            this.TimeBonus.setText("Your Score: "
                    + String.valueOf(mGame.getScore()));
            this.TotalScore.setVisible(false);
            this.nstar1.setVisible(false);
            this.nstar2.setVisible(false);
            this.nstar3.setVisible(false);

            savePreferences();
            Best.setText(String.valueOf(mGame.getBestscore()));

            //arrange ads
            if(rdm.nextBoolean()){
                // One-shot engine timer; it unregisters itself after calling showInterstitialAds,
                // which moves to the UI thread.
                this.mEngine.registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
                    @Override
                    public void onTimePassed(TimerHandler pTimerHandler) {
                        showInterstitialAds();
                        mEngine.unregisterUpdateHandler(pTimerHandler);
                    }
                }));
            }
        } else {
            // In level mode a score of 0 comes from ShowLoseMessage.
            if (score == 0) {
                this.mTimeup.setVisible(false);
                this.mWin.setVisible(false);
                this.mLose.setVisible(true);
                this.ButtonNext.setUserData(Skip);
                this.ButtonNext.setVisible(false);

                //arrange ads
                if(rdm.nextBoolean()){
                    this.mEngine.registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            showInterstitialAds();
                            mEngine.unregisterUpdateHandler(pTimerHandler);
                        }
                    }));
                }

            } else {
                this.mTimeup.setVisible(false);
                this.mWin.setVisible(true);
                this.mLose.setVisible(false);
                // Next is offered only while LevelManage holds a next level.
                this.ButtonNext.setVisible(currentLevel + 1 < LevelManage.LEVELS);
                this.ButtonNext.setUserData(Next);

                // %05d pads to five digits, so 350 shows as 00350.
                String ss = String.format("%05d", score);
                this.LevelScore.setText("Level Score:  " + ss);
                ss = String.format("%05d", timebonus);
                this.TimeBonus.setText("Time Bonus:  " + ss);
                ss = String.format("%05d", totalscore);
                this.TotalScore.setText("Total Score:  " + ss);

                // An ad follows wins on zero-based levels 5, 10, 15 and so on, shown to the player
                // as levels 6, 11 and 16.
                if(currentLevel>2&&currentLevel%5==0){
                    this.mEngine.registerUpdateHandler(new TimerHandler(0.8f, new ITimerCallback() {
                        @Override
                        public void onTimePassed(TimerHandler pTimerHandler) {
                            showInterstitialAds();
                            mEngine.unregisterUpdateHandler(pTimerHandler);
                        }
                    }));

                }
            }
        }

        // The cases fall through, so 3 stars shows all three, 2 shows Star2 and Star1, and 0 shows
        // none.
        switch (star) {
            case 3:
                this.Star3.setVisible(true);
            case 2:
                this.Star2.setVisible(true);
            case 1:
                this.Star1.setVisible(true);
                break;
        }

        // Starts from -height, just above the screen, whatever y the board had.
        mMsgBoard.registerEntityModifier(new MoveModifier(1f, mMsgBoard.getX(), mMsgBoard.getX(),
                -mMsgBoard.getHeight(), 97, EaseBounceOut.getInstance()));
    }

    private void ClearMessage() {
        // Undoes ShowMessage's shared parts: hides the filled stars and the backdrop and parks the
        // board at y -1000 again.
        this.Star1.setVisible(false);
        this.Star2.setVisible(false);
        this.Star3.setVisible(false);

        this.MessageBack.setVisible(false);
        mMsgBoard.setPosition(mMsgBoard.getX(), -1000);
    }

    private void loadGamelevel(int level) {
        int startX = 16;
        int startY = 100;

        // Each entry of mlData.d is a block's cell index, row * 7 + column.
        LevelManage.LData mlData = this.mLevel.getLevelData(level);
        int num = mlData.getNumber();
        int tmpd;
        int ix, iy;

        for (int j = 0; j < num; j++) {
            tmpd = mlData.d[j];
            ix = tmpd % 7;
            iy = tmpd / 7;
            // A block on its column's spawn cell moves the spawn one row down: a block at cell 2
            // with startPosition[2] == 2 gives 9. Entries apply in order, so a second block at 9
            // then moves it to 16.
            if (tmpd == mGame.startPosition[ix]) {
                mGame.startPosition[ix] += 7;
            }
            mySprite stone;
            // Block sprites are reused from rBlock before new ones are made. New ones get type 80
            // and the block strip, which keeps them out of findone (type below 10) and SPEC (type
            // 80 or more skipped).
            if (mGame.rBlock.size() > 0) {
                stone = mGame.rBlock.get(0);
                mGame.rBlock.remove(0);
                stone.setPosition(ix * 64 + startX, iy * 64 + startY);
            } else {
                stone = new mySprite(ix * 64 + startX, iy * 64 + startY,
                        this.gStoneTextureRegion[7], 80);
                this.mScene.attachChild(stone);
                stone.setZIndex(30);
            }
            stone.setVisible(true);
            mGame.addHashStone(tmpd, stone);
            // Blocks are counted through addLeft like the stones added in addOnestone.
            mGame.addLeft();
        }
    }

    private boolean addOnestone() {

        int startX = 16;
        int startY = 100;
        boolean added;
        // A negative index means no column can take a stone, and false is returned; otherwise it
        // picks the column whose spawn cell comes from startPosition.
        int freeIndex = mGame.addFreeStoneposition();
        if (freeIndex >= 0) {
            int type;

            // The bound is MAXTYPE - 2 plus the difficulty cut to an int. Difficulty 0 spawns only
            // the first MAXTYPE - 2 types; difficulty 3 gives a bound of MAXTYPE + 1, and a draw
            // of MAXTYPE folds into MAXTYPE - 1, so that type comes up twice as often.
            type = mData.rdm.nextInt(mGame.MAXTYPE - 2 + (int) mData.config.getDiff());
            if (type >= mGame.MAXTYPE)
                type = mGame.MAXTYPE - 1;

            // getRstone returns a recycled sprite of the type or null; a new sprite gets its own
            // clone of the tiled region so its current frame is separate from other stones'.
            mySprite stone = mGame.getRstone(type);
            int startPos = mGame.startPosition[freeIndex];
            int ix = startPos % 7;
            int iy = startPos / 7;
            if (stone != null) {
                stone.setPosition(ix * 64 + startX, iy * 64 + startY);
                stone.setVisible(true);
                // ANIMATION_NORMAL gives six durations for frames 0..5. Frame 6 of each strip is
                // not in the loop.
                stone.animate(ANIMATION_NORMAL, 0, 5, true);
            } else {
                stone = new mySprite(ix * 64 + startX, iy * 64 + startY,
                        this.gStoneTextureRegion[type].clone(), type);
                stone.setZIndex(50);
                stone.animate(ANIMATION_NORMAL, 0, 5, true);
                mScene.attachChild(stone);
                // Sorting places the new sprite by its z index 50 among the scene's children.
                mScene.sortChildren();
            }
            // A recycled stone that carried a special still has its overlay child, so the children
            // are removed before the new spec is set.
            if (stone.getSpec() > 0) {
                stone.detachChildren();
            }
            // SPEC was chosen by the last treatDeadstone; only this one stone receives it, because
            // it is cleared below.
            stone.setSpec(SPEC);

            Sprite specSprite;
            AnimatedSprite lightSprite;
            switch (SPEC) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    // Specs 1 to 5 get a static icon at (-3, 26) inside the stone, spec 6 the
                    // looping lightning overlay; any other value is stored as 0.
                    specSprite = new Sprite(-3, 26,
                            mSpecTextureRegion[SPEC - 1]);
                    stone.attachChild(specSprite);
                    break;
                case 6:
                    lightSprite = new AnimatedSprite(-10, -7, mLight2TextureRegion);
                    stone.attachChild(lightSprite);
                    lightSprite.animate(100, true);
                    break;
                default:
                    SPEC = 0;
                    stone.setSpec(SPEC);
            }
            SPEC = 0;

            mGame.addHashStone(startPos, stone);
            mGame.addLeft();
            added = true;
        } else
            added = false;
        return added;
    }

    private void stoneMove() {
        int startX = 16;
        int startY = 100;
        int i = 0;
        float vy, y, x;
        int ix, iy;
        int stoneID;

        // Moves each falling stone down by its y speed. At a row boundary (y - 100 a multiple of
        // 64) it goes on if freeStone allows, moves twice as far if jump finds a gap lower in the
        // column, and otherwise lands, plays a drop sound and enters the cell map at row * 7 +
        // column.
        while (i < mGame.fallStoneSprite.size()) {
            mySprite stone = mGame.fallStoneSprite.get(i);
            vy = stone.getYspeed();

            y = stone.getY();

            x = stone.getX();

            ix = ((int) (x - startX)) / 64;
            if (((y - startY) % 64) == 0) {

                iy = ((int) (y - startY)) / 64;

                if (mGame.freeStone(ix, iy)) {
                    stone.setPosition(x, y + vy);
                    i++;
                } else if (jump(ix, iy)) {
                    stone.setPosition(x, y + vy + vy);
                    i++;
                } else {

                    mStoneSound[mData.rdm.nextInt(3)].play();
                    // i is not advanced here, since remove shifts the next stone down to index i.
                    mGame.fallStoneSprite.remove(i);
                    stoneID = iy * 7 + ix;
                    mGame.addHashStone(stoneID, stone);
                }
            } else {
                stone.setPosition(x, y + vy);
                i++;
            }
        }

    }

    private boolean jump(int x, int y) {
        // Scans column x from row 8 up to row y + 1 and returns true at the first empty cell: for
        // y = 5 it checks rows 8, 7 and 6, and for y = 8 it checks nothing and returns false.
        int i = 8;
        int tmpID;
        mySprite tmpStone;
        while (i > y) {
            tmpID = i * 7 + x;
            tmpStone = mGame.getHashStone(tmpID);
            if (tmpStone == null) {
                return true;
            }
            i--;
        }

        return false;
    }

    private void InitProgressBar() {
        // Back, middle bar and front frame share z 30 and are attached in that order, so the frame
        // draws over the bar; PBar starts 2 pixels wide.
        Sprite pBarBackSprite = new Sprite(138, 726,
                this.mProgressBarBackTextureRegion);
        pBarBackSprite.setZIndex(30);
        this.mScene.attachChild(pBarBackSprite);

        this.PBar = new Sprite(164, 728, this.mProgressBarMidTextureRegion);
        PBar.setZIndex(30);
        this.mScene.attachChild(PBar);
        PBar.setWidth(2);

        Sprite pBarFrontSprite = new Sprite(138, 726,
                this.mProgressBarFrontTextureRegion);
        pBarFrontSprite.setZIndex(30);
        this.mScene.attachChild(pBarFrontSprite);

        // Mode 1 hides the progress bar; the time gauge TBar shows in both modes.
        if (this.mData.GameMode == 1) {
            pBarBackSprite.setVisible(false);
            this.PBar.setVisible(false);
            pBarFrontSprite.setVisible(false);
        }
        TBar = new AnimatedSprite(-5, 654, this.mTimeTextureRegion);
        TBar.setZIndex(200);
        TBar.setCurrentTileIndex(0);
        this.mScene.attachChild(TBar);

        this.mScene.sortChildren();
    }

    private void setprogressbar(Sprite Bar, int p) {
        Bar.setWidth(p);
    }

    private void settimebar(int p) {

        // Eight 325-tick bands over 0 to 2600: tile 0 above 2275 down to tile 7 at 325 or less;
        // 2000 ticks falls in 1951 to 2275 and gives tile 1.
        if (p <= 325)
            TBar.setCurrentTileIndex(7);
        else if (p <= 650)
            TBar.setCurrentTileIndex(6);
        else if (p <= 975)
            TBar.setCurrentTileIndex(5);
        else if (p <= 1300)
            TBar.setCurrentTileIndex(4);
        else if (p <= 1625)
            TBar.setCurrentTileIndex(3);
        else if (p <= 1950)
            TBar.setCurrentTileIndex(2);
        else if (p <= 2275)
            TBar.setCurrentTileIndex(1);
        else
            TBar.setCurrentTileIndex(0);

    }

    private void findone(int p) {
        // Only stone types below 10 can be selected, so blocks (type 80) are ignored; each
        // accepted pick raises Pcount.
        mySprite sp = mGame.StoneList.get(p);
        if (sp.getType() < 10) {
            PC[0] = p;
            Pcount++;
        }
    }

    private void findoneAuto(int p) {
        mySprite sp = mGame.StoneList.get(p);
        if (sp.getType() < 10) {
            PC[0] = p;
            Pcount++;
            // Besides selecting like findone, it attaches SFire to the stone so the pick shows on
            // screen.
            mParticle.connectSpriteToParticle(mGame.StoneList.get(p), SFire);
        }

    }

    private void treatDeadstone() {
        int deadsize = mGame.deadstone.size();
        float x = 0;
        float y = 0;
        Point p;
        int id;
        int thisSpec = 0;
        int tempSpec;
        mySprite sp;
        int i = 0;
        int SX, SY;

        // SX and SY start at -10, outside the board, and are set only when a stone with a spec
        // above 0 is in the match.
        SX = -10;
        SY = -10;

        // The match is accepted, so the selection and the swap-back flag are cleared and
        // GAME_CHECK will not undo the swap.
        PC[0] = 0;
        PC[1] = 0;
        Pcount = 0;
        ChangePosition = false;

        while (i < deadsize) {
            p = mGame.deadstone.get(i);
            // x and y sum each cell's top-left corner and are averaged after the loop: cells
            // (2,3), (3,3) and (4,3) give x = (144 + 208 + 272) / 3 = 208 and y = 292.
            x = x + p.x * 64 + 16;
            y = y + p.y * 64 + 100;
            id = p.x + p.y * 7;
            sp = mGame.StoneList.get(id);

            // Every matched cell throws six fragments and gives nearby debris a small push (force
            // up to 4 within 3 meters) from the cell centre.
            this.addExplodeObjectOneStone(p.x * 64 + 16 + 32, p.y * 64 + 100 + 32,
                    1, 1, 1);
            this.launchBomb(p.x * 64 + 16 + 32, p.y * 64 + 100 + 32, 4, 3);
            tempSpec = sp.getSpec();
            // thisSpec keeps the highest spec in the match, and SX, SY the cell of that stone, so
            // the effect below fires at the special stone.
            if (tempSpec > thisSpec) {
                thisSpec = tempSpec;
                SX = p.x;
                SY = p.y;
            }
            i++;
        }
        x = x / i;
        y = y / i;

        // Only the highest spec found fires. Bomb, lightning, cross-bomb and bell set their own
        // delay and break out; the default path plays the remove sound and waits 7 ticks (delay 6)
        // before GAME_FALLCHECK.
        switch (thisSpec) {
            case 1:
                this.BOMB(SX, SY);
                break;
            case 2:
                this.LIGHTING(SX, SY);
                break;
            case 3:
                this.CROSSBOMB(SX, SY);
                break;
            case 4:
                this.BELL(SX, SY);
                break;
            case 5:
                this.CLOCK(SX, SY);
                // the clock also removes the stones like a plain match
            default:
                mRemoveSound.play();
                mGame.changeDeadstoneTexture(mExploreTextureRegion);
                GAME_STATUS = GAME_DELAY;
                delay_count = 6;
                NEXT_GAME_STATUS = GAME_FALLCHECK;
                break;
        }

        int addS;
        // Read after the effect call above. Size 3 scores 20; sizes 4, 5, 6, 7 and 8 score 30,
        // 100, 200, 500 and 1000 and set SPEC to bomb, crossbomb, light, bell and clock; any other
        // size scores 1000 and sets SPEC 6.
        switch (mGame.deadstone.size()) {
            case 8:
                addS = 1000;
                SPEC = 5;
                break;
            case 7:
                addS = 500;
                SPEC = 4;
                break;
            case 6:
                addS = 200;
                SPEC = 2;
                break;
            case 5:
                addS = 100;
                SPEC = 3;
                break;
            case 4:
                addS = 30;
                SPEC = 1;
                break;
            case 3:
                addS = 20;
                break;
            default:
                addS = 1000;
                SPEC = 6;
                break;
        }

        // The second and later matches of one move earn 1000 per earlier match: a 3-cell match as
        // the third of a cascade scores 20 + 2 * 1000 = 2020 and shows COMBO x2.
        this.combo++;
        if (this.combo > 1) {
            addS = addS + (this.combo - 1) * 1000;
            showCombo(x, y, this.combo - 1);
        }

        mGame.addScore(addS);

        showScore(x - 40, y - 20, addS);

        // Mode 1 turns points into time at one tick per 20 points, capped at 2600, so 1000 points
        // add 50 ticks, 2.5 s; climbing back to 1300 re-arms the low-time sound.
        if (this.mData.GameMode == 1) {
            this.GameTime = GameTime + addS / 20;
            if (GameTime > 2600)
                GameTime = 2600;

            if (GameTime >= 1300)
                this.istimeupsoundplayed = false;
        }

    }

    private void BOMB(int ix, int iy) {
        // Each effect method marks cells through GameServer, shows its effect around the cell
        // centre at (column * 64 + 48, row * 64 + 132), swaps in the explosion texture and waits
        // in GAME_DELAY before GAME_FALLCHECK.
        mGame.Bomb(ix, iy);
        this.mParticle.setPosition(this.Bombp, ix * 64 + 16 + 32, iy * 64 + 100 + 32);
        mParticle.start(this.Bombp);
        mBombSound.play();
        GAME_STATUS = GAME_DELAY;
        delay_count = 6;
        NEXT_GAME_STATUS = GAME_FALLCHECK;
        mGame.changeDeadstoneTexture(mExploreTextureRegion);
        // The bomb also throws six debris pieces and pushes bodies within 20 meters with force up
        // to 40, then shakes the camera and asks for a 50 ms vibration.
        this.addExplodeObject(ix * 64 + 16 + 32, iy * 64 + 100 + 32);
        this.launchBomb(ix * 64 + 16 + 32, iy * 64 + 100 + 32, 40, 20);
        this.mCamera.shake(0.3f, 5);
        VB(50);
    }

    private void LIGHTING(int ix, int iy) {
        mGame.Lighting(ix, iy);
        // Keeps the sprite's x and sets y to row * 64 + 23, so row 3 gives 215.
        Lighting.setPosition(Lighting.getX(), iy * 64 + 100 - 100 + 23);
        Lighting.setVisible(true);
        mlightSound.play();
        GAME_STATUS = GAME_DELAY;
        delay_count = 8;
        NEXT_GAME_STATUS = GAME_FALLCHECK;
        mGame.changeDeadstoneTexture(mExploreTextureRegion);
        VB(300);
    }

    private void CROSSBOMB(int ix, int iy) {
        mGame.CrossBomb(ix, iy);
        // The cross-bomb emitter takes the column's centre x and a fixed y of 338.
        this.mParticle.setPosition(this.Bombcross, ix * 64 + 16 + 32, 338);
        mParticle.start(this.Bombcross);
        mBombSound.play();
        GAME_STATUS = GAME_DELAY;
        delay_count = 6;
        NEXT_GAME_STATUS = GAME_FALLCHECK;
        mGame.changeDeadstoneTexture(mExploreTextureRegion);
        this.addExplodeObject(ix * 64 + 16 + 32, iy * 64 + 100 + 32);
        this.launchBomb(ix * 64 + 16 + 32, iy * 64 + 100 + 32, 40, 20);
        this.mCamera.shake(0.3f, 5);
        VB(100);
    }

    private void BELL(int ix, int iy) {
        // Same pattern as the other effects, with no visual of its own and an 8-tick delay.
        mGame.Bell(ix, iy);
        mBellSound.play();
        GAME_STATUS = GAME_DELAY;
        delay_count = 8;
        NEXT_GAME_STATUS = GAME_FALLCHECK;
        mGame.changeDeadstoneTexture(mExploreTextureRegion);
    }

    private void CLOCK(int ix, int iy) {
        // Adds 300 ticks, 15 s, capped at 2600. It does not set GAME_STATUS; when called from
        // treatDeadstone, the fall-through into the default case does.
        mClockSound.play();
        GameTime += 5 * 60;
        if (GameTime > 2600)
            GameTime = 2600;
        delay_count = 16;
        NEXT_GAME_STATUS = GAME_FALLCHECK;
        mGame.changeDeadstoneTexture(mExploreTextureRegion);

        if (GameTime >= 1300)
            this.istimeupsoundplayed = false;
    }

    /**
     * Picks random cells until SPEC_ONE accepts one. GameServer.TOTAL is the 63 cells of the 7 by
     * 9 board, indices 0..62.
     */
    private void SPEC() {
        int sps = -1;
        while (sps < 0) {
            sps = rdm.nextInt(GameServer.TOTAL);
            mySprite stone = mGame.getHashStone(sps);
            // Blocks (type 80 and above) are skipped, and SPEC_ONE returns -1 for a cell already
            // dead, so the loop picks again.
            if (stone.getType() >= 80)
                sps = -1;
            else {
                sps = SPEC_ONE(sps);
            }
        }
        VB(100);
    }

    private int SPEC_ONE(int s) {
        int ix, iy;
        int sps = s;
        ix = sps % 7;
        iy = sps / 7;
        mParticle.stop(SFire);

        if (!mGame.inDeadList(ix, iy)) {

            mGame.addDeadstone(ix, iy);
            // Centres Lighting3 on the column (cell centre x minus half its width) with its top
            // 668 pixels above the cell's lower edge at row * 64 + 164.
            Lighting3.setPosition(ix * 64 + 16 + 32 - Lighting3.getWidth()
                    * 0.5f, iy * 64 + 100 + 64 - 668);
            Lighting3.setVisible(true);
            Lighting3.animate(100, false);
            this.CrashExplode(ix * 64 + 16 + 32, iy * 64 + 100 + 32);
            this.mLightBombSound.play();
            this.mCamera.shake(0.1f, 3);
            GAME_STATUS = GAME_DELAY;
            mGame.changeDeadstoneTexture(mExploreTextureRegion);
            delay_count = 4;
            // With SPEC_COUNT 8 from a touch the chain makes 8 strikes: the touch strike leaves 7,
            // each GAME_LIGHT strike lowers it, and reaching 0 sends the loop to GAME_FALLCHECK;
            // each strike waits 5 ticks.
            SPEC_COUNT--;
            if (SPEC_COUNT > 0)
                NEXT_GAME_STATUS = GAME_LIGHT;
            else
                NEXT_GAME_STATUS = GAME_FALLCHECK;
        } else
            sps = -1;

        return sps;
    }

    private void VB(int i) {
        if (this.mData.config.getVibra()) {
            Message message = new Message();
            // Only 50 and 100 have their own codes; any other duration vibrates for 300 ms, and
            // nothing is sent while vibration is off in the settings.
            if (i == 50)
                message.what = GAME_VB50;
            else if (i == 100)
                message.what = GAME_VB100;
            else
                message.what = GAME_VB300;
            myHandler.sendMessage(message);
        }
    }

    public void CrashExplode(final float pX, final float pY) {
        // Takes a pooled system at the point and adds its look: particles start moving up and
        // sideways, accelerate down at 100, shrink from 1.4 to 0.2 and fade from 0.7 to 0 over
        // their first second, and expire after 0.5 to 1 s; the blend adds their light onto what
        // lies below.
        final ParticleSystem particleSystem = this.PARTICLESYSTEMCRASH_POOL
                .obtainParticleSystem(pX, pY);

        particleSystem.setBlendFunction(GL10.GL_SRC_ALPHA,
                GL10.GL_ONE);
        particleSystem.addParticleInitializer(new VelocityInitializer(-20, 20,
                -10, -30));
        particleSystem.addParticleInitializer(new AlphaInitializer(0.6f));

        particleSystem.addParticleInitializer(new AccelerationInitializer(0, 100));
        particleSystem.addParticleModifier(new ScaleModifier(1.4f, 0.2f, 0, 1));
        particleSystem.addParticleModifier(new AlphaModifier(0.7f, 0f, 0, 1));
        particleSystem
                .addParticleModifier(new ExpireModifier(0.5f, 1));

        // Spawning stops after 0.2 s and the system goes back to the pool at 1 s; both timers
        // unregister themselves.
        mEngine.registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                particleSystem.setParticlesSpawnEnabled(false);
                mEngine.unregisterUpdateHandler(pTimerHandler);
            }
        }));


        mEngine.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                PARTICLESYSTEMCRASH_POOL.recyclePoolItem(particleSystem);
                mEngine.unregisterUpdateHandler(pTimerHandler);
            }
        }));


    }

    private void addTextbox(final float x, final float y) {

        // An 80 by 80 rectangle on a dynamic box body; the connector copies the body's position
        // and rotation onto it each step.
        final Rectangle box = new Rectangle(x, y, 80, 80);
        this.mScene.attachChild(box);
        final Body mbody = PhysicsFactory.createBoxBody(mPhysicsWorld, box,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY_FIXTURE_DEF);
        final PhysicsConnector b2sConnector = new PhysicsConnector(box, mbody, true, true);
        mPhysicsWorld.registerPhysicsConnector(b2sConnector);

    }

    private float getDistance(Vector2 src, Vector2 des) {
        // Euclidean distance; launchBomb passes positions in meters.
        return (float) Math.sqrt((des.x - src.x) * (des.x - src.x)
                + (des.y - src.y) * (des.y - src.y));
    }

    private void launchBomb(final float x, final float y, final int maxForce, float maxDistance) {
        // Pushes each body whose position lies within maxDistance meters of the point; the point
        // is divided by PIXEL_TO_METER_RATIO_DEFAULT so both positions are in meters.
        for (final Body b : mPhysicsWorld.getBodies()) {

            final Vector2 b2TouchPosition = new Vector2(x
                    / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT, y
                    / PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT);
            final Vector2 b2BodyPosition = new Vector2(b.getPosition().x,
                    b.getPosition().y);

            Random mRandom = new Random();

            final float distance = Math.abs(getDistance(b2BodyPosition,
                    b2TouchPosition));
            if (distance < maxDistance) {

                // Strength falls linearly from 1 at the point to 0 at maxDistance: maxDistance 20
                // and distance 5 give 0.75, and with maxForce 40 a force of 30.
                float strength = (maxDistance - distance) / (maxDistance);
                strength = Math.abs(strength);

                final float force = strength * maxForce;

                float angle = (float) Math.atan2(b2TouchPosition.y
                        - b2BodyPosition.y, b2TouchPosition.x
                        - b2BodyPosition.x);
                // atan2 gives the direction from body to point; its absolute value lies in 0 to
                // pi, so sin is never negative and the y part of the impulse, -sin * force, never
                // points down the screen, while the x part points away from the point.
                angle = Math.abs(angle);

                // Adds a random spin from nextInt(20) - 10, between -10 and 9.
                b.applyAngularImpulse(mRandom.nextInt(20) - 10, true);

                b.applyLinearImpulse(
                        new Vector2(((float) Math.cos(angle))
                                * force / -1.0f,
                                ((float) Math.sin(angle))
                                        * force / -1.0f), b.getPosition(), true);
            }
        }
    }

    private void addExplodeObject(final float x, final float y) {
        // Throws six density-1 circles from BODY1_POOL around the point; with dx 64 and dy 32
        // their corners are at (x - 69, y - 101), (x + 5, y - 101), (x - 96, y - 32), (x + 32, y -
        // 32), (x - 69, y + 37) and (x + 5, y + 37).
        final float dx = 64;
        final float dy = 32;
        final float zombiebodylifecircle = 5.0f;
        // One shared map tags every body from this call with type bodyobject.
        final HashMap<String, String> userData = new HashMap<String, String>();
        userData.put("type", "bodyobject");

        final Shell face1 = BODY1_POOL.obtainShell(x - dx - 5, y - dy * 3 - 5);
        final Body body1 = PhysicsFactory.createCircleBody(mPhysicsWorld, face1,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY_FIXTURE_DEF);
        body1.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face1, body1, true, true));
        // Each piece lives 5 s: its timer finds the connector by shape, unregisters it, destroys
        // the body and returns the shell to its pool. If no connector is found, the cleanup is
        // skipped.
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face1);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body1);
                            BODY1_POOL.recyclePoolItem(face1);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face2 = BODY1_POOL.obtainShell(x + 5, y - dy * 3 - 5);
        final Body body2 = PhysicsFactory.createCircleBody(mPhysicsWorld, face2,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY_FIXTURE_DEF);
        body2.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face2, body2, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face2);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body2);
                            BODY1_POOL.recyclePoolItem(face2);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face3 = BODY1_POOL.obtainShell(x - dx - 32, y - dy);
        final Body body3 = PhysicsFactory.createCircleBody(mPhysicsWorld, face3,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY_FIXTURE_DEF);
        body3.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face3, body3, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face3);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body3);
                            BODY1_POOL.recyclePoolItem(face3);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face4 = BODY1_POOL.obtainShell(x + 32, y - dy);
        final Body body4 = PhysicsFactory.createCircleBody(mPhysicsWorld, face4,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY_FIXTURE_DEF);
        body4.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face4, body4, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face4);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body4);
                            BODY1_POOL.recyclePoolItem(face4);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face5 = BODY1_POOL.obtainShell(x - dx - 5, y + dy + 5);
        final Body body5 = PhysicsFactory.createCircleBody(mPhysicsWorld, face5,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY_FIXTURE_DEF);
        body5.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face5, body5, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face5);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body5);
                            BODY1_POOL.recyclePoolItem(face5);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));
        final Shell face6 = BODY1_POOL.obtainShell(x + 5, y + dy + 5);
        final Body body6 = PhysicsFactory.createCircleBody(mPhysicsWorld, face6,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY_FIXTURE_DEF);
        body6.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face6, body6, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face6);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body6);
                            BODY1_POOL.recyclePoolItem(face6);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));
    }

    private void addExplodeObjectOneStone(final float x, final float y, float r, float g, float b) {
        // Breaks one cell into six density-3 fragments, each from its own pool so it keeps one of
        // the a1 to a6 images; x and y are the cell centre and the offsets spread the pieces over
        // the cell.
        final float zombiebodylifecircle = 5.0f;
        final HashMap<String, String> userData = new HashMap<String, String>();
        userData.put("type", "bodyobject");

        final Shell face1 = BODYA1_POOL.obtainShell(x - 32, y - 32);
        // r, g and b tint each fragment; treatDeadstone passes 1, 1, 1, which leaves the texture
        // colours as they are.
        face1.setColor(r, g, b);
        final Body body1 = PhysicsFactory.createCircleBody(mPhysicsWorld, face1,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY2_FIXTURE_DEF);
        body1.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face1, body1, true, true));
        // Same 5-second cleanup as in addExplodeObject, returning each shell to the pool it came
        // from.
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face1);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body1);
                            BODYA1_POOL.recyclePoolItem(face1);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face2 = BODYA2_POOL.obtainShell(x - 10,
                y - 32);
        face2.setColor(r, g, b);
        final Body body2 = PhysicsFactory.createCircleBody(mPhysicsWorld, face2,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY2_FIXTURE_DEF);
        body2.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face2, body2, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {
                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face2);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body2);
                            BODYA2_POOL.recyclePoolItem(face2);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face3 = BODYA3_POOL.obtainShell(x + 10,
                y - 32);
        face3.setColor(r, g, b);
        final Body body3 = PhysicsFactory.createCircleBody(mPhysicsWorld, face3,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY2_FIXTURE_DEF);
        body3.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face3, body3, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face3);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body3);
                            BODYA3_POOL.recyclePoolItem(face3);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face4 = BODYA4_POOL.obtainShell(x, 10 + y);
        face4.setColor(r, g, b);
        final Body body4 = PhysicsFactory.createCircleBody(mPhysicsWorld, face4,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY2_FIXTURE_DEF);
        body4.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face4, body4, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face4);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body4);
                            BODYA4_POOL.recyclePoolItem(face4);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));

        final Shell face5 = BODYA5_POOL.obtainShell(x - 10,
                10 + y);
        face5.setColor(r, g, b);
        final Body body5 = PhysicsFactory.createCircleBody(mPhysicsWorld, face5,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY2_FIXTURE_DEF);
        body5.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face5, body5, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face5);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body5);
                            BODYA5_POOL.recyclePoolItem(face5);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));
        final Shell face6 = BODYA6_POOL.obtainShell(10 + x,
                10 + y);
        face6.setColor(r, g, b);
        final Body body6 = PhysicsFactory.createCircleBody(mPhysicsWorld, face6,
                BodyDef.BodyType.DynamicBody, OBJECT_BODY2_FIXTURE_DEF);
        body6.setUserData(userData);
        mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(face6, body6, true, true));
        getEngine().registerUpdateHandler(new TimerHandler(zombiebodylifecircle,
                new ITimerCallback() {
                    @Override
                    public void onTimePassed(final TimerHandler pTimerHandler) {

                        final PhysicsConnector facePhysicsConnector = mPhysicsWorld
                                .getPhysicsConnectorManager()
                                .findPhysicsConnectorByShape(face6);
                        if (facePhysicsConnector != null) {
                            mPhysicsWorld
                                    .unregisterPhysicsConnector(facePhysicsConnector);

                            mPhysicsWorld.destroyBody(body6);
                            BODYA6_POOL.recyclePoolItem(face6);

                            getEngine().unregisterUpdateHandler(pTimerHandler);
                        }
                    }
                }));
    }

    private void showScore(float pX, float pY, int score) {
        // Clearing first restarts the animation when a new score arrives while the previous one is
        // still moving.
        ScoreText.clearEntityModifiers();
        ScoreText.setText("+" + String.valueOf(score));

        // x is held between 0 and 380 so the text starts on the 480-pixel screen.
        if (pX < 0)
            pX = 0;
        if (pX > 380)
            pX = 380;

        // Rises 90 pixels in 1.5 s, then a 0.1 s move to y -400 to -200 puts it above the screen
        // until the next score.
        ScoreText.registerEntityModifier(new SequenceEntityModifier(
                new MoveModifier(1.5f, pX, pX, pY, pY - 90,
                        EaseStrongOut.getInstance()), new MoveModifier(0.1f,
                pX, pX, -400, -200, EaseStrongIn.getInstance())));

    }

    private void showCombo(float pX, float pY, int combo) {
        ComboText.clearEntityModifiers();
        ComboText.setText("COMBO x" + String.valueOf(combo));
        // Always pops in at (100, 400), growing from 0.3 to 1.2 with an elastic ease over 1.5 s;
        // pX only sets the x of the exit move above the screen, and pY is not read.
        ComboText.setPosition(100, 400);
        ComboText.registerEntityModifier(new SequenceEntityModifier(
                new org.anddev.andengine.entity.modifier.ScaleModifier(1.5f, 0.3f, 1.2f, EaseElasticOut
                        .getInstance()), new MoveModifier(0.1f, pX, pX, -400,
                -200, EaseStrongIn.getInstance())));

    }

    private void createHUD() {
        this.hud = new HUD();

        // LoadMessage must run first: it creates MessageBack and the result board, and MessageBack
        // must exist before the exit menu or any result is shown.
        LoadMessage();

        menuBoardSprite = new Sprite(0, 0, mBoardTextureRegion);
        // The exit board is parked at y 800, just below the screen, until showExitMenu slides it
        // up.
        menuBoardSprite.setPosition(0, 800);
        hud.attachChild(menuBoardSprite);
        menuYesSprite = new Sprite(269, 25, mYesTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.1f);
                }
                if (pSceneTouchEvent.isActionUp()) {
                    // finish is posted to exitHandler, created with the activity, so it runs on
                    // that thread instead of the update thread that delivers this touch.
                    this.setScale(1f);
                    //game exit
                    exitHandler.post(exitRunnable);

                }
                return true;
            }
        };

        hud.registerTouchArea(menuYesSprite);
        menuBoardSprite.attachChild(menuYesSprite);
        menuNoSprite = new Sprite(375, 25, mNoTextureRegion) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                         float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if (pSceneTouchEvent.isActionDown()) {
                    this.setScale(1.1f);
                }

                if (pSceneTouchEvent.isActionUp()) {
                    this.setScale(1f);
                    hideExitMenu();
                }
                return true;
            }
        };
        hud.registerTouchArea(menuNoSprite);
        menuBoardSprite.attachChild(menuNoSprite);
        // Setting the HUD on the camera draws it above mScene on every frame.
        mCamera.setHUD(hud);
    }

    private void showExitMenu() {
        isexitmenushowed = true;
        // Slides the board up by 1.1 times its height over 1 s and stops mScene from updating: the
        // game-loop timer, the physics world and the scene's animations pause, while the board,
        // which belongs to the HUD, keeps moving.
        MessageBack.setVisible(true);
        menuBoardSprite.clearEntityModifiers();
        menuBoardSprite.registerEntityModifier(new MoveModifier(1,
                menuBoardSprite.getX(), menuBoardSprite.getX(), 800,
                800 - menuBoardSprite.getHeight() * 1.1f, EaseStrongOut
                .getInstance()));
        mScene.setIgnoreUpdate(true);
    }

    private void hideExitMenu() {
        // Reverses showExitMenu: the board slides back to y 800 and mScene updates resume, so the
        // clock continues from where it stopped.
        MessageBack.setVisible(false);
        menuBoardSprite.clearEntityModifiers();
        menuBoardSprite.registerEntityModifier(new MoveModifier(1,
                menuBoardSprite.getX(), menuBoardSprite.getX(), 800
                - menuBoardSprite.getHeight() * 1.1f, 800, EaseStrongOut
                .getInstance()));
        isexitmenushowed = false;
        mScene.setIgnoreUpdate(false);
    }

    private void exit() {
        finish();
    }

    /**
     * Posted on exitHandler by the exit menu's Yes button.
     */
    final Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            exit();
        }
    };
}
