/*
 * Builds a level-selection screen for one city. The constructor splits Main.lvl.maxLvl evenly into
 * maxCity cities and loads each level of the chosen city to pick a button texture from its type
 * and unlock state. It lays the buttons out in a horizontal scroll pane, with back and next
 * buttons that rebuild the screen for the neighbouring city. Tapping an unlocked level opens a
 * second stage, payStage, which shows the gold for main.goStage and an entry cost of half the
 * level's score; confirming deducts the cost and switches to GameScreen when the level is
 * affordable. Each frame draws the map backdrop, animated markers, the level stage and then the
 * pay overlay. Input is handed back and forth between stage and payStage with
 * Gdx.input.setInputProcessor, so every path that opens or closes the overlay switches it.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

public class LevelScreen implements Screen {


	final Main main;

	/**
	 * Seconds spent showing "Loading ..." once load is set; render switches to GameScreen when
	 * this reaches 1.
	 */
	float timer = 0;
	/**
	 * Score of whichever level Main.lvl loaded last; the cost shown and charged is score / 2.
	 */
	float score = 0;

	Stage stage;

	/**
	 * Slot 0 holds the back button when city > 0, the level buttons follow, and the last slot is
	 * filled only when the next button is created.
	 */
	ImageTextButton[] but;

	/**
	 * Button edge length in world units, a quarter of Main.h.
	 */
	float buttonSel = 0;
	int lvls = 90;
	/**
	 * Index in but of the first level button: 1 when the back button occupies slot 0, otherwise 0.
	 */
	int start = 0;
	/**
	 * Global level index picked in the pay dialog, passed to main.changeLvl when OK is pressed.
	 */
	int changeTo = 0;
	ScrollPane pane;
	int city = 0;
	int maxCity = 4;
	int[] levels;
	boolean load = false;
	/**
	 * While true, doPay draws payStage over the level buttons.
	 */
	boolean goToPay = false;
	/**
	 * Decides whether OK is visible and whether pressing it starts the level.
	 */
	boolean canPay = false;

	Stage payStage;
	Table goPayT;
	ImageTextButton ok, cancel, button1;
	Label lb2, lb3;
	float w, h;
	// levels that can be afforded get a glowing gift marker
	ArrayList<Card> afterEvent = new ArrayList<Card>();
	ArrayList<Integer> afterEventI = new ArrayList<Integer>();
	int cheat = 0;
	int cheatL = 0;
	
	/**
	 * Truncates rather than rounds: the fraction times 10^k is cast to int, then left-padded with
	 * zeros to k digits. For example, format(4.0625f, 2) gives 0.0625 * 100 = 6.25, then 6, which
	 * is padded to "06" and returned as "4.06".
	 */
	public String format(float nr, int k) {
		int beforeDec = (int) Math.floor(nr);
		int afterDec = (int) ((nr - Math.floor(nr)) * (Math.pow(10, k)));
		String aff = ((Integer) afterDec).toString();
		String aff2 = "";
		for (int i = 0; i < k - aff.length(); i++) {
			aff2 += '0';
		}
		aff2 += aff;

		return ((Integer) beforeDec).toString() + "." + aff2;
	}

	public LevelScreen(final Main _main, int _city) {
		main = _main;
		city = _city;

		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(stage);

		doPayTable();

		
		// Highest reached level for goStage. Levels above it are locked, and only non-event levels
		// at or past it get the locked texture.
		int lock = main.getCurrentLvl(main.goStage);
		// Levels per city by integer division, so maxLvl 100 with maxCity 4 gives 25, and any
		// remainder gets no button.
		lvls = Main.lvl.maxLvl / maxCity;
		
		int total_lvls = Main.lvl.maxLvl / maxCity;

		levels = new int[Main.lvl.maxLvl];
		for (int i = 0; i < lvls; i++) {
			levels[i] = i;
		}
		
		
		// loadLevel overwrites Main.lvl's fields, so score here comes from level lvls - 1; the
		// loops below and each tap overwrite it again.
		Main.lvl.loadLevel(lvls-1);
		score = Main.lvl.score;
		timer = 0;
		load = false;


		stage = new Stage(new StretchViewport(Main.w, Main.h));

		Gdx.input.setInputProcessor(stage);

		int lvl_act = main.getCurrentLvl(main.goStage);
		// A city of -1 means the city is derived from progress and capped at maxCity - 1. With 25
		// levels per city and progress 100, city becomes 4, is capped to 3, and lvl_act becomes
		// 99.
		if (city == -1) {
			city = lvl_act / total_lvls;
			if (city >= maxCity) {
				city = maxCity - 1;
				if (lvl_act < city * total_lvls || lvl_act > (city + 1) * total_lvls - 1)
					lvl_act = (city + 1) * total_lvls - 1;
			}
		} else {
			// If progress lies outside this city, lvl_act is moved to the city's last level, so
			// lvl_city below equals city. For city 1 with 25 levels, 10 becomes 49.
			if (lvl_act < city * total_lvls || lvl_act > (city + 1) * total_lvls - 1)
				lvl_act = (city + 1) * total_lvls - 1;

		}

		// One slot per level plus the trailing next slot; a back slot adds one more below.
		int len = lvls + 1;

		Table scroll = new Table();

		buttonSel = Main.h / 4;
		
		// After the adjustments above this equals city; it turns slot numbers into global level
		// indexes.
		int lvl_city = lvl_act / total_lvls;

		int i;
		if (city > 0) {
			start = 1;
			len = lvls + 2;
			but = new ImageTextButton[len];
			but[0] = createButton1(main.levelBut.get(6), "", 0, 0);
			but[0].setName("back");
			scroll.add(but[0]).width(buttonSel).height(buttonSel).pad(30).padBottom(40);
			but[0].addListener(new ChangeListener() {
				public void changed(final ChangeEvent event, final Actor actor) {
					// Rebuilds the screen for the previous city, clamped at 0, and disposes this
					// one.
					city--;
					if (city < 0)
						city = 0;
					main.setScreen(new LevelScreen(main, city));
					dispose();
				}
			});

		} else
			but = new ImageTextButton[len];

		for (i = start; i < len - 1; i++) {
			// Slot i maps to global level i - start + lvl_city * total_lvls. ttl is that index
			// plus one, for display.
			String ttl = Integer.toString(i + 1 - start + lvl_city * total_lvls);
			String name = "L" + Integer.toString(i - start + lvl_city * total_lvls);

			// Each level is loaded here only to read its level_type for the texture choice.
			Main.lvl.loadLevel(i-start+lvl_city*total_lvls);
			// The level at lock itself still takes this branch and is named "P" plus its index, so
			// it stays tappable. Only levels above lock are renamed "a" below.
			if (i - start + lvl_city * total_lvls >= lock && Main.lvl.level_type != 3) {
				but[i] = createButton1(main.levelBut.get(0), ttl, 0, 0);
				name = "P" + Integer.toString(i - start + lvl_city * total_lvls);
			} else {
				switch (Main.lvl.level_type) {
				case 0:
					but[i] = createButton(main.levelBut.get(1), ttl, 0, 0);
					break;
				case 1:
					but[i] = createButton(main.levelBut.get(2), ttl, 0, 0);
					break;
				case 2:
					but[i] = createButton(main.levelBut.get(3), ttl, 0, 0);
					break;
				case 3:
					but[i] = createButton(main.levelBut.get(4), ttl, 0, 0);
					break;
				default:
					break;
				}
			}
			// Names carry the global index after a one-letter prefix, which the tap listener
			// strips with substring(1); only the exact name "a" blocks the dialog.
			if(i-start+lvl_city*total_lvls>lock)
				but[i].setName("a");
			else
				but[i].setName(name);
				
			
			scroll.add(but[i]).width(buttonSel).height(buttonSel).pad(30).padBottom(40);
		}
		// The next button appears only once progress has passed this city's last level and a later
		// city exists. For example, with 25 levels per city, city 0 needs progress of at least 25.
		if (main.getCurrentLvl(main.goStage) >= (city + 1) * total_lvls && city < maxCity - 1) {
			but[but.length - 1] = createButton1(main.levelBut.get(5), "", 0, 0);
			but[but.length - 1].setName("next");
			but[but.length - 1].addListener(new ChangeListener() {
				public void changed(final ChangeEvent event, final Actor actor) {
					city++;
					// Clamped to 3, the last city index when maxCity is 4.
					if (city >= 3)
						city = 3;
					main.setScreen(new LevelScreen(main, city));
					dispose();
				}
			});
			scroll.add(but[but.length - 1]).width(buttonSel).height(buttonSel).pad(30).padBottom(40);
		}
		for (i = start; i < len - 1; i++) {
			int kk = i - start + lvl_city * total_lvls;

			Main.lvl.loadLevel(i-start+lvl_city*total_lvls);
			score = Main.lvl.score;
			// A marker is added for a level at or below lock when goStage's gold exceeds half its
			// score, or it is level 0 of stage 0, or it is an event level. Slots are appended in
			// increasing order, which drawGlowingLevels depends on.
			if ((Main.goldz.get(main.goStage) > score / 2 || (kk==0 && main.goStage==0) || Main.lvl.level_type == 3) && i - start + lvl_city * total_lvls<=lock) {
				afterEvent.add(new Card(new Vector2(but[i].getX(), but[i].getY()), new CardType(
						main.elements.get(4))));
				afterEventI.add(i);
			}
				

			but[i].addListener(new ChangeListener() {
				public void changed(final ChangeEvent event, final Actor actor) {
					// locked levels are named "a"
					if(actor.getName().compareTo("a")!=0)
					{

						// Recovers the global index from the button name, e.g. "P12" gives 12.
						int kk = Integer.valueOf(actor.getName().substring(1));

						Main.lvl.loadLevel(kk);
						score = Main.lvl.score;
						goToPay = true;
						// payStage keeps input until OK, cancel or the back key returns it to
						// stage.
						Gdx.input.setInputProcessor(payStage);
						// Same affordability test as the markers. Free levels set score to 0, so
						// both the displayed cost and the deduction become 0.
						if (Main.goldz.get(main.goStage) > score / 2 || (kk==0 && main.goStage==0) || Main.lvl.level_type == 3) {
							// the very first level and event levels are free
							if((kk==0 && main.goStage==0) || Main.lvl.level_type == 3)
								score=0;
							canPay = true;
						} else {
							canPay = false;
						}
						changeTo = kk;
					}
				}
			});
		}

		pane = new ScrollPane(scroll);

		Table table = new Table();
		table.setFillParent(true);
		table.row();
		table.add(pane).bottom().expand();

		stage.addActor(table);

	}

	/**
	 * Setting the scale on main.font23's data changes that font for every user. Both offsets are
	 * -35, so the label sits lower and does not move when pressed.
	 */
	ImageTextButton createButton(Texture tex, String buttonText, float x, float y) {
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();

		style.font = main.font23;
		style.fontColor = new Color(1, 1, 1, 1);
		style.font.getData().setScale(0.43f);

		style.up = new TextureRegionDrawable(new TextureRegion(tex));

		style.pressedOffsetY = -35;
		style.unpressedOffsetY = -35;

		ImageTextButton button1 = new ImageTextButton(buttonText, style);
		return button1;

	}

	/**
	 * Same as createButton but with main.font2; used for the locked, back and next buttons.
	 */
	ImageTextButton createButton1(Texture tex, String buttonText, float x, float y) {
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();

		style.font = main.font2;
		style.fontColor = new Color(1, 1, 1, 1);
		style.font.getData().setScale(0.43f);

		style.up = new TextureRegionDrawable(new TextureRegion(tex));

		style.pressedOffsetY = -35;
		style.unpressedOffsetY = -35;

		ImageTextButton button1 = new ImageTextButton(buttonText, style);
		return button1;

	}

	/**
	 * Dialog buttons with separate up and down textures and black text, left at their preferred
	 * size.
	 */
	ImageTextButton createButton(Texture tex, Texture tex2, String buttonText, float x, float y) {
		ImageTextButton.ImageTextButtonStyle style = new ImageTextButton.ImageTextButtonStyle();

		style.font = main.font2;
		style.fontColor = new Color(0, 0, 0, 1);

		style.up = new TextureRegionDrawable(new TextureRegion(tex));
		style.down = new TextureRegionDrawable(new TextureRegion(tex2));

		ImageTextButton button1 = new ImageTextButton(buttonText, style);
		float w = button1.getWidth();
		float h = button1.getHeight();
		button1.setWidth(w);
		button1.setHeight(h);
		return button1;

	}

	/**
	 * Divides by 1000 while the value is above 1000 and appends one K per division. For example,
	 * 2,500,000 becomes 2500, then 2.5, giving "2.50KK"; exactly 1000 stays "1000.00".
	 */
	String getVal(float nr) {
		int ks = 0;

		while (nr > 1000) {
			nr = nr / 1000;
			ks++;
		}
		String str = format(nr, 2);
		for (int h = 0; h < ks; h++)
			str = str + "K";
		return str;
	}

	/**
	 * Runs in the constructor before score is assigned, so lb3 starts from a score of 0; doPay
	 * refreshes lb3 every frame, while lb2 keeps the gold value read here.
	 */
	void doPayTable() {
		payStage = new Stage(new StretchViewport(Main.w, Main.h));
		goPayT = new Table();

		Image bg = new Image(main.menus.get(15));
		// Centres the 785 by 651 background on the screen.
		bg.setPosition((Main.w - 785) / 2, (Main.h - 651) / 2);
		bg.setSize(785, 651);

		ok = createButton(main.menus.get(5), main.menus.get(6), "", 0, 0);
		ok.setPosition(Main.w / 2 + 330 - main.menus.get(5).getWidth() / 2, 30);
		ok.addListener(new ChangeListener() {
			public void changed(final ChangeEvent event, final Actor actor) {
				goToPay = false;
				Gdx.input.setInputProcessor(stage);

				// The gold is deducted before the level change and the screen switch. score still
				// holds the value set by the last tap, including the 0 for free levels.
				if (canPay) {
					int goStage = main.goStage;
					
					
					main.addGold(-score / 2);
					
					main.changeLvl(changeTo, goStage);
					main.setScreen(new GameScreen(main));
					dispose();
				}
			}
		});

		cancel = createButton(main.menus.get(16),  main.menus.get(17),"", 0, 0);
		cancel.setPosition(Main.w / 2 - 330 - main.menus.get(16).getWidth() / 2, 30);
		cancel.addListener(new ChangeListener() {
			public void changed(final ChangeEvent event, final Actor actor) {
				goToPay = false;
				Gdx.input.setInputProcessor(stage);
			}
		});

		Label.LabelStyle ls1 = new Label.LabelStyle();
		// The shared main.font is scaled to 1.3 here, and the label widths below are measured at
		// that scale.
		main.font.getData().setScale(1.3f);
		ls1.font = main.font;
		lb2 = new Label(getVal(Main.goldz.get(main.goStage)), ls1);
		lb3 = new Label(getVal(score / 2), ls1);

		lb3.setPosition(Main.w / 2 - new GlyphLayout(main.font, getVal(score / 2)).width / 2, 340);
		lb2.setPosition(Main.w / 2 - new GlyphLayout(main.font, getVal(Main.goldz.get(main.goStage))).width / 2 + 50, 235);
		payStage.addActor(bg);
		payStage.addActor(ok);
		payStage.addActor(lb2);
		payStage.addActor(lb3);
		payStage.addActor(cancel);

	}
	
	/**
	 * Edge-triggered through Main.backPress, so a held key acts once and re-arms only after BACK
	 * and ENTER are both released. It closes the dialog if it is open; otherwise it goes to the
	 * main menu.
	 */
	void checkBack() {
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ENTER)) {
			if (Main.backPress == false) {
				Main.backPress = true;
				if (goToPay) {
					goToPay = false;
					Gdx.input.setInputProcessor(stage);
				} else {
					Main.back = false;
					main.setScreen(new MainMenuScreen(main));
					dispose();
				}

				Main.back = false;
			}
		} else
			Main.backPress = false;
	}

	boolean firstEnter = false;

	void work() {
		checkBack();
		if (firstEnter == false) {
			firstEnter = true;
			int total_lvls = Main.lvl.maxLvl / maxCity;
			// Both branches compute (progress mod levels per city − 2) / (levels per city − 5).
			// For example, with 25 per city and progress 12, (12 − 2) / 20 = 0.5.
			if (start == 0)
				pane.setScrollPercentX((1f / (Main.lvl.maxLvl / maxCity - 5)) * (main.getCurrentLvl(main.goStage) % total_lvls - 2));
			else
				pane.setScrollPercentX((1f / (Main.lvl.maxLvl / maxCity - 5)) * (main.getCurrentLvl(main.goStage) % total_lvls - 2));
		}
	}

	/**
	 * Draws the dimming texture over the whole screen first so payStage appears on top of the
	 * level buttons.
	 */
	void doPay() {
		if (goToPay == true) {
			if (canPay == false)
				ok.setVisible(false);
			else
				ok.setVisible(true);

			// The cast drops any fraction of the cost before formatting.
			lb3.setText(getVal((int) (score / 2)));

			main.batch.begin();
			main.batch.draw(main.menus.get(3), 0, 0, Main.w, Main.h);
			main.batch.end();
			payStage.act(Gdx.graphics.getDeltaTime());
			payStage.draw();

		}
	}

	/**
	 * Static, so the map position carries over between LevelScreen instances and keeps easing from
	 * where the last one stopped.
	 */
	public static Vector2 here = new Vector2(500, 500);

	void drawMap() {
		main.batch.setProjectionMatrix(Main.uiCamera.combined);

		// The map is drawn at full screen height, and its width comes from the texture's aspect
		// ratio.
		float scale = (float) Main.lvl.map_tex.getWidth() / (float) Main.lvl.map_tex.getHeight();
		w = Main.h * scale;
		h = Main.h;

		Vector2 pos = getPos();

		float x, y;
		x = pos.x;
		y = pos.y;
		System.out.println(x + " " + y);
		// wrap the water camera so the tiled background stays covered
		if (x < Main.uiw / 2)
			x += Main.uiw;
		if (x > Main.uiw * 3 / 2)
			x -= Main.uiw;
		if (y < Main.uih / 2)
			y += Main.uih;
		if (y > Main.uih * 3 / 2)
			y -= Main.uih;

		// After at most one shift per axis, the water camera stays near the middle of the 2 by 2
		// tile block drawn next. The map camera below follows the unshifted position.
		Main.waterCamera.position.x = x;
		Main.waterCamera.position.y = y;
		Main.waterCamera.zoom = Main.gameCamera.zoom;
		Main.waterCamera.update();
		main.batch.setProjectionMatrix(Main.waterCamera.combined);

		// The arguments u=0, v=1, u2=1, v2=0 draw each tile flipped vertically; four tiles cover
		// 2·uiw by 2·uih.
		main.batch.draw(main.ingame.get(26), 0, 0, Main.uiw, Main.uih, 0, 1, 1, 0);
		main.batch.draw(main.ingame.get(26), Main.uiw, 0, Main.uiw, Main.uih, 0, 1, 1, 0);
		main.batch.draw(main.ingame.get(26), 0, Main.uih, Main.uiw, Main.uih, 0, 1, 1, 0);
		main.batch.draw(main.ingame.get(26), Main.uiw, Main.uih, Main.uiw, Main.uih, 0, 1, 1, 0);
		
		Main.mapCamera.position.x = pos.x;
		Main.mapCamera.position.y = pos.y;
		Main.mapCamera.zoom = 0.5f;
		Main.mapCamera.update();
		main.batch.setProjectionMatrix(Main.mapCamera.combined);
		main.batch.draw(Main.lvl.map_tex, (Main.w - w) / 2, 0, w, h, 0, 1, 1, 0);
	}

	/**
	 * Must be the only begin/end pair around drawMap and drawGlowingLevels, because both draw
	 * without calling begin themselves.
	 */
	void drawOver(float delta) {
		main.batch.begin();
		drawMap();
		
		main.batch.setProjectionMatrix(Main.gameCamera.combined);
		main.batch.draw(main.world.get(Main.world_count + main.goStage), 0, 0, Main.w, Main.h);
		main.batch.draw(main.textureborder, 0, 0, Main.w, Main.h);

		buttonSel = Main.h / 5;
		float padx = 20;
		float extra = 100;

		float f = buttonSel + extra + padx;
		buttonSel = Main.h / 4;

		drawGlowingLevels(delta);
		main.batch.end();

	}
	
	Vector2 getPos()
	{
		// move the map position a tenth of the way towards the city's target
		Vector2 offset = new Vector2(here);
		Vector2 next = new Vector2(here);
		// The result is here − (here − target)·0.1; from (500,500) toward (600,500) this gives
		// (510,500). offset is a copy because sub changes it in place.
		next.sub(offset.sub(Main.lvl.direction.get(city).pos).scl(0.1f));
		Vector2 pos = new Vector2(next);
		here = pos;
		

		pos = new Vector2(here);

		return pos;
	}

	/**
	 * Walks but and afterEventI together, so afterEventI must be ascending. Each marker is moved
	 * every frame to local point (35,25) of its button in stage coordinates, animated, and drawn
	 * at 120 by 120. The empty check keeps get(0) from running on an empty list.
	 */
	void drawGlowingLevels(float delta) {
		main.batch.setProjectionMatrix(Main.gameCamera.combined);
		int kk = 0;
		if(afterEventI.size()==0) return;
		for (int i = 0; i < but.length; i++) {
			if (afterEventI.get(kk) == i) {
				Card c = afterEvent.get(kk);
				c.pos = new Vector2(but[i].localToStageCoordinates(new Vector2(35, 25)));
				c.destination = new Vector2(1, 1);
				c.moveBack = false;
				c.moveTo = new Vector2(0, 0);
				c.act(delta);

				TextureRegion tex = main.atlases.get(4).findRegion(c.type.name, c.frame);
				c.draw(main.batch, tex, 120, 120);
				kk++;

				if (afterEventI.size()==kk)
					return;
			}
		}
	}

	/**
	 * Order matters: the backdrop comes first, then the level buttons, and the pay overlay last so
	 * it covers them.
	 */
	void draw(float delta) {
		main.clear();
		drawOver(delta);

		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();

		doPay();

	}

	public void check() {
		Vector2 pos = new Vector2(100,100);
		Vector2 pos2 = new Vector2(1000,100);
		Vector2 size = new Vector2(100,100);

		
		// count how long the hidden corner areas are held
		if (Gdx.input.isTouched()) {
			Vector3 touchPos = new Vector3();
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			touchPos = Main.uiCamera.unproject(touchPos);

			// The counted square runs from (100,100) to (200,200) in uiCamera coordinates with
			// exclusive edges. A touch outside it resets the counter, but release alone does not.
			if (touchPos.x > pos.x && touchPos.y > pos.y && touchPos.x < pos.x + size.x && touchPos.y < pos.y + size.y) {
				cheat++;
			} else
				cheat = 0;

			if (touchPos.x > pos2.x && touchPos.y > pos2.y && touchPos.x < pos2.x + size.x && touchPos.y < pos2.y + size.y) {
				cheatL++;
			} else
				cheatL = 0;
		}
		// Once 200 touched frames have been counted, gold entries 0 to 4 are all set to 1e12.
		if (cheat >= 200) {
			Main.goldz.set(0, 1000000000000f);
			Main.goldz.set(1, 1000000000000f);
			Main.goldz.set(2, 1000000000000f);
			Main.goldz.set(3, 1000000000000f);
			Main.goldz.set(4, 1000000000000f);
		
		}
	}	
	int invert=0;
	int mapWhere=0;
	
	@Override
	public void render(float delta) {
		// After drawing, a pending load shows "Loading ..." for one second before switching to
		// GameScreen; work then handles the back key and the first-frame scroll.
		draw(delta);
		if (load) {
			main.batch.begin();
			main.font.setColor(0.04f, 0.6f, 0.13f, 1f);
			main.font.getData().setScale(5f);
			String UI = "Loading ...";
			main.font.draw(main.batch, UI, Main.w / 2 - new GlyphLayout(main.font, UI).width / 2, Main.h / 2
					+ new GlyphLayout(main.font, UI).height / 2);
			timer += delta;
			main.batch.end();
		}
		if (load && timer >= 1) {
			main.setScreen(new GameScreen(main));
			dispose();
		}
		
		work();
	}

	@Override
	public void resize(int width, int height) {
	 
	}

	@Override
	public void show() {
		 
	}

	@Override
	public void hide() {
		 
	}

	@Override
	public void pause() {
		System.out.println("pause level");
	}

	@Override
	public void resume() {
		 
	}

	@Override
	public void dispose() {
		 
		System.out.println("destroy level");
		// Every screen switch in this class calls this right after setScreen; it frees both
		// stages.
		stage.dispose();
		payStage.dispose();
	}

}
