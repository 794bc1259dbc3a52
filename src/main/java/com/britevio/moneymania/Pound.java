/*
 * Defines the pound level. The constructor sets its name, asset paths and four map direction
 * points. createCards registers 23 cards: nine single coins and notes, nine stacked versions, and
 * five special cards. load creates 23 texture atlases in the same order. The cards are built when
 * createCards is called and the atlases only when load is called, so the two can run at different
 * times.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Pound extends Level 
{
	void createDirection()
	{
		// Four map points, each written as a base coordinate plus an offset, with scale rising
		// from 0.1 to 0.3.
		direction.add( new MapPos( new Vector2(653+7,216-102),0.1f));
		direction.add( new MapPos( new Vector2(922+7,216-14),0.2f));
		direction.add( new MapPos( new Vector2(700+7,216+133),0.3f));
		direction.add( new MapPos( new Vector2(715+8,216+335),0.3f));
					
	}
	
	
	/**
	 * Creates empty card and atlas lists here; the atlases themselves are only created later by
	 * load.
	 */
	public Pound()
    {
		name = "Pound";
		coins = new ArrayList<TextureAtlas>();
		cardImgs = new ArrayList<CardType>();
		prefix = "lvls/GBP/";
		back = "bgs/pound_bg.jpg";
		
		map = "levels/gbp.png";

		createDirection();
	}

	@Override
	public void createCards()
	{
		// stack multiplies single-piece values for the stacked cards, e.g. 0.05 * 3 = 0.15 for the
		// 5 pence stack.
		int stack = 3;

		float coin_speed = 0.064f;
		float note_speed  = 0.032f;

		// ind goes up after every card, so the cards take indices 0 to 22, the same positions load
		// fills in coins.
		int ind = 0;

		String currency = name;

		float coin_size = 0.9f;
		float coin_stack = 1.1f;
		float banc_size = 1.1f;
		float banck_stack_size = 1.1f;

		// First nine cards: five coins at coin_speed and four notes at the slower note_speed, with
		// the last argument running 0 to 8.
		cardImgs.add( createCard("2pences",currency,ind,0.02f,coin_speed,coin_size,0));  					ind++;
		cardImgs.add( createCard("5pences",currency,ind,0.05f,coin_speed,coin_size,1));						ind++;
		cardImgs.add( createCard("10pences",currency,ind,0.1f,coin_speed,coin_size,2)); 						ind++;
		cardImgs.add( createCard("1ppound",currency,ind,1f,coin_speed,coin_size,3));		 				ind++;
		cardImgs.add( createCard("2ppound",currency,ind,2f,coin_speed,coin_size,4));				 		ind++;
		cardImgs.add( createCard("5pb",currency,ind,5f,note_speed,banc_size,5));								ind++;
		cardImgs.add( createCard("10pb",currency,ind,10,note_speed,banc_size,6));							ind++;
		cardImgs.add( createCard("20pb",currency,ind,20,note_speed,banc_size,7));							ind++;
		cardImgs.add( createCard("50pb",currency,ind,50,note_speed,banc_size,8));							ind++;

		// The stacked set repeats the last-argument codes 0 to 8 and uses a fixed speed of 0.08;
		// the one and two pound stacks give their values as literals 3 and 6, equal to 1*3 and
		// 2*3.
		cardImgs.add( createCard("2pence",currency,ind,0.02f*stack,0.08f,coin_stack,0));    		ind++;
		cardImgs.add( createCard("5pence",currency,ind,0.05f*stack,0.08f,coin_stack,1));			ind++;
		cardImgs.add( createCard("10pence",currency,ind,0.1f*stack,0.08f,coin_stack,2)); 			ind++;
		cardImgs.add( createCard("1pound",currency,ind,3,0.08f,coin_stack,3));		 	 		ind++;
		cardImgs.add( createCard("2pound",currency,ind,6,0.08f,coin_stack,4));		 		ind++;
		cardImgs.add( createCard("5ps",currency,ind,5*stack,0.08f,banck_stack_size,5));									ind++;
		cardImgs.add( createCard("10ps",currency,ind,10*stack,0.08f,banck_stack_size,6));									ind++;
		cardImgs.add( createCard("20ps",currency,ind,20*stack,0.08f,banck_stack_size,7));									ind++;
		cardImgs.add( createCard("50ps",currency,ind,50*stack,0.08f,banck_stack_size,8));									ind++;


		
		// The last five cards have value 0; the first has code 100 and the other four have 999.
		cardImgs.add( createCard("CurvedLightning1",currency,ind,0,coin_speed,coin_stack,100)); 		ind++;
		cardImgs.add( createCard("stonehenge",currency,ind,0,0.08f,coin_stack,999)); 		ind++;
		cardImgs.add( createCard("bigben",currency,ind,0,coin_speed,coin_stack,999)); 		ind++;
		cardImgs.add( createCard("turn",currency,ind,0,0.08f,coin_stack,999)); 		ind++;
		cardImgs.add( createCard("edinburgh",currency,ind,0,coin_speed,coin_stack,999)); 		ind++;
	}
	
	
	@Override
	public void load()
	{
		// List positions here match the ind values in createCards card for card, so both lists
		// must be changed together.
		coins.add( new TextureAtlas( "ani/GBP/coin/2pences.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coin/5pences.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coin/10pences.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coin/1ppound.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coin/2ppound.txt"));
		coins.add( new TextureAtlas( "ani/GBP/note/5pb.txt"));
		coins.add( new TextureAtlas( "ani/GBP/note/10pb.txt"));
		coins.add( new TextureAtlas( "ani/GBP/note/20pb.txt"));
		coins.add( new TextureAtlas( "ani/GBP/note/50pb.txt"));

		coins.add( new TextureAtlas( "ani/GBP/coinstack/2pence.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coinstack/5pence.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coinstack/10pence.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coinstack/1pound.txt"));
		coins.add( new TextureAtlas( "ani/GBP/coinstack/2pound.txt"));
		coins.add( new TextureAtlas( "ani/GBP/notestack/5ps.txt"));
		coins.add( new TextureAtlas( "ani/GBP/notestack/10ps.txt"));
		coins.add( new TextureAtlas( "ani/GBP/notestack/20ps.txt"));
		coins.add( new TextureAtlas( "ani/GBP/notestack/50ps.txt"));


		// The lightning atlas comes from a shared common folder; the remaining four are this
		// level's artefacts.
		coins.add( new TextureAtlas( "ani/common/curvedlightning.txt"));
		coins.add( new TextureAtlas( "ani/artefacts/GBP/stonehenge.txt"));
		coins.add( new TextureAtlas( "ani/artefacts/GBP/bigben.txt"));
		coins.add( new TextureAtlas( "ani/artefacts/GBP/northWest.txt"));
		coins.add( new TextureAtlas( "ani/artefacts/GBP/scotland.txt"));
	}
	
}
