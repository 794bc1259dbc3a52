/*
 * Holds the shared state of one currency level and turns a running level number into a board.
 * loadLevel() picks the kind of level (normal, timed, borcan or boss), the board size and coin
 * range from the types table, a target score and an arena layout file. init() must run first: it
 * loads the background and map textures, then calls the subclass's load() and createCards(). Those
 * fill coins and cardImgs, which loadLevel() and createCard() index into. destroyCards() releases
 * what init() loaded.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public abstract class Level
{
	public int actual_level,nor_l,bor_l,time_l,all_coins,w,h,type,start,maxLvl,lvv,lvv_nor,
	           level_type,moves;
	public ArrayList<CardType> cardImgs;
	public ArrayList<TextureAtlas> coins;
	public int all_artefacts;
	public ArrayList<MapPos> direction;
	public long level;
	public Texture[] bg;
	public float score;
	String prefix;
	String back;
	String map;
	String name;
	int[][] types;
	public Texture map_tex;
	
	public Level()
	{
		all_artefacts = 3;
		direction = new ArrayList<MapPos>();
		map = "levels/euro.jpg";
		
		// each row: width, height, number of coin types, first coin index
		types = new int[][]
		{
			{5, 5, 5, 0},
			{6, 5, 5, 0},
			{6, 7, 5, 0},
			{6, 6, 5, 0},
			
			{7, 5, 6, 0},
			{6, 6, 6, 0},
			{8, 5, 6, 0},
			{7, 7, 6, 0},
			
			{7, 7, 7, 0},
			{8, 5, 7, 0},
			{6, 8, 7, 0},
			{7, 7, 7, 1},
			
			{6, 7, 6, 2},
			{8, 8, 7, 1},
			{7, 8, 7, 1},
			{8, 8, 8, 0},
		};
	}
	
	/**
	 * Counts how many levels played so far of each kind (nor_l, time_l, bor_l, each including the
	 * current one) used a layout with the same width and height. The count starts from -1, or 0
	 * for a boss, and wraps at 20 to pick the arena variant file. For the first normal level,
	 * nor_l = 1 and row 0 is 5x5, so the result is 0.
	 */
	public int getTypeFreq()
	{
		int wl;
		int hl;
		int indd = -1;
		if(level_type == 3)
		{
			indd = 0;
		}
		
		for(int i = 0; i < nor_l; i++) // normal levels
		{
			wl = types[i % types.length][0];
			hl = types[i % types.length][1];
			if(wl == w && hl == h)
			{
				indd++;
			}
		}
		for(int i = 0; i < time_l; i++) // timed levels
		{
			wl = types[i % types.length][0];
			hl = types[i % types.length][1];
			if(wl == w && hl == h)
			{
				indd++;
			}
		}
		for(int i = 0; i < bor_l; i++)
		{
			wl = types[i % types.length][0];
			hl = types[i % types.length][1];
			if(wl == w && hl == h)
			{
				indd++;
			}
		}
		
		return indd % 20;
	}
	
	public void init() // loads all textures and cards for the arena
	{
		for(int i = 0; i < 4; i++)
		{
			// Inserts the digit i before the first dot of back, so "bgs/x.jpg" gives
			// img/bgs/x0.jpg through img/bgs/x3.jpg; destroyCards() builds the same four names to
			// unload them.
			int ind = back.indexOf('.');
			
			Main.manager.load("img/" + back.substring(0, ind) +
								i + back.substring(ind, back.length()), Texture.class);
		}
		Main.manager.load(map, Texture.class);
		// wait until loading finishes
		Main.manager.finishLoading();
		
		bg = new Texture[4];
		for(int i = 0; i < 4; i++)
		{
			int ind = back.indexOf('.');
			
			bg[i] = Main.manager.get("img/" + back.substring(0, ind) +
											i + back.substring(ind, back.length()), Texture.class);
		}
		map_tex = Main.manager.get(map, Texture.class);
		// load() must come before createCards(), since createCard() reads regions from coins.
		load();
		createCards();
	}
	
	/**
	 * Averages Main.levelAmmount over the earlier levels whose Main.levelType is 0; if there are
	 * none, 0f / 0 yields NaN.
	 */
	public float bossScore(int level)
	{
		float sc = 0;
		int kk = 0;
		
		for(int i = 0; i < level; i++)
		{
			if(Main.levelType.get(i) == 0)
			{
				kk++;
				sc += Main.levelAmmount.get(i);
				
			}
		}
		return sc / kk;
	}
	
	public int loadLevel(int level)
	{
		actual_level = level;
		int lv = level;
		
		nor_l = 0;
		bor_l = 0;
		time_l = 0;
		
		// Takes four and the artefacts away from the card count and halves the rest, giving the
		// number of single denominations, e.g. (32 - 4 - 3) / 2 = 12.
		all_coins = (cardImgs.size() - 4 - all_artefacts) / 2;
		int i = 0;
		int ii = 0;
		int strt;
		int typ;
		// Counts how many layouts fit. Row i of types repeats in cycles, with the first coin
		// raised by 3 on each full pass, and counting stops at the first row whose last coin
		// passes all_coins. With all_coins = 12, two full passes plus eight rows of the third fit,
		// so ii = 40.
		while(true)
		{
			int idx = i % types.length;
			strt = types[idx][3] + i / types.length * 3;
			++i;
			typ= types[idx][2];
			ii++;
			if(typ + strt > all_coins)
			{
				ii--;
				break;
			}
		}
		float totalLvls = ii;
		
		int nn,normalL,timeL,bossL,borcanL,where;
		// Total levels are ii normal, ii - 2 timed, ii - 3 borcan and 4 bosses; for ii = 40 that
		// is 40 + 38 + 37 + 4 = 119, so maxLvl = 120.
		nn = ii + ii - 2 + ii - 3 + 4;
		maxLvl = nn + 1;
		
		if(level > nn)
		{
			lv = nn;
		}
		
		normalL = ii;
		timeL = ii - 2;
		borcanL = ii - 3;
		where = 0;
		bossL = 1;
		
		// Replays every level up to the requested one. A boss comes each time i passes another
		// quarter of nn. Otherwise a normal level is taken, unless the timed pool, or else the
		// borcan pool, has at least as many left as the normal pool. With ii = 40, i = 1 is normal
		// and i = 2 timed, since 38 >= 38. The loop uses the unclamped level; lv is what gets
		// returned.
		for(i = 1; i <= level + 1; i++)
		{
			if( i > (float)nn / 4 * bossL && i != 1)
			{
				where = 3;
				bossL++;
			}
			else
			{
				where = 0;
				normalL--;
				
				if(timeL >= normalL)
				{
					where = 1;
					normalL++;
					timeL--;
				}
				else if(borcanL >= normalL)
				{
					where = 2;
					normalL++;
					borcanL--;
				}
			}
		}
		
		// Levels used of each kind, the current one included; getTypeFreq() reads these.
		nor_l = ii - normalL;
		time_l = ii - timeL - 2;
		bor_l = ii - borcanL - 3;
		
		switch (where)
		{
			case 0:level = ii - normalL;break;
			case 1:level = ii - timeL - 2;break;
			case 2:level = ii - borcanL - 3;break;
			case 3:level = bossL - 1;break;
			default:break;
		}
		
		// Turns the 1-based position within its kind into a 0-based layout row, wrapped to ii.
		level--;
		level %= ii;
		lvv = bossL - 2;
		level_type = where;
		lvv_nor = level;
		score = 0;
		
		int indx = level % types.length;
		
		w = types[indx][0];
		h = types[indx][1];
		type = types[indx][2];
		start = types[indx][3];
		
		
		// Each full pass through types shifts the coin range up by 3, as in the counting loop
		// above.
		start+=level / types.length  * 3;
		
		if(level_type == 3)
		{
			start = 0;
			w = 7;
			h = 7;
			type = 7;
			if(type > all_coins)
			{
				w = 5;
				h = 5;
				type = 5;
			}
		}
		
		switch(level_type)
		{
			case 0: moves = 50; break;
			case 1: moves = 50; break;
			case 2: moves = w*h; break;
			case 3: moves = 10; break;
			default:break;
		}
		
		// Keeps the coin range within the singles, e.g. type 7 with start 8 and all_coins 12 moves
		// start to 5.
		if(type + start > all_coins)
		{
			start = all_coins - type;
		}
		
		float[] procent;
		
		// Builds one weight per coin type as an arithmetic progression that sums to type (mean 1),
		// with a first term a1 that depends on the level.
		float delta = (float)(level + 1) / totalLvls / 5f;
		
		procent = new float[type];
		for (i = 0; i < type; i++) procent[i] = 0;
		
		float a1 = delta*(float)type;
		a1 +=Math.signum(a1);
		a1 /= ((1.5f * ((totalLvls - (float)level + 1f) / totalLvls + 1f) - 0.8f));
		float r = 0, sum = 0; int ind = 0;
		// find the longest arithmetic progression whose last term stays positive
		for(i = 0; i < type; i++)
		{
			// With ind terms, r is the step that makes ind * a1 + r * ind(ind - 1) / 2 equal type.
			ind = type - i;
			sum = ind * a1;
			r = (type - sum) / (float)(((ind - 1) * ind / 2));
			if(a1 + (ind-1) * r > 0 ) break;
		}
		procent[0] = a1;
		for(i = 0; i < ind - 1; i++)
		{
			procent[i + 1] = a1 + (1 + i) * r;
		}
		
		// Coin start + i gets weight procent[type - 1 - i], so the largest weight goes to the
		// lowest coin. Each term is weight / type times moves times the card amount times 3.
		for(i=0;i<type;i++)
		{
			score += procent[type - 1 - i] / (float)type
						* (float)moves * cardImgs.get(start+i).ammount * 3;
		}
		
		int wl = Math.min(w, h);
		int hl = Math.max(w, h);
		
		// Puts the smaller side first, e.g. lvls/arena/5x5/0.txt for the first normal level.
		FileHandle file = Gdx.files.internal("lvls/arena/" +
										Integer.toString(wl) + "x" +
										Integer.toString(hl) + "/" +
										Integer.toString(getTypeFreq())+ ".txt");
		String str = file.readString();
		char c;
		ArrayList<Vector2> holes = new ArrayList<Vector2>();
		int zero = 0;
		if(w == 7 && h == 7 && getTypeFreq() == 8)
		{
			zero = 0;
		}
		
		// count empty cells ('0') of the arena layout
		for(i = 0; i < h; i++)
		{
			for(int j_ = 0; j_ < w; j_++)
			{
				if(level_type != 3)
				{
					// Reads each row as w characters at a stride of w + 2, so the file must have
					// two separator characters after each row. Boss levels count every cell as
					// filled.
					c = str.charAt((w + 2) * i + j_);
				}else c = '1';
				if(c == '0')
				{
					zero++;
				}
			}
		}
		// Scales the target by the share of non-empty cells, e.g. 4 empty cells on a 5x5 board
		// keep 21/25 of it.
		score*= (float)(w*h-zero) / (float)( w*h );
		// Normal levels add 10 %, timed levels 1 %, borcan levels nothing, and bosses get score 0.
		switch (level_type)
		{
			case 0: score+= 0.10*score; break;
			case 1:score+= 0.01*score; break;
			case 3:score= 0; break;
			default:break;
		}
		
		return lv;
	}
	
	public abstract void load();
	public abstract void createCards();
	
	CardType createCard(String name, String currency, int k, float am,
			float m_speed, float scale, int type)
	{
		// The first region named name gives the height/width ratio, and the number of regions with
		// that name is the frame count. A name absent from atlas k makes get(0) throw.
		float hh = coins.get(k).findRegions(name).get(0).originalHeight;
		float ww = coins.get(k).findRegions(name).get(0).originalWidth;
		float ratio = hh / ww;
		return new CardType(k, name, am, currency,
				coins.get(k).findRegions(name).size, m_speed, scale, type, ratio);
	}
	
	public void unload()
	{
		// Disposes every atlas and empties coins, so load() must run again before createCard() is
		// used.
		for(int i = 0; i < coins.size(); i++)
		{
			coins.get(i).dispose();
		}
		coins.clear();
	}
	
	public void clearCards()
	{
		// Also empties direction, not just the cards.
		direction.clear();
		cardImgs.clear();
	}
	
	public void addFinalCard(CardType spark, CardType explosion, CardType safe)
	{
		// Sets the index on the caller's own objects to -3, -2 and -1, then appends copies in the
		// order spark, safe, explosion.
		spark.index = -3;
		cardImgs.add(new CardType(spark));
		
		safe.index = -2;
		cardImgs.add(new CardType(safe));
		
		explosion.index = -1;
		cardImgs.add(new CardType(explosion));
	}
	
	public void destroyCards()
	{
		// Releases the map and the four backgrounds that init() loaded, then the atlases.
		Main.manager.unload(map);
		for(int i = 0; i < 4; i++)
		{
			int ind = back.indexOf('.');
			
			Main.manager.unload("img/" + back.substring(0, ind) +
										i + back.substring(ind, back.length()));
		}
		unload();
	}
	
}
