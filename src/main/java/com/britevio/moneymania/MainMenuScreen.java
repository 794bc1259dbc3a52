/*
 * Runs the main menu: a world map that pans and zooms toward the selected world, a strip of world
 * buttons, and overlays for a currency-exchange bank and a two-page shop. Five scene2d stages
 * split the work: stage holds the scrolling world strip, stage2 the bank, shop, arrow and play
 * buttons, bank the exchange panel, and the static shop1 and shop2 the shop pages. The static
 * flags isBank, isShop and shopInd choose which overlay draw paints and which stage gets input, so
 * every handler that opens or closes an overlay switches both a flag and the input processor. Each
 * frame render counts down the tutorial, syncs the strip to mapWhere, repeats held plus/minus
 * steps, handles the back key, and then draws the map, stages and overlays.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox.CheckBoxStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton.ImageTextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

public class MainMenuScreen implements Screen {
	/**
	 * Static flags outlive a screen instance; the constructor resets load and shopInd but leaves
	 * isBank and isShop as they were.
	 */
	static boolean load = false;
	static boolean isBank = false;
	static boolean isShop = false;
	static boolean doneLoadBank = false;
	static boolean shopInd = true;
	final Main main;
	/**
	 * Input goes to at most one stage at a time, chosen through Gdx.input.setInputProcessor by the
	 * handlers below.
	 */
	Stage bank;
	/**
	 * Static, so an earlier instance's page stays alive until the next buildShop1 or buildShop2
	 * disposes it; dispose below does not touch these.
	 */
	public static Stage shop1;
	public static Stage shop2;
	Stage stage;
	Stage stage2;

	/**
	 * Level number drawn on each world's map marker, one more than main.getCurrentLvl.
	 */
	int levels[];
	Card menu_anim;
	ArrayList<Vector2> positions;
	/**
	 * Seconds spent showing the loading text; once it reaches 1, render switches to the game
	 * screen.
	 */
	float timer = 0;
	/**
	 * sc eases toward scbar and is subtracted from the map camera zoom, so a larger sc zooms
	 * further in.
	 */
	float sc = 0;
	float scbar = 1;
	/**
	 * Map camera position in map pixels, moved a step per frame by moveTo.
	 */
	float px = 1000, py = 500;
	/**
	 * Index of the selected world; the arrows clamp it to 0..world_count-1 and render syncs the
	 * strip scroll to it every frame.
	 */
	int mapWhere = 0;

	/**
	 * Milliseconds the plus or minus bank button has been held, or -1 while released; doButtons
	 * reads these.
	 */
	int plusTimer = -1;
	int minusTimer = -1;

	ImageTextButton button1;
	boolean moves = false;

	/**
	 * Builds a fixed-point string: integer part from floor, then the fraction scaled by 10^k and
	 * truncated, left-padded with zeros to k digits. Example: format(3.047f, 2) gives afterDec 4,
	 * padded to "04", so "3.04".
	 */
	public String format(float nr, int k) {
		int beforeDec = (int) (Math.floor(nr));
		int afterDec = (int) ((nr - Math.floor(nr))*Math.pow(10, k));
		String aff = Integer.valueOf(afterDec).toString();
		String aff2 = "";
		for (int i = 0; i < k - (aff.length()); i++)
			aff2 += '0';
		aff2 += aff;
		return beforeDec + "." + aff2;
	}

	/**
	 * Makes a button from one texture with main.font in black; its size is the preferred size of
	 * the style's drawable.
	 */
	ImageTextButton createButton(Texture tex,String buttonText,float x,float y) {
		ImageTextButtonStyle style = new ImageTextButtonStyle();
		style.font = main.font;
		style.fontColor = new Color(0, 0, 0, 1);
		style.up = new TextureRegionDrawable(new TextureRegion(tex));
		ImageTextButton button1 = new ImageTextButton(buttonText, style);
		float w = button1.getWidth();
		float h = button1.getHeight();
		return button1;
	}

	/**
	 * Same as above but also sets a pressed texture, and sets the button size explicitly to its
	 * preferred size.
	 */
	ImageTextButton createButton(Texture tex,Texture tex2,String buttonText,float x,float y) {
		ImageTextButtonStyle style = new ImageTextButtonStyle();
		style.font = main.font;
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
	float h;
	float w;
	ScrollPane pane;
	ArrayList<Label> labels;
	/**
	 * Construction order matters: ammounts must exist before buildBank fills it, and the bank,
	 * shop and menu stages are all built here so render can draw any overlay at once.
	 */
	public MainMenuScreen(final Main _main) {
		main = _main;
		Gdx.input.setCatchBackKey(false);
		if (main.goStage == -1)
			mapWhere = 0;
		else
			mapWhere = main.goStage;
		Gdx.input.setInputProcessor(stage);
		shopInd = true;

		// Field initializers run before this body, so spark_w and spark_h are already 220 and the
		// card is centred horizontally at y 600.
		menu_anim = new Card(new Vector2((Main.w / 2) - (spark_w / 2),
				600 - spark_h / 2), new CardType(main.menu_type));
		ammounts = new ArrayList<Label>();

		levels = new int[Main.world_count];
		for (int i = 0; i < Main.world_count; i++) {
			levels[i] = getLevel(i);
		}

		// Five map targets in a 1000 by 500 unit space, one per world, converted to pixels by
		// getPos and moveTo; changePos and drawMAP index this list by world, so world_count must
		// not exceed its size.
		positions = new ArrayList<Vector2>();
		positions.add(new Vector2(500, -90));
		positions.add(new Vector2(150, -120));
		positions.add(new Vector2(-170, -150));
		positions.add(new Vector2(430, -65));
		positions.add(new Vector2(500, -250));

		timer = 0;
		load = false;

		buildMenu();
		buildShop1();
		buildShop2();
		buildBank();
		startTutorial();
	}
	/**
	 * Shortens a value by dividing by 1000 while it is above 1000 and appending one K per
	 * division, with one decimal. Example: 2,500,000 becomes 2.5 after two divisions, so "2.5KK".
	 * Values between 0.00001 and 1 keep five decimals, so 0.25 shows "0.25000"; exactly 1000 is
	 * not divided and shows "1000.0".
	 */
	String getVal(float nr){
		int ks=0;
		while(nr>1000){
			nr=nr/1000;
			ks++;
		}
		String str;
		if(nr<1&&ks==0&&nr>0.00001f)
			str=format(nr,5);else
		str=format(nr,1);
		for(int h=0;h<ks;h++)
			str+="K";
		return str;
	}
	ImageTextButton[] but;
	/**
	 * Runs every frame from draw: for worlds 1 to 4 it shows the locked texture (index i+9) or the
	 * open texture (index i) depending on whether the gold held in currency i reaches that world's
	 * threshold. World 0 keeps its style, and worlds above 4 match no case and keep theirs.
	 */
	void checkSum(){
		ImageTextButtonStyle lockedStyle;
		ImageTextButtonStyle openStyle;
		for(int i=1;i<Main.world_count;i++){
			lockedStyle=new ImageTextButtonStyle();
			lockedStyle.font = main.font;
			lockedStyle.fontColor = new Color(0, 0, 0, 1);
			lockedStyle.up = new TextureRegionDrawable(new TextureRegion(main.world.get(i+9)));
			openStyle=new ImageTextButtonStyle();
			openStyle.font = main.font;
			openStyle.fontColor = new Color(0, 0, 0, 1);
			openStyle.up = new TextureRegionDrawable(new TextureRegion(main.world.get(i)));
			float gold=Main.goldz.get(i);
			switch(i){
			
			case 1:
				if(gold<18)
					but[i].setStyle(lockedStyle);
				else
					but[i].setStyle(openStyle);
				break;
			case 2:
				if(gold<5100)
					but[i].setStyle(lockedStyle);
				else
					but[i].setStyle(openStyle);
				break;
			case 3:
				if(gold<26)
					but[i].setStyle(lockedStyle);
				else
					but[i].setStyle(openStyle);
				break;
			case 4:
				if(gold<570)
					but[i].setStyle(lockedStyle);
				else
					but[i].setStyle(openStyle);
				break;
			} 
		}
	}
	float scale;
	void buildMenu() {
		// stage holds only the world strip, which draw clips to the slot above the play button;
		// stage2 holds every control that stays usable on the plain menu.
		stage = new Stage(new StretchViewport(Main.w, Main.h));

		stage2 = new Stage(new StretchViewport(Main.w, Main.h));

		ImageTextButton[] buts = new ImageTextButton[2];
		Gdx.input.setInputProcessor(stage2);
		Table[] butsT = new Table[2];
		// Invisible play button (alpha 0) placed over the icon that drawOver paints in the bottom
		// slot.
		Button but1=new Button(new TextureRegionDrawable(new TextureRegion(main.menus.get(20))));
		but1.setColor(new Color(1f,1f,1f,0f));
		// One fifth of the screen height sizes both the play button and each world button.
		buttonSel=Main.h/5f;
		but1.setSize(buttonSel, buttonSel);

		ImageTextButton left = createButton(main.menus.get(19),main.menus.get(20), "", 0, 0);
		ImageTextButton right = createButton(main.menus.get(19),main.menus.get(20), "", 0, 0);

		Table leftB=new Table(),rightB=new Table(),tbutton=new Table();

		// Mirrors the shared arrow texture so the right button points the other way.
		right.setScale(-1,1);
		leftB.add(left);
		rightB.add(right);
		right.setOrigin(64, 64);
		tbutton.add(but1);
		// Moves one world right, clamping at the last world with the error click, then scrolls the
		// strip to the matching fraction; the division needs world_count of at least 2.
		right.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {        	            
				mapWhere++;
				if(mapWhere>=Main.world_count){
					main.playClickErr();
					mapWhere=Main.world_count-1;
				}else
					main.playClick();
				pane.setScrollPercentX((float) mapWhere/(Main.world_count-1));
			}
		});
		left.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {        	            
				mapWhere--;
				// The index is clamped to 0, and the error click plays at the edge.
				if(mapWhere<0){
					mapWhere=0;
					main.playClickErr();
				}else 
					main.playClick();

				pane.setScrollPercentX((float) mapWhere/(Main.world_count-1));
			}
		});
		// Stores the world in main.goStage so a later menu reopens on it, loads that world's
		// current level and leaves for the level screen, disposing this one.
		but1.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {        	            
				main.playClick();
				int world = mapWhere;
				main.goStage = world;
				main.changeLvl(main.getCurrentLvl(world),world);
				main.setScreen(new LevelScreen(main, -1));
				dispose();
			}
		});

		but=new ImageTextButton[Main.world_count];
		Table scroll = new Table();
		// Half-screen spacers at both ends let the first and last world buttons reach the centre
		// of the strip; each button with its 20 padding per side takes buttonSel+40 of width.
		scroll.add().width(Main.w/2-buttonSel/2-20);
		for(int i=0;i<Main.world_count;i++){
			but[i] = createButton(main.world.get(i),"",0,0);
			but[i].setName(Integer.toString(i));
			scroll.add(but[i]).width(buttonSel).height(buttonSel).pad(20).padBottom(55);
		}
		scroll.add().width(Main.w/2-buttonSel/2-20);

		pane = new ScrollPane(scroll);

		Table table = new Table();
		table.setFillParent(true);
		table.row();
		table.add(pane).bottom().expand();

		scale=Main.h/(main.imgs.get(main.imgs.size()-1).getHeight());
		stage.addActor(table);


		float ww=Main.h/5f;

		float ratio=(float)main.menus.get(0).getWidth()/main.menus.get(0).getHeight();
		// Two buttons, bank (index 0, left) and shop (index 1, right), each ww wide with height
		// kept to the texture's aspect ratio.
		for(int i=0;i<2;i++){

			buts[i] = createButton(main.menus.get(i),"",0,0);
			butsT[i]=new Table();
			butsT[i].add(buts[i]).width(ww).height(ww/ratio);
			butsT[i].setPosition(0, Main.h/2);

			if(i%2==0)butsT[i].setX(ww/2);
			else
				butsT[i].setX(Main.w-ww/2);


			buts[i].setName(Integer.toString(i));

			// The index comes back from the actor name. Opening either overlay catches the back
			// key so checkBack can close it, and clears the other flag so only one overlay is
			// active.
			buts[i].addListener(new ChangeListener() {
				@Override
				public void changed(ChangeEvent event, Actor actor) {        	            
					int but = Integer.valueOf(actor.getName());
					if (but == 0) {
						main.playClick();
						isBank = !isBank;
						Gdx.input.setCatchBackKey(true);
						isShop = false;
						Gdx.input.setInputProcessor(bank);
					} else
						if (but == 1) {
							main.playClick();
							// shopInd remembers which shop page was last shown, so input goes to
							// that page's stage.
							if (shopInd)
								Gdx.input.setInputProcessor(shop1);
							else
								Gdx.input.setInputProcessor(shop2);
							Gdx.input.setCatchBackKey(true);
							isShop = isShop ? false : true;
							isBank = false;
						}
				}
			});

			stage2.addActor(butsT[i]);
		}




		leftB.setPosition(Main.w/2-450,125);
		rightB.setPosition(Main.w/2+450,125);
		tbutton.setPosition(Main.w/2,125);
		rightB.setTransform(true);
		// rightB needs transform enabled for the negative scale to apply to its children.
		rightB.setScale(-1,1);
		stage2.addActor(leftB);

		stage2.addActor(rightB);
		stage2.addActor(tbutton);
	}

	/**
	 * YgiveV is what remains of the give currency after the exchange, YgetV what the get currency
	 * receives; exchange writes them into Main.goldz.
	 */
	float YgetV;
	float YgiveV;

	void buildShop1() {
		// Disposes the page left by an earlier instance before replacing the static stage.
		if (shop1 != null) shop1.dispose();
		shop1 = new Stage(new StretchViewport(Main.w, Main.h));



		Table shopT1 = new Table();
		shopT1.setBackground(new TextureRegionDrawable(new TextureRegion(main.menus.get(40))));

		// These fonts belong to main and are shared, so scale and colour set here also change how
		// other screens and labels draw them.
		main.font2.getData().setScale(0.8f);
		main.font2.setColor(1, 1, 1, 1);
		main.font.getData().setScale(0.8f);
		main.font.setColor(1, 1, 1, 1);

		Label.LabelStyle ls = new Label.LabelStyle();

		main.font.setColor(new Color(1, 1, 1, 1));
		main.font.getData().setScale(0.1f);

		ls.font = main.font;

		// Top row holds the two page tabs; only ok, shown second, switches pages.
		ImageTextButton ok = createButton(main.menus.get(38),main.menus.get(38), "", 0, 0), ok1 = createButton(main.menus.get(39),main.menus.get(39), "",0, 0);


		// touchDown must return true for scene2d to deliver touchUp to this listener.
		ok.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Flips to page two; draw also reads shopInd to pick which page to paint.
				shopInd = !shopInd;

				Gdx.input.setInputProcessor(shop2);
			}
		});
		shopT1.add(ok1).colspan(2).padBottom(50).width(307).height(90);
		shopT1.add().colspan(1).padBottom(50);
		shopT1.add(ok).colspan(2).padBottom(50).width(307).height(90);
		shopT1.row();
		// Five items per page: images use every second texture from 21, names and prices come from
		// main by item index 0 to 4.
		for (int i = 0; i < 5; i++) {
			Table shopT = new Table();

			Image PriceImg = new Image(main.menus.get(i*2+21));

			Label name = new Label(main.getName(i), ls);
			name.setAlignment(Align.center);
			Label price = new Label(main.getPrice(i), ls);
			price.setAlignment(Align.center);

			ok = createButton(main.menus.get(37),main.menus.get(36), "", 0,
					0);
			// The buy handler reads the item index back from this name.
			ok.setName(Integer.toString(i));

			ok.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
					// Parses the target's name as the item index and asks main to buy that item.
					String name = event.getTarget().getName();
					main.playClick();
					System.out.println(name);
					main.buyOnce((Integer.valueOf(name)));
				}
			});
			shopT.add(PriceImg).width(Main.uiw/6).height(Main.uiw/6).pad(10);
			shopT.row();
			shopT.add(name).width(Main.uiw/6).height(50);
			shopT.row();
			shopT.add(price).width(Main.uiw/6).height(50);
			shopT.row();
			shopT.add(ok).width(Main.uiw/6).height(100);

			shopT1.add(shopT);
		}
		shopT1.padBottom(80);
		shopT1.setPosition(Main.w / 2, Main.h / 2);

		// Close button: clears isShop, releases the back key, returns input to stage2 and runs
		// doEndShop.
		ok = createButton(main.menus.get(5),main.menus.get(6), "", 0, 0);
		ok.setPosition(Main.w-256, 10);

		ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				isShop = false;
				Gdx.input.setCatchBackKey(false);
				main.playClickErr();
				Gdx.input.setInputProcessor(stage2);
				doEndShop();
			}
		});
		shopT1.setSize(Main.uiw, 768);
		// Centres the 768-high panel of width Main.uiw on screen.
		shopT1.setPosition(Main.w / 2 - Main.uiw / 2, Main.h / 2 - 384);

		shop1.addActor(shopT1);
		shop1.addActor(ok);

	}

	void buildShop2() {
		// Disposes the page left by an earlier instance before replacing the static stage.
		if (shop2 != null) shop2.dispose();
		shop2 = new Stage(new StretchViewport(Main.w, Main.h));



		Table shopT2 = new Table();
		shopT2.setBackground(new TextureRegionDrawable(new TextureRegion(main.menus.get(41))));

		main.font2.getData().setScale(0.8f);
		main.font2.setColor(1, 1, 1, 1);
		main.font.getData().setScale(0.8f);
		main.font.setColor(1, 1, 1, 1);

		Label.LabelStyle ls = new Label.LabelStyle();

		main.font.setColor(new Color(1, 1, 1, 1));
		main.font.getData().setScale(0.1f);

		ls.font = main.font;

		// Tabs are swapped relative to page one; here the first tab, ok, returns to page one.
		ImageTextButton ok = createButton(main.menus.get(39),main.menus.get(39), "", 0, 0), ok1 = createButton(main.menus.get(38),main.menus.get(38), "", 0,
				0);
		ok.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
				main.playClickErr();
				shopInd = !shopInd;

				Gdx.input.setInputProcessor(shop1);
			}
		});
		shopT2.add(ok).colspan(2).padBottom(50).width(307).height(90);
		shopT2.add().colspan(1).padBottom(50);
		shopT2.add(ok1).colspan(2).padBottom(50).width(307).height(90);
		shopT2.row();
		// Items 5 to 9: images from textures 31 to 35, names, prices and buy indices offset by 5.
		for (int i = 0; i < 5; i++) {
			Table shopT = new Table();

			Image PriceImg = new Image(main.menus.get(i+31));

			Label name = new Label(main.getName(i+5), ls);
			name.setAlignment(Align.center);
			Label price = new Label(main.getPrice(i+5), ls);
			price.setAlignment(Align.center);

			ok = createButton(main.menus.get(37),main.menus.get(36), "", 0,
					0);
			// Item index 5 to 9, read back by the buy handler.
			ok.setName(Integer.toString(i+5));

			ok.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y,int pointer, int button) {
					String name = event.getTarget().getName();
					main.playClick();
					System.out.println(name);
					main.buyOnce((Integer.valueOf(name)));
				}
			});
			shopT.add(PriceImg).width(Main.uiw/6).height(Main.uiw/6).pad(10);
			shopT.row();
			shopT.add(name).width(Main.uiw/6).height(50);
			shopT.row();
			shopT.add(price).width(Main.uiw/6).height(50);
			shopT.row();
			shopT.add(ok).width(Main.uiw/6).height(100);

			shopT2.add(shopT);
		}
		shopT2.padBottom(80);

		ok = createButton(main.menus.get(5),main.menus.get(6), "", 0, 0);
		// The second setPosition wins, placing the close button at the bottom right as on page
		// one.
		ok.setPosition(Main.w / 2 + 200, 30);

		ok.setPosition(Main.w-256, 10);
		ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				isShop = false;
				Gdx.input.setCatchBackKey(false);				
				doEndShop();
				main.playClickErr();
				Gdx.input.setInputProcessor(stage2);
			}
		});
		shopT2.setSize(Main.uiw, 768);
		shopT2.setPosition(Main.w / 2 - Main.uiw / 2, Main.h / 2 - 384);

		shop2.addActor(shopT2);
		shop2.addActor(ok);
	}

	/**
	 * ammount shows ammountI through getVal; price shows the current rate, and its text is parsed
	 * back by getText when computing YgetV.
	 */
	Label price, ammount;float ammountI;
	ImageTextButton exchange, minus, plus;

	/**
	 * Creates the bank background and its four buttons; minus, plus and exchange are fields
	 * because buildBank places them in its table.
	 */
	void createBankButs() {

		Image bg = new Image(main.menus.get(4));
		bg.setPosition((Main.w-785)/2, (Main.h-651)/2);
		bg.setSize(785, 651);

		ImageTextButton ok = createButton(main.menus.get(5),main.menus.get(6), "",0, 0);
		exchange = createButton(main.menus.get(7),main.menus.get(8), "", 0, 0);

		minus = createButton(main.menus.get(9),main.menus.get(10), "", 0, 0);
		plus = createButton(main.menus.get(11),main.menus.get(12), "", 0, 0);
		ok.setPosition(Main.w / 2 + 200, 30);
		exchange.setPosition(Main.w / 2-(main.menus.get(7).getWidth()/2), 30);
		minus.setPosition(Main.w / 2-(main.menus.get(9).getWidth()/2), 460);
		plus.setPosition(Main.w / 2-(main.menus.get(11).getWidth()/2), 460);

		// Close button for the bank: clears isBank, releases the back key and returns input to
		// stage2.
		ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				isBank = false;
				Gdx.input.setCatchBackKey(false);
				main.playClickErr();
				Gdx.input.setInputProcessor(stage2);
			}

		});
		// Commits the trade: the give currency (sel1) drops to YgiveV and the get currency (sel2
		// minus world_count) gains YgetV. Example: 100 held, amount 40, rate 1.5 gives YgiveV 60
		// and YgetV 60. Then it zeroes the amount, rewrites all labels, saves gold and refreshes
		// the rate.
		exchange.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				main.playClick();

				Main.goldz.set(sel1, YgiveV);
				Main.goldz
				.set(sel2 - Main.world_count < 0 ? 0: sel2
						- Main.world_count, Main.goldz.get(sel2
								- Main.world_count)
								+ YgetV);

				ammount.setText("0.00");
				ammountI = 0;
				// ammounts holds the left column then the right column, so i modulo world_count
				// gives the currency for both halves.
				for (int i = 0; i < Main.world_count * 2; i++) {
					float val = Main.goldz.get(i % Main.world_count);
					ammounts.get(i).setText(getVal(val));
				}
				main.saveGold();
				updateExchange();
			}

		});
		// Each tap subtracts the currency's base step times 50 to the power of the K count on the
		// shown amount, clamped to 0..balance with the error click on a clamp. Example: step 0.5
		// with "1.2K" shown subtracts 25.
		minus.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				// Starts the hold timer that doButtons uses for auto-repeat.
				minusTimer = 0;

				float amv=ammountI;

				amv-=main.currencies_incr[sel1]*Math.pow(50, getK(ammount));

				if(amv<0){

					main.playClickErr();
					amv=0;
				}else
					if(amv>Main.goldz.get(sel1)){

						main.playClickErr();
						amv=Main.goldz.get(sel1);
					}else
						main.playClick();
				ammountI=amv;
				modifyText(ammount,amv);
				// Returning false while the bank is closed means no touchUp follows for this
				// press.
				return isBank;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,	int pointer, int button) {
				minusTimer = -1;
			}
		});
		// Mirror of minus: adds the scaled step and clamps the result to 0..balance of sel1.
		plus.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
				plusTimer = 0;

				float amv=ammountI;

				amv+=main.currencies_incr[sel1]*Math.pow(50, getK(ammount));

				if(amv<0){

					main.playClickErr();
					amv=0;
				}else
					if(amv>Main.goldz.get(sel1)){

						main.playClickErr();
						amv=Main.goldz.get(sel1);
					}else
						main.playClick();
				ammountI=amv;
				modifyText(ammount,amv);
				return isBank;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,	int pointer, int button) {
				plusTimer = -1;

			}
		});

		bank.addActor(bg);
		bank.addActor(ok);
	}

	ArrayList<CheckBox> checks;
	/**
	 * sel1 is a currency index in the left column; sel2 is a right-column index offset by
	 * world_count, so its currency is sel2-world_count. The defaults pick currency 0 to give and
	 * currency 1 to get.
	 */
	int sel1 = 0, sel2 = Main.world_count + 1;
	float spark_w = 220;
	float spark_h = 220;

	/**
	 * Set while a column's handler unchecks its other boxes, and cleared again before the handler
	 * ends.
	 */
	boolean sel1s = false;
	boolean sel2s = false;

	/**
	 * Builds two columns of currency checkboxes with balance labels: j=0 on the left is the
	 * currency to give, j=1 on the right the one to get. Boxes and labels are named
	 * 0..world_count-1 on the left and world_count..2*world_count-1 on the right, which is also
	 * their order in checks and labels.
	 */
	void buildBankVals() {
		checks = new ArrayList<CheckBox>();
		labels = new ArrayList<Label>();
		Table leftS = new Table();
		Table rightS = new Table();
		Table leftS1 = new Table();
		Table rightS2 = new Table();
		sum1 = new float[Main.world_count];

		sum2 = new float[Main.world_count];

		for (int j = 0; j < 2; j++)
			for (int i = 0; i < Main.world_count; i++) {
				CheckBoxStyle style = new CheckBoxStyle();
				// Left boxes take textures from the block starting at world_count*2, right boxes
				// from the block starting at 0; the odd index of each pair is the checked image.
				style.checkboxOn = new TextureRegionDrawable(
						new TextureRegion(main.sgns.get(i * 2
								+ (1 - j) * Main.world_count*2+1)));
				style.checkboxOff = new TextureRegionDrawable(
						new TextureRegion(main.sgns.get(i * 2
								+ (1 - j) * Main.world_count*2)));

				main.font.getData().setScale(0.5f);
				style.font = main.font;

				LabelStyle ls = new LabelStyle();
				ls.font = main.font2;

				LabelStyle ls1 = new LabelStyle();

				main.font2.getData().setScale(2);

				ls1.font = main.font3;

				float val = Main.goldz.get(i);
				if (j % 2 == 0) {
					sum1[i] = val;
				} else {
					sum2[i] = val;
				}
				Label Amm = new Label(getVal(val),ls1);
				Amm.setAlignment(Align.center);
				Amm.setOrigin(-100, 0);

				checks.add(new CheckBox("", style));
				if (j == 0) {
					checks.get(checks.size() - 1).setName(Integer.toString(i));
					Amm.setName(Integer.toString(i));
				} else {
					checks.get(checks.size() - 1).setName(
							Integer.toString(Main.world_count + i));
					Amm.setName(Integer.toString(Main.world_count + i));
				}
				labels.add(Amm);
				labels.get(labels.size()-1).addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						main.playClick();
						Actor actor=event.getListenerActor();
						int j = Integer.valueOf(actor.getName());

						checks.get(j).setChecked(!checks.get(j).isChecked());

						if(j<Main.world_count){
							if(j==sel1)
							checks.get(j).setChecked(true);
							if(sel1s==false){
								if(Main.world_count+j==sel2){
									checks.get(j).setChecked(false);
									return;
								}
								ammount.setText("0.00");
								ammountI = 0;
								sel1s=true;
								sel1=j;
							}
							for(int i=0;i<Main.world_count;i++)
								if(i!=sel1){
									sel1s=true;
									checks.get(i).setChecked(false);
								}
							sel1s=false;
						}else{
							if(j==sel2)
								checks.get(j).setChecked(true);
							if(sel2s==false){
								if(j-Main.world_count==sel1){
								checks.get(j).setChecked(false);
								return;
							}
							ammount.setText("0.00");
							ammountI = 0;
							sel2s=true;
							sel2=j;
						}
							for(int i=Main.world_count;i<Main.world_count*2;i++)
								if(i!=sel2){
									sel2s=true;
									checks.get(i).setChecked(false);
								}
							sel2s=false;
						}
						
	
						// Skipped while the bank is still being built, because price and labels
						// may not yet be complete.
						if (doneLoadBank) {
							updateExchange();
						}
					}
				});
				// The box does not toggle itself: a tap on it is handled as a tap on its label.
				checks.get(checks.size() - 1).setDisabled(true);
				checks.get(checks.size() - 1).addListener(Amm.getListeners().first());
				
				if (j % 2 == 0) {
					leftS.add(checks.get(checks.size() - 1)).height(125).width(125)
					.pad(5);
					leftS1.add(Amm).width(125).height(160).pad(5);
				} else {
					rightS.add(checks.get(checks.size() - 1)).height(125).width(125).pad(5);
					rightS2.add(Amm).height(160).width(125).pad(5);
				}
				ammounts.add(Amm);
			}

		// Matches the default sel1 of 0 and sel2 of world_count+1, which needs at least two
		// worlds.
		checks.get(0).setChecked(true);
		checks.get(Main.world_count + 1).setChecked(true);

		LabelStyle ls = new LabelStyle();

		ls.font = main.font2;

		Label l1 = new Label("REMAINING", ls);
		Label l2 = new Label("YOU GET", ls);

		LabelStyle ls1 = new LabelStyle();

		ls1.font = main.font;

		YgiveV = 0;

		YgetV = 0;

		ScrollPane rightSP = new ScrollPane(rightS);
		ScrollPane leftSP = new ScrollPane(leftS);

		Table rightT = new Table();
		Table leftT = new Table();

		rightT.setFillParent(true);
		leftT.setFillParent(true);

		rightT.add(rightSP);
		leftT.add(leftSP);

		// Moves the right column down 150 and the left up 150, with the balance rows 20 further
		// out.
		rightT.setPosition(0, -150);
		rightS2.setPosition(0, -170);

		leftT.setPosition(0, 150);
		leftS1.setPosition(0, 170);

		rightS2.setFillParent(true);
		leftS1.setFillParent(true);

		bank.addActor(leftT);
		bank.addActor(rightT);
		bank.addActor(leftS1);
		bank.addActor(rightS2);
		// Static and set once the columns exist, so later label taps may refresh the rate.
		doneLoadBank = true;
		updateExchange();
	}

	ArrayList<Label> ammounts;

	/**
	 * Builds the bank stage: buttons first because the table places minus, plus and exchange, then
	 * the amount and price row, and last the currency columns, whose updateExchange needs price
	 * and ammount.
	 */
	void buildBank() {

		bank = new Stage(new StretchViewport(Main.w, Main.h));

		createBankButs();

		Table bankT = new Table();

		main.font2.getData().setScale(0.8f);
		main.font2.setColor(1, 1, 1, 1);
		main.font.getData().setScale(0.8f);
		main.font.setColor(1, 1, 1, 1);

		Label.LabelStyle ls = new Label.LabelStyle();
		Label.LabelStyle ls1 = new Label.LabelStyle();
		ls.font = main.font2;
		ls1.font = main.font3;

		ls1.background = new TextureRegionDrawable(new TextureRegion(
				main.menus.get(13)));

		Image PriceImg = new Image(main.menus.get(18));

		Label name = new Label("PRICE", ls);

		ammount = new Label("0.00", ls1);
		ammountI = 0;
		price = new Label("0.00", ls1);
		ammount.setAlignment(Align.center);
		price.setAlignment(Align.center);

		bankT.add().padTop(200);
		bankT.row();
		bankT.add().colspan(3).width(400);
		// Keeps the price icon's aspect ratio at 100 wide.
		bankT.add(PriceImg).width(100).height(100/(main.menus.get(18).getWidth()/main.menus.get(18).getHeight()));
		bankT.row();
		bankT.add(minus).height(100).width(100);
		bankT.add(ammount).width(200).height(52);
		bankT.add(plus).height(100).width(100);
		bankT.add(price).width(200).height(52);
		bankT.row();
		bankT.add(exchange).colspan(4).padTop(150);
		bankT.row();
		bankT.add();
		bankT.setPosition(Main.w / 2, Main.h / 2-50);
		bank.addActor(bankT);
		buildBankVals();
	}

	float buttonSel;

	int getLevel(int i) {
		return main.getCurrentLvl(i) + 1;
	}
	float tutorial_time;

	/**
	 * Shows the tutorial for 20 seconds only while world 0 is on its first level and main has not
	 * shown it yet; the flag on main keeps it to once.
	 */
	void startTutorial(){
		if(main.getCurrentLvl(0)==0&&!main.once_tutorial){
			tutorial_time=20;
			main.once_tutorial=true;
		}
	}
	/**
	 * Eases sc toward scbar by one thirtieth of the gap per call, then sets the target zoom and
	 * position for the selected world. Example: sc 0, scbar 0.3 moves sc by 0.01. A mapWhere above
	 * 4 matches no case and keeps the last target.
	 */
	void changePos() {

		if(Math.abs(scbar-sc)>0.001f)
			sc+=(scbar-sc)/30;

		switch (mapWhere){
		case 0:
			scbar=0.3f;
			moveTo(positions.get(0).x, positions.get(0).y);
			break;
		case 1:
			scbar=0.2f;
			moveTo(positions.get(1).x, positions.get(1).y);
			break;
		case 2:
			scbar=0.4f;
			moveTo(positions.get(2).x, positions.get(2).y);
			break;
		case 3:
			scbar=0.4f;
			moveTo(positions.get(3).x, positions.get(3).y);
			break;
		case 4:
			scbar=0;
			moveTo(positions.get(4).x, positions.get(4).y);
			break;
		}
	}

	void fixScroll(){
		float one=buttonSel+40;
		float posx = pane.getScrollX();
		float xscroll=posx;
		if(posx>0.0001f){
			posx = posx/one;

			if(Math.floor(posx)>0.9)
				posx-=Math.floor(posx);

			if(Math.floor(xscroll/one)>Main.world_count-2)
				mapWhere=Main.world_count-1;
			else
				if(posx<0.5f){
					float xmov=0.5f-posx;
					if(xmov>0.01f)
						xmov*=4;

					xmov+=0.5f;

					pane.setScrollX(xscroll-xmov);
				}else
					if(posx<0.99f){

						float xmov=1-posx;

						if(xmov>0.01f)
							xmov*=4;
						xmov+=0.5f;


						pane.setScrollX(xscroll+xmov);
					}else
						if(mapWhere!=((int)((xscroll-0.1f)/one))+1)
							mapWhere=((int)((xscroll-0.1f)/one))+1;
		}
		else{
			if(mapWhere!=0)
				mapWhere=0;
		}


	}

	/**
	 * Advances the camera one easing step; drawOver calls it after drawing, so each frame shows
	 * the previous step's position.
	 */
	void work() {
		changePos();
	}

	/**
	 * Converts map units to pixels as x/1000 times the map image width plus that width, likewise
	 * for y with 500 and the height; a value within 0.001 of zero is returned unchanged.
	 */
	Vector2 getPos(float x, float y) {
		Vector2 pos = new Vector2(0, 0);
		float mapX = Math.abs(x) > 0.001f ? (x / 1000f) * (main.imgs
				.get(main.imgs.size() - 1).getWidth())
				+ main.imgs.get(main.imgs.size() - 1).getWidth() : x, mapY = Math
				.abs(y) > 0.001f ? (y / 500f)
						* (main.imgs.get(main.imgs.size() - 1).getHeight())
						+ main.imgs.get(main.imgs.size() - 1).getHeight() : y;
						pos.x = mapX;
						pos.y = mapY;
						return pos;
	}

	/**
	 * Same unit conversion as getPos, then moves px and py toward the target by a step of
	 * gap/200+1 pixels, stopping within 2. Example: a 400 pixel gap steps 3 pixels. Returns
	 * whether either axis moved.
	 */
	boolean moveTo(float x, float y) {
		if (Math.abs(x) > 0.001f) {
			x = (x / 1000f) * (main.imgs.get(main.imgs.size() - 1).getWidth())
					+ main.imgs.get(main.imgs.size() - 1).getWidth();
		}
		if (Math.abs(y) > 0.001f) {
			y = (y / 500f) * (main.imgs.get(main.imgs.size() - 1).getHeight())
					+ main.imgs.get(main.imgs.size() - 1).getHeight();
		}

		float step;
		boolean ok = false;
		if (Math.abs(x - px) > 2) {
			step = Math.abs((x - px)) / 200f + 1;
			if (x > px)
				px += step;
			else
				if (x < px)
					px -= step;
			ok = true;
		}
		if (Math.abs(y - py) > 2) {
			step = Math.abs((y - py)) / 200f + 1;
			if (y > py)
				py += step;
			else
				if (y < py)
					py -= step;
			ok = true;
		}
		checkLimits();
		return ok;
	}

	float ppx, ppy;

	/**
	 * Copies the moved position into ppx and ppy, which drawMAP uses for both cameras.
	 */
	void checkLimits() {
		ppx = px;
		ppy = py;
	}

	/**
	 * Draws the water layer through its own camera, then the map through the map camera, then a
	 * level marker for each world, and finally drawOver. All draws in this method share one batch
	 * begin and end.
	 */
	void drawMAP(float act) {
		main.clear();
		float posx = ppx,posy = ppy;

		float x=posx,y=posy;

		System.out.println(x+" "+y);
		
		// keep the water camera inside the 2x2 tiled water area
		if (x < Main.uiw / 2)
			x += (Main.uiw );
		if (x > Main.uiw * 1.5f)
			x -= (Main.uiw);
		if (y < Main.uih / 2)
			y += (Main.uih );
		if (y > Main.uih * 1.5f)
			y -= (Main.uih);
		System.out.println(x+" "+y);
		Main.waterCamera.position.x=x;
		Main.waterCamera.position.y=y;
		Main.waterCamera.zoom=Main.mapCamera.zoom;
		Main.waterCamera.update();
		main.batch.setProjectionMatrix(Main.waterCamera.combined);
		main.batch.begin();
		// Four water tiles in a 2 by 2 grid; the 0,1,1,0 texture coordinates flip each tile
		// vertically.
		main.batch.draw(main.ingame.get(26),0,0,Main.uiw,Main.uih,0,1,1,0);
		main.batch.draw(main.ingame.get(26),Main.uiw,0,Main.uiw,Main.uih,0,1,1,0);
		main.batch.draw(main.ingame.get(26),0,Main.uih,Main.uiw,Main.uih,0,1,1,0);
		main.batch.draw(main.ingame.get(26),Main.uiw,Main.uih,Main.uiw,Main.uih,0,1,1,0);
		main.batch.setProjectionMatrix(Main.uiCamera.combined);
		w = (main.imgs.get(main.imgs.size() - 1).getWidth());
		h = (main.imgs.get(main.imgs.size() - 1).getHeight());

		// Zoom scc makes the map image height fill the screen height, and subtracting sc zooms in.
		// Example: map height 1536 on a 768 screen gives scc 2, so sc 0.3 gives zoom 1.7.
		float scc = (main.imgs.get(main.imgs.size() - 1).getHeight())
				/ Main.h;

		Main.mapCamera.position.x = posx;
		Main.mapCamera.position.y = posy;
		Main.mapCamera.zoom = scc - sc;
		Main.mapCamera.update();
		main.batch.setProjectionMatrix(Main.mapCamera.combined);
		main.batch.draw(main.imgs.get(main.imgs.size() - 1), 0, 0, w, h,
				0, 1, 1, 0);
		main.batch.draw(main.imgs.get(main.imgs.size() - 1), w, 0, w, h,
				0, 1, 1, 0);
		main.batch.draw(main.imgs.get(main.imgs.size() - 1), 0, h, w, h,
				0, 1, 1, 0);
		main.batch.draw(main.imgs.get(main.imgs.size() - 1), w, h, w, h,
				0, 1, 1, 0);

		// This local w shadows the field from here on; markers are 50 units wide.
		float w = 50;
		float ratio = (float) main.menus.get(14).getWidth()
				/ main.menus.get(14).getHeight();
		for (int i = 0; i < Main.world_count; i++) {
			Vector2 pos = getPos(positions.get(i).x, positions.get(i).y);
			main.batch.draw(main.menus.get(14), (pos.x - (w / 2)),
					(pos.y - (w / ratio) / 2), w, w / ratio);
			String str = Integer.toString(levels[i]);

			main.font3.getData().setScale(0.4f);

			main.font2.getData().setScale(0.1f);
			main.font2.setColor(0.3f, 0.3f, 0.3f, 0.9f);
			main.font2.draw(main.batch, str,
					(pos.x - (new GlyphLayout(main.font2, str).width / 2)),
					((pos.y - (new GlyphLayout(main.font2, str).height / 2)) + (25)));
		}

		main.batch.setProjectionMatrix(Main.gameCamera.combined);
		main.batch.end();
		drawOver(act);

	}

	/**
	 * Draws the card's current atlas frame, then advances its animation by act.
	 */
	void drawCard(float act) {
		TextureRegion tex = main.menu_spark.findRegion(menu_anim.type.name,
				menu_anim.frame);
		menu_anim.draw(main.batch, tex, spark_w, spark_h);
		menu_anim.act(act);
	}

	/**
	 * Paints the screen-wide overlays, the play button backing sized buttonSel+20 and the 180 unit
	 * frame, both centred at the bottom, then steps the camera.
	 */
	void drawOver(float act) {
		main.batch.begin();

		drawCard(act);

		main.batch.draw(main.imgs.get(main.imgs.size()-3),0,0,Main.w,Main.h);
		float padx=20,pady=58,extra=0;
		float buttSel=buttonSel+extra+padx;
		main.batch.draw(main.menus.get(2),(Main.w/2)-(buttSel/2),
				(buttonSel/2)+pady-(buttSel/2),buttSel,buttSel);
		
		padx=20;pady=58;extra=100;
		buttSel=60+extra+padx;
		main.batch.draw(main.imgs.get(main.imgs.size()-2),0,0,Main.w,Main.h);
		main.batch.draw(main.menuborder,(Main.w/2)-(buttSel/2),
				(buttonSel/2)+pady-(buttSel/2),buttSel,buttSel);

		main.batch.end();

		work();
	}



	void drawBank() {
		main.batch.begin();
		main.batch.end();
	}

	/**
	 * Runs each frame while the bank is open: other labels show plain balances, the give label
	 * shows its balance minus the amount and the get label its balance plus amount times the
	 * displayed price. The price is parsed back from its text, so rate 2.37 shown as "2.3" yields
	 * 2.3.
	 */
	void updateScore() {
		for (int i = 0; i < labels.size(); i++) {

			if (i == sel1 || i == sel2);
			else
				labels.get(i).setText(getVal(Main.goldz.get(i
						% Main.world_count)));
		}
		labels.get(sel1).setText(getVal(Main.goldz.get(sel1)-ammountI));
		labels.get(sel2).setText(getVal(Main.goldz.get(sel2-Main.world_count)+(ammountI*getText(price))));

		YgiveV = Main.goldz.get(sel1) - (ammountI);
		YgetV = (ammountI) * getText(price);
	}

	float sum1[], sum2[];

	/**
	 * Draws s upper-cased and centred on x, y at scale 1.1 and 60 percent opacity; the font's
	 * scale and colour stay changed afterwards.
	 */
	void drawText(BitmapFont f,String s,float x,float y){
		String UI = s.toUpperCase(); 
		float sc_font=1.1f;
		f.setColor(1, 1, 1, 0.6f);
		f.getData().setScale(sc_font);
		f.draw(main.batch, UI, x-(new GlyphLayout(f, UI).width/2),y+(new GlyphLayout(f, UI).height/2));

	}

	/**
	 * Draw order matters: the map is flushed before the scissor push so only the world strip is
	 * clipped to the 160 by 300 slot over the play button. stage2 draws on top, then the bank or
	 * shop overlay with its dim background; with neither open input returns to stage2.
	 */
	void draw(float act) {
		checkSum();
		
		Rectangle scissors = new Rectangle();
        Rectangle clipBounds = new Rectangle(Main.w/2-80, 10, 160,300);

        	
		ScissorStack.calculateScissors(Main.gameCamera, main.batch.getTransformMatrix(), clipBounds, scissors);
		
		if (isBank)
			updateScore();


		drawMAP(act);
		main.batch.flush();
        
        ScissorStack.pushScissors(scissors);
		
        
        stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		ScissorStack.popScissors();

		stage2.act(Gdx.graphics.getDeltaTime());
		stage2.draw();
		if (isBank) {
			main.batch.begin();

			main.batch.draw(main.menus.get(3), 0,0, Main.w, Main.h);
			main.batch.end();

			bank.act(Gdx.graphics.getDeltaTime());
			bank.draw();
			drawBank();
		} else
			if (isShop) {
				main.batch.begin();

				main.batch.draw(main.menus.get(3), 0,0, Main.w, Main.h);
				main.batch.end();
				if(shopInd){
				shop1.act(Gdx.graphics.getDeltaTime());
					shop1.draw();
				}else{
					shop2.act(Gdx.graphics.getDeltaTime());
					shop2.draw();
				}
			} else
				Gdx.input.setInputProcessor(stage2);

		// Any touch ends the tutorial at once.
		if(Gdx.input.isTouched())
			tutorial_time=0;

		// Counting down from 20 shows nothing but the dim layer until 18, then shop, bank and play
		// hints in 6 second bands; input is cut while it runs, after draw set stage2.
		if(tutorial_time>0){

			main.batch.begin();
			main.batch.draw(main.menus.get(3), 0,0, Main.w, Main.h);
			if(tutorial_time<6){
				drawText(main.font4,"Click on the Euro icon",Main.w/2,Main.h/2);
				drawText(main.font4,"To begin your adventure",Main.w/2,(Main.h/2)-130);
			}else if(tutorial_time<12){//bank
				drawText(main.font4,"The bank on the left changes money",Main.w/2,Main.h/2);
				drawText(main.font4,"From one currency to another",Main.w/2,(Main.h/2)-130);
			}else if(tutorial_time<18){//shop
				drawText(main.font4,"The shop on the right",Main.w/2,Main.h/2);
				drawText(main.font4,"Allows you to purchase powerups",Main.w/2,(Main.h/2)-130);
			}
			
			main.batch.end();
			
			Gdx.input.setInputProcessor(null);
		}
	}

	/**
	 * Reads the saved count for powerup i, 0 if none is stored.
	 */
	int getPw(int i) {
		Preferences prefs = Gdx.app.getPreferences("Money Mania Powerup");
		prefs.flush();
		return prefs.getInteger("pw " + i, 0);
	}

	/**
	 * Runs main's consume, loadGoldz and getPower in that order each time a shop page closes by
	 * its button or the back key.
	 */
	void doEndShop() {
		
		main.consume();
		main.loadGoldz();
		main.getPower();
	}

	/**
	 * Acts once per press: Main.backPress stays true while BACK or ENTER is held and clears on
	 * release. It closes the bank if open, otherwise the shop, returning input to stage2.
	 */
	void checkBack() {
		if (Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ENTER)) {
			if (!Main.backPress) {
				Main.backPress = true;
				if (isBank) {
					Gdx.input.setCatchBackKey(false);
					isBank = false;
					Gdx.input.setInputProcessor(stage2);
				}
				else
					if (isShop) {
						Gdx.input.setCatchBackKey(false);
						doEndShop();
						isShop = false;
						Gdx.input.setInputProcessor(stage2);
					}

			}
		} else {
			Main.backPress = false;
		}
	}

	void modifyText(Label lb,float val){
		
		lb.setText(getVal(val));	
	}
	
	/**
	 * Inverse of getVal: strips each trailing K and multiplies by 1000. Example: "2.5KK" gives
	 * 2,500,000. The text must not be empty, since charAt reads its last character.
	 */
	float getText(Label lb){
		String valS = lb.getText().toString();
		float val=1;
		int ks=0;
				while(valS.charAt(valS.length()-1)=='K'){
					ks++;
					valS=valS.substring(0,valS.length()-1);
					val*=1000;
				}
		
		return val*Float.valueOf(valS);
	}
	
	/**
	 * Counts trailing K suffixes, the thousand groups in the shown text; plus and minus use it to
	 * scale their step.
	 */
	int getK(Label lb){
		String valS = lb.getText().toString();
		
		int ks = 0;
		while(valS.charAt(valS.length()-1)=='K'){
			ks++;
			valS=valS.substring(0,valS.length()-1);
		}
		return ks;
	}
	
	/**
	 * Adds the frame time in milliseconds to each running hold timer; the int compound assignment
	 * drops the fraction, so a 0.016 s frame adds 16.
	 */
	void doButtons(float act){
		if (plusTimer != -1){
			plusTimer+=(act*1000);
		}
		if (minusTimer != -1){
			minusTimer+=(act*1000);
		}
		// Repeat starts only after 1 s of holding, and the step grows with hold time. At 1500 ms
		// the factor is 1500/100+1 = 16 times the base step. The new amount starts from ammountI.
		if (plusTimer > 1000) {
			float amv=ammountI;
			amv+=main.currencies_incr[sel1]*((plusTimer/100)+1)*Math.pow(50, getK(ammount));
			if(amv<0)
				amv=0;
			if(amv>Main.goldz.get(sel1))
				amv=Main.goldz.get(sel1).intValue();
			ammountI=amv;
			modifyText(ammount,amv);
		}
		if (minusTimer > 1000) {

			float amv=ammountI;

			amv-=main.currencies_incr[sel1]*((minusTimer/100)+1)*Math.pow(50, getK(ammount));
			
			if(amv<0)
				amv=0;
			if(amv>Main.goldz.get(sel1))
				amv=Main.goldz.get(sel1).intValue();
			ammountI=amv;
			modifyText(ammount,amv);
		
		}
		
	}
	
	/**
	 * Marks the give label red and the get label green, shows the rate from main.rates for the
	 * chosen pair, and recomputes YgiveV and YgetV from the current amount.
	 */
	void updateExchange(){
		for(int i=0;i<labels.size();i++)
			labels.get(i).setColor(1, 1, 1, 1);

		labels.get(sel1).setColor(0.8f,0.2f,0.3f,1);
		labels.get(sel2).setColor(0.2f,0.8f,0.2f,1);

		price.setText(getVal(main.rates[sel1][sel2-Main.world_count]));

		YgiveV = Main.goldz.get(sel1) - (ammountI);
		YgetV = (ammountI) * getText(price);
	}

	/**
	 * Each frame: tutorial countdown, strip scroll synced to mapWhere, held button repeat, back
	 * key, then drawing, so the amount label already shows this frame's steps.
	 */
	@Override
	public void render(float delta) {
		
		
		tutorial_time-=delta;

		pane.setScrollPercentX((float) mapWhere/(Main.world_count-1));

		doButtons(delta);
		
		checkBack();

		draw(delta);

		// While loading, draws the text on top of the menu and accumulates its time; after one
		// second the game screen replaces this one.
		if (load) {

			main.batch.begin();

			main.font.setColor(0.04f, 0.6f, 0.13f, 1f);

			main.font.getData().setScale(5);
			String UI = "Loading ...";
			main.font.draw(main.batch, UI,
					(Main.w / 2) - (new GlyphLayout(main.font, UI).width / 2),
					(Main.h / 2) + (new GlyphLayout(main.font, UI).height / 2));
			timer += delta;

			main.batch.end();
		}
		if (load)
			if (timer >= 1) {
				/* Start new game and dispose menu */
				main.setScreen(new GameScreen(main));
				dispose();
			}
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
		System.out.println("pause main");
	}

	@Override
	public void resume() {
	}

	/**
	 * Frees the three stages this instance owns; shop1 and shop2 are static and are disposed by
	 * the next buildShop1 and buildShop2.
	 */
	@Override
	public void dispose() {

		System.out.println("destroy menu");
		stage.dispose();
		stage2.dispose();
		bank.dispose();
	}
}
