/*
 * Runs one level of a coin-matching game. It builds a grid of cards either from a layout text file
 * or from saved preferences. Each frame, render draws the board and any overlay, and while the
 * level is undecided work advances timers, resolves matches, explosions, gravity and top-row
 * refills, and checks for a win or a loss. Cards live in the row-major list cards at index wM*i+j,
 * parallel to arena, where 1 marks a playable cell; row 0 is drawn at the bottom. A swipe reaches
 * moveThem and checkMove, validMove marks the matched cards destroyed, and checkDestroy, the
 * gravity passes and recreate then clear and refill them. The menu stages are created by init and
 * disposed by clear, so a restart calls clear before init.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

public class GameScreen implements Screen {
	/**
	 * Grid width and height in cells, replaced from the level in init. In level type 3, moves
	 * counts the hits left on the centre card rather than player moves. fishInd is the texture
	 * index that marks a sack card in cards, in saves and in drawCard.
	 */
	int wM = 8, hM = 7, moves = 10,fishInd=-27;
	/**
	 * Cell size and gaps in screen units. iw and ih are recomputed in createCards; GUIy is the
	 * vertical room kept free and GUIx the combined width of the two scaled side panels.
	 */
	float iw = 70, ih = 70,padx = 15,pady = 15, GUIy = 150, GUIx = 360, padbot = 10;
	Main main;
	boolean boom = false, draw_safe = false,diagonalPw=false;
	/**
	 * arena holds 1 for a playable cell and 0 for a hole, row-major like cards. fish holds the
	 * column numbers of the sack columns in level type 2.
	 */
	ArrayList<Integer> arena,fish;
	Texture bg;
	ArrayList<Card> cards;
	Vector2 startx;
	/**
	 * Group id stamped on each Position by destroyTo and incremented once per trail, so
	 * drawFourCurrent links only neighbouring points of the same trail. Being static, it keeps
	 * counting across levels.
	 */
	static int type_count=0;
	/**
	 * checkx/checky is the first cell touched in a swipe, with -1 meaning none; check1x/check1y is
	 * the second cell. multiplier is how many flying copies destroy spawns for each destroyed
	 * coin.
	 */
	int check1x, check1y, checkx, checky,multiplier=1;
	/**
	 * multiplier_time and slow_time count up to 30 seconds, and 30 means the power-up is inactive.
	 * total_time is the countdown for type 1 levels. delay_remove locks the row arrows: a tap sets
	 * it to 1, timeWork grows it and resets it to -1 once it passes 3, so the next tap is accepted
	 * about two seconds later.
	 */
	float multiplier_time=30,slow_time=30,total_time=120,aparition_delay = 0.1f,delay_remove=-1;
	/**
	 * Cells visited by destroyTo, drawn as lightning by drawFourCurrent and dropped by
	 * doFourCurrentLogics after CURRENT_TIME seconds.
	 */
	ArrayList<Position> pos_list;
	Sprite plus1;
	ArrayList<ImageTextButton> clicks;
	/**
	 * movee is the card moved last by a swap or by gravity; checkDestroy, gravityWork and
	 * selectCoin all wait while it is still moving.
	 */
	Card movee, glow;
	/**
	 * Counter that gives each hole and sack a distinct type value at or above all_coins*2+999, so
	 * none of them ever equals another card's type in a run check.
	 */
	int none_type;
	/**
	 * Coins spawn with types coin_start up to coin_start+total_coins-1. Type values below
	 * all_coins are ordinary coins, those from all_coins to 2*all_coins-1 are special coins, and
	 * anything higher is skipped by destroy. pwi is the index of the last power-up won into pw, or
	 * -1 for none.
	 */
	int total_coins = 7, combination = 2, coin_start = 0,all_coins = 12,total_life=20,level=0,pwi=-1;
	/**
	 * Power-ups won this level, shown on the win overlay. nextLevel calls winSmth at most three
	 * times, matching the array size.
	 */
	int[] pw = new int[3];
	/**
	 * endLevelWin and endLevelLost select the end overlay in draw. move_now is set once the board
	 * has settled and enables the row arrows. noMore means no valid swap remains. canPay decides
	 * whether the retry buttons are visible.
	 */
	boolean rotateCard = false,endLevelWin=false,endLevelLost=false,move_now=false,noMore=false,canPay=false,bossHit=false,bossDefeat=false;
	/**
	 * CURRENT_TIME is the lifetime in seconds of each lightning trail point. rotateAmmount is read
	 * by drawCard only while rotateCard is true.
	 */
	float rotateAmmount = 0, CURRENT_TIME = 1;
	float move_show_time=0,max_time = 120;
	/**
	 * boss_hit counts swaps in type 3 that did not hit the centre card; at three the card regains
	 * a life.
	 */
	int boss_hit = 0,boss_ind=0;
	boolean exits = false,animations=false,pause=false,tutorial_once=false;
	/**
	 * tutorial_pause counts down from tutorial_time seconds while a tutorial message is shown; a
	 * negative value means no tutorial overlay.
	 */
	float tutorial_time=3,tutorial_pause=-1;
	String tutorial_text1="???",tutorial_text2="???";
	/**
	 * Cell of the hint found by checkPossible. combw/combh hold the run length, signed by the swap
	 * direction.
	 */
	int combx = 0, comby = 0, combw = 0, combh = 0;
	/**
	 * Set once a swipe produced a swap and cleared when the touch ends, so a single held touch
	 * swaps only once.
	 */
	boolean done;
	/**
	 * Set by nextLevel once the outcome is decided. It stops work in render and keeps dispose from
	 * saving.
	 */
	boolean end;
	/**
	 * Opacity of the corner sprite in drawBackground; it rises while the safe animation plays and
	 * fades otherwise.
	 */
	float alpha = 0,fake_rot=0;
	/**
	 * dest1 and dest2 are the two cards of the last swap (goFill1 sets both to the start of a
	 * cascade run); generateFour upgrades one of them when enough coins of its type were
	 * destroyed.
	 */
	Card dest1, dest2, safe;
	float score;
	Label endLabel;
	/**
	 * aparition_start is the time since the last gravity move; recreate refills only after
	 * aparition_delay has passed. scale_time is extra score-font scale after a coin lands,
	 * decaying in timeWork.
	 */
	float aparition_start,scale_time;
	boolean selecting;
	Sprite highSpr;
	Stage stage,paused;
	/**
	 * afterEvent holds flying coin copies that add to score on landing. currentEffect and
	 * currentEffectI are parallel lists: each effect card and the indice of the board card it
	 * follows, with -1000 for effects fixed in place.
	 */
	ArrayList<Card> afterEvent,currentEffect;
	ArrayList<Integer> currentEffectI;
	Stage goRetry,goNext,hudStage;
	ImageTextButton winR,lostR;
	/**
	 * Original scale of the centre card, saved once, so the win overlay's three-fold enlargement
	 * is not compounded every frame.
	 */
	private float keepScaleArtefact=-1;
	ImageTextButton optionsR;

	/**
	 * Power-up buttons by slot, restyled every frame by restartShop.
	 */
	ImageTextButton[] pwsB;
	/**
	 * Seconds since a dimming overlay began; past 1.9 the cards are frozen on frame 1 and the row
	 * arrows appear.
	 */
	float stopTime=-1;
	public GameScreen(Main _main) {
		main = _main;
		// While the static MainMenuScreen.shop1 is still null, a MainMenuScreen is built and
		// disposed at once; draw later uses MainMenuScreen.shop1 and shop2.
		if (MainMenuScreen.shop1 == null) new MainMenuScreen(main).dispose();
		init();
	}

	/**
	 * Swaps row i with row hM-1-i so the first text line of the layout file becomes the top row,
	 * since row 0 is drawn lowest. With hM=7 the loop swaps rows 0↔6, 1↔5 and 2↔4, and the middle
	 * row 3 stays put.
	 */
	void reverseArena(){
		for(int i=0;i<hM/2;i++)
			for(int j=0;j<wM;j++){
				int swp1=arena.get(wM*i+j);
				int swp2=arena.get((hM-1-i)*wM+j);
				arena.set(wM*i+j, swp2);
				arena.set((hM-1-i)*wM+j, swp1);
			}
	}
	
	/**
	 * The file path uses the smaller then the larger dimension plus the level's frequency value,
	 * so a 7-wide, 8-high level and an 8-wide, 7-high level read the same folder.
	 */
	void createArena() {
		int wl = Math.min(Main.lvl.w, Main.lvl.h), hl = Math.max(Main.lvl.w, Main.lvl.h);
		FileHandle file = Gdx.files.internal(
				"lvls/arena/" + Integer.toString(wl) + "x" + Integer.toString(hl) + "/" + Integer.toString(Main.lvl.getTypeFreq()) + ".txt");
		String str = file.readString();
		arena = new ArrayList<Integer>();
		for (int i = 0; i < hM; i++) {
			for (int j = 0; j < wM; j++) {
				if (Main.lvl.level_type==3){
					arena.add(1);
					continue;
				}
				// Each text row holds wM digit characters plus two line-ending characters, hence
				// the stride wM+2. With wM=8, row 2 column 3 is character 10*2+3=23.
				char c = str.charAt((wM + 2) * i + j);
				arena.add(c - '0');
			}
		}
	}

	/**
	 * Runs after the cards exist. Type 2 puts a sack on the top cell of each sack column. Type 3
	 * puts the centre card in the level's artefact image and marks its cell as a hole so it cannot
	 * be swapped.
	 */
	void levelSpecificCreate() {
		switch (Main.lvl.level_type) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			// Index fish+wM*(hM-1) is the top row of that column. Each sack gets a fresh none_type
			// so two sacks never form a run.
			for (int i = 0; i < fish.size(); i++) {
				cards.get(fish.get(i) + wM * (hM - 1)).type = new CardType(main.sack);
				cards.get(fish.get(i) + wM * (hM - 1)).type.index = fishInd;
				cards.get(fish.get(i) + wM * (hM - 1)).type.type = none_type++;
			}
			break;
		case 3:
			// Centre index (hM-1)*wM/2+wM/2: with wM=8 and hM=7 this is 28, row 3 column 4, the
			// same cell destroy tests against (hM/2, wM/2).
			cards.get((hM - 1) * wM / 2 + wM / 2).type = new CardType(Main.lvl.cardImgs.get(all_coins * 2 + 1 + Main.lvl.lvv_nor));
			cards.get((hM - 1) * wM / 2 + wM / 2).type.type = all_coins * 2 + 1 + Main.lvl.lvv_nor;
			arena.set((hM - 1) * wM / 2 + wM / 2, 0);
			break;
		}
	}

	/**
	 * Runs before reverseArena, so rows here are still in file order. Type 3 opens extra holes
	 * near the centre as lvv rises. Type 2 picks wM/2 sack columns.
	 */
	void levelSpecificArena() {
		if (Main.lvl.level_type == 3) {
			if (Main.lvl.name.equals("Bitcoin")) {
				if (Main.lvl.lvv >= 2) arena.set((hM - 2) * wM / 2 + wM / 2 - 1, 0);
				if (Main.lvl.lvv >= 3) arena.set((hM + 1) * wM / 2 + wM / 2 - 1, 0);
			} else {
				if (Main.lvl.lvv >= 1) arena.set((hM + 1) * wM / 2 + wM / 2 - 1, 0);
				if (Main.lvl.lvv >= 2) arena.set((hM - 2) * wM / 2 + wM / 2 - 4, 0);
				if (Main.lvl.lvv >= 3) arena.set((hM + 1) * wM / 2 + wM / 2 + 1, 0);
			}
		}
		if (Main.lvl.level_type == 2) {
			int st = 0;
			// The first column is 0 or 1, and each next one is 1 or 2 columns further, clamped to
			// wM-1. With wM=8 one outcome is 1, 2, 4, 6; clamping can repeat the last column.
			if (Math.random() > 0.5f) st = 1;
			for (int i = 0; i < wM / 2; i++) {
				fish.add(st);
				if (Math.random() > 0.5f)
					st += 2;
				else
					st += 1;
				if (st >= wM) st = wM - 1;
				
			}
			// Each sack column is made fully playable, then its row hM-1 is cleared. After
			// reverseArena that hole sits in row 0, so a sack stops in row 1, where doFishWork
			// collects it.
			for (int i = 0; i < fish.size(); i++) {
				for (int j = 0; j < hM; j++)
					arena.set(fish.get(i) + j * wM, 1);
				arena.set(fish.get(i) + (hM - 1) * wM, 0);
			}
		}
	}

	/**
	 * Builds a fresh board: loads and flips the arena, sizes cells, then fills every cell with a
	 * coin that does not start a run, or with a hole card. levelSpecificCreate must follow so
	 * sacks and the artefact overwrite those cells.
	 */
	void createCards() {
		none_type = all_coins * 2 + 999;
		createArena();
		levelSpecificArena();
		reverseArena();
		float scale = Main.h / main.imgs.get(2).getHeight();
		float scale2 = Main.h / main.imgs.get(3).getHeight();
		GUIx = main.imgs.get(2).getWidth() * scale + main.imgs.get(3).getWidth() * scale2;
		Vector2 pos = new Vector2(0, 0);
		Vector2 start = new Vector2(0, 0);
		// Cells are first sized to fit hM rows plus gaps under GUIy. For example, Main.h=1080,
		// hM=7, pady=15 and GUIy=150 give ih=(1080-105-150)/7≈117.9. If the row is then too wide
		// to leave GUIx for the side panels, the size is taken from the width instead.
		ih = (Main.h - hM * pady - GUIy) / hM;
		
		iw = ih;
		if (Main.w - (iw + padx) * wM < GUIx) {
			iw = (Main.w - wM * padx - GUIx) / wM;
			ih = iw;
		}

		// Centres the grid horizontally, then shifts it by half the difference of the two side
		// panels' widths so it sits between them.
		start.x = (Main.w / 2 - (iw * wM + padx * wM) / 2)
				- (-main.imgs.get(2).getWidth() * scale + main.imgs.get(3).getWidth() * scale2) / 2;
		start.y = Main.h / 2 - (ih * hM + pady * hM) / 2;
		startx = new Vector2(start);

		pos.y = start.y + pady / 2 - GUIy / 2 + padbot;
		cards = new ArrayList<Card>();

		int[] type1 = new int[combination];
		int[] type2 = new int[combination];
		for (int i = 0; i < hM; i++) {
			pos.x = start.x + padx / 2;
			for (int j = 0; j < wM; j++) {
				boolean ok = false;
				int which = (int) (Math.random() * total_coins) + coin_start;
				if (which >= total_coins + coin_start) which = total_coins + coin_start - 1;
				// Tries up to total_coins+2 types, cycling upward from the random start and
				// wrapping to coin_start. A type is rejected when it equals all `combination`
				// cards below it or all `combination` cards to its left. If every try fails, the
				// last candidate is used anyway.
				int times = total_coins + 1;
				while (ok == false && times >= 0) {
					times--;
					CardType type = Main.lvl.cardImgs.get(which);
					for (int k = 0; k < combination; k++) {
						type1[k] = -2;
						type2[k] = -2;
					}
					// Only rows and columns with at least `combination` earlier cells are tested;
					// otherwise the -2 fillers match no type.
					if (i >= combination) for (int k = 0; k < combination; k++)
						type1[k] = cards.get((i - k - 1) * wM + j).type.type;
					if (j >= combination) for (int k = 0; k < combination; k++)
						type2[k] = cards.get(wM * i + j - k - 1).type.type;

					int good1 = 0;
					int good2 = 0;
					if (i >= combination) {
						for (int k = 0; k < combination; k++)
							if (type1[k] == type.type) {good1++;}
					}
					if (j >= combination) {
						for (int k = 0; k < combination; k++)
							if (type2[k] == type.type) {good2++;}
					}

					if (good1 != combination && good2 != combination) {
						ok = true;
					} else {
						which++;
						if (which >= total_coins + coin_start) which = coin_start;
					}
				}
				
				// Holes still get a card so the list stays wM*hM long and indexes line up; its
				// unique none_type keeps it out of every match.
				if (testArena(i, j))
					cards.add(new Card(new Vector2(pos.x, pos.y), new CardType(Main.lvl.cardImgs.get(which))));
				else {
					cards.add(new Card(new Vector2(pos.x, pos.y), new CardType(main.elements.get(0))));
					cards.get(cards.size() - 1).type.type = none_type++;
				}

				pos.x += iw + padx;
			}
			pos.y += ih + pady;
		}

		safe = new Card(new Vector2(Main.w - 150, Main.h - 240), new CardType(main.safe));
		levelSpecificCreate();
	}

	/**
	 * Copies card c as an effect whose timer covers one full animation (frame_count*interval).
	 * lasts=false sets type 39, which doGlitter removes once the timer runs out. The stored indice
	 * keeps the effect following c's position.
	 */
	Card addEffect(Card c, CardType t, boolean lasts) {
		Card add1 = new Card(c);
		add1.destroy = false;
		add1.type = new CardType(t);
		add1.timer = t.frame_count * t.interval;
		if (lasts == false) add1.type.type = 39;
		add1.frame = 0;
		currentEffect.add(add1);
		currentEffectI.add(c.indice);
		return add1;
	}

	/**
	 * Builds a button from up and down textures with the shared font in black text; callers place
	 * it themselves.
	 */
	ImageTextButton createButton(Texture tex, Texture tex2, String buttonText, float x, float y) {
		ImageTextButton.ImageTextButtonStyle textButtonStyle = new ImageTextButton.ImageTextButtonStyle();
		textButtonStyle.font = main.font;
		textButtonStyle.fontColor = new Color(0, 0, 0, 1);
		TextureRegion reg1 = new TextureRegion(tex);
		TextureRegion reg2 = new TextureRegion(tex2);
		TextureRegionDrawable dr1 = new TextureRegionDrawable(new TextureRegionDrawable(reg1));
		TextureRegionDrawable dr2 = new TextureRegionDrawable(new TextureRegionDrawable(reg2));
		textButtonStyle.up = dr1;
		textButtonStyle.down = dr2;

		ImageTextButton button1 = new ImageTextButton(buttonText, textButtonStyle);
		float w = button1.getWidth(), h = button1.getHeight();
		button1.setWidth(w);
		button1.setHeight(h);

		return button1;
	}
	/**
	 * Lifecycle pause sets the pause flag, so the next render shows the pause menu, and closes the
	 * shop overlay.
	 */
	public void pause () {   
		pause=true;
		MainMenuScreen.isShop=false;
		System.out.println("pause ingame");
	}

  	public void resume () {  
  		System.out.println("resume ingame");
   }

  	/**
  	 * Cards are saved by texture index and arena cells in row-major order after the flip;
  	 * createCardsFromPrefs reads the same keys in the same order and does not flip again.
  	 */
  	public void save(){
		Preferences prefs = Gdx.app.getPreferences("Money Mania SaveGame");
		prefs.flush();
		prefs.putBoolean("load", true);
		prefs.putFloat("score", score);
		prefs.putInteger("multiplier", multiplier);
		prefs.putInteger("moves", moves);
		prefs.putInteger("lvl", level);
		prefs.putInteger("stage", main.goStage);
		prefs.putFloat("multiplier_time", multiplier_time);
		prefs.putFloat("slow_time", slow_time);
		prefs.putFloat("total_time", total_time);
		prefs.putBoolean("diagonalPw", diagonalPw);
		// Sack columns are stored as a count followed by fish_0..fish_n-1; load reads them back in
		// the same way.
		prefs.putInteger("fish", fish.size());
		for (int i = 0; i < fish.size(); i++) prefs.putInteger("fish_" + i, fish.get(i));
		for (int i = 0; i < cards.size(); i++) {
			Card c = cards.get(i);
			// The texture index is stored rather than the type value, and createCardsFromPrefs
			// rebuilds each card type from it.
			prefs.putInteger("card_type_" + i, c.type.index);
			prefs.putBoolean("card_five_"+i, c.five);
		}
		
		for (int i = 0; i < arena.size(); i++) {
			prefs.putInteger("arena_" + i, arena.get(i));
		}
		prefs.flush();
    }
	/**
	 * Saves only when the player neither left through a menu button (exits) nor finished the level
	 * (end), so an interrupted level resumes on the next init through load.
	 */
	public void dispose() { 
		tutorial_once=false;
		System.out.println("destroy game");
		if(!exits && !end)save();
		clear();

	}
	/**
	 * Builds the loss overlay. Level type 1 gets its own background texture, and the retry button
	 * lostR is shown only while canPay is true.
	 */
	void buildLostMenu() {
		goRetry = new Stage(new StretchViewport(Main.w, Main.h));
		Image bg = new Image(main.ingame.get(Main.lvl.level_type == 1 ? 23 : 22));
		bg.setPosition((Main.w - 785) / 2, (Main.h - 651) / 2);
		bg.setSize(785, 651);
		ImageTextButton back =  createButton(main.ingame.get(19), main.ingame.get(20), "", 0, 0); 
		lostR =  createButton(main.ingame.get(17), main.ingame.get(18), "", 0, 0); 
		
		lostR.setPosition(Main.w / 2 + 330 - main.ingame.get(19).getWidth() / 2, 40);
		back.setPosition(Main.w / 2 - 330 - main.ingame.get(18).getWidth() / 2, 60);
		
		back.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	// exits is set before dispose so dispose skips saving a level the player chose to
            	// leave.
            	main.setScreen(new LevelScreen(main,-1));
  				exits = true;
  				dispose();
            }
        });

		lostR.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
				checkGold();
				if (canPay) {
					// Outside level 0, a retry costs half the current score in gold. clear then
					// init rebuild the board and every stage before the level is reloaded.
					if (level != 0) main.addGold(-score / 2);
					clear();
					init();
					end=false;
					main.changeLvl((int) Main.lvl.level,main.loaded);
				}

            }
        });
		goRetry.addActor(bg);
		goRetry.addActor(lostR);
		goRetry.addActor(back);

		
	}
	/**
	 * Builds the pause overlay with a sound toggle, a resume button, a paid retry and a button
	 * back to level select.
	 */
	void buildPausedMenu() {
		paused = new Stage(new StretchViewport(Main.w, Main.h));
		Table tbS = new Table();
		Image bg = new Image(main.menus.get(46)), imgS = new Image(main.menus.get(47));
		bg.setPosition((Main.w - 809) / 2, (Main.h - 664) / 2);
		bg.setSize(809, 664);
		ImageTextButton back =  createButton(main.ingame.get(19), main.ingame.get(20), "", 0, 0);
		ImageTextButton fw = createButton(main.menus.get(48), main.menus.get(49), "", 0, 0);
		CheckBox.CheckBoxStyle chStyle = new CheckBox.CheckBoxStyle();
		// The on and off textures trade places with Main.mute, so the box's initial unchecked look
		// shows the current sound setting.
		if (Main.mute) {
			chStyle.checkboxOff = new TextureRegionDrawable(new TextureRegion(main.menus.get(42)));
			chStyle.checkboxOn = new TextureRegionDrawable(new TextureRegion(main.menus.get(43)));
			} else {
			chStyle.checkboxOn = new TextureRegionDrawable(new TextureRegion(main.menus.get(42)));
			chStyle.checkboxOff = new TextureRegionDrawable(new TextureRegion(main.menus.get(43)));
			}
		chStyle.font = main.font;
		CheckBox soundB = new CheckBox(null, chStyle);
		optionsR =  createButton(main.ingame.get(17), main.ingame.get(18), "", 0, 0);
		fw.setPosition(330 + Main.w / 2 - main.menus.get(48).getWidth() / 2, 60);
		back.setPosition(Main.w / 2 - 330 - main.menus.get(48).getWidth() / 2, 60);
		optionsR.setPosition(Main.w / 2 - main.menus.get(17).getWidth() / 2, 40);
		soundB.setPosition(Main.w / 2 - main.ingame.get(8).getWidth() / 2, 500);
		
		soundB.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	main.changeMute();

            }
        });
		
		back.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	main.setScreen(new LevelScreen(main,-1));
  				exits = true;
  				dispose();

            }
        });
		
		
		optionsR.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	checkGold();
				if (canPay) {
					if (level != 0) main.addGold(-score / 2);
					clear();
					init();
					end=false;
					main.changeLvl((int) Main.lvl.level,main.loaded);
					// init does not reset pause, so toggling it here closes the pause overlay
					// after the retry.
					pause=!pause;
					
				}

            }
        });
		// Resume flips pause back; draw then stops routing input to this stage.
		fw.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	pause=!pause;

            }
        });
		tbS.add(imgS).minHeight(imgS.getPrefHeight());
		tbS.row();
		tbS.add(soundB);
		tbS.setPosition(Main.w/2, 500);
		paused.addActor(bg);
		paused.addActor(optionsR);
		paused.addActor(fw);
		paused.addActor(tbS);
		paused.addActor(back);

		
	}

	/**
	 * Builds the win overlay. The score label is added only outside type 3, and winR replays the
	 * level under the same gold rule as the loss menu.
	 */
	void buildWinMenu() {
		goNext = new Stage(new StretchViewport(Main.w, Main.h));
		Image bg = new Image(main.ingame.get(21));
		bg.setPosition((Main.w - 785) / 2, (Main.h - 651) / 2);
		bg.setSize(785, 651);
		ImageTextButton ok =  createButton(main.ingame.get(19), main.ingame.get(20), "", 0, 0);
		winR =  createButton(main.ingame.get(17), main.ingame.get(18), "", 0, 0);
		Label.LabelStyle ls1 = new Label.LabelStyle();
		// Sets the scale on the shared font3 object, so every later use of font3 draws at 1.8.
		main.font3.getData().setScale(1.8f);
		ls1.font = main.font3;
		endLabel = new Label("0", ls1);
		endLabel.setAlignment(1);
		endLabel.setSize(400, 100);
		endLabel.setPosition(Main.w / 2 - 200, Main.h / 2 - 115);
		ok.setPosition(Main.w / 2 + 330 - 166, 20);
		ok.setSize(332, 162);
		winR.setSize(162, 162);
		winR.setPosition(Main.w / 2 - 330 - 100, 20);
		
		ok.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	main.setLvl((int) (Main.lvl.level+1),main.loaded);
            	main.setScreen(new LevelScreen(main,-1));
  				exits = true;
  				dispose();

            }
        });

		winR.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            	main.setLvl((int) (Main.lvl.level+1),main.loaded);
            	main.setLvl((int) Main.lvl.level,main.loaded);
  				checkGold();
  				if (canPay) {
  					if (level != 0) main.addGold(-score / 2);
  					clear();
  					init();
  					end=false;
  					main.changeLvl((int) Main.lvl.level,main.loaded);
  				}

            }
        });

		goNext.addActor(bg);
		// Type 3 wins show the enlarged artefact drawn in draw instead of a score.
		if (Main.lvl.level_type != 3) goNext.addActor(endLabel);
		goNext.addActor(ok);
		goNext.addActor(winR);

	}

	/**
	 * Builds one arrow button per row, placed right of the row's last card. A tap erases that row
	 * while the board is settled (move_now) and no erase is cooling down (delay_remove).
	 */
	void buildNormalMenu() {
		stage = new Stage(new StretchViewport(Main.w, Main.h));
		clicks = new ArrayList<ImageTextButton>();
		for (int i = 0; i < hM; i++) {
			clicks.add(createButton(main.ingame.get(7), main.ingame.get(6), "", 0, 0));

			ImageTextButton b = clicks.get(clicks.size() - 1);
			b.setName(Integer.toString(i));
			// The row number travels in the actor name because one listener shape is reused for
			// all rows.
			b.addListener(new ChangeListener() {

	            @Override
	            public void changed(ChangeEvent event, Actor actor) {
	            	if(!move_now||delay_remove>0)return;
	            	delay_remove=1;
	               int j =Integer.valueOf(actor.getName());
					for (int i = 0; i < wM; i++) {
						Card c = cards.get(wM * j + i);
						// Only ordinary and special coins on playable cells are erased; holes,
						// sacks and the artefact stay. destroyAll turns each one into an explosion
						// now, and the destroy flag lets gravity fill the gap.
						if (c.type.type >= all_coins * 2) continue;
						if (c.type.index == fishInd) continue;
						if (arena.get(wM * j + i) == 0) continue;
						destroyAll(c); 
						c.destroy = true;
					}
	            	
	            }
	        });
			// Arrow is 90% of a cell and shares the y position of the row's last card.
			b.setSize(iw - iw / 10, ih - ih / 10);
			float x = cards.get((i + 1) * wM - 1).pos.x;
			b.setPosition(iw + x, cards.get((i + 1) * wM - 1).pos.y);

			stage.addActor(clicks.get(i));
		}
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * Builds the HUD: a pause toggle and five power-up buttons in a table on the left. A slot
	 * shows the buy image when its count is zero, or for slot 3 outside type 1 levels, and a
	 * buy-named button opens the shop.
	 */
	void buildPowerUps() {
		pwsB=new ImageTextButton[Main.world_count];
		hudStage = new Stage(new StretchViewport(Main.w, Main.h));
		Table pws = new Table();
		ImageTextButton b = createButton(main.menus.get(44), main.menus.get(45), "", 0, 0); 
		b.setPosition(Main.w - 150, 20);
		b.addListener(new ChangeListener() {

	            @Override
	            public void changed(ChangeEvent event, Actor actor) {
	            	pause=!pause;
	            }
	        });
		hudStage.addActor(b);
		int pwPad=35;
		for (int i = 0; i < 5; i++) {
			if (Main.powerUps[i] == 0||(i==3&&Main.lvl.level_type!=1)) {
				b = createButton(main.menus.get(50), main.menus.get(50), "", 0, 0);
				b.setName("buy");
				
			}else{
				b = createButton(main.menus.get(i * 2 + 21), main.menus.get(i * 2 + 22), "", 0, 0);
				b.setName(Integer.toString(i));
				
			}
			
			b.addListener(new ChangeListener() {

	            @Override
	            public void changed(ChangeEvent event, Actor ac) {
	            if (ac.getName()=="buy")
	            	MainMenuScreen.isShop=true;
	            else{
	            	int j=Integer.valueOf(ac.getName());

					if(Main.powerUps[j]==0)return;
					switch (j) {
					case 0:
						// Slots 0 to 2 set multiplier to 2, 3 or 5 for 30 seconds. They are spent
						// only when no multiplier is running (multiplier_time has reached 30), so
						// two cannot stack.
						if (multiplier_time > 29.9) {
							Main.powerUps[j]--;
							multiplier = 2;
							multiplier_time = 0;
						}

					break;
					case 1:
						if (multiplier_time > 29.9) {
							Main.powerUps[j]--;
							multiplier = 3;
							multiplier_time = 0;
						}

					break;
					case 2:
						if (multiplier_time > 29.9) {
							Main.powerUps[j]--;
							multiplier = 5;
							multiplier_time = 0;
						}

					break;
					// Slot 3 starts a 30-second slow period, during which timeWork runs total_time
					// at quarter speed.
					case 3:
						if (slow_time > 29.9) {
							Main.powerUps[j]--;
							slow_time = 0;
						}
					break;
					// Slot 4 enables diagonal runs in validMove and destroyExtra until init clears
					// diagonalPw.
					case 4:if(diagonalPw==false){
						Main.powerUps[j]--;
						diagonalPw = true;
						}
					break;
					default:
						break;
					}

					// When the last one is spent, the button is restyled and renamed to buy, so
					// the next tap opens the shop.
					if (Main.powerUps[j] == 0) {
						ImageTextButton.ImageTextButtonStyle b2 = new ImageTextButton.ImageTextButtonStyle();
						ImageTextButton bbt=((ImageTextButton)ac);
						b2.font = main.font;
						TextureRegion reg1 = new TextureRegion(main.menus.get(50));
						TextureRegion reg2 = new TextureRegion(main.menus.get(50));
						TextureRegionDrawable dr1 = new TextureRegionDrawable(new TextureRegionDrawable(reg1));
						TextureRegionDrawable dr2 = new TextureRegionDrawable(new TextureRegionDrawable(reg2));
						b2.up = dr1;
						b2.down = dr2;
						bbt.setStyle(b2);
						bbt.setName("buy");
					}
					main.updatePw();
	            
	            }
	               	
	            }
	        });
			b.setSize(100, 100);
			pwsB[i]=b;
			pws.add(b).width(100).height(100).padBottom(pwPad);
			pws.row();
		}
		pws.setPosition(100, Main.h / 2 - 35);
		hudStage.addActor(pws);
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * Resets every per-level field from Main.lvl, then restores a saved board through load or
	 * builds a new one. The menus are built afterwards because buildNormalMenu places its arrows
	 * from card positions.
	 */
	void init() {pwi=-1;
		level=Main.lvl.actual_level;
		// One of four backgrounds by quarter of the level range: with maxLvl=40, level 25 uses
		// bg[25/10]=bg[2].
		bg=Main.lvl.bg[level/(Main.lvl.maxLvl/4)];
		System.out.println(level);
		diagonalPw = false;
		multiplier=1;
		multiplier_time=30;
		slow_time=30;
		 fish = new ArrayList<Integer>();bossDefeat=false;
		pos_list=new ArrayList<Position>();
		score = 0;
		end=false;
		wM = Main.lvl.w;
		hM = Main.lvl.h;
		total_coins = Main.lvl.type;
		coin_start = Main.lvl.start;
		moves = Main.lvl.moves;
		all_coins = Main.lvl.all_coins;
		afterEvent = new ArrayList<Card>();
		currentEffect = new ArrayList<Card>();
		currentEffectI = new ArrayList<Integer>();
		done = false;
		movee=new Card();
		total_time=max_time;
		highSpr = new Sprite(main.ingame.get(5));
		endLevelWin=false;endLevelLost=false;
		if (load()==false) {
			createCards();
			
		} 

		buildLostMenu();
		buildWinMenu();
		buildNormalMenu();
		buildPowerUps();
		buildPausedMenu();
	}

	/**
	 * Picks the atlas from the card's texture index, then draws the current frame, rotated while
	 * rotateCard is set. While the card explodes, it also draws the coin it replaced, from
	 * name_old and index_old.
	 */
	void drawCard(Card c) {
		int texIndex = c.type.index;
		int texIndexOld = c.type.index_old;
		int frame = c.frame;
		// Frames past the animation length fall back to frame 0.
		if (frame >= c.type.frame_count) {
			frame = 0;
		}
		TextureAtlas atlas, atlas2 = null;
		// Negative indexes select fixed atlases: fishInd the sack, -1 explosion, -2 safe, -3
		// spark. Index -4 and below maps to atlases[-(index+4)], so -5 reads atlases[1].
		if (c.type.index == fishInd)
			atlas = atlas2 = main.sack_atl;
		else {
			if (texIndex == -1)
				atlas = atlas2 = main.explosion_atl;
			else {
				if (texIndex == -2)
					atlas = atlas2 = main.safe_atl;
				else {
					if (texIndex == -3)
						atlas = atlas2 = main.spark_atl;
					else {
						if (texIndex<=-4) {
							texIndex += 4;
							texIndex *= -1;
							atlas = atlas2 = main.atlases.get(texIndex);
							texIndex = texIndex * (-1) - 4;
						} else
							atlas = Main.lvl.coins.get(texIndex);
					}
				}
			}
		}
		// A non-negative old index means the card became an explosion over a coin; atlas2 then
		// finds that coin's frames.
		if (texIndexOld >= 0) atlas2 = Main.lvl.coins.get(texIndexOld);
		String name = c.type.name;
		String name2 = c.type.name_old;
		TextureRegion tex = atlas.findRegion(name, frame);
		TextureRegion tex2 = atlas2.findRegion(name2, frame);
		float offsetX = atlas.findRegion(name, frame).offsetX;
		float offsetXCopy = atlas.findRegion(name, frame).offsetX;
		// Cards of explosion type are drawn only while exploding. The explosion's own scale and
		// ratio are swapped in, with timer zeroed, for this draw only, then restored.
		if (c.type.type != main.explosion.type) {
			if (rotateCard)	c.drawRotate(main.batch, tex, iw, ih, rotateAmmount);
			else
				c.draw(main.batch, tex, iw, ih);
		} else {
			if (c.type.type == main.explosion.type && c.exploding) {
				float timer = c.timer,sc=c.type.sc,r=c.type.ratio;
				c.timer = 0;
				c.type.sc=main.explosion.sc;
				c.type.ratio=main.explosion.ratio;
				if (rotateCard)	c.drawRotate(main.batch, tex, iw, ih, rotateAmmount);
				else
					c.draw(main.batch, tex, iw, ih);
				c.type.sc=sc;
				c.type.ratio=r;
				c.timer = timer;
			}
		}
		// The old coin is drawn on top only while the explosion timer is still running.
		if (tex2 != null) {
			if (c.exploding && c.timer > 0.0001f) {
				c.draw(main.batch, tex2, iw, ih);
			}
		}

	}

	/**
	 * Draws one border strip along a cell edge; loc 0 is left, 1 below, 2 right and 3 above, each
	 * rotated from the unrotated above strip.
	 */
	void drawBorderAt(Vector2 pos, int loc) {
		float ratio = (float) (main.ingame.get(1).getWidth()) / (float) (main.ingame.get(1).getHeight());
		Sprite spr = new Sprite(main.ingame.get(1));
		float width = iw + padx;
		spr.setSize(width, width / ratio);
		spr.setOrigin(width / 2, width / ratio / 2);
		spr.translate(pos.x - padx / 2, pos.y - pady / 2);
		switch (loc) {
		case 0:
			spr.rotate(90);
			break;
		case 2:
			spr.rotate(-90);
			break;
		case 1:
			spr.rotate(180);
			break;
		}

		spr.draw(main.batch);

	}

	/**
	 * Draws the background scaled to screen height, the fading corner sprite, the safe animation,
	 * both side panels and each cell's tile and borders.
	 */
	void drawBackground() {
		float scale = Main.h / bg.getHeight();
		main.batch.draw(bg, Main.w / 2 - bg.getWidth() * scale / 2, 0, bg.getWidth() * scale, Main.h);
		// Clamps the fade to the 0..1 range. It rises 0.01 per frame while the safe plays and
		// falls 0.005 per frame afterwards.
		if(alpha<0)alpha=0;else if(alpha>1)alpha=1;
		Sprite sprite = new Sprite(main.ingame.get(0));
		sprite.setPosition(Main.w - main.ingame.get(0).getWidth(), Main.h - main.ingame.get(0).getHeight());
		sprite.setColor(1, 1, 1, alpha);
		sprite.draw(main.batch);
		// draw_safe ends when the safe's animation wraps back to frame 0.
		if(draw_safe){
			alpha+=0.01f;
			drawCard(safe);
			if(safe.frame==0) draw_safe=false;
		}else{alpha-=0.005f;}
		float scale2 = Main.h / main.imgs.get(2).getHeight();
		main.batch.draw(main.imgs.get(2), 0, 0, main.imgs.get(2).getWidth() * scale2, Main.h);
		 scale2 = Main.h / main.imgs.get(3).getHeight();
		main.batch.draw(main.imgs.get(3), Main.w- main.imgs.get(3).getWidth() * scale2, 0, main.imgs.get(3).getWidth() * scale2, Main.h);
		Vector2 pos = new Vector2(0, 0);
		Vector2 start = new Vector2(startx);
		pos.y = start.y + pady / 2 - GUIy / 2 + padbot;
		for (int i = 0; i < hM; i++) {
			pos.x = start.x + padx / 2;
			for (int j = 0; j < wM; j++) {
				int exists = arena.get(wM * i + j);
				boolean fishz = false;
				for (int k = 0; k < fish.size(); k++) {
					if (wM * i + j == fish.get(k)) fishz = true;
				}
				// Sack cells get their own tile; in type 3, hole cells get a tile too so the ring
				// round the artefact shows.
				if (exists == 1 || fishz) {
					if (fishz == true)
						main.batch.draw(main.ingame.get(25), pos.x - (iw + padx) / 2 + iw / 2, pos.y - pady / 2, iw + padx, ih + pady, 0, 1, 1, 0);
					else
						main.batch.draw(main.imgs.get(1), pos.x - (iw + padx) / 2 + iw / 2, pos.y - pady / 2, iw + padx, ih + pady, 0, 1, 1, 0);
				} else if (exists == 0 && Main.lvl.level_type == 3)
					main.batch.draw(main.ingame.get(24), pos.x - (iw + padx) / 2 + iw / 2, pos.y - pady / 2, iw + padx, ih + pady, 0, 1, 1, 0);
				// A border is drawn on each side whose neighbour is a hole or lies outside the
				// grid, since out-of-range neighbours stay 0.
				if (exists == 1) {
					int left = 0, right = 0, below = 0, above = 0;
					if (j != 0) left = arena.get(wM * i + j - 1);
					if (j != wM - 1) right = arena.get(wM * i + j + 1);
					if (i != 0) below = arena.get((i - 1) * wM + j);
					if (i != hM - 1) above = arena.get((i + 1) * wM + j);
					if (left == 0) drawBorderAt(pos, 0);
					if (below == 0) drawBorderAt(pos, 1);
					if (right == 0) drawBorderAt(pos, 2);
					if (above == 0) drawBorderAt(pos, 3);
				}
				
				pos.x += ih + pady;
			}
			pos.y += iw + padx;
		}
	}

	/**
	 * Draws text in upper case centred on (x, y). It leaves the shared font at 60% white and scale
	 * 1.1.
	 */
	void drawText(BitmapFont f, String s, float x, float y) {
		String UI = s.toUpperCase();
		float sc_font = 1.1f;
		f.setColor(1, 1, 1, 0.6f);
		f.getData().setScale(sc_font);
		f.draw(main.batch, UI, x - new GlyphLayout(f, UI).width / 2, new GlyphLayout(f, UI).height / 2 + y);
	}

	/**
	 * Draws the score, the per-type goal widget and the target score.
	 */
	void drawTexts() {
		float sc_font = 1;
		main.font.setColor(1, 1, 1, 1);
		// scale_time is set to 1 when a coin lands and decays, so the score briefly draws at up to
		// double size.
		main.font.getData().setScale(scale_time + sc_font);
		String UI = Integer.toString((int) score);
		main.font.draw(main.batch, UI, Main.w - new GlyphLayout(main.font, UI).width / 2 - 115, Main.h - 70 + new GlyphLayout(main.font, UI).height / 2);
		main.font.setColor(1, 1, 1, 1);
		main.font.getData().setScale(sc_font);
		int wT = 321, hT = 135;

		switch (Main.lvl.level_type) {
		case 1: {
			wT = 383;
			// x is the elapsed fraction. With max_time=120 and total_time=90, x=0.25 and the bar's
			// texture region spans u from 0 to 0.75. It turns blue during slow time and switches
			// texture in the last quarter.
			float x = (max_time - total_time) / max_time;
			main.batch.draw(main.ingame.get(2), Main.w / 2 - wT / 2, Main.h - hT, wT, hT);
			TextureRegion loader1 = new TextureRegion(main.ingame.get(3), 0, 0, 1 - x, 1);
			TextureRegion loader2 = new TextureRegion(main.ingame.get(4), 0, 0, 1 - x, 1);
			if(slow_time<30)main.batch.setColor(0, 0, 1, 1);
			else main.batch.setColor(1, 1, 1, 1);
			if(total_time<max_time/4)
			main.batch.draw(loader2, Main.w / 2 - 42, Main.h - 90);
			else
			main.batch.draw(loader1, Main.w / 2 - 42, Main.h - 90);
			main.batch.setColor(1, 1, 1, 1);
		}
		break;
		case 3: {
			wT = 341;
			// The bar shows 1-life = moves/total_life: with total_life=20 and moves=15 it is
			// three-quarters full. The frame image changes with boss_hit.
			float life = ((float) total_life - (float) moves) / (float) total_life;
			main.batch.draw(main.ingame.get(10+boss_hit), Main.w / 2 - 170, Main.h - hT, wT, hT);
			TextureRegion life1 = new TextureRegion(main.ingame.get(8), 0, 0, 1 - life, 1);
			TextureRegion life2 = new TextureRegion(main.ingame.get(9), 0, 0, 1 - life, 1);
			if (moves > total_life / 2.0f)
				main.batch.draw(life2, Main.w / 2 - 44, Main.h - 82);
			else
				main.batch.draw(life1, Main.w / 2 - 44, Main.h - 82);
		}
		break;
		case 2:
		case 0:
			// Types 0 and 2 show the moves left.
			main.batch.draw(main.time_holder, Main.w / 2 - 320/2, Main.h - hT  , wT, hT);
			UI = Integer.toString(moves);
			main.font.draw(main.batch, UI, Main.w / 2 - new GlyphLayout(main.font, UI).width / 2 + 25, Main.h+ new GlyphLayout(main.font, UI).height / 2-44);
			break;
		}

		UI = Integer.toString((int) Main.lvl.score);
		main.font.draw(main.batch, UI, Main.w - 90 - new GlyphLayout(main.font, UI).width / 2, Main.h - 152 + new GlyphLayout(main.font, UI).height / 2);
	}
	/**
	 * For each neighbouring pair in pos_list from the same trail and different cells, draws two
	 * lightning cards at their midpoint: at 45° for row steps and 135° for column steps. The two
	 * draw cards start out of phase, so the bolt flickers.
	 */
	void drawFourCurrent(float act) {
		for (int i = 0; i < pos_list.size() - 1; i++) {
			Position p1 = pos_list.get(i), p2 = pos_list.get(i + 1);
			int type1 = p1.type, type2 = p2.type;
			int i1 = p1.i, j1 = p1.j, i2 = p2.i, j2 = p2.j;
			Vector2 pos1 = p1.pos, pos2 = p2.pos;
			if (type1 == type2 && (i1 != i2 || j1 != j2)) {
				float rot = 45;
				if (j1 - j2 == 0) {
					rot += 90;
					pos1 = new Vector2((pos2.x + pos1.x) / 2, (pos2.y + pos1.y) / 2);
				} else
					pos1 = new Vector2((pos2.x + pos1.x) / 2, (pos2.y + pos1.y) / 2);
				rotateCard = true;
				rotateAmmount = rot;
				p1.draw.pos = pos1;
				p1.draw1.pos = pos1;
				drawCard(p1.draw);
				drawCard(p1.draw1);
				p1.draw.act(act);
				p1.draw1.act(act);
				rotateCard = false;
				rotateAmmount = 0;
			}
		}
	}
	void doOperations(float act) {
	}

	/**
	 * Draws the hint highlight over the hinted cell, or over the touched cell while it is
	 * playable, which always shows at full opacity.
	 */
	void drawMove() {
		if (noMore) return;
		float interval = 0.5f;
		Vector2 pos;
		if (checkx == -1 && checky == -1)
			pos = cards.get(combx * wM + comby).pos;
		else
			if (arena.get(checkx * wM + checky) != 0)
				pos = cards.get(checkx * wM + checky).pos;
			else
				pos = cards.get(combx * wM + comby).pos;

		// phase = (move_show_time/0.5) mod 4. The hint shows only after 4 idle seconds and while
		// phase ≤ 2, fading in as phase/2 and then out as 1-phase/2. At 4.25 s, phase is 0.5 and
		// alpha 0.25.
		if (move_show_time > 4 && move_show_time / interval % 4 <= 2 || (checkx != -1 && checky != -1 && arena.get(checkx * wM + checky) != 0)) {
			if (move_show_time / interval % 4 <= 1)
				highSpr.setColor(1, 1, 1, move_show_time / interval % 4 / 2.0f);
			else if (move_show_time / interval % 4 > 1) highSpr.setColor(1, 1, 1, 1 - move_show_time / interval % 4 / 2.0f);
			if (checkx != -1 && checky != -1 && arena.get(checkx * wM + checky) != 0) highSpr.setColor(1, 1, 1, 1);
			highSpr.setSize(iw * 2, ih * 2);
			highSpr.setPosition(pos.x - iw / 2, pos.y - ih / 2);
			highSpr.draw(main.batch);
		}

	}

	/**
	 * Variant for an effect fixed at a position. Its indice -1000 follows no card, and lasts=false
	 * lets doGlitter drop it when its timer ends.
	 */
	Card addEffect(Vector2 pos, CardType t, boolean lasts) {
		Card add1 = new Card(pos, t);
		add1.destroy = false;
		add1.timer = t.frame_count * t.interval;
		if (lasts == false) add1.type.type = 39;
		add1.frame = 0;
		currentEffect.add(add1);
		currentEffectI.add(-1000);
		return add1;
	}

	/**
	 * Adds a one-shot effect at each row arrow when the no-more-moves overlay first appears.
	 */
	void createEffectsBeforeArrow() {
		for (int i = 0; i < clicks.size(); i++) {
			float x = clicks.get(i).getX(), y = clicks.get(i).getY();
			addEffect(new Vector2(x, y), main.elements.get(3), false);
		}

	}

	/**
	 * While no swap is possible and no tutorial is showing, dims every playable or sack cell.
	 */
	void drawPause() {
		Vector2 pos = new Vector2(0, 0);
		Vector2 start = new Vector2(startx);
		pos.y = start.y + pady / 2 - GUIy / 2 + padbot;
		for (int i = 0; i < hM; i++) {
			pos.x = start.x + padx / 2;
			for (int j = 0; j < wM; j++) {

				int exists = arena.get(wM * i + j);
				boolean fishz = false;
				for (int k = 0; k < fish.size(); k++) {
					if (wM * i + j == fish.get(k)) fishz = true;
				}
				if (exists == 1 || fishz) {
					if (noMore && tutorial_pause<0) main.batch.draw(main.menus.get(3), pos.x - (iw + padx) / 2 + iw / 2, pos.y - pady / 2, iw + padx, ih + pady);
				}
				pos.x += ih + pady;
			}
			pos.y += iw + padx;
		}
	}
	/**
	 * Draw order matters: background, HUD text, hint, cards, dimming, lightning, effects and
	 * flying coins in one batch, then whichever stage or overlay the state selects, and the shop
	 * last.
	 */
	void draw(float delta) {
		main.clear();
		main.batch.begin();
		safe.act(delta);
		drawBackground();
		drawTexts();
		drawMove();

		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				int exists = arena.get(wM * i + j);
				Card c = cards.get(wM * i + j);
				// Holes have types at or above all_coins*2+999, so this hides them, while the
				// artefact (at all_coins*2+1 plus a level offset) is still drawn.
				if (exists == 1 || c.type.type < all_coins * 2 + 100) {
					// The hinted card bobs during the hint cycle: in phase 2 it is raised by the
					// time into the half-second step times 50, and in phase 3 by the time left
					// times 50.
					if (wM * i + j == combx * wM + comby && move_show_time > 4 && noMore == false) {
						float interval = 0.5f, ampl = 50, move = 0;
						float x = move_show_time % interval;
						if ((int) (move_show_time / interval % 4) == 2) move = x * ampl;
						if ((int) (move_show_time / interval % 4) == 3) move = (interval - x) * ampl;

						c.pos.y += move;
					}
					drawCard(c);
					c.act(delta);
				}
			}

		drawPause();
		drawFourCurrent(delta);

		// small animations
		for (int i = 0; i < currentEffect.size(); i++) {
			// Effects typed 998 are tinted red and played backwards with -delta. Other tracking
			// effects have their timer pinned to 0.6 every frame, so they last until doGlitter
			// drops them.
			if (currentEffect.get(i).type.type >= 998) {
				if (currentEffect.get(i).type.type == 998) {
					currentEffect.get(i).r = 1;
					currentEffect.get(i).g = 0;
					currentEffect.get(i).b = 0;
				}
			} else if (currentEffect.get(i).type.type != 39) {
				currentEffect.get(i).timer = 0.6f;
			}
			drawCard(currentEffect.get(i));
			if (currentEffect.get(i).type.type == 998) currentEffect.get(i).act(-delta);
			else
				currentEffect.get(i).act(delta);
		}
		
		for (int i = 0; i < afterEvent.size(); i++) {
			drawCard(afterEvent.get(i));
			afterEvent.get(i).act(delta);
		}
		doOperations(delta);
		
		main.batch.end();
		// Win overlay. In type 3 the artefact is redrawn large at screen centre and the power-ups
		// won are shown as icons.
		if (endLevelWin) {
			if (Main.lvl.level_type != 3) endLabel.setText(String.valueOf((int) Main.lvl.score));
			goNext.draw();
			goNext.act();
			if (Main.lvl.level_type == 3) {
			Card c=cards.get((hM - 1) * wM / 2 + wM / 2);
			c.pos.x=Main.w/2-10;
			c.pos.y=Main.h/2-100;
			if(keepScaleArtefact<0)keepScaleArtefact=c.type.sc;
			c.type.sc=keepScaleArtefact*3;
			main.batch.begin();
			drawCard(c);
			for (int i = 0; i <=pwi; i++)
				main.batch.draw(main.menus.get(pw[i] * 2 + 21), i * 100 + 200, 100, 100, 100);
			main.batch.end();}
			main.batch.begin();
			for (int i = 0; i <=pwi; i++)
				main.batch.draw(main.menus.get(pw[i] * 2 + 21), i * 160 + 300, 100, 130, 130);
			main.batch.end();
		} else if(endLevelLost){
			goRetry.draw();
			goRetry.act();
			
		} else if(noMore && tutorial_pause<0){
			// Runs the arrow effects once for each no-more-moves episode; the else branch below
			// clears the flag.
			if(animations==false){
				System.out.println("Draw anim");
				animations=true;
				createEffectsBeforeArrow();
			}
			hudStage.draw();
			hudStage.act();
			main.batch.begin();
			Card.modifier = 0.7f;
			// After 1.9 seconds, every coin on frames 0 to 2 is held on frame 1, and the arrow
			// stage starts drawing.
			if(stopTime<2)stopTime+=delta;
			for (int i=0;i<cards.size();i++){
				Card c=cards.get(i);
				if(c.frame<=2&&c.frame>=0&&stopTime>1.9&&testType(c)==false)c.frame=1;
			}
			drawText(main.font4, "No more combinations", Main.w / 2, Main.h / 2);
			drawText(main.font4, "Tap arrow to erase a line", Main.w / 2, Main.h / 2-130);
			main.batch.end();
			Gdx.input.setInputProcessor(stage);

			if(stopTime>1.9){
				stage.draw();
				stage.act();
			}
		} else { animations=false;stopTime=-1;Card.modifier=1;
		// In normal play, taps go to the HUD stage.
		Gdx.input.setInputProcessor(hudStage);
	}
		hudStage.draw();
		hudStage.act();
		// The pause menu replaces HUD input only while no tutorial is showing.
		if(pause&&tutorial_pause<0){
			main.batch.begin();
			main.batch.draw(main.menus.get(3), 0,0,Main.w,Main.h);
			Card.modifier=0.7f;
			if(stopTime<2)stopTime+=delta;
			for (int i=0;i<cards.size();i++){
				Card c=cards.get(i);
				if(c.frame<=2&&c.frame>=0&&stopTime>1.9&&testType(c)==false)c.frame=1;
			}
			main.batch.end();
			paused.act();
			paused.draw();
			Gdx.input.setInputProcessor(paused);
		}
		
		// Any touch ends the current tutorial pause.
		if(Gdx.input.isTouched()){
			tutorial_pause = 0;
		}
		
		// A tutorial message dims the screen and freezes coins in the same way until
		// tutorial_pause runs out or the screen is touched.
		if(tutorial_pause>0){
			main.batch.begin();
			main.batch.draw(main.menus.get(3), 0,0,Main.w,Main.h);
			Card.modifier=0.7f;
			if(stopTime<2)stopTime+=delta;
			for (int i=0;i<cards.size();i++){
				Card c=cards.get(i);
				if(c.frame<=2&&c.frame>=0&&stopTime>1.9&&testType(c)==false)c.frame=1;
			}
			drawText(main.font4, tutorial_text1, Main.w / 2, Main.h / 2);
			drawText(main.font4, tutorial_text2, Main.w / 2, Main.h / 2 - 130);
			main.batch.end();
		}
		// The shop overlay is drawn last and takes input, with shopInd choosing which of the two
		// shop stages.
		if(MainMenuScreen.isShop){
			main.batch.begin();
			main.batch.draw(main.menus.get(3), 0,0,Main.w,Main.h);
			main.batch.end();
			if(MainMenuScreen.shopInd==true){
			Gdx.input.setInputProcessor(MainMenuScreen.shop1);
			MainMenuScreen.shop1.draw();
			MainMenuScreen.shop1.act();
			}
			else{Gdx.input.setInputProcessor(MainMenuScreen.shop2);
			MainMenuScreen.shop2.draw();
			MainMenuScreen.shop2.act();
			}
		}

	}

	/**
	 * Returns false for a flat index outside 0..wM*hM-1, otherwise whether arena holds 1 there.
	 */
	boolean testArena(int i, int j) {
		if (wM * i + j < 0 || wM * i + j > hM * wM - 1) return false;
		return arena.get(wM * i + j) == 1 ? true : false;
	}

	/**
	 * Starts both cards moving toward each other's positions. end is the target, destination the
	 * per-axis distance with signs removed, and moveTo the unit direction. From (100,200) to
	 * (220,200) gives destination (120,0) and moveTo (1,0). It does nothing if either card is
	 * already moving or either cell is a hole.
	 */
	void moveTwo(int i1, int j1, int i2, int j2, boolean fake) {
		if (cards.get(i1 * wM + j1).moving == true || cards.get(i2 * wM + j2).moving == true || testArena(i1, j1) == false
				|| testArena(i2, j2) == false) return;
		Vector2 pos2 = new Vector2(cards.get(i1 * wM + j1).pos), pos1 = new Vector2(cards.get(i2 * wM + j2).pos);
		cards.get(i1 * wM + j1).end = new Vector2(pos1);
		cards.get(i1 * wM + j1).destination = new Vector2(pos1.sub(pos2));
		cards.get(i1 * wM + j1).moveTo = new Vector2(pos1.nor());
		if (cards.get(i1 * wM + j1).destination.x < 0) cards.get(i1 * wM + j1).destination.x *= -1;
		if (cards.get(i1 * wM + j1).destination.y < 0) cards.get(i1 * wM + j1).destination.y *= -1;
		cards.get(i1 * wM + j1).copyDestination = new Vector2(cards.get(i1 * wM + j1).destination);
		cards.get(i1 * wM + j1).moving = true;
		Vector2 pos21 = new Vector2(cards.get(i1 * wM + j1).pos), pos11 = new Vector2(cards.get(i2 * wM + j2).pos);
		cards.get(i2 * wM + j2).end = new Vector2(pos21);
		cards.get(i2 * wM + j2).destination = new Vector2(pos21.sub(pos11));
		cards.get(i2 * wM + j2).moveTo = new Vector2(pos21.nor());
		if (cards.get(i2 * wM + j2).destination.x < 0) cards.get(i2 * wM + j2).destination.x *= -1;
		if (cards.get(i2 * wM + j2).destination.y < 0) cards.get(i2 * wM + j2).destination.y *= -1;
		cards.get(i2 * wM + j2).copyDestination = new Vector2(cards.get(i2 * wM + j2).destination);
		cards.get(i2 * wM + j2).moving = true;
		// With fake=true the cards animate but keep their list slots; checkMove passes fake when
		// validMove found no match, and the cards were flagged moveBack.
		if (fake == false) {
			Card c1 = new Card(cards.get(i1 * wM + j1));
			Card c2 = new Card(cards.get(i2 * wM + j2));
			cards.set(i1 * wM + j1, c2);
			cards.set(i2 * wM + j2, c1);
		}
		movee = cards.get(i1 * wM + j1);
	}

	/**
	 * Sets one card moving from pos21 to pos11. A destroyed card is instead placed at the target
	 * at once with zero travel, so only live coins are seen falling.
	 */
	void moveOneCard(int i1, int j1, int i2, int j2, Vector2 pos21, Vector2 pos11) {
		if(cards.get(i1 * wM + j1).destroy){
			cards.get(i1 * wM + j1).pos = new Vector2(pos11);
			cards.get(i1 * wM + j1).moveTo = new Vector2(0,0);
			cards.get(i1 * wM + j1).copyDestination = new Vector2(0,0);
			cards.get(i1 * wM + j1).end = new Vector2(pos11);
			cards.get(i1 * wM + j1).destination = new Vector2(0,0);
			cards.get(i1 * wM + j1).moving = true;
		}else{
		cards.get(i1 * wM + j1).end = new Vector2(pos11);
		cards.get(i1 * wM + j1).destination = new Vector2(pos11.sub(pos21));
		cards.get(i1 * wM + j1).moveTo = new Vector2(pos11.nor());
		if (cards.get(i1 * wM + j1).destination.x < 0) cards.get(i1 * wM + j1).destination.x *= -1;
		if (cards.get(i1 * wM + j1).destination.y < 0) cards.get(i1 * wM + j1).destination.y *= -1;
		cards.get(i1 * wM + j1).copyDestination = new Vector2(cards.get(i1 * wM + j1).destination);
		cards.get(i1 * wM + j1).moving = true;}
	}

	/**
	 * Gravity swap: both cards start moving, then their list slots are exchanged, so the live card
	 * takes the gap and the destroyed one rises. It returns false without moving when either card
	 * is moving or either cell is a hole.
	 */
	boolean moveTo(int i1, int j1, int i2, int j2, Vector2 pos1, Vector2 pos2) {
		if (cards.get(i1 * wM + j1).moving == true || cards.get(i2 * wM + j2).moving == true || testArena(i1, j1) == false
				|| testArena(i2, j2) == false) return false;
		main.playMove();
		Vector2 pos21 = new Vector2(pos2), pos11 = new Vector2(pos1);
		moveOneCard(i1, j1, i2, j2, pos21, pos11);
		Vector2 pos211 = new Vector2(pos2), pos111 = new Vector2(pos1);
		moveOneCard(i2, j2, i1, j1, pos111, pos211);
		Card c1 = new Card(cards.get(i1 * wM + j1));
		Card c2 = new Card(cards.get(i2 * wM + j2));
		cards.set(i1 * wM + j1, c2);
		cards.set(i2 * wM + j2, c1);
		movee = cards.get(i1 * wM + j1);
		return true;
	}

	/**
	 * Same motion set-up for one loose card, used for flying coins.
	 */
	void moveOne(Card c, Vector2 pos1, Vector2 pos2) {
		Vector2 pos21 = new Vector2(pos2), pos11 = new Vector2(pos1);
		c.end = new Vector2(pos11);
		c.destination = new Vector2(pos11.sub(pos21));
		c.moveTo = new Vector2(pos11.nor());
		if (c.destination.x < 0) c.destination.x *= -1;
		if (c.destination.y < 0) c.destination.y *= -1;
		c.copyDestination = new Vector2(c.destination);
		c.moving = true;
	}

	/**
	 * Breadth-first search from (i,j) over the grid. It returns the nearest undestroyed card whose
	 * type equals the start card's and is below all_coins, or (-1,-1). Distances start at 200 and
	 * fall as cells are reached; neighbours are tried up, left, down, right.
	 */
	Pair<Integer, Integer> findCoinFrom(int i, int j, int[][] matrix) {
		Card c = cards.get(wM * i + j);
		ArrayList<Integer> xx = new ArrayList<Integer>(), yy = new ArrayList<Integer>();
		xx.add(i);
		yy.add(j);
		for (int ii = 0; ii < hM; ii++)
			for (int jj = 0; jj < wM; jj++)
				matrix[ii][jj] = 200;
		matrix[i][j] = 0;
		do {
			i = xx.get(0);
			j = yy.get(0);
			xx.remove(0);
			yy.remove(0);
			// Holes are reached and marked but not expanded, so the search does not pass through
			// them.
			if (testArena(i, j) == false) continue;
			if (i - 1 >= 0 && matrix[i - 1][j] > matrix[i][j] + 1) {
				matrix[i - 1][j] = matrix[i][j] + 1;
				xx.add(i - 1);
				yy.add(j);
				Card cc = cards.get((i - 1) * wM + j);
				if (cc.type.type == c.type.type && cc.destroy == false && cc.type.type < all_coins) return new Pair<Integer, Integer>(i - 1, j);
			}
			if (j - 1 >= 0 && matrix[i][j - 1] > matrix[i][j] + 1) {
				matrix[i][j - 1] = matrix[i][j] + 1;
				xx.add(i);
				yy.add(j - 1);
				Card cc = cards.get(wM * i + j - 1);
				if (cc.type.type == c.type.type && cc.destroy == false && cc.type.type < all_coins) return new Pair<Integer, Integer>(i, j - 1);
			}
			if (i + 1 < hM && matrix[i + 1][j] > matrix[i][j] + 1) {
				matrix[i + 1][j] = matrix[i][j] + 1;
				xx.add(i + 1);
				yy.add(j);
				Card cc = cards.get((i + 1) * wM + j);
				if (cc.type.type == c.type.type && cc.destroy == false && cc.type.type < all_coins) return new Pair<Integer, Integer>(i + 1, j);
			}
			if (j + 1 < wM && matrix[i][j + 1] > matrix[i][j] + 1) {
				matrix[i][j + 1] = matrix[i][j] + 1;
				xx.add(i);
				yy.add(j + 1);
				Card cc = cards.get(wM * i + j + 1);
				if (cc.type.type == c.type.type && cc.destroy == false && cc.type.type < all_coins) return new Pair<Integer, Integer>(i, j + 1);
			}
		} while (xx.isEmpty() == false);
		return new Pair<Integer, Integer>(-1, -1);
	}

	/**
	 * Walks from (i,j) to (ii,jj), alternating one row step and one column step, and destroys each
	 * playable cell on the way, adding it to the current lightning trail. From (0,0) to (2,1) it
	 * visits (0,0), (1,0), (1,1), (2,1).
	 */
	void destroyTo(int i, int j, int ii, int jj) {
		int sgni = (int) Math.signum(ii - i), sgnj = (int) Math.signum(jj - j);
		int one = 0;
		
		// walk towards the target, alternating row and column steps
		while (i != ii || j != jj) {
			if(testArena(i, j)){
				pos_list.add(new Position(i,j,type_count));
				if(cards.get(i * wM + j).destroy==false){
					destroy(i, j);
				}
			}
			// When one coordinate already matches, the step is skipped and one still flips, so the
			// other axis moves on the next pass.
			if (i != ii && one == 0) { i += sgni;one=1;continue;	}
			if (j != jj && one == 1) { j += sgnj;one=0;continue;	}
			one++;
			if (one == 2) one = 0;
		}
		if(testArena(i, j)){
			pos_list.add(new Position(i,j,type_count));
			if(cards.get(i * wM + j).destroy==false){
				destroy(i, j);
			}
		}
		// Each call makes exactly one trail, so the next trail gets a new id.
		type_count++;
	}

	/**
	 * Four-match special: lightning from the special coin to the nearest same-type coin, then from
	 * that coin to the next one found. It stops after either search finds nothing.
	 */
	void doMagicFour(int i, int j) {
		int[][] matrix = new int[hM][wM];
		int iM = 0, jM = 0;
		Pair<Integer, Integer> pair = findCoinFrom(i, j, matrix);
		iM = pair.getFirst();
		jM = pair.getSecond();
		if (iM == -1 || jM == -1) return;
		destroyTo(i, j, pair.getFirst(), pair.getSecond());
		// The second search starts where the first trail ended.
		pair = findCoinFrom(pair.getFirst(), pair.getSecond(), matrix);
		if (pair.getFirst() == -1 || pair.getSecond() == -1) return;
		destroyTo(iM, jM, pair.getFirst(), pair.getSecond());
	}

	/**
	 * Five-match special: every card of the same type as (i,j) has its 3x3 block destroyed, plus
	 * an explosion effect typed 999 and a short effect. destroy skips cells off the grid, so edge
	 * cards are safe to pass.
	 */
	void doMagicFive(int i, int j) {
		int type = cards.get(wM * i + j).type.type;
		for (int ii = 0; ii < hM; ii++)
			for (int jj = 0; jj < wM; jj++) {
				Card c = cards.get(wM * ii + jj);
				if (c.type.type == type) {
					destroy(ii, jj);
					destroy(ii, jj - 1);
					destroy(ii, jj + 1);
					destroy(ii - 1, jj);
					destroy(ii - 1, jj - 1);
					destroy(ii - 1, jj + 1);
					destroy(ii + 1, jj);
					destroy(ii + 1, jj - 1);
					destroy(ii + 1, jj + 1);
					// The explosion runs on a copy, so the board card keeps its own state until
					// checkDestroy converts it.
					Card add1 = new Card(c);
					add1.type = new CardType(main.explosion);
					add1.frame = 0;
					destroyAll(add1);
					add1.type.type = 999;
					currentEffect.add(add1);
					currentEffectI.add(c.indice);
					addEffect(c, main.elements.get(2), false);
				}
			}
	}

	/**
	 * Triggers special coins on playable cells that were destroyed this turn: five-match coins
	 * explode in blocks, the others fire lightning. The sound plays once if any fired.
	 */
	void findFourDestroy() {
		int four=0,five=0;
		for (int i = 0; i < hM; i++) {
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				if(testArena(i,j) == false)continue;
				// Indexes below all_coins are ordinary coin images, so only special coins
				// continue.
				if (c.type.index < all_coins) continue;
				if (c.destroy && c.thisTurn) {
					if (c.five == true) {
						doMagicFive(i, j);five++;
						continue;
					}
					four++;
					doMagicFour(i, j);
				}
			}
		}
		if(four>0||five>0)main.playLight();
	}

	/**
	 * Marks a coin at (i,j) destroyed and sends `multiplier` flying copies toward a random point
	 * in a 289×122 box at the top-right corner, each worth the coin's amount when it lands.
	 * Off-grid cells, holes, non-coin types and sacks are ignored. boom is always set so
	 * checkDestroy runs.
	 */
	void destroy(int i, int j) {
		if (i < 0 || i >= hM || j < 0 || j >= wM) return;
		if (testArena(i, j) == false) return;
		Card c = cards.get(wM * i + j);
		if (c.type.type >= all_coins * 2) return;
		if (c.type.index == fishInd) return;
		if (c.destroy == false) {
			c.destroy = true;
			// Each copy gets a random scale from 5 to 13; with multiplier 3, a single coin adds
			// its amount three times.
			for (int kk = 0; kk < multiplier; kk++) {
				Card add = new Card(c);
				add.moveBack=false;
				add.type = new CardType(add.type);
				add.sc = 5 + (float) (Math.random() * 8);
				add.type.ammount = c.type.ammount;
				Vector2 start = new Vector2(add.pos);
				Vector2 end = new Vector2((float) (Main.w - Math.random() * 289), (float) (Main.h - Math.random() * 122));
				moveOne(add, end, start);
				afterEvent.add(add);
			}
			c.timer = 1.0f;
			// If (i,j) is one end of the current swipe, the artefact test below uses the other end
			// instead.
			if(i==checkx&&j==checky){
				i=check1x;
				j=check1y;
			}else if(i==check1x&&j==check1y&&checkx!=-1){
				i=checkx;
				j=checky;
			}
			// In type 3, a destroyed coin orthogonally next to the centre (hM/2, wM/2) costs the
			// artefact one life, resets the missed-turn count and plays an explosion on it. With
			// wM=8 and hM=7, those cells are (2,4), (4,4), (3,3) and (3,5).
			if ((i + 1 == hM / 2 && j == wM / 2 || i - 1 == hM / 2 && j == wM / 2 || i == hM / 2 && j + 1 == wM / 2
					|| i == hM / 2 && j - 1 == wM / 2) && Main.lvl.level_type == 3) {
				Card art = new Card(cards.get((hM - 1) * wM / 2 + wM / 2));
				Card add1 = new Card(art);
				add1.type = new CardType(main.explosion);
				add1.frame = 0;
				destroyAll(add1);
				add1.type.type = 999;
				currentEffect.add(add1);
				currentEffectI.add(art.indice);
				moves--;
				boss_hit = 0;
				bossHit = true;
			}
		}
		boom = true;

	}

	/**
	 * Places an effect one cell away in direction (dirx, diry) and turns it. (1,0) gives 90°,
	 * (0,1) 180°, and (1,1) first gets 135° and then 225° from the second check.
	 */
	void effectDir(Card c, CardType t, int dirx, int diry) {
		Card cc = addEffect(c, t, false);
		cc.pos.add(new Vector2(dirx * iw, diry * ih));
		if (dirx == 1) {
			if (diry == 0) cc.ang = 90;
			if (diry == 1) cc.ang = 90 + 45;
		}
		if (diry == 1) {
			if (dirx == 0) cc.ang = 90 + 90;
			if (dirx == 1) cc.ang = 90 + 135;
		}
	}

	/**
	 * Destroys the k cells past (i,j) in direction (dirx, diry), skipping cells that hold no coin.
	 */
	void goDestroy(int i, int j, int dirx, int diry, int k) {
		i += dirx;
		j += diry;
		while (k > 0) {
			if (cards.get(wM * i + j).type.type < all_coins * 2) {
				destroy(i, j);
			}
			i += dirx;
			j += diry;
			k--;
		}
	}

	/**
	 * Counts cards past (ii,jj) in one direction matching the type of the card at (i,j), as if
	 * that card had moved to (ii,jj). k carries the count from the opposite direction; once k
	 * reaches combination with destr set, the moved card and the l cells are destroyed. Returns l.
	 * With combination=2 and two matches past the target, k=2 and the run clears.
	 */
	int goFill(int i, int j, int ii, int jj, int dirx, int diry, int k, boolean destr) {
		int l = 0;
		int type = cards.get(wM * i + j).type.type, typ = cards.get(wM * ii + jj).type.type;
		int i1 = ii, j1 = jj;
		while (true) {
			if (i1 + dirx >= 0 && i1 + dirx < hM && j1 + diry >= 0 && j1 + diry < wM) {
				int nextType = cards.get((i1 + dirx) * wM + j1 + diry).type.type;
				// After the swap, cell (i,j) holds the other card, so its type is read as typ.
				if (i1 + dirx == i && j1 + diry == j) nextType = typ;
				if (type == nextType) {
					k++;
					l++;
					i1 += dirx;
					j1 += diry;
				} else {
					// The run ends at a different type or at the grid edge, and both ends apply
					// the same destroy rule.
					if (k >= combination && destr == true) {
						destroy(i, j);
						goDestroy(ii, jj, dirx, diry, l);
					}
					return l;
				}
			} else {
				if (k >= combination && destr == true) {
					destroy(i, j);
					goDestroy(ii, jj, dirx, diry, l);
				}
				return l;
			}
		}
	}

	/**
	 * Counts cards past (i,j) in one direction with the same type; with at least combination of
	 * them, the start and the run are destroyed. With combination=2, a line A A A from its first
	 * cell gives l=2 and clears all three.
	 */
	int goFill1(int i, int j, int dirx, int diry) {
		int l = 0;
		int type = cards.get(wM * i + j).type.type;
		int i1 = i, j1 = j;
		while (true) {
			if (i1 + dirx >= 0 && i1 + dirx < hM && j1 + diry >= 0 && j1 + diry < wM) {
				int nextType = cards.get((i1 + dirx) * wM + j1 + diry).type.type;
				if (i1 + dirx == i && j1 + diry == j) nextType = type;
				if (type == nextType) {
					l++;
					i1 += dirx;
					j1 += diry;
				} else {
					// Recording the run's start card lets generateFour upgrade it if the cascade
					// was long enough.
					if (l >= combination) {
						dest1 = dest2 = cards.get(wM * i + j);
						destroy(i, j);
						goDestroy(i, j, dirx, diry, l);
					}
					return l;
				}
			} else {
				if (l >= combination) {
					dest1 = dest2 = cards.get(wM * i + j);
					destroy(i, j);
					goDestroy(i, j, dirx, diry, l);
				}
				return l;
			}
		}
	}

	/**
	 * Checks a swap of two orthogonal neighbours on playable cells. For each card in its new cell,
	 * each axis is scanned one way, then the other way carrying the first count (which is what
	 * lets destruction fire), then the first way again. Returns 0 for an illegal pair, else the
	 * longest result; with destr it returns 1 if anything was destroyed and 2 if not.
	 */
	int validMove(int i1, int j1, int i2, int j2, boolean destr) {
		if (testArena(i1, j1) == false || testArena(i2, j2) == false) return 0;
		if ((i1 - i2 == -1 || i1 - i2 == 1) && j1 - j2 == 0 || (j1 - j2 == -1 || j1 - j2 == 1) && i2 - i1 == 0) {

			// The repeated third call supplies the forward length for the total; with destr set, a
			// second destroy of a cell is ignored.
			int k = goFill(i1, j1, i2, j2, 1, 0, 0, destr);
			int l = goFill(i1, j1, i2, j2, -1, 0, k, destr);
			int total = goFill(i1, j1, i2, j2, 1, 0, l, destr) + l;
			k = goFill(i1, j1, i2, j2, 0, 1, 0, destr);
			l = goFill(i1, j1, i2, j2, 0, -1, k, destr);
			total = Math.max(goFill(i1, j1, i2, j2, 0, 1, l, destr) + l, total);
			k = goFill(i2, j2, i1, j1, 1, 0, 0, destr);
			l = goFill(i2, j2, i1, j1, -1, 0, k, destr);
			total = Math.max(goFill(i2, j2, i1, j1, 1, 0, l, destr) + l, total);
			k = goFill(i2, j2, i1, j1, 0, 1, 0, destr);
			l = goFill(i2, j2, i1, j1, 0, -1, k, destr);
			int result = Math.max(goFill(i2, j2, i1, j1, 0, 1, l, destr) + l, total);
			// With the diagonal power-up, both diagonals are scanned the same way and the longest
			// line of all is kept.
			if (diagonalPw) {
				k = goFill(i1, j1, i2, j2, 1, 1, 0, destr);
				l = goFill(i1, j1, i2, j2, -1, -1, k, destr);
				total = Math.max(goFill(i1, j1, i2, j2, 1, 1, l, destr) + l, result);
				k = goFill(i1, j1, i2, j2, -1, 1, 0, destr);
				l = goFill(i1, j1, i2, j2, 1, -1, k, destr);
				total = Math.max(goFill(i1, j1, i2, j2, -1, 1, l, destr) + l, total);
				k = goFill(i2, j2, i1, j1, 1, 1, 0, destr);
				l = goFill(i2, j2, i1, j1, -1, -1, k, destr);
				total = Math.max(goFill(i2, j2, i1, j1, 1, 1, l, destr) + l, total);
				k = goFill(i2, j2, i1, j1, -1, 1, 0, destr);
				l = goFill(i2, j2, i1, j1, 1, -1, k, destr);
				result = Math.max(goFill(i2, j2, i1, j1, -1, 1, l, destr) + l, total);
			}
			// A swap that cleared nothing flags both cards moveBack; the caller then animates
			// without swapping list slots.
			if (destr == true) {
				if (cards.get(wM * i1 + j1).destroy == true || cards.get(wM * i2 + j2).destroy == true) return 1;
				else {
					cards.get(wM * i1 + j1).moveBack = true;
					cards.get(wM * i2 + j2).moveBack = true;
				}
				return 2;
			}
			return result;
		}
		return 0;
	}

	/**
	 * Counts a successful swap. Types 0 to 2 spend a move. In type 3, three swaps in a row that
	 * miss the artefact make it regain one life, with a reversed red explosion typed 998.
	 */
	void boss_logic(){
	switch(Main.lvl.level_type){
	case 0:
	case 1:
	case 2:
		moves--;
		break;
	case 3:
		boss_hit++;
			// destroy resets boss_hit whenever the artefact is hit, so only consecutive misses
			// reach 3.
			if (boss_hit == 3) {
				Card c = cards.get((hM - 1) * wM / 2 + wM / 2);
				Card add1 = new Card(c);
				add1.type = new CardType(main.explosion);
				add1.frame = 0;
				destroyAll(add1);
				add1.type.type=998;
				currentEffect.add(add1);
				currentEffectI.add(cards.get((hM - 1) * wM / 2 + wM / 2).indice);
				moves++;boss_hit = 0;
			}
		break;
	}
	}
	/**
	 * Tries to swap (i,j) with the remembered first cell. Both cards must be able to move, and
	 * validMove with destroy decides the outcome. On success the turn is counted, the swap
	 * animated (a real slot swap only when result is 1), the first cell cleared and done set.
	 */
	boolean checkMove(int i, int j) {
		if (checkx == -1 || checky == -1) return false;
		if (cards.get(wM * i + j).canMove() == false || cards.get(wM * checkx + checky).canMove() == false) return false;
		check1x = i;
		check1y = j;
		int chance = validMove(i, j, checkx, checky, true);
		if (chance != 0) {
			boss_logic();
			moveTwo(i, j, checkx, checky, chance != 1);
			dest1 = cards.get(wM * i + j);
			dest2 = cards.get(wM * checkx + checky);
			checkx = -1;
			checky = -1;
			// done blocks a second swap until the touch is released.
			done = true;
			return true;
		}
		return false;
	}

	/**
	 * Turns a card into an explosion in place, keeping its size. It records the old index and name
	 * so drawCard can draw the coin underneath, and plays the explosion sound.
	 */
	void destroyAll(Card c) {
		main.playExpl();
		int index = c.type.index;
		String name = c.type.name;
		float r=c.type.ratio,sc=c.type.sc;
		c.type = new CardType(main.explosion);
		c.type.ratio=r;c.type.sc=sc;
		// A new indice detaches every effect that followed the old one, and doGlitter then removes
		// them.
		c.indice = Main.indice++;
		c.timer = 1.0f;
		c.type.index_old = index;
		c.type.name_old = name;
		c.type.currency = "X";
		c.frame = 0;
		c.exploding = true;

	}

	/**
	 * Same conversion as destroyAll without the sound; used when a sack is collected.
	 */
	void destroyLight(Card c) {

		int index = c.type.index;
		String name = c.type.name;
		float r=c.type.ratio,sc=c.type.sc;
		c.type = new CardType(main.explosion);
		c.type.ratio=r;c.type.sc=sc;
		c.indice = Main.indice++;
		c.timer = 1.0f;
		c.type.index_old = index;
		c.type.name_old = name;
		c.type.currency = "X";
		c.frame = 0;
		c.exploding = true;

	}

	/**
	 * Counts destroyed cards sharing dest1's type and dest2's type across the whole board. A swap
	 * card whose count reaches combination+2 becomes the special coin image index+all_coins and
	 * survives; at combination+3 it is also marked five. With combination=2, five destroyed coins
	 * of its type give a five-match coin. Returns the number upgraded.
	 */
	int generateFour() {
		int k = 0, d1 = 0, d2 = 0;
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				if (c.destroy == true) {
					if (dest1 != null && c.type.type == dest1.type.type) d1++;
					if (dest2 != null && c.type.type == dest2.type.type) d2++;
				}
			}
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				// Cards already special are not upgraded again.
				if (c == dest1 && d1 >= combination + 2 || c == dest2 && d2 >= combination + 2) {
					if (c.type.index >= all_coins) continue;
					// five makes findFourDestroy use the block explosion instead of lightning when
					// this coin is later destroyed.
					if (c == dest1 && d1 >= combination + 3 || c == dest2 && d2 >= combination + 3) c.five = true;
					k++;
					c.type = new CardType(Main.lvl.cardImgs.get(c.type.index + all_coins));
					c.destroy = false;
					c.exploding = false;
					c.thisTurn = false;
					c.timer = 0;

					if (c.five == true) {
						Card add = new Card(c);
						add.type = new CardType(main.spark);
						add.frame = (int) (Math.random() * (main.spark.frame_count - 1));
						add.timer = 1;
						currentEffect.add(add);
						currentEffectI.add(c.indice);
					} else {
						Card add = new Card(c);
						add.type = new CardType(main.spark);
						add.frame = (int) (Math.random() * (main.spark.frame_count - 1));
						add.timer = 1;
						currentEffect.add(add);
						currentEffectI.add(c.indice);
					}
				}

			}
		return k;
	}

	/**
	 * Cascade version of generateFour: for each type with at least combination+2 destroyed cards
	 * on playable cells, the first such card in scan order becomes a special coin.
	 */
	int generateFourAll() {
		int k = 0;
		int[] types = new int[all_coins];
		Card[] card_types = new Card[all_coins];
		for (int j = 0; j < all_coins; j++) {
			types[j] = 0;
			card_types[j] = null;
		}
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				// Remembers only the first destroyed card of each type as the one to upgrade.
				if (c.type.type >= 0 && c.destroy == true && testArena(i, j) == true) {
					if (types[c.type.type] == 0) card_types[c.type.type] = c;
					types[c.type.type]++;
				}
			}

		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				for (int z = 0; z < all_coins; z++) {
					if (types[z] >= combination + 2 && c == card_types[z]) {
						if (c.type.index >= all_coins) continue;
						k++;
						c.type = new CardType(Main.lvl.cardImgs.get(c.type.index + all_coins));
						c.destroy = false;
						c.exploding = false;
						c.thisTurn = false;
						c.timer = 0;
						Card add = new Card(c);
						add.type = new CardType(main.spark);
						add.frame = (int) (Math.random() * (main.spark.frame_count - 1));
						currentEffect.add(add);
						currentEffectI.add(c.indice);
					}
				}
			}

		return k;
	}

	/**
	 * Hit-tests the touch against each cell's box including gaps. The first cell hit becomes the
	 * swipe start; a later different cell completes a swap through checkMove. Then specials are
	 * created and triggered for whatever this call destroyed.
	 */
	void moveThem(Vector2 m) {
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Vector2 pos = new Vector2(cards.get(wM * i + j).pos);
				pos.add(-(iw + padx) / 2 + iw / 2, -(ih + pady) / 2 + ih / 2);
				if (Main.check(pos, new Vector2(iw + padx, ih + pady))) {
					// The first cell is recorded only before a swap has happened in this touch.
					if (checkMove(i, j) == false && done == false) {
						checkx = i;
						checky = j;
					} else
						main.playMove();
				}
			}
		// bossHit set by destroy during this swap resets the miss counter after the swap's own
		// boss_logic increment.
		if (bossHit) {
			boss_hit = 0;
		}
		bossHit = false;
		generateFour();
		findFourDestroy();
	}

	/**
	 * Once the swapped card has stopped, every card flagged destroy that is not yet exploding
	 * becomes an explosion; boom prevents rescanning when nothing new was destroyed.
	 */
	void checkDestroy() {
		if (boom == false) return;
		if (movee.moving) return;
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				if (c.exploding) continue;
				if (c.destroy == false) continue;
				destroyAll(c);
			}
		boom = false;
	}

	/**
	 * True while any card on the board is exploding; gravityWork waits for all explosions first.
	 */
	boolean checkExpl() {
		boolean ok = false;
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				if (c.exploding) ok = true;
			}
		return ok;
	}

	/**
	 * From the second-top row downward, fills each destroyed cell with the undestroyed card
	 * directly above, else above-left, else above-right, so coins slide round holes. Row i+1 is
	 * above because row 0 is at the bottom. A move restarts the refill delay.
	 */
	boolean applyGravity() {
		boolean gravs = false;
		for (int i = hM - 2; i >= 0; i--)
			for (int j = 0; j < wM; j++) {
				Card c1 = null, c3 = null;
				Card c = cards.get(wM * i + j);
				if(j!=0)
				 c1 = cards.get((i + 1) * wM + j - 1);
				Card c2 = cards.get((i + 1) * wM + j);
				if(j!=wM-1)
				c3 = cards.get((i + 1) * wM + j + 1);
				// Only destroyed cells pull; at most one card moves into each cell per pass.
				if (c.destroy == false) continue;
				if (c2.destroy == false && moveTo(i, j, i + 1, j, c2.end, c.end)) {
					gravs = true;
					continue;
				} else {
					if(j!=0){
					if (c1.destroy == false && moveTo(i, j, i + 1, j - 1, c1.end, c.end)) {
						gravs = true;
						continue;
					}
					if (j != wM - 1 && c3.destroy == false && moveTo(i, j, i + 1, j + 1, c3.end, c.end)) gravs = true;
					continue;}
				}
				if (j!= wM - 1&&c3.destroy == false && moveTo(i, j, i + 1, j + 1, c3.end, c.end)) gravs = true;

			}
		if (gravs) aparition_start = 0;
		return gravs;
	}

	/**
	 * Straight-down pass: each destroyed cell takes the first undestroyed card above it in the
	 * same column, searching no further than a hole. gravityWork runs this first; the
	 * short-circuit means applyGravity only runs when nothing fell straight.
	 */
	boolean applyGravityBottom() {
		boolean gravs = false;
		for (int i = 0; i < hM - 1; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				if (c.destroy == false) continue;
				for (int l = i + 1; l < hM; l++) {
					Card c2 = cards.get(wM * l + j);
					if (testArena(l, j) == false) break;
					if (c2.destroy == false && moveTo(i, j, l, j, c2.end, c.end)) {
						gravs = true;
						break;
					}
				}
			}
		if (gravs) aparition_start = 0;
		return gravs;
	}

	/**
	 * Weight for each spawnable type is 1 divided by its live count on the board. A missing type
	 * gets 1/0.01=100, so it is strongly favoured. Counts 10, 5, 0 give weights 0.1, 0.2, 100.
	 */
	float[] calcPoss(float[] p) {
		for (int i = 0; i < total_coins; i++)
			p[i] = 0;
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				int t = c.type.type;
				t -= coin_start;
				if (c.type.type >= coin_start && c.type.type < total_coins + coin_start && c.destroy == false) p[t]++;
			}
		for (int i = 0; i < total_coins; i++) {
			// The 0.01 floor keeps division by zero out for absent types.
			if (p[i] < 0.01f) p[i] = 0.01f;
			p[i] = 1 / p[i];
		}
		return p;
	}

	float calcAll(float[] p) {
		float sum = 0;
		for (int i = 0; i < total_coins; i++)
			sum += p[i];
		return sum;
	}

	/**
	 * Roulette pick: returns the first type whose cumulative weight range contains randd, and 0 if
	 * none does. With weights 0.1 and 0.2, randd=0.15 passes the first sum 0.1 and lands in type
	 * 1.
	 */
	int checkWhere(float[] p, float randd) {
		float summ = 0;
		float lastSumm = 0;
		for (int i = 0; i < total_coins; i++) {
			summ += p[i];
			if (randd > lastSumm - 0.0001f && randd <= summ - 0.0001f) return i;
			lastSumm = summ;
		}
		return 0;
	}

	/**
	 * After aparition_delay has passed since the last gravity move, refills each destroyed top-row
	 * playable cell with a weighted random coin. Weights are recomputed after each placement, so
	 * one refill affects the next. Returns true while waiting or when anything was refilled.
	 */
	boolean recreate(float act) {
		boolean done = false;
		aparition_start += act;
		// Returning true here makes gravityWork stop for this frame.
		if (aparition_start < aparition_delay) return true;
		float[] p = new float[total_coins];
		p = calcPoss(p);
		for (int j = 0; j < wM; j++) {
			if (testArena(hM - 1, j) == false) continue;
			Card c = cards.get(wM * (hM - 1) + j);
			float all = calcAll(p), randd = (float) (Math.random() * all);
			if (c.destroy == false) continue;
			c.five = false;
			done = true;
			c.destroy = false;
			c.type = new CardType(Main.lvl.cardImgs.get(coin_start + checkWhere(p, randd)));
			c.indice = Main.indice++;
			c.timer = 0;
			c.ang = 0;
			// Recomputing counts the coin just placed.
			p = calcPoss(p);

		}
		return done;
	}

	/**
	 * Clears runs that formed without a swap. Each non-explosion card is scanned rightward and
	 * upward, plus three diagonals with the power-up; then specials are created and triggered.
	 * Returns the longest run, which gravityWork compares with combination to tell whether the
	 * board is stable.
	 */
	int destroyExtra() {
		int k = 0;
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				Card c = cards.get(wM * i + j);
				if (c.type.type == main.explosion.type) continue;
				if (j != wM - 1)
					k = Math.max(goFill1(i, j, 0, 1), k);
				if (i != hM - 1)
					k = Math.max(goFill1(i, j, 1, 0), k);
				if (diagonalPw) {
					if (j != wM - 1 && i != hM - 1) k = Math.max(goFill1(i, j, 1, 1), k);
					if (i != 0 && j != wM - 1) k = Math.max(goFill1(i, j, -1, 1), k);
					if (j != 0 && i != hM - 1) k = Math.max(goFill1(i, j, 1, -1), k);
				}
			}
		generateFourAll();
		findFourDestroy();
		return k;
	}

	// true for cells that are not ordinary or special coins
	boolean testType(Card c){
		if (c.type.type < 0 || c.type.type >= all_coins * 2) return true;
		if (c.type.index == fishInd) return true;
		return false;
	}
	/**
	 * Looks for any swap of two coin cells that validMove, without destroying, scores at least
	 * combination, trying down, right, up and left from each cell in scan order. The first found
	 * is stored as the hint in combx/comby with a signed direction and length.
	 */
	boolean checkPossible() {
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				int combb = 0;
				if (i + 1 != hM) {
					Card c = cards.get(wM * i + j), c2 = cards.get(wM * (i + 1) + j);
					combb = validMove(i, j, i + 1, j, false);
					if ((testArena(i, j) || testArena(i + 1, j)) && c.type.type < all_coins * 2 && c2.type.type < all_coins * 2
							&& combb >= combination) {
						combx = i;
						comby = j;
						combw = 0;
						combh = combb;
						return true;
					}
				}
				if (j + 1 != wM) {
					Card c = cards.get(wM * i + j), c2 = cards.get(wM * i + j + 1);
					combb = validMove(i, j, i, j + 1, false);
					if ((testArena(i, j) || testArena(i, j + 1)) && c.type.type < all_coins * 2 && c2.type.type < all_coins * 2
							&& combb >= combination) {
						combx = i;
						comby = j;
						combw = combb;
						combh = 0;
						return true;
					}
				}
				if (i - 1 != -1) {
					Card c = cards.get(wM * i + j), c2 = cards.get(wM * (i - 1) + j);
					combb = validMove(i, j, i - 1, j, false);
					if ((testArena(i, j) || testArena(i - 1, j)) && c.type.type < all_coins * 2 && c2.type.type < all_coins * 2
							&& combb >= combination) {
						combx = i;
						comby = j;
						combw = 0;
						combh = -combb;
						return true;
					}
				}
				if (j - 1 != -1) {
					Card c = cards.get(wM * i + j), c2 = cards.get(wM * i + j - 1);
					combb = validMove(i, j-1, i, j, false);
					if ((testArena(i, j) || testArena(i, j - 1)) && c.type.type < all_coins * 2 && c2.type.type < all_coins * 2
							&& combb >= combination) {
						combx = i;
						comby = j;
						combw = -combb;
						combh = 0;
						return true;
					}
				}
			}
		return false;
	}

	/**
	 * Performs the first swap found upward or rightward, tested first without destroy and then
	 * with it, and records the pair as dest1/dest2.
	 */
	void playFirstValidMove() {
		for (int i = 0; i < hM; i++)
			for (int j = 0; j < wM; j++) {
				if (i + 1 != hM) {
					int combb;
					combb = validMove(i, j, i + 1, j, false);
					if (combb >= combination) {
						combb = validMove(i, j, i + 1, j, true);
						moveTwo(i, j, i + 1, j, combb != 1);
						dest1 = cards.get(wM * i + j);
						dest2 = cards.get(wM * (i + 1) + j);
						return;
					}
				}
				if (j + 1 != wM) {
					int combb;
					combb = validMove(i, j, i, j + 1, false);
					if (combb >= combination) {
						combb = validMove(i, j, i, j + 1, true);
						moveTwo(i, j, i, j + 1, combb != 1);
						dest1 = cards.get(wM * i + j);
						dest2 = cards.get(wM * i + j + 1);
						return;
					}
				}

			}
	}
	/**
	 * Builds a new board from scratch; createCards reloads the arena and resets none_type.
	 */
	void doRecreate() {
		cards.clear();
		createCards();
	}
	/**
	 * Tutorial messages for stage 0 only, timed by the frame counter time. Level 0 and level 29
	 * show a sequence: tutorial_once is cleared in the gaps between windows so the next message
	 * can start.
	 */
	void doTutorial() {
		switch (main.goStage) {
		case 0:
			switch (level) {
			case 0:

				if (time < 120) startTutorial("Swipe to combine 3", "or more coins");

				// Between 360 and 540 frames the flag is re-armed, so the message window from 600
				// to 780 can fire.
				if (time > 360 && time < 540) tutorial_once = false;
				if (time > 600 && time < 780) startTutorial("Combine 4 or more to get", "Special Coins");

				if (time > 840 && time < 1140) tutorial_once = false;
				if (time > 1200 && time < 1320) startTutorial("Special coins do lighting", "or explosions if combined again!");

				if (time > 1440 && time < 1740) tutorial_once = false;
				if (time > 1800) startTutorial("Collect the required sum", "in the allowed number of moves");

				break;
			case 1:
				startTutorial("Collect the required sum", "in the allowed time");
				break;
			case 4:
				startTutorial("Put the bags of money", "in the holes");
				break;
			case 29:

				if (time < 120) startTutorial("Hit the artefact", "by making combinations near it");

				if (time > 360 && time < 540) tutorial_once = false;
				if (time > 600 && time < 780) startTutorial("If you don't hit it for 3", "turns it regenerates");

				if (time > 840 && time < 1140) tutorial_once = false;
				if (time > 1200 && time < 1320) startTutorial("Consume all it's life", "to collect it!");

				break;
			}
			break;
		}

	}
	/**
	 * Frame counter used by doTutorial; timeWork adds 1 per frame and nextLevel resets it.
	 */
	int time=0;
	/**
	 * Shows a message once until tutorial_once is cleared. The overlay lasts tutorial_time
	 * seconds, or until draw sees a touch.
	 */
	void startTutorial(String text1, String text2) {
		if (tutorial_once == false) {
			tutorial_once = true;
			tutorial_text1=text1;
			tutorial_text2=text2;
			tutorial_pause=tutorial_time;
		}
	}

	/**
	 * Win test per level type: types 0 and 1 need the score strictly above the target, type 2
	 * needs no sack left on the board, and type 3 needs the artefact's life at or below 0.
	 */
	boolean condition() {
		float score_obtain = score;
		switch (Main.lvl.level_type) {
		case 0:
			return score_obtain > Main.lvl.score;
		case 1:
			return score_obtain > Main.lvl.score;
		case 2:
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).type.index == fishInd) return false;
			}
			return true;
		case 3:
			return moves <= 0;
		}

		return true;
	}

	/**
	 * Retry is allowed when the current stage's gold exceeds half the score, on the first level of
	 * stage 0, or in any type 3 level.
	 */
	void checkGold() {
		if ((Main.goldz.get(main.goStage) > this.score / 2) || (Main.lvl.level == 0 && main.goStage == 0) || Main.lvl.level_type == 3) canPay = true;
		else
			canPay = false;
	}
	/**
	 * Only on the player's furthest unlocked level, a random draw above 0.66 (about one in three)
	 * grants one of the five power-ups and records it in pw for the win overlay.
	 */
	void winSmth(){
		if (Main.lvl.level==main.getCurrentLvl(main.goStage)){
			if(Math.random()>0.66f){
				pwi++;
				int rr=(int)(Math.random()*5);
				if(rr>4)rr=4;
				pw[pwi]=rr;
				Main.addPower(pw[pwi]);
			}
		}
	}
	/**
	 * Decides the outcome once, guarded by end. A win awards power-up chances, then routes input
	 * to goNext and adds the score to gold outside type 3. A loss routes input to goRetry.
	 * checkGold then sets canPay for the retry buttons.
	 */
	void nextLevel() {
		if(end)return;
		if (condition() == true && end==false) {
			
			
			// Type 3 gets two extra draws, and the centre card is restored to the artefact image
			// and type, since it was marked destroyed when its life ran out.
			if (Main.lvl.level_type == 3) {winSmth();
				winSmth();
				Card c = cards.get((hM - 1) * wM / 2 + wM / 2);
				c.type = new CardType(Main.lvl.cardImgs.get(all_coins * 2 + 1 + Main.lvl.lvv_nor));
				c.type.type = all_coins * 2 + 1 + Main.lvl.lvv_nor;
			}
			winSmth();
			end = true;
			time = 0;

			endLevelWin = true;
			Gdx.input.setInputProcessor(goNext);
			if (Main.lvl.level_type != 3) {
				// Type 3 wins give no gold, so only the power-up draws reward them.
				main.addGold(score);
			}
		} else if (end==false){end=true;
								time = 0;
								Gdx.input.setInputProcessor(goRetry);
								endLevelLost=true;
		
		}
		checkGold();
	}
	
	/**
	 * The level waits for every flying coin to land so the score is final before the win test.
	 */
	boolean finishAnimation(){
		return afterEvent.size()==0;
	}
	/**
	 * Keeps each effect on its card and prunes finished effects; currentEffect and currentEffectI
	 * are removed together so their positions stay matched.
	 */
	void doGlitter() {
		for (int i = 0; i < currentEffectI.size(); i++) {
			int indice = currentEffectI.get(i);
			boolean ok = false;
			Vector2 pos = null;
			for (int l = 0; l < hM; l++)
				for (int k = 0; k < wM; k++) {
					Card c = cards.get(wM * l + k);
					if (c.indice == indice) {
						ok = true;
						pos = new Vector2(c.pos);
					}
				}
			// Effects typed 39 or 998+ end when their timer reaches zero. Other effects end once
			// no board card carries their indice.
			if ((currentEffect.get(i).timer < 0.0001f && (currentEffect.get(i).type.type >= 998 || currentEffect.get(i).type.type == 39))
					|| (currentEffect.get(i).type.type < 998 && currentEffect.get(i).type.type != 39 && !ok)) {
				currentEffect.remove(i);
				currentEffectI.remove(i);
				i--;
				continue;
			}
			// Tracking effects follow their card's current position.
			if (pos != null && currentEffect.get(i).type.type < 998 && currentEffect.get(i).type.type != 39) currentEffect.get(i).pos = pos;
		}
	}
	/**
	 * Grows each flying coin and banks the ones that have arrived.
	 */
	void growMoney(float act){
		for (int i = 0; i < afterEvent.size(); i++) {//growth money
			Card c = afterEvent.get(i);
			Vector2 start = new Vector2(c.copyDestination), current = new Vector2(c.destination);
			// With D the length of copyDestination, the extra scale is 5*modulus/D up to the
			// halfway point and 5*modulus2/D after it. For D=100, modulus 30 gives 1.5 and modulus
			// 70 (modulus2 30) also gives 1.5, peaking at 2.5 in the middle.
			float modulusStart = start.len(), modulus = start.sub(current).len(), modulus2 = current.len();
			if (modulus > modulusStart / 2) {
				c.type.sc = modulus2 / modulusStart * 5 + c.type.original_sc;
			} else c.type.sc = modulus / modulusStart * 5 + c.type.original_sc;
		}
		
		for (int i=0;i<afterEvent.size();i++){//money iterating
			Card c= afterEvent.get(i);
			// A copy that has stopped moving adds its amount to score, starts the safe animation
			// if idle, pulses the score text and is removed, with i-- keeping the loop on the next
			// item.
			if (c.moving == false && c.timer>=0){
				if (draw_safe == false) {
					draw_safe = true;
					safe.frame = 1;
				}
				score += c.type.ammount;
				afterEvent.remove(i);
				main.playCash();
				scale_time = 1;
				i--;
				continue;
			}
		}
	}
	/**
	 * Ages lightning trail points by act and drops them after CURRENT_TIME seconds.
	 */
	void doFourCurrentLogics(float act){
		for (int i = 0; i < pos_list.size(); i++) {
			pos_list.get(i).time += act;
			if (pos_list.get(i).time > CURRENT_TIME) {
				pos_list.remove(i);
				i--;
				continue;
			}
		}
	}
	/**
	 * Once all coins have landed, ends the level on its type's trigger. In type 3 the level also
	 * ends when moves reaches total_life, so a fully regenerated artefact loses the level.
	 */
	void finishLvl(){
		if (finishAnimation()) {
			switch (Main.lvl.level_type) {
			case 0:
				if (moves <= 0 || condition()) { nextLevel(); return; }
				break;
			case 1:
				if (total_time <= 0 || condition()) { nextLevel(); return; }
				break;
			case 2:
				if (moves <= 0 || condition()) { nextLevel(); return; }
				break;
			case 3:
				if (moves >= total_life || moves <= 0 || condition()) { nextLevel(); return; }
				break;
			}
		}
		// When the artefact's life first reaches 0, a copy worth nothing flies to the corner and
		// the centre is marked destroyed. The copy keeps afterEvent non-empty, so the end waits
		// for it.
		if(Main.lvl.level_type == 3){
					if (moves <= 0&&bossDefeat==false) {
						Card c = cards.get((hM - 1) * wM / 2 + wM / 2);
						bossDefeat=true;
						Card add = new Card(c);
						add.moveBack=false;
						add.type = new CardType(add.type);
						
						add.sc = 2;
						add.type.ammount = 0;
						Vector2 start = new Vector2(add.pos);
						Vector2 end = new Vector2((float) (Main.w - Math.random() * 289), (float) (Main.h - Math.random() * 122));
						moveOne(add, end, start);
						afterEvent.add(add);
						c.destroy = true;
					}}
	}
	/**
	 * Game timers advance only while play is not blocked by no-moves, pause, tutorial or shop.
	 * Hint time, the frame counter and the score pulse always run.
	 */
	void timeWork(float act){
		tutorial_pause-=act;
		if (delay_remove>0)delay_remove+=act;
		if(delay_remove>3)delay_remove=-1;
		// A finished multiplier drops back to 1 here, not when its button is pressed.
		if(noMore == false && pause==false&&tutorial_pause<0&&MainMenuScreen.isShop==false){
			if (multiplier_time < 30)
				multiplier_time += act;
			else
				multiplier = 1;
			if (slow_time < 30)
				slow_time += act;
			// While slowed, total_time runs at a quarter: two real seconds take 0.5 s off the
			// clock.
			if(slow_time < 30)
				total_time-=act/4;
			else
				total_time-=act;
		}
		move_show_time += act;
		time++;
		if (scale_time > 0) scale_time -= act;
	}
	/**
	 * While touched and the last move has finished, hit-tests the touch through moveThem unless
	 * play is blocked; releasing clears the swipe start and done so the next touch begins a new
	 * swipe.
	 */
	void selectCoin(){
		if (Gdx.input.isTouched() == true && movee.moving == false) {
			if (done == false) selecting = true;
			Vector3 touchPos = new Vector3();
			touchPos.set(-Gdx.input.getDeltaX(), 0, 0);
			if (noMore == false && pause==false&&tutorial_pause<0&&MainMenuScreen.isShop==false) 
				moveThem(new Vector2(touchPos.x, touchPos.y));
		} else {
			done = false;
			selecting = false;
			checkx = -1;
			checky = -1;
		}
	}
	/**
	 * Marks every card as part of this turn each frame; generateFour clears the mark on new
	 * specials, so findFourDestroy does not fire them in the same pass that created them.
	 */
	void doFour(){
		for (int i = 0; i < hM; i++) {
			for (int j = 0; j < wM; j++)
				cards.get(wM * i + j).thisTurn = true;
		}
	}
	/**
	 * Restyles every power-up button each frame from the current counts, so purchases in the shop
	 * appear at once. The buy image is used when a count is zero, and for slot 3 outside type 1;
	 * otherwise the button gets its slot number as its name.
	 */
	void restartShop(){
		for (int k=0;k<5;k++){
		ImageTextButton b=pwsB[k];
		if (Main.powerUps[k] == 0||(k==3&&Main.lvl.level_type!=1)) {
			ImageTextButton.ImageTextButtonStyle b2 = new ImageTextButton.ImageTextButtonStyle();
			ImageTextButton bbt=b;
			b2.font = main.font;
			TextureRegion reg1 = new TextureRegion(main.menus.get(50));
			TextureRegion reg2 = new TextureRegion(main.menus.get(50));
			TextureRegionDrawable dr1 = new TextureRegionDrawable(new TextureRegionDrawable(reg1));
			TextureRegionDrawable dr2 = new TextureRegionDrawable(new TextureRegionDrawable(reg2));
			b2.up = dr1;
			b2.down = dr2;
			bbt.setStyle(b2);
			bbt.setName("buy");
			
		}else{
			ImageTextButton.ImageTextButtonStyle b2 = new ImageTextButton.ImageTextButtonStyle();
			ImageTextButton bbt=b;
			b2.font = main.font;
			TextureRegion reg1 = new TextureRegion(main.menus.get(k * 2 + 21));
			TextureRegion reg2 = new TextureRegion(main.menus.get(k * 2 + 22));
			TextureRegionDrawable dr1 = new TextureRegionDrawable(new TextureRegionDrawable(reg1));
			TextureRegionDrawable dr2 = new TextureRegionDrawable(new TextureRegionDrawable(reg2));
			b2.up = dr1;
			b2.down = dr2;
			bbt.setStyle(b2);
			bbt.setName("buy");
			b.setName(Integer.toString(k));
			
		}}
	}
	/**
	 * One logic step per frame, in this order: timers, trails, end check, effect pruning, landing
	 * coins, board resolution and input, sack collection, the turn mark reset, tutorials and the
	 * HUD buttons.
	 */
	void work(float act) {
		timeWork(act);
		doFourCurrentLogics(act);
		finishLvl();
		doGlitter();
		growMoney(act);
		gravityWork(act);
		doFishWork();
		doFour();
		doTutorial();
		restartShop();
	}
	/**
	 * Resolves the board before input. Pending destroys become explosions, and while any explosion
	 * runs nothing else happens. Otherwise refills and gravity run, and once nothing moves the
	 * board is marked settled, leftover runs are cleared, and noMore is set when no valid swap
	 * exists.
	 */
	void gravityWork(float act){
		checkDestroy();
		if (checkExpl())
			return;
		// Run every frame so the hint always tracks the current board.
		boolean checkedPos = checkPossible();
		if (movee.moving == true){
			move_show_time=0;}
		else {
			boolean rec = false;
			do {
				rec = recreate(act);				
				if (rec == true)
					return;				
				// Both gravity passes returning false means the board is still, so input is
				// allowed.
				if (applyGravityBottom() == false && applyGravity() == false && rec == false) {
					move_now = true;
					if (destroyExtra() < combination) {
						if (checkedPos == false)
							noMore = true;
						else
							noMore = false;
					}
				}
			} while (rec == true);
		}
		selectCoin();
	}
	/**
	 * Keyboard shortcuts: V sets the score above the target, moves to 0 and type all_coins*2 cards
	 * to type 1, then ends the level; B ends it with the current state.
	 */
	void doDDebug() {
		if (Gdx.input.isKeyPressed(Keys.V)) {
			score = Main.lvl.score + 1;
			moves=0;
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).type.type == all_coins * 2) cards.get(i).type.type = 1;
			}
			nextLevel();
		} else if (Gdx.input.isKeyPressed(Keys.B)) {
			nextLevel();
		}
	}
	/**
	 * A sack that reaches row 1 of its column, the cell above the bottom hole, is collected: a
	 * flying copy is sent to the corner, and the sack is marked destroyed and turned into an
	 * explosion without sound, so gravity refills the column.
	 */
	void doFishWork(){
		
	for (int i=0;i<fish.size();i++){
		if (cards.get(fish.get(i)+wM).type.index==fishInd){
			Card c = cards.get(fish.get(i)+wM);
			c.destroy=true;
			Card add = new Card(c);
			add.moveBack=false;
			add.type = new CardType(add.type);

			add.sc = 5 + (float) (Math.random() * 8);
			add.type.ammount = c.type.ammount;
			Vector2 start = new Vector2(add.pos);
			Vector2 end = new Vector2((float) (Main.w - Math.random() * 289), (float) (Main.h - Math.random() * 122));
			moveOne(add, end, start);
			afterEvent.add(add);
			c.timer = 1.0f;
			destroyLight(c);
			}
	}
		
	}
	int cheat=0,cheatL=0;
	/**
	 * Touch shortcut: holding a touch inside the 100×100 box at (100,100) in UI coordinates for
	 * 200 calls in a row forces a win like the V key, and the box at (1000,100) ends the level.
	 * Leaving a box resets its counter; frames with no touch leave the counters unchanged.
	 */
	public void check() {
		Vector2 pos = new Vector2(100, 100);
		Vector2 pos2 = new Vector2(1000, 100);
		Vector2 size = new Vector2(100, 100);
		if (Gdx.input.isTouched() == false) {
		} else {
			Vector3 touchPos = new Vector3();
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			touchPos = Main.uiCamera.unproject(touchPos);
			if (touchPos.x > pos.x && touchPos.y > pos.y && touchPos.x < pos.x + size.x && touchPos.y < pos.y + size.y) cheat++;
			else
				cheat = 0;
			if (touchPos.x > pos2.x && touchPos.y > pos2.y && touchPos.x < pos2.x + size.x && touchPos.y < pos2.y + size.y) cheatL++;
			else
				cheatL = 0;
		}
		if (cheat >= 200) {
			score = Main.lvl.score + 1;
			moves=0;
			for (int i = 0; i < cards.size(); i++) {
				if (cards.get(i).type.type == all_coins * 2) cards.get(i).type.type = 1;
			}
			nextLevel();
		}
		if (cheatL >= 200)
			nextLevel();
	}

	@Override
	public void render(float delta) {
		// Back or Enter acts once per press thanks to the backPress latch. It closes the shop and
		// refreshes gold and power-ups, or else toggles pause, and skips drawing for that frame.
		if(Gdx.input.isKeyPressed(Keys.BACK)||Gdx.input.isKeyPressed(Keys.ENTER)){
			if(Main.backPress==false){
				Main.backPress=true;
				Main.back=false;
				if(MainMenuScreen.isShop){
					MainMenuScreen.isShop=false;
					main.consume();
					main.loadGoldz();
					main.getPower();
					return;
				}
				pause=!pause;
				return;
			}	
		}else {Main.backPress=false;}
		//drawing
		draw(delta);
		//logics
		if (end==false && (!endLevelWin || !endLevelLost)) {
			// Logic runs only until nextLevel sets end; drawing continues so the end overlay stays
			// shown.
			work(delta);
		}
		// Retry buttons on both end menus appear only when checkGold allowed paying.
		winR.setVisible(canPay);
		lostR.setVisible(canPay);

	}

	/**
	 * Only the shared cameras are rebuilt; all stages use StretchViewports sized to Main.w by
	 * Main.h.
	 */
	@Override
	public void resize(int width, int height) {
		main.cameras();

	}


	@Override
	public void show() {

	}



	@Override
	public void hide() {

	}
	/**
	 * Restores a saved level when the load flag is set and returns whether it did. The flag is
	 * cleared and flushed first, so a save is loaded only once. Missing keys fall back to the
	 * defaults shown.
	 */
	public boolean load() {
		Preferences prefs = Gdx.app.getPreferences("Money Mania SaveGame");
		prefs.flush();
		boolean load=prefs.getBoolean("load", false);
		if(load){
			prefs.putBoolean("load", false);
			prefs.flush();
		score = prefs.getFloat("score", 0);
		multiplier = prefs.getInteger("multiplier", 1);
		moves = prefs.getInteger("moves", 50);
		main.goStage = prefs.getInteger("stage", 0);
		multiplier_time = prefs.getFloat("multiplier_time", 30);
		slow_time = prefs.getFloat("slow_time", 30);
		total_time = prefs.getFloat("total_time", max_time);
		diagonalPw = prefs.getBoolean("diagonalPw", false);
		for (int i = 0; i < prefs.getInteger("fish", 0); i++) fish.add(prefs.getInteger("fish_" + i, 0));
		createCardsFromPrefs(prefs);
		prefs.flush();}
		return load;				

	}
	/**
	 * Rebuilds arena and cards from the saved keys, using the same layout arithmetic as
	 * createCards, and gives holes fresh none_type values.
	 */
	public void createCardsFromPrefs(Preferences prefs) {
		none_type = all_coins * 2 + 999;
		arena=new ArrayList<Integer>();
		for (int i = 0,s=0; i < hM; i++) {
			for (int j = 0; j < wM; j++,s++) {
				arena.add(prefs.getInteger("arena_"+s, 1));
			}
		}
		float scale = Main.h / main.imgs.get(2).getHeight();
		float scale2 = Main.h / main.imgs.get(3).getHeight();
		GUIx = main.imgs.get(2).getWidth() * scale + main.imgs.get(3).getWidth() * scale2;
		Vector2 pos = new Vector2(0, 0);
		Vector2 start = new Vector2(0, 0);
		ih = (Main.h - hM * pady - GUIy) / hM;
		
		iw = ih;
		if (Main.w - (iw + padx) * wM < GUIx) {
			iw = (Main.w - wM * padx - GUIx) / wM;
			ih = iw;
		}

		start.x = (Main.w / 2 - (iw * wM + padx * wM) / 2)
				- (-main.imgs.get(2).getWidth() * scale + main.imgs.get(3).getWidth() * scale2) / 2;
		start.y = Main.h / 2 - (ih * hM + pady * hM) / 2;
		startx = new Vector2(start);

		pos.y = start.y + pady / 2 - GUIy / 2 + padbot;
		cards = new ArrayList<Card>();

		for (int i = 0,s=0; i < hM; i++) {
			pos.x = start.x + padx / 2;
			for (int j = 0; j < wM; j++,s++) {
				int which = prefs.getInteger("card_type_"+s, 0);

				CardType type;
				
					// A saved sack index rebuilds the sack card directly, so only type 3 needs
					// levelSpecificCreate below.
					if (which == fishInd) {
						type = new CardType(main.sack);
						type.index = fishInd;
						type.type = none_type++;
					} else {
						if (which == -1)
							type = main.explosion;
						else {
							if (which == -2)
								type = main.safe;
							else {
								if (which == -3)
									type = main.spark;
								else {
									// Indexes of -4 and below map to elements[-(index+4)], so -4
									// reads elements[0].
									if (which<=-4) {
										which += 4;
										which *= -1;
										type = main.elements.get(which);
										which = which * (-1) - 4;
									} else
										type = Main.lvl.cardImgs.get(which);
								}
							}
						}
					}
				
				if (testArena(i, j))
					cards.add(new Card(new Vector2(pos.x, pos.y), new CardType(type)));
				else {
					cards.add(new Card(new Vector2(pos.x, pos.y), new CardType(main.elements.get(0))));
					cards.get(cards.size() - 1).type.type = none_type++;
				}
				cards.get(cards.size() - 1).five=prefs.getBoolean("card_five_"+s, false);

				pos.x += iw + padx;
			}
			pos.y += ih + pady;
		}

		safe = new Card(new Vector2(Main.w - 150, Main.h - 240), new CardType(main.safe));
		// Re-applies the artefact and its hole at the centre for type 3 levels.
		if (Main.lvl.level_type == 3) levelSpecificCreate();
		
	}
	/**
	 * One point of a lightning trail: its grid cell, the trail id, its age, and two lightning
	 * cards drawn between it and the next point.
	 */
	class Position {
		int i, j, type;
		Vector2 pos;
		float time;
		Card draw, draw1;

		Position() {}

		/**
		 * pos holds the same Vector2 object as the card at (i,j). The lightning image is element 0
		 * or 1 at random, and draw starts half-way through its frames while draw1 starts at frame
		 * 0, so the pair flickers out of step.
		 */
		Position(int i, int j,int type_count) {
			this.i = i;
			this.j = j;
			time = 0;
			pos = cards.get(i * wM + j).pos;
			type=type_count;
			int t = (int) (Math.random()*2);
			if (t >= 2) t = 2;
			draw = new Card(pos, new CardType(main.elements.get(t)));
			draw1 = new Card(pos, new CardType(main.elements.get(t)));
			draw.frame = draw.type.frame_count / 2;
			draw1.frame = 0;
		}
	}
	/**
	 * Empties the board and effect lists and disposes all five stages; init must run before the
	 * next draw, as the retry buttons do.
	 */
	void clear(){
		arena.clear();
		cards.clear();
		afterEvent.clear();
		currentEffect.clear();
		currentEffectI.clear();
		goNext.dispose();
		goRetry.dispose();
		 stage.dispose();
		 hudStage.dispose();
		 paused.dispose();
	}
}
