/*
 * Defines the yen level: the constructor sets the level's name and asset paths, empties the card
 * and atlas lists, and fills the inherited direction list with map positions. createCards fills
 * cardImgs with 21 cards in a fixed order: five coins, three notes, their eight stacked forms,
 * then five extra items. load fills coins with 21 atlases in that same order, so the running index
 * given to each card equals the position of its matching atlas.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Yen extends Level
{
	/**
	 * Appends four map positions in order, each a screen point with a float; the constructor calls
	 * it last, after the other fields are set.
	 */
	void createDirection()
	{
		direction.add(new MapPos(new Vector2(855,647),0.1f));
		direction.add(new MapPos(new Vector2(802,305),0.2f));
		direction.add(new MapPos(new Vector2(547,223),0.3f));
		direction.add(new MapPos(new Vector2(482,123),0.3f));		
	}

	public Yen()
	{
		name = "Yen";
		// Both lists start empty here; createCards and load append to them, so each needs to run
		// once per instance or entries repeat.
		coins = new ArrayList<TextureAtlas>();
		cardImgs = new ArrayList<CardType>();
		prefix = "lvls/YEN/";
		back = "bgs/yen_bg.jpg";
		map = "levels/jpy.png";
		createDirection();
	}

	@Override
	public void createCards()
	{
		int index = 0;
		String currency = name;
		
		float coin_speed = 0.064f;
		float coin_size = 0.90f;
		float coin_stack = 1.12f;
		float banc = 1.2f;
		float banc_stack = 1.2f;
		
		// The running index counts every card, 0 to 20, while the last argument restarts at 0 for
		// the stacked forms, so "5" and "5ys" share 0.
		cardImgs.add(createCard("5",currency,index++,  5, coin_speed,coin_size,0));
		cardImgs.add(createCard("10",currency,index++, 10, coin_speed,coin_size,1));
		cardImgs.add(createCard("50",currency,index++,  50, coin_speed, coin_size,2));
		cardImgs.add(createCard("100",currency,index++, 100, coin_speed,coin_size,3));
		cardImgs.add(createCard("500",currency,index++, 500, coin_speed,coin_size,4));
		
		// Notes move at half the coin speed: 0.064 / 2 = 0.032.
		coin_speed = coin_speed/2;
		
		cardImgs.add(createCard("1000y",currency,index++, 1000, coin_speed,banc,5));
		cardImgs.add(createCard("5000y",currency,index++, 5000, coin_speed, banc, 6));
		cardImgs.add(createCard("10ky",currency,index++, 10000, coin_speed, banc, 7));

		coin_speed = 0.08f;
		
		// Each stack is worth three times its single piece: 15*1 = 15 = 3 × 5, 15*200 = 3000 = 3 ×
		// 1000, 15*2000 = 30000 = 3 × 10000.
		cardImgs.add(createCard("5ys",currency,index++, 15*1,coin_speed, coin_stack,0));
		cardImgs.add(createCard("10ys",currency,index++, 15*2,coin_speed, coin_stack,1));
		cardImgs.add(createCard("50ys",currency,index++, 15*10,coin_speed, coin_stack,2));
		cardImgs.add(createCard("100ys",currency,index++, 15*20,coin_speed, coin_stack,3));
		cardImgs.add(createCard("500ys",currency,index++, 15*100,coin_speed, coin_stack, 4));
		
		cardImgs.add(createCard("1000ys",currency,index++, 15*200,coin_speed, banc_stack, 5));
		cardImgs.add(createCard("5000ys",currency,index++, 15*1000,coin_speed, banc_stack, 6));
		cardImgs.add(createCard("10kys",currency,index++, 15*2000,coin_speed, banc_stack, 7));	
		
		// These last five cards have a value of 0 and set their own speeds rather than reusing
		// coin_speed.
		cardImgs.add(createCard("CurvedLightning1",currency,index++,0,0.064f,coin_stack,100));
		cardImgs.add(createCard("china1",currency,index++,0, 0.064f, coin_stack, 999));
		cardImgs.add(createCard("building2",currency,index++,0,0.064f, coin_stack, 999));
		cardImgs.add(createCard("dragon",currency,index++,0,0.064f, coin_stack, 999));
		cardImgs.add(createCard("itsukushima",currency,index++,0,0.08f, coin_stack, 999));
	}

	@Override
	public void load()
	{
		// Each atlas is built from its file as soon as it is added, so every path must exist.
		coins.add(new TextureAtlas("ani/yen/5y_.txt"));
		coins.add(new TextureAtlas("ani/yen/10y_.txt"));
		coins.add(new TextureAtlas("ani/yen/50y_.txt"));
		coins.add(new TextureAtlas("ani/yen/100y_.txt"));
		coins.add(new TextureAtlas("ani/yen/500y_.txt"));		
		
		coins.add(new TextureAtlas("ani/yen/1000y_.txt"));
		coins.add(new TextureAtlas("ani/yen/5000y_.txt"));
		coins.add(new TextureAtlas("ani/yen/10ky_.txt"));

		coins.add(new TextureAtlas("ani/yen/coinstack/5ys.txt"));
		coins.add(new TextureAtlas("ani/yen/coinstack/10ys.txt"));
		coins.add(new TextureAtlas("ani/yen/coinstack/50ys.txt"));
		coins.add(new TextureAtlas("ani/yen/coinstack/100ys.txt"));
		coins.add(new TextureAtlas("ani/yen/coinstack/500ys.txt"));
		
		coins.add(new TextureAtlas("ani/yen/stack/1000ys.txt"));
		coins.add(new TextureAtlas("ani/yen/stack/5000ys.txt"));
		coins.add(new TextureAtlas("ani/yen/stack/10kys.txt"));
		
		coins.add(new TextureAtlas("ani/common/curvedlightning.txt"));
		coins.add(new TextureAtlas("ani/artefacts/yen/building.txt"));
		coins.add(new TextureAtlas("ani/artefacts/yen/building2.txt"));
		coins.add(new TextureAtlas("ani/artefacts/yen/dragon.txt"));
		coins.add(new TextureAtlas("ani/artefacts/yen/itsukushima.txt"));
	}
}
