/*
 * Shows a loading screen: each frame draws a background image, a progress bar that fills over
 * loadTime, a mute checkbox and a banner button that slides in from the right. render advances
 * time only after its own second StartLoad call. Once time passes loadTime and the asset manager
 * reports it is done, render reads saved preferences. A saved game resumes in GameScreen;
 * otherwise the main menu opens. The screen then disposes its own stage and banner texture.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class LoadScreen implements Screen
{
	ImageTextButton button1;
	Skin skin;

	float w,h;
	
	ImageButton adds;

	float timer = 0;
	/**
	 * Seconds the bar takes to fill; render adds a fixed 0.016 per frame, so this is about 313
	 * frames, or roughly 5 seconds at 60 frames per second.
	 */
	float loadTime = 5; 

	/**
	 * X position of the banner; the constructor resets it to Main.w so the banner starts at the
	 * right edge and slides in.
	 */
	float posAd = 99999;
	
	final Main main;

	Stage stage;
	
	public LoadScreen(final Main _main)
	{	
		
		Texture texture = new Texture("bannerMM.png");
		Drawable drawable = new TextureRegionDrawable(new TextureRegion(texture));			    		  		    
		adds = new ImageButton(drawable,drawable);
		adds.getImage().setFillParent(true);
		adds.setSize(342,768);
		adds.bottom();

		adds.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Opens the store page through the platform's URI handler when the banner is
				// tapped.
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.ngeen.game.android");
			}
		});

        // Keeps the Android back key from triggering the system's default back action while this
        // screen is up.
        Gdx.input.setCatchBackKey(true); 
		timer = 0;
		load = false;
		
		main = _main;
		// First StartLoad call; render calls it once more on its first frame because load starts
		// false, and time only begins to advance after that.
		main.StartLoad();
		stage = new Stage(new StretchViewport(Main.w, Main.h));
		posAd = Main.w;	
		
		
	    CheckBox.CheckBoxStyle sound_style = new CheckBox.CheckBoxStyle();
	    // Unchecked shows the sound-on image and checked shows the sound-off image; the listener
	    // flips Main.mute on every change rather than reading the checkbox state.
	    sound_style.checkboxOff = new TextureRegionDrawable(new TextureRegion(main.soundOn));
	    sound_style.checkboxOn = new TextureRegionDrawable(new TextureRegion(main.soundOff));	    
	    sound_style.font = main.font;

	    final CheckBox sound = new CheckBox("",sound_style);
	    
	    sound.addListener(new ChangeListener() {
			public void changed (ChangeEvent event, Actor actor) {
				Main.mute = !Main.mute; 
			}
	    });		    
	    
	    Table soundT = new Table();	    
	    soundT.add(sound).center();
	    soundT.setPosition( Main.w/2,Main.h/2-90);
	    stage.addActor(soundT);
		    
		// The stage takes input so both the checkbox and the banner's click listener respond.
		Gdx.input.setInputProcessor(stage);   
		
		stage.addActor(adds);
	}
	
	float time;
	
	void draw()
	{
		main.clear();
		
		main.batch.setProjectionMatrix(Main.gameCamera.combined);
		main.batch.begin();	
		
		// Scales the first background image to full screen height and centres it horizontally,
		// drawn with texture coordinates 0,1,1,0.
		float size = Main.h/main.imgs.get(0).getHeight();
		w = main.imgs.get(0).getWidth()*size;
		h = main.imgs.get(0).getHeight()*size;
		
		main.batch.draw(main.imgs.get(0),(Main.w-w)/2,0,w,h,0,1,1,0);
		
		
		float coin_width = main.load1.getWidth() -20;
		
		// progress is the filled width in load1 pixels and px the same fraction from 0 to 1; e.g.
		// load1 530 wide gives coin_width 510, and at time 2.5 of 5 progress is 255 and px 0.5.
		float progress = (time/loadTime)*coin_width;
		float px = progress / coin_width;
		
		float many = 51;
		
		// snap the progress bar to whole steps
		many = coin_width/many;
	    // Each step is coin_width/51 wide; with 510 that is 10, so 255 snaps down to 250.
	    progress = ((int) (progress/many))*many;
		
		// The region crops load1 to the snapped width plus 13 pixels, while its drawn width below
		// uses the unsnapped fraction px scaled to 530*size.
		TextureRegion tmp = new TextureRegion( main.load1, 0, 0,(int) progress+13 ,main.load1.getHeight() );
		
		System.out.println(530*size*px);
		float loadWidth = 530*size*px;		
		main.batch.draw(tmp,Main.w/2 - 530*size/2,(float) (main.load1.getHeight()/2+145),loadWidth,main.load1.getHeight());				
		
		// load2 is drawn after the filled part at the same spot, so it lies on top of it.
		main.batch.draw(main.load2,Main.w/2 - 530*size/2,(float) (main.load1.getHeight()/2+145),530*size+10,main.load1.getHeight());
		
		// Clamping keeps time just above loadTime, so render keeps treating the wait as finished
		// while the asset manager is still busy, even though render keeps adding to time.
		if(time> loadTime +0.0001f)
			time = loadTime+0.0001f;

		main.batch.end();
		stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        
        // Moves the banner left 5 pixels per frame until it sits 400 pixels in from the right
        // edge, which takes 80 frames.
        if(posAd > Main.w - 400)
        {
        	posAd-=5;
        	adds.setPosition(posAd,0);
        }


	}
	
	boolean load = false;

	@Override
	public void render(float delta) 
	{
		draw();
		
				
		// Both the minimum display time and the asset manager must be done; because of
		// short-circuit evaluation, manager.update is only called once time has passed loadTime.
		if(time > loadTime && Main.manager.update())
		{
			main.DoneLoad();
			
			Preferences prefs = Gdx.app.getPreferences("Money Mania SaveGame");
			prefs.flush();
			
			// The saved load flag picks the path: resume the stored level and stage in GameScreen,
			// or start from level getCurrentLvl(0) in the main menu.
			if(prefs.getBoolean("load",false))
			{
				int savedLvl = prefs.getInteger("lvl",0) ;
				System.out.println(savedLvl);
				
				main.goStage = prefs.getInteger("stage",0);
				main.changeLvl(savedLvl,main.goStage);
				
				main.setScreen(new GameScreen(main));				
			}
			else
			{
				main.changeLvl(main.getCurrentLvl(0),0);
				
				main.setScreen(new MainMenuScreen(main));																
			}
			

			dispose();
		}
		else if(!load)
		{
			load = true;
			main.StartLoad();
		}
		else if(load)			
		{
			time+=0.016f;
		}
	

	}

	@Override
	public void resize(int width, int height) {}


	@Override
	public void show()
	{

	}

	@Override
	public void hide() {}
	

	@Override
	public void pause() {}


	@Override
	public void resume() {}

	@Override
	public void dispose() 
	{
		stage.dispose();
		((TextureRegionDrawable) adds.getStyle().imageUp).getRegion().getTexture().dispose();
	}

}
