/*
 * Runs the game's lifecycle on top of libGDX's Game class. create sets up state, loads the sounds,
 * fonts and load-screen art synchronously, then hands rendering to a LoadScreen. StartLoad queues
 * the remaining art; DoneLoad pulls it into texture lists that readers index by position, builds
 * the animation card types and starts the music. Money and highest level per currency, and
 * power-up counts, are kept in libGDX Preferences and mirrored in static lists and arrays.
 * changeLvl swaps the active Level subclass when the currency stage changes and loads the
 * requested level. Static cameras sized to the screen's aspect, touch hit tests, sound helpers and
 * store calls passed to an IabInterface complete the class.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class Main extends Game {
	
	public static boolean back = false;
	/**
	 * These atlases are built directly from their files in loadImgs rather than through the
	 * AssetManager, so dispose has to free each one itself.
	 */
	TextureAtlas explosion_atl, menu_spark, safe_atl, spark_atl, sack_atl;
	Texture load1,textureborder;
	Texture load2;
	Texture time_holder;
	/**
	 * Index 0 is the load background added by loadFirst. doneLoadImgs then appends money_gui,
	 * left_gui, right_gui, border1, border2 and map as 1 to 6, so loadFirst must run first.
	 */
	ArrayList<Texture> imgs;
	/**
	 * Filled by doneLoadImgs in a fixed order that readers index by number, from 0 (gui highlight)
	 * to 26 (water), e.g. 21 win, 22 lose and 24 lock; inserting an entry shifts every later
	 * index.
	 */
	ArrayList<Texture> ingame;
	/**
	 * World images 0-4 sit at 0-4 and their b variants at 5-9. The L variants of worlds 1-4 follow
	 * at 10-13, so world n's L image is at 2*world_count+n-1, e.g. 3L at 12.
	 */
	ArrayList<Texture> world;
	/**
	 * Indexes 0-4 hold l, un, ut, uh and ub; 5 and 6 hold next and prev.
	 */
	ArrayList<Texture> levelBut;
	/**
	 * Holds 51 textures whose positions form the interface. OK is default then pressed at 5, 6,
	 * and exchange, minus and plus follow the same pattern at 7-12; 15 is the pay window. Each
	 * power-up image at 21-30 is followed by its p variant. The buy button is pressed at 36 before
	 * default at 37; 42-49 are pause menu parts and 50 is more.
	 */
	ArrayList<Texture> menus;
	/**
	 * Down signs come first, then up; each currency has OFF then ON in the order of currencies.
	 * The index is (up ? 10 : 0) + 2*currency + (on ? 1 : 0), e.g. up Yen ON is 10+4+1 = 15.
	 */
	ArrayList<Texture> sgns;
	/**
	 * The order must match the namez, scalez and spds lists built in doneLoadImgs.
	 */
	ArrayList<TextureAtlas> atlases;
	/**
	 * Created in init. loadFirst and loadImgs queue into it, and disposing it releases everything
	 * it loaded.
	 */
	public static AssetManager manager;
	public static int indice=0;
	Texture menuborder;
	/**
	 * All four cameras start with the same viewport and are shifted by half of it, which puts
	 * world point (0,0) at the bottom-left corner of the screen.
	 */
	public static OrthographicCamera uiCamera,gameCamera, mapCamera, waterCamera;
	/**
	 * Virtual width and height. cameras() rescales them from these 1024 by 768 starting values to
	 * the screen's aspect.
	 */
	public static float w=1024, h=768;
	Spy spy;
	/**
	 * ratio is the short screen side over the long one, and ratioScreen is the final h/w or w/h.
	 * sw and sh are the pixel size read at start-up; uiw and uih copy the final w and h.
	 */
	public static float ratio=1, ratioScreen=1,sw,sh,uiw,uih;
	/**
	 * consume() sets this flag before calling the store; nothing in this class clears it.
	 */
	public static boolean consumeIt=false;
	/**
	 * Reads and overwrites the static w and h, so the result depends on their values before the
	 * call; a second call would scale values that were already adjusted.
	 */
	void cameras()
	{
		sw=Gdx.graphics.getWidth();
		sh=Gdx.graphics.getHeight();
		// In landscape h stays 768 and w widens. A 1920x1080 screen gives ratio 0.5625, w =
		// 768/0.5625 = 1365.33, h = 1365.33*0.5625 = 768 and ratioScreen 0.5625.
		if (sw>sh)
		{
			ratio=sh/sw;
			w=h/ratio;
			h=w*ratio;
			ratioScreen=h/w;
		}
		else
		{
			// In portrait w narrows and h stretches. A 1080x1920 screen gives w = 1024*0.5625 =
			// 576, h = 768/0.5625 = 1365.33 and ratioScreen = 576/1365.33 ≈ 0.42.
			ratio=sw/sh;
			w*=ratio;
			h/=ratio;
			ratioScreen=w/h;
		}
		uiw=w;
		uih=h;
		// Only uiCamera is updated here. clear() updates gameCamera and mapCamera every frame.
		uiCamera=new OrthographicCamera(w,h);
		uiCamera.translate(w/2,h/2);
		uiCamera.update();
		gameCamera=new OrthographicCamera(w,h);
		gameCamera.translate(w/2,h/2);
		mapCamera=new OrthographicCamera(w,h);
		mapCamera.translate(w/2,h/2);
		waterCamera=new OrthographicCamera(w,h);
		waterCamera.translate(w/2,h/2);
	}
	/**
	 * The Level built for the stage in loaded; changeLvl replaces it when the stage changes.
	 */
	public static Level lvl;
	SpriteBatch batch;
	/**
	 * Declared before powerUps and levelsCur, so their static initialisers see 5. It also bounds
	 * the loops over currencies, rates, saved money and world images.
	 */
	public static int world_count=5;
	/**
	 * Stage index order used throughout: 0 Euro, 1 Dollar, 2 Yen, 3 Gbp, 4 Bitcoin. Each name also
	 * forms a Preferences file name, Money Mania followed by the name.
	 */
	String [] currencies={"Euro","Dollar","Yen","Gbp","Bitcoin"};
	// exchange rates row -> column: Euro, Dollar, Yen, Gbp, Bitcoin; the lower half is filled in by initRates
	float [][] rates= 
		{
			{0,		1.25f,		146.70f,	0.79f,		0.0034f},
			{0,			0		,117.50f, 0.63f ,	2.7e-3f},
			{0,			0,			0f,			5.40e-3f ,	2.3e-5f},
			{0,			0,			   0,		0,			4.2e-3f},
			{0,			0,			0,			0,			0,}
		};	
	Float[] currencies_incr ={10f,10f,1000f,10f,1f};
	/**
	 * Saved money per currency, indexed like currencies. addGold writes one entry back and
	 * saveGold writes all of them.
	 */
	public static ArrayList<Float> goldz;
	
	/**
	 * Entry i holds the level_type (here) and score (in levelAmmount) of level i of the loaded
	 * stage; loadLevelScores clears and refills both lists together.
	 */
	public static ArrayList<Integer> levelType;
	public static ArrayList<Float> levelAmmount;
	/**
	 * Reads each currency's money key, which is 0 for a currency that has never been saved.
	 */
	void loadGoldz()
	{
		goldz=new ArrayList<Float>();
		for (int i=0;i<world_count;i++)goldz.add(getGold(currencies[i]));
	}
	/**
	 * goStage must be a currency index before this runs, since at its initial -1 the list lookup
	 * throws. The new total is saved at once: 200 saved plus a score of 50 leaves 250 both in
	 * goldz and in preferences.
	 */
	public void addGold(float score)
	{
		goldz.set(goStage, goldz.get(goStage)+score);	
		setGold(currencies[goStage],goldz.get(goStage));	
	}
	/**
	 * Sets each cell below the diagonal to the reciprocal of its mirror, e.g. rates[1][0] = 1/1.25
	 * = 0.8. The diagonal stays 0. Only the upper half is read, so calling this again gives the
	 * same values.
	 */
	void initRates()
	{
		for(int i=0;i<world_count-1;i++)
			for(int j=i+1;j<world_count;j++)
				rates[j][i]=1/rates[i][j];
	}

	BitmapFont font,font2,font3,font4,font23;
	/**
	 * Requires lvl and both lists to exist. The loop condition itself loads level lv+1, so the
	 * body records the level just loaded: lv = -1 loads level 0, lv = 0 loads level 1, and so on,
	 * until loadLevel returns a value below lv. That final check leaves one more level loaded than
	 * was recorded, so callers must reload the level they want afterwards, as changeLvl does.
	 */
	void loadLevelScores()
	{
		if(levelAmmount.size()!=0)
		{
			levelAmmount.clear();
			levelType.clear();
		}
		for(int lv=-1;lv<=lvl.loadLevel(lv+1);lv++)
		{
			levelAmmount.add(lvl.score);
			levelType.add(lvl.level_type);
		}
	}
	/**
	 * Count held of each power-up, indexes 0-4, saved under the keys pw 0 to pw 4 in the Money
	 * Mania Powerup preferences.
	 */
	public static int []powerUps=new int[world_count];
	public static int [] levelsCur=new int[world_count];
	void initPayments()
	{
		
	}
	/**
	 * Store backend passed to the constructor; the name, price, purchase and consume calls go
	 * straight to it.
	 */
	private final IabInterface iab;
	public Main(IabInterface iab) {
		this.iab=iab;
	}
	public static boolean mute=false;
	public static boolean backPress=false;
	/**
	 * Only the looping music is paused or resumed; the sound-effect play methods below do not
	 * check mute.
	 */
	public void changeMute()
	{
		mute=!mute;
		if(!mute)sound.play();
		else sound.pause();
	}
	/**
	 * A null from the store becomes the text Unavailable, so callers always get a drawable string;
	 * getPrice does the same.
	 */
	public String getName(int n)
	{
		String name=iab.getName(n);
		if(name==null) name="Unavailable";
		return name;
	}
	public String getPrice(int n){
		String price=iab.getPrice(n);
		if(price==null) price="Unavailable";
		return price;
	}
	public void buyOnce(int n){
		iab.buyOnce(n);
	}
	/**
	 * x must be 0-4. The count goes up in memory, then only that key is written and flushed:
	 * holding 2 of power-up 3 stores pw 3 = 3.
	 */
	public static void addPower(int x)
	{
		powerUps[x]++;
		Preferences prefs = Gdx.app.getPreferences("Money Mania Powerup");
		prefs.putInteger("pw "+x, powerUps[x]);
		prefs.flush();
	}
	/**
	 * Rewrites all five counts, flushing after each one.
	 */
	public void updatePw()
	{
		Preferences prefs = Gdx.app.getPreferences("Money Mania Powerup");
		for(int i=0;i<world_count;i++)
		{
			prefs.putInteger("pw "+i, powerUps[i]);
			prefs.flush();
		}
	}
	/**
	 * The flag is already true while iab.consume runs.
	 */
	public void consume()
	{
		consumeIt=true;
		iab.consume();
	}
	/**
	 * Missing keys read as 0, so a fresh install starts with none of each power-up.
	 */
	public void getPower() 
	{
		Preferences prefs = Gdx.app.getPreferences("Money Mania Powerup");
		prefs.flush();
		for(int i=0;i<powerUps.length;i++)
			powerUps[i]=prefs.getInteger("pw "+i,0);
	}
	/**
	 * Must run before loadFirst, because it creates the AssetManager, the batch and the lists that
	 * loading fills. It also loads the saved power-ups and money, fills the lower half of rates
	 * and sizes the cameras. With the back key not caught, the platform keeps handling it.
	 */
	void init()
	{	
		Gdx.input.setCatchBackKey( false );
		initPayments();
		getPower();
		levelAmmount=new ArrayList<Float>();
		levelType=new ArrayList<Integer>();
		initRates();
		loadGoldz();
		
		cameras();
		
		batch = new SpriteBatch();
		imgs= new ArrayList<Texture>();
		ingame= new ArrayList<Texture>();
		world= new ArrayList<Texture>();
		levelBut= new ArrayList<Texture>();
		manager = new AssetManager();
		menus = new ArrayList<Texture>();
		sgns = new ArrayList<Texture>();
	}

	/**
	 * The effects are Sound objects created outside the manager. The soundtrack is a looping Music
	 * that playSound or changeMute starts later; moveSound holds three Sound objects loaded from
	 * the same file.
	 */
	void loadSounds()
	{
		cash=Gdx.audio.newSound(Gdx.files.internal("sound/purchase.wav"));
		expl=Gdx.audio.newSound(Gdx.files.internal("sound/click_button_error.wav"));
		click=Gdx.audio.newSound(Gdx.files.internal("sound/click_button1.wav"));
		clickErr=Gdx.audio.newSound(Gdx.files.internal("sound/click_button_error.wav"));
		moveSound=new Sound[3];
		moveSound[0]=Gdx.audio.newSound(Gdx.files.internal("sound/swish1.wav"));
		moveSound[1]=Gdx.audio.newSound(Gdx.files.internal("sound/swish1.wav"));
		moveSound[2]=Gdx.audio.newSound(Gdx.files.internal("sound/swish1.wav"));
		lightning=Gdx.audio.newSound(Gdx.files.internal("sound/lightning.wav"));
		sound = Gdx.audio.newMusic(Gdx.files.internal("sound/demo_v1.mp3"));
		sound.setLooping(true);
		
	}
	public Sound cash,click, clickErr,expl,lightning;
	public Sound[] moveSound;
	public void playSound() {if(!mute)sound.play();}
	public void playCash() {cash.play(1); }
	public void playClick() {click.play(1);}
	public void playClickErr() {clickErr.play(1);}
	public void playExpl(){expl.play(1);}
	/**
	 * Math.random() is below 1, so r is 0, 1 or 2, and the clamp keeps it inside the three-slot
	 * array.
	 */
	public void playMove() {int r=(int)(Math.random()*3);if(r>=2)r=2;moveSound[r].play(1);}
	public void playLight(){lightning.play(1);}
	/**
	 * Loads only what the load screen needs. It blocks on finishLoading so these textures and
	 * fonts can be fetched straight away; loadImgs queues the rest later.
	 */
	void loadFirst()
	{
		loadSounds();
		manager.load("img/load_bg.jpg",Texture.class);
		manager.load("img/load1.png",Texture.class);
		manager.load("img/load2.png",Texture.class);
		manager.load("font/7dig.fnt",BitmapFont.class);
		manager.load("font/handsome.fnt",BitmapFont.class);
		manager.load("font/bobg.fnt",BitmapFont.class);
		manager.load("font/bob.fnt",BitmapFont.class);
		manager.load("font/sesam.fnt",BitmapFont.class);
		manager.load("img/load/soundOff.png",Texture.class);
		manager.load("img/load/soundOn.png",Texture.class);
		manager.finishLoading();
		
		imgs.add(manager.get("img/load_bg.jpg",Texture.class));
		load1=manager.get("img/load1.png",Texture.class);
		load2=manager.get("img/load2.png",Texture.class);
		soundOff=manager.get("img/load/soundOff.png",Texture.class);
		soundOn=manager.get("img/load/soundOn.png",Texture.class);
		font=manager.get("font/7dig.fnt",BitmapFont.class);
		font2=manager.get("font/bobg.fnt",BitmapFont.class);
		font23=manager.get("font/bob.fnt",BitmapFont.class);
		font3=manager.get("font/sesam.fnt",BitmapFont.class);
		font4=manager.get("font/handsome.fnt",BitmapFont.class);

	}
	/**
	 * Only queues textures, so none can be fetched until the manager has finished them;
	 * doneLoadImgs must wait for that. The atlases at the end, by contrast, are read at once by
	 * their constructors.
	 */
	void loadImgs()
	{
		manager.load("img/shop/more.png",Texture.class);
		manager.load("levels/water.png",Texture.class);
		
		manager.load("img/menu/soundText.png",Texture.class);
		manager.load("img/menu/soundOFF.png",Texture.class);
		manager.load("img/menu/soundON.png",Texture.class);
		manager.load("img/menu/borderPause.png",Texture.class);
		manager.load("img/menu/pauseButOFF.png",Texture.class);
		manager.load("img/menu/pauseButON.png",Texture.class);
		manager.load("img/menu/resumelButOFF.png",Texture.class);
		manager.load("img/menu/resumelButON.png",Texture.class);
		manager.load("img/shop/gameMoney.png",Texture.class);
		manager.load("img/shop/pwrUP.png",Texture.class);
		manager.load("img/shop/buyButDefault.png",Texture.class);
		manager.load("img/shop/buyButPressed.png",Texture.class);
		manager.load("img/shop/5k.png",Texture.class);
		manager.load("img/shop/25k.png",Texture.class);
		manager.load("img/shop/75.png",Texture.class);
		manager.load("img/shop/250k.png",Texture.class);
		manager.load("img/shop/1kk.png",Texture.class);
		manager.load("img/shop/diagonal.png",Texture.class);
		manager.load("img/shop/multi2.png",Texture.class);
		manager.load("img/shop/multi3.png",Texture.class);
		manager.load("img/shop/multi5.png",Texture.class);
		manager.load("img/shop/slowTime.png",Texture.class);
		manager.load("img/shop/diagonalp.png",Texture.class);
		manager.load("img/shop/multi2p.png",Texture.class);
		manager.load("img/shop/multi3p.png",Texture.class);
		manager.load("img/shop/multi5p.png",Texture.class);
		manager.load("img/shop/slowTimep.png",Texture.class);
		manager.load("img/shop/buyButDefault.png",Texture.class);
		manager.load("img/shop/buyButPressed.png",Texture.class);
		manager.load("img/borcan.png",Texture.class);
		manager.load("img/lock.png",Texture.class);
		manager.load("img/gui/cogWheelDefault.png",Texture.class);
		manager.load("img/gui/cogWheelOn.png",Texture.class);
		
		manager.load("img/menu/leftOff.png",Texture.class);
		manager.load("img/menu/leftOn.png",Texture.class);
		manager.load("img/gui/retryOff.png",Texture.class);
		manager.load("img/gui/retryOn.png",Texture.class);
		manager.load("img/gui/backOff.png",Texture.class);
		manager.load("img/gui/backOn.png",Texture.class);
		manager.load("img/gui/win.png",Texture.class);
		manager.load("img/gui/lose.png",Texture.class);
		manager.load("img/gui/loseTime.png",Texture.class);
		
		manager.load("img/gui/badFiller.png",Texture.class);
		manager.load("img/gui/boss_hp.png",Texture.class);
		manager.load("img/gui/boss_hp1.png",Texture.class);
		manager.load("img/gui/goodFiller.png",Texture.class);
		manager.load("img/gui/boss_hp2.png",Texture.class);
		manager.load("img/gui/arrow.png",Texture.class);
		manager.load("img/gui/arrowOFF.png",Texture.class);
		
		manager.load("img/border_element.png",Texture.class);
		manager.load("img/border.png",Texture.class);
		
		manager.load("img/border3.png",Texture.class);
		manager.load("img/menu/select.png",Texture.class);
		manager.load("img/map.png",Texture.class);
		manager.load("img/money_gui.png",Texture.class);
		manager.load("img/left_gui.png",Texture.class);
		manager.load("img/right_gui.png",Texture.class);
		manager.load("img/border1.png",Texture.class);
		manager.load("img/border2.png",Texture.class);
		
		manager.load("img/menu/bank.png",Texture.class);
		manager.load("img/menu/shop.png",Texture.class);
		
		manager.load("img/menu/payWindow.png",Texture.class);
		manager.load("img/gui/MovesBar.png",Texture.class);
		manager.load("img/gui/bar.png",Texture.class);
		manager.load("img/gui/time.png",Texture.class);
		manager.load("img/gui/timeGo.png",Texture.class);
		manager.load("img/gui/highlight.png",Texture.class);
		manager.load("img/menu/coinOnMap.png",Texture.class);
		manager.load("img/menu/opac.png",Texture.class);
		manager.load("img/menu/border.png",Texture.class);
		
		manager.load("img/menu/OkButDefault.png",Texture.class);
		manager.load("img/menu/OkButPressed.png",Texture.class);
		manager.load("img/menu/cancelButDefault.png",Texture.class);
		manager.load("img/menu/cancelButPressed.png",Texture.class);
		manager.load("img/menu/ExchangeButDefault.png",Texture.class);
		manager.load("img/menu/ExchangeButPressed.png",Texture.class);
		manager.load("img/menu/MinusSignDefault.png",Texture.class);
		manager.load("img/menu/MinusSignPressed.png",Texture.class);
		manager.load("img/menu/PlusSignDefault.png",Texture.class);
		manager.load("img/menu/PlusSignPressed.png",Texture.class);
		manager.load("img/menu/AmountAndPriceBox.png",Texture.class);
		manager.load("img/menu/rate.png",Texture.class);
		manager.load("img/menu/down/eurOFF.png",Texture.class);
		manager.load("img/menu/down/eurON.png",Texture.class);
		manager.load("img/shop/allLeftON.png",Texture.class);
		manager.load("img/shop/allRIghtON.png",Texture.class);
		
		manager.load("img/menu/down/usdOFF.png",Texture.class);
		manager.load("img/menu/down/usdON.png",Texture.class);
		manager.load("img/menu/down/yenOFF.png",Texture.class);
		manager.load("img/menu/down/yenON.png",Texture.class);
		manager.load("img/menu/down/gbpOFF.png",Texture.class);
		manager.load("img/menu/down/gbpON.png",Texture.class);
		manager.load("img/menu/down/btcOFF.png",Texture.class);
		manager.load("img/menu/down/btcON.png",Texture.class);
		
		manager.load("img/menu/up/eurOFF.png",Texture.class);
		manager.load("img/menu/up/eurON.png",Texture.class);
		manager.load("img/menu/up/usdOFF.png",Texture.class);
		manager.load("img/menu/up/usdON.png",Texture.class);
		manager.load("img/menu/up/yenOFF.png",Texture.class);
		manager.load("img/menu/up/yenON.png",Texture.class);
		manager.load("img/menu/up/gbpOFF.png",Texture.class);
		manager.load("img/menu/up/gbpON.png",Texture.class);
		manager.load("img/menu/up/btcOFF.png",Texture.class);
		manager.load("img/menu/up/btcON.png",Texture.class);
		
		manager.load("img/highlight.png",Texture.class);
		manager.load("img/gui/minus1text.png",Texture.class);
		manager.load("img/gui/plus1text.png",Texture.class);
		
		
		// Only worlds 1 to 4 have an L image, which is why the L loop in doneLoadImgs starts at 1.
		for(int i=0;i<world_count;i++){
			manager.load("world/"+Integer.toString(i)+".png",Texture.class);
			manager.load("world/b"+Integer.toString(i)+".png",Texture.class);
			if(i>=1)manager.load("world/"+Integer.toString(i)+"L.png",Texture.class);
		}
		
		manager.load("world/next.png",Texture.class);
		manager.load("world/prev.png",Texture.class);
		manager.load("world/l.png",Texture.class);
		manager.load("world/un.png",Texture.class);
		manager.load("world/ut.png",Texture.class);
		manager.load("world/uh.png",Texture.class);
		manager.load("world/ub.png",Texture.class);
		
		
		explosion_atl=new TextureAtlas("ani/coin_explosion.txt");
		menu_spark=new TextureAtlas("ani/menu/currency_select.txt");
		safe_atl=new TextureAtlas("ani/stelute.txt");
		spark_atl=new TextureAtlas("ani/spark.txt");
		sack_atl=new TextureAtlas("ani/common/sack.txt");
		
		atlases=new ArrayList<TextureAtlas>();
		atlases.add(new TextureAtlas("ani/combos/curvedlightning.txt"));
		atlases.add(new TextureAtlas("ani/combos/curvedlightning2.txt"));
		atlases.add(new TextureAtlas("ani/combos/coin_expl.txt"));
		atlases.add(new TextureAtlas("ani/common/arrow.txt"));
		atlases.add(new TextureAtlas("ani/common/nextlevel.txt"));
	}

	CardType safe,explosion,menu_type,sack,spark;
	ArrayList<CardType> elements;
	/**
	 * The atlas must hold at least one region with this name, or get(0) fails. The local ratio,
	 * which shadows the static one, is the first frame's original height over its width: 128 by 64
	 * gives 0.5. The number of regions with that name is passed along with it.
	 */
	CardType createCard(TextureAtlas atlas,String name,String currency,int ammount,float interval,float scale,int type)
	{
		float ratio=(float)atlas.findRegions(name).get(0).originalHeight/(float)atlas.findRegions(name).get(0).originalWidth;
		return new CardType(0,name,ammount,currency,atlas.findRegions(name).size,
				interval,scale, type,ratio);
	}
	/**
	 * manager.get throws for any asset that was not queued and finished, so every path here must
	 * match one in loadImgs or loadFirst. The order of the add calls defines the list indexes that
	 * readers use.
	 */
	void doneLoadImgs()
	{
		
		ingame.add(manager.get("img/gui/highlight.png",Texture.class));
		ingame.add(manager.get("img/border_element.png",Texture.class));
		ingame.add(manager.get("img/gui/time.png",Texture.class));
		ingame.add(manager.get("img/gui/bar.png",Texture.class));
		ingame.add(manager.get("img/gui/timeGo.png",Texture.class));
		ingame.add(manager.get("img/highlight.png",Texture.class));
		ingame.add(manager.get("img/gui/arrow.png",Texture.class));
		ingame.add(manager.get("img/gui/arrowOFF.png",Texture.class));
		ingame.add(manager.get("img/gui/goodFiller.png",Texture.class));
		ingame.add(manager.get("img/gui/badFiller.png",Texture.class));
		ingame.add(manager.get("img/gui/boss_hp.png",Texture.class));
		ingame.add(manager.get("img/gui/boss_hp1.png",Texture.class));
		ingame.add(manager.get("img/gui/boss_hp2.png",Texture.class));
		ingame.add(manager.get("img/gui/minus1text.png",Texture.class));
		ingame.add(manager.get("img/gui/plus1text.png",Texture.class));
		ingame.add(manager.get("img/gui/cogWheelDefault.png",Texture.class));
		ingame.add(manager.get("img/gui/cogWheelOn.png",Texture.class));
		
		ingame.add(manager.get("img/gui/retryOff.png",Texture.class));
		ingame.add(manager.get("img/gui/retryOn.png",Texture.class));
		ingame.add(manager.get("img/gui/backOff.png",Texture.class));
		ingame.add(manager.get("img/gui/backOn.png",Texture.class));
		ingame.add(manager.get("img/gui/win.png",Texture.class));
		ingame.add(manager.get("img/gui/lose.png",Texture.class));
		ingame.add(manager.get("img/gui/loseTime.png",Texture.class));
		ingame.add(manager.get("img/lock.png",Texture.class));
		
		ingame.add(manager.get("img/borcan.png",Texture.class));
		ingame.add(manager.get("levels/water.png",Texture.class));
		
		menus.add(manager.get("img/menu/bank.png",Texture.class));
		menus.add(manager.get("img/menu/shop.png",Texture.class));
		menus.add(manager.get("img/menu/select.png",Texture.class));
		menus.add(manager.get("img/menu/opac.png",Texture.class));
		menus.add(manager.get("img/menu/border.png",Texture.class));
		
		menus.add(manager.get("img/menu/OkButDefault.png",Texture.class));
		menus.add(manager.get("img/menu/OkButPressed.png",Texture.class));

		menus.add(manager.get("img/menu/ExchangeButDefault.png",Texture.class));
		menus.add(manager.get("img/menu/ExchangeButPressed.png",Texture.class));
		menus.add(manager.get("img/menu/MinusSignDefault.png",Texture.class));
		menus.add(manager.get("img/menu/MinusSignPressed.png",Texture.class));
		menus.add(manager.get("img/menu/PlusSignDefault.png",Texture.class));
		menus.add(manager.get("img/menu/PlusSignPressed.png",Texture.class));
		menus.add(manager.get("img/menu/AmountAndPriceBox.png",Texture.class));
		menus.add(manager.get("img/menu/coinOnMap.png",Texture.class));
		
		sgns.add(manager.get("img/menu/down/eurOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/down/eurON.png",Texture.class));
		sgns.add(manager.get("img/menu/down/usdOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/down/usdON.png",Texture.class));
		sgns.add(manager.get("img/menu/down/yenOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/down/yenON.png",Texture.class));
		sgns.add(manager.get("img/menu/down/gbpOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/down/gbpON.png",Texture.class));
		sgns.add(manager.get("img/menu/down/btcOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/down/btcON.png",Texture.class));
		sgns.add(manager.get("img/menu/up/eurOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/up/eurON.png",Texture.class));
		sgns.add(manager.get("img/menu/up/usdOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/up/usdON.png",Texture.class));
		sgns.add(manager.get("img/menu/up/yenOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/up/yenON.png",Texture.class));
		sgns.add(manager.get("img/menu/up/gbpOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/up/gbpON.png",Texture.class));
		sgns.add(manager.get("img/menu/up/btcOFF.png",Texture.class));
		sgns.add(manager.get("img/menu/up/btcON.png",Texture.class));
		
		menus.add(manager.get("img/menu/payWindow.png",Texture.class));
		
		menus.add(manager.get("img/menu/cancelButDefault.png",Texture.class));
		menus.add(manager.get("img/menu/cancelButPressed.png",Texture.class));
		
		menus.add(manager.get("img/menu/rate.png",Texture.class));
		menus.add(manager.get("img/menu/leftOff.png",Texture.class));
		menus.add(manager.get("img/menu/leftOn.png",Texture.class));
		menus.add(manager.get("img/shop/multi2.png",Texture.class));
		menus.add(manager.get("img/shop/multi2p.png",Texture.class));
		menus.add(manager.get("img/shop/multi3.png",Texture.class));
		menus.add(manager.get("img/shop/multi3p.png",Texture.class));
		menus.add(manager.get("img/shop/multi5.png",Texture.class));
		menus.add(manager.get("img/shop/multi5p.png",Texture.class));
		menus.add(manager.get("img/shop/slowTime.png",Texture.class));
		menus.add(manager.get("img/shop/slowTimep.png",Texture.class));
		menus.add(manager.get("img/shop/diagonal.png",Texture.class));
		menus.add(manager.get("img/shop/diagonalp.png",Texture.class));
		menus.add(manager.get("img/shop/5k.png",Texture.class));
		menus.add(manager.get("img/shop/25k.png",Texture.class));
		menus.add(manager.get("img/shop/75.png",Texture.class));
		menus.add(manager.get("img/shop/250k.png",Texture.class));
		menus.add(manager.get("img/shop/1kk.png",Texture.class));
		menus.add(manager.get("img/shop/buyButPressed.png",Texture.class));
		menus.add(manager.get("img/shop/buyButDefault.png",Texture.class));
		menus.add(manager.get("img/shop/gameMoney.png",Texture.class));
		menus.add(manager.get("img/shop/pwrUP.png",Texture.class));
		
		
		menus.add(manager.get("img/shop/allLeftON.png",Texture.class));
		menus.add(manager.get("img/shop/allRIghtON.png",Texture.class));
		
		menus.add(manager.get("img/menu/soundOFF.png",Texture.class));
		menus.add(manager.get("img/menu/soundON.png",Texture.class));
		menus.add(manager.get("img/menu/pauseButOFF.png",Texture.class));
		menus.add(manager.get("img/menu/pauseButON.png",Texture.class));
		menus.add(manager.get("img/menu/borderPause.png",Texture.class));
		menus.add(manager.get("img/menu/soundText.png",Texture.class));
		menus.add(manager.get("img/menu/resumelButOFF.png",Texture.class));
		menus.add(manager.get("img/menu/resumelButON.png",Texture.class));
		
		menus.add(manager.get("img/shop/more.png",Texture.class));
		
		imgs.add(manager.get("img/money_gui.png",Texture.class));
		imgs.add(manager.get("img/left_gui.png",Texture.class));
		imgs.add(manager.get("img/right_gui.png",Texture.class));
		imgs.add(manager.get("img/border1.png",Texture.class));
		imgs.add(manager.get("img/border2.png",Texture.class));
		imgs.add(manager.get("img/map.png",Texture.class));

		menuborder=manager.get("img/border.png",Texture.class);

		textureborder=manager.get("img/border3.png",Texture.class);
		time_holder=manager.get("img/gui/MovesBar.png",Texture.class);
		
		// The type codes passed here are negative: -2 stars, -1 explosion and currency select, -5
		// sack and -3 spark. The combo elements below count down from -4.
		safe=new CardType(createCard( safe_atl, "stars", "stars",100000000, 0.04f, 4, -2));
		explosion=new CardType(createCard( explosion_atl, "explosion_", "expl",0, 0.04f, 1.5f, -1));
		menu_type=new CardType(createCard( menu_spark, "currency_select", "spark",0, 0.08f, 1.5f, -1));
		sack=new CardType(createCard( sack_atl, "money_sack", "money_sack",0, 0.08f, 1.5f, -5));
		sack.index=-5;
		spark=new CardType(createCard( spark_atl, "stackspark", "stackspark",0, 0.032f, 1.8f, -3));
		// namez, scalez and spds run parallel to atlases, entry i describing atlas i. The loop is
		// bounded by atlases.size(), so adding an atlas means adding one entry to each list.
		ArrayList<String> namez=new ArrayList<String>();
		ArrayList<Float> scalez=new ArrayList<Float>(),spds=new ArrayList<Float>();
		namez.add("CurvedLightning1");
		namez.add("CurvedLightning2");
		namez.add("coin_expl");
		namez.add("arrow");
		namez.add("nextlevel");
		scalez.add(1.35f);
		scalez.add(1.35f);
		scalez.add(3f);
		scalez.add(1f);
		scalez.add(1.7f);
		spds.add(0.032f);
		spds.add(0.032f);
		spds.add(0.07f);
		spds.add(0.032f);
		spds.add(0.032f);
		elements=new ArrayList<CardType> ();
		// Element i gets type and index -4-i, from -4 for CurvedLightning1 down to -8 for
		// nextlevel.
		for(int i=0;i<atlases.size();i++)
		{
			elements.add(new CardType(createCard( atlases.get(i), namez.get(i),  namez.get(i),0, spds.get(i), scalez.get(i), -4-i)));
			elements.get(i).index=-4-i;
		}
		
		for(int i=0;i<world_count;i++){
			world.add(manager.get("world/"+Integer.toString(i)+".png",Texture.class));
		}
		for(int i=0;i<world_count;i++){
			world.add(manager.get("world/b"+Integer.toString(i)+".png",Texture.class));
		}
		for(int i=1;i<world_count;i++){
			world.add(manager.get("world/"+Integer.toString(i)+"L.png",Texture.class));
		}
		
		levelBut.add(manager.get("world/l.png",Texture.class));
		levelBut.add(manager.get("world/un.png",Texture.class));
		levelBut.add(manager.get("world/ut.png",Texture.class));
		levelBut.add(manager.get("world/uh.png",Texture.class));
		levelBut.add(manager.get("world/ub.png",Texture.class));
		levelBut.add(manager.get("world/next.png",Texture.class));
		levelBut.add(manager.get("world/prev.png",Texture.class));
		

	}

	/**
	 * Queues the bulk assets. DoneLoad may run only once the manager has finished all of them.
	 */
	public void StartLoad()
	{
		loadImgs();
	}
	/**
	 * Fetches the finished assets, builds the card types and starts the music unless muted.
	 */
	public void DoneLoad()
	{
		doneLoadImgs();
		playSound();
	}
	
	/**
	 * libGDX calls this once at start-up. loadFirst has already waited for its assets, so this
	 * finishLoading has nothing left to load; the LoadScreen then takes over rendering.
	 */
	public void create() {	
		init();
		loadFirst();
		manager.finishLoading();
		
		setScreen(new LoadScreen(this));
	}
	Texture soundOff,soundOn;
	public Music sound;
	long song_id;
	
	/**
	 * Stage -1 means no stage and returns 0 without reading preferences. Otherwise it returns the
	 * saved highest level of that currency, or 0 if none was saved.
	 */
	public int getCurrentLvl(int stage)
	{
		int k=0;
		if(stage!=-1)
		{
			Preferences prefs = Gdx.app.getPreferences("Money Mania "+currencies[stage]);
			prefs.flush();
			k=prefs.getInteger("level",0);
		}
		return k;
	}
	/**
	 * Returns 0 for a currency with no saved money.
	 */
	public float getGold(String curr)
	{
		Preferences prefs = Gdx.app.getPreferences("Money Mania "+curr);
		prefs.flush();
		return prefs.getFloat("money",0);
	}
	public void setGold(String curr,float gold)
	{
		Preferences prefs = Gdx.app.getPreferences("Money Mania "+curr);
		prefs.putFloat("money",gold);
		prefs.flush();
	}
	/**
	 * Writes every entry of goldz to its own currency's preferences, so goldz must hold all five
	 * entries.
	 */
	void saveGold(){
		for(int i=0;i<world_count;i++)
		{
			Preferences prefs = Gdx.app.getPreferences("Money Mania "+currencies[i]);
			prefs.putFloat("money",goldz.get(i));
			prefs.flush();
		}
	}
	
	/**
	 * Any index outside 0-4 gives null, and changeLvl calls init on the result, so the stage must
	 * be a currency index.
	 */
	Level getLevel(int i)
	{
		Level level;
		switch(i)
		{
			case 0:
				level= new Euro();
				break;
			case 1:
				level=new Dollar();
				break;
			case 2:
				level=new Yen();
				break;
			case 3:
				level=new Pound();
				break;
			case 4:
				level=new Bitcoin();
				break;
			default:
				level=null;
				break;
		}
		return level;
	}
	/**
	 * With stage -1, any k above 0 passes the check and the currencies lookup fails, so a real
	 * stage is needed whenever a level is recorded.
	 */
	public void setLvl(int k,int stage)
	{
		
		// k is stored only when it is above the level saved for this stage.
		if(k>getCurrentLvl(stage)){
			Preferences prefs = Gdx.app.getPreferences("Money Mania "+currencies[stage]);
			prefs.putInteger("level",k);
			prefs.flush();
		}
	}
	/**
	 * goStage is the currency that addGold credits. loaded is the stage whose Level is built, -1
	 * before the first changeLvl; the stage field is shadowed by the parameters of setLvl and
	 * changeLvl.
	 */
	int stage=0,goStage=-1;
	int loaded=-1;

	/**
	 * The first changeLvl(3,1) builds a Dollar level, records the scores of all its levels, then
	 * loads level 3. A later changeLvl(4,1) only loads level 4. changeLvl(0,2) destroys the Dollar
	 * cards before building Yen.
	 */
	public void changeLvl(int k,int stage)
	{
		setLvl(k,stage);
		if(loaded!=stage)
		{
			// Frees the previous stage's cards before lvl is replaced; it is skipped on the first
			// call, when there is no previous level.
			if(loaded!=-1 && loaded!=stage)lvl.destroyCards();
			if(stage!=loaded || loaded==-1){
				lvl=getLevel(stage);
				lvl.init();
				lvl.addFinalCard(spark,explosion, safe);
			}
			// Rebuilds levelAmmount and levelType for the new stage only, since they do not change
			// while the stage stays the same.
			loadLevelScores();
		}
		loaded=stage;
		// loadLevelScores leaves a different level loaded, so the requested one is loaded here
		// after it.
		lvl.loadLevel(k);
		lvl.level=k;
	}
	
	
	/**
	 * The cameras are not rebuilt here, so their viewport sizes stay as cameras() computed them at
	 * start-up.
	 */
	public void resize(int width, int height) {
		System.out.println("resize");
	}
	/**
	 * True only while the screen is touched and the touch point, converted from screen pixels to
	 * world units through gameCamera, lies strictly inside the rectangle from pos to pos+size.
	 */
	public static boolean check(Vector2 pos,Vector2 size)
	{
		if(Gdx.input.isTouched())
		{
			Vector3 touchPos = new Vector3();
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			touchPos=gameCamera.unproject(touchPos);
			// The edges are excluded: with pos (100,100) and size (50,20), a touch at (120,110)
			// hits but one at (100,110) does not.
			if(touchPos.x>pos.x && touchPos.y>pos.y &&
				touchPos.x<pos.x+size.x && touchPos.y<pos.y+size.y)return true;
		}
		return false;
	}

	public boolean once_tutorial=false;
	@Override
	public void pause() {
		System.out.println("pause game");
		super.pause();
	}
	@Override
	public void resume() {
		System.out.println("resume game");
		super.resume();
	}
	
	/**
	 * Counts down by the raw, unsmoothed frame time in seconds on every render.
	 */
	float waitBack;
	/**
	 * Clears the colour and stencil buffers and updates the game and map cameras, so any moves
	 * made since the last frame reach their matrices. The batch is left with the UI projection, so
	 * drawing in world space needs its own projection set first.
	 */
	public void clear()
	{

		Gdx.gl.glClearColor(.01f,0f, 0.1f, 1);
	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
	gameCamera.update();
	mapCamera.update();
	batch.setProjectionMatrix(uiCamera.combined);

	}
	/**
	 * The countdown runs before the active screen renders.
	 */
	public void render() {

		waitBack-=Gdx.graphics.getRawDeltaTime();
		super.render();
	}
	/**
	 * Disposes the current screen, then the sounds, the shop textures, the batch, the fonts and
	 * the atlases built outside the manager. The manager goes last, releasing everything it
	 * loaded.
	 */
	public void dispose() {
		System.out.println("game");
		if(screen!=null)screen.dispose();
		sound.dispose();
		cash.dispose();expl.dispose();click.dispose();clickErr.dispose();lightning.dispose();
		for(int i=0;i<moveSound.length;i++)moveSound[i].dispose();
		// Both shop textures are nulled after disposal, so a second dispose skips them.
		if(MainMenuScreen.shop1!=null){MainMenuScreen.shop1.dispose();MainMenuScreen.shop2.dispose();}
		MainMenuScreen.shop1=null;MainMenuScreen.shop2=null;
		if(batch!=null)batch.dispose();
		if(font!=null)font.dispose();
		if(font2!=null)font2.dispose();
		if(font23!=null)font23.dispose();
		if(font4!=null)font4.dispose();
		if(explosion_atl!=null)explosion_atl.dispose();
		if(safe_atl!=null)safe_atl.dispose();
		if(menu_spark!=null)menu_spark.dispose();
		if(spark_atl!=null)spark_atl.dispose();
		if(sack_atl!=null)sack_atl.dispose();
		for(int i=0;i<atlases.size();i++)if(atlases.get(i)!=null)atlases.get(i).dispose();
		
		if(manager!=null)manager.dispose();
	}

}
