/*
 * Defines the euro level. The constructor sets the asset paths and the map path points, load()
 * opens one texture atlas per card, and createCards() builds one card per atlas. Level.init()
 * calls load() before createCards(). That order is required because each card reads its frames
 * from the atlas at the same position k, so the two lists must stay in the same order. Coins and
 * notes come first, then their stacked forms, then a lightning effect and four artefacts.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Euro extends Level
{
	/**
	 * Fills the inherited direction list with four map points, in path order, each paired with a
	 * float passed to MapPos.
	 */
	void createDirection()
	{
		direction.add(new MapPos(new Vector2(440f,180f), 0.4f));
		direction.add(new MapPos(new Vector2(595f,270f), 0.2f));
		direction.add(new MapPos(new Vector2(700f,350f), 0.3f));
		direction.add(new MapPos(new Vector2(700f,170f), 0.3f));
	}
	
	public Euro()
	{
		name = "Euro";
		coins = new ArrayList<TextureAtlas>();
		cardImgs = new ArrayList<CardType>();
		prefix = "lvls/EUR/";
		// Level.init() inserts a digit 0 to 3 before the first dot, so this loads
		// img/bgs/euro_bg0.jpg through img/bgs/euro_bg3.jpg.
		back = "bgs/euro_bg.jpg";
		// Replaces the default map path set by the Level constructor.
		map = "levels/euro.png";
		createDirection();
	}
	
	@Override
	public void load()
	{
		// Positions 0 to 11 hold the twelve single denominations. createCards() passes these same
		// positions as k, so inserting or reordering an atlas shifts every later card onto the
		// wrong atlas.
		coins.add(new TextureAtlas("ani/EUR/10cOutput/10e.txt"));
		coins.add(new TextureAtlas("ani/EUR/20cOutput/20e.txt"));
		coins.add(new TextureAtlas("ani/EUR/50cOutput/50e.txt"));
		coins.add(new TextureAtlas("ani/EUR/1eOutput/1e.txt"));
		coins.add(new TextureAtlas("ani/EUR/2eOutput/2e.txt"));
		
		coins.add(new TextureAtlas("ani/EUR/banc/5.txt"));
		coins.add(new TextureAtlas("ani/EUR/banc/10.txt"));
		coins.add(new TextureAtlas("ani/EUR/banc/20.txt"));
		coins.add(new TextureAtlas("ani/EUR/banc/50e.txt"));
		coins.add(new TextureAtlas("ani/EUR/banc/100.txt"));
		coins.add(new TextureAtlas("ani/EUR/banc/200.txt"));
		coins.add(new TextureAtlas("ani/EUR/banc/500.txt"));
		
		// Positions 12 to 23 hold the stacked forms, in the same denomination order as the
		// singles; position 24 is the lightning effect.
		coins.add(new TextureAtlas("ani/EUR/10.txt"));
		coins.add(new TextureAtlas("ani/EUR/20.txt"));
		coins.add(new TextureAtlas("ani/EUR/50.txt"));
		coins.add(new TextureAtlas("ani/EUR/1.txt"));
		coins.add(new TextureAtlas("ani/EUR/2.txt"));
		
		coins.add(new TextureAtlas("ani/EUR/bancstack/5es.txt"));
		coins.add(new TextureAtlas("ani/EUR/bancstack/10es.txt"));
		coins.add(new TextureAtlas("ani/EUR/bancstack/20es.txt"));
		coins.add(new TextureAtlas("ani/EUR/bancstack/50es.txt"));
		coins.add(new TextureAtlas("ani/EUR/bancstack/100es.txt"));
		coins.add(new TextureAtlas("ani/EUR/bancstack/200es.txt"));
		coins.add(new TextureAtlas("ani/EUR/bancstack/500es.txt"));
		coins.add(new TextureAtlas("ani/common/curvedlightning.txt"));
		
		// Positions 25 to 28 hold the artefacts.
		coins.add(new TextureAtlas("ani/artefacts/EUR/bull_.txt"));
		coins.add(new TextureAtlas("ani/artefacts/EUR/eiffel.txt"));
		coins.add(new TextureAtlas("ani/artefacts/EUR/bbgate_.txt"));
		coins.add(new TextureAtlas("ani/artefacts/EUR/pisa_.txt"));
	}

	@Override
	public void createCards()
	{
		// k goes up by one per card and must equal the position load() gave that card's atlas.
		int k = 0;
		String p = name;
		float size_s = 0.9f;
		float size_str = 1.1f;
		float size_b = 1.3f;
		float size_str_b = size_b;
		
		float speed_big = 0.06f;
		float speed_big_e = 0.032f;
		float speed_mini_e = 0.064f;
		// The last argument runs 0 to 11 for the singles and repeats 0 to 11 for the stacks, so
		// each stack shares the value of its single denomination. The lightning uses 100 and the
		// artefacts 999.
		cardImgs.add( createCard("10c", p, k++, 0.1f,	speed_mini_e, 		size_s, 		0));
		cardImgs.add( createCard("20c", p, k++, 0.2f,	speed_mini_e, 		size_s, 		1));
		cardImgs.add( createCard("50c", p, k++, 0.5f,	speed_mini_e, 		size_s, 		2));
		cardImgs.add( createCard("1e",  p, k++, 1f, 	speed_mini_e, 		size_s, 		3));
		cardImgs.add( createCard("2e",  p, k++, 2f, 	speed_mini_e, 		size_s, 		4));
		
		cardImgs.add( createCard("5E",  p, k++, 5f, 	speed_big_e, 		size_b, 		5));
		cardImgs.add( createCard("10E", p, k++, 10f, 	speed_big_e, 		size_b, 		6));
		cardImgs.add( createCard("20E", p, k++, 20f, 	speed_big_e, 		size_b, 		7));
		cardImgs.add( createCard("50e", p, k++, 50f, 	speed_big_e, 		size_b, 		8));
		cardImgs.add( createCard("100E", p, k++,100f, 	speed_big_e, 		size_b, 		9));
		cardImgs.add( createCard("200E", p, k++,200f, 	speed_big_e, 		size_b, 		10));
		cardImgs.add( createCard("500E", p, k++,500f, 	speed_big_e, 		size_b, 		11));
		
		int stack = 3;
		// A stack's amount is three times its single face value, e.g. 0.1f * 3 = 0.3 for the
		// ten-cent stack. With these 29 cards plus the three that addFinalCard appends,
		// Level.loadLevel gets all_coins = (32 - 4 - 3) / 2 = 12.
		cardImgs.add( createCard("10ec", p, k++,0.1f * stack,   	 speed_mini_e,  		 1f,    0));
		cardImgs.add( createCard("50ec", p, k++,0.2f * stack,   	 speed_mini_e, size_str,    1));
		cardImgs.add( createCard("50ec", p, k++,0.5f * stack,   	 speed_mini_e, size_str,    2));
		cardImgs.add( createCard("1E", p, k++,1* stack,         		 speed_mini_e, size_str,    3));
		cardImgs.add( createCard("2E", p, k++,2* stack,        		 speed_mini_e, size_str,    4));
		
		cardImgs.add( createCard("5es", p, k++,5* stack,         speed_mini_e, size_str_b,  5));
		cardImgs.add( createCard("10es",p, k++,10* stack,  speed_big, size_str_b,  6));
		cardImgs.add( createCard("20es",p, k++,20* stack,  speed_big, size_str_b,  7));
		cardImgs.add( createCard("50es",p, k++,50* stack, 		  speed_big, size_str_b,  8));
		cardImgs.add( createCard("100es",p, k++,100* stack, 	      speed_big, size_str_b,  9));
		cardImgs.add( createCard("200es",p, k++,200* stack, 	  speed_big, size_str_b,  10));
		cardImgs.add( createCard("500es",p, k++,500* stack, 		  speed_big, size_str_b,  11));
		
		// Effect and artefact cards carry amount 0.
		cardImgs.add( createCard("CurvedLightning1",p, k++, (float)0,   speed_mini_e,   	size_str,  	100));
		
		cardImgs.add( createCard("bull",p, k++, (float)0,  			0.07f,   1.5f,  	999));
		cardImgs.add( createCard("eiffel",p, k++, (float)0,  			speed_mini_e,   	size_str,  	999));
		cardImgs.add( createCard("bbgate",p, k++, (float)0,  			0.08f,   	size_str,  	999));
		cardImgs.add( createCard("pisatower",p, k++, (float)0,  	speed_mini_e,   	size_str,  	999));
	}

}
