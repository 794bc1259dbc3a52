/*
 * Defines the Bitcoin level: the constructor sets the level name and asset paths and fills
 * direction, createCards builds the card types, and load reads one texture atlas per card into
 * coins. createCards and load each produce 15 entries in the same order: five single coins, five
 * stacks, the lightning effect and four artefacts. That shared order is what lets the k counter
 * passed to createCard match an atlas's position in coins. load builds textures, so it needs a GL
 * context.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Bitcoin extends Level{
    /**
     * Appends four MapPos entries to direction, all at x 500 with y alternating between 750 and
     * 120, paired in order with .1, .2, .3 and .3.
     */
    void createDirection(){
        direction.add(new MapPos(new Vector2(500,750),.1f));
        direction.add(new MapPos(new Vector2(500,120),.2f));
        direction.add(new MapPos(new Vector2(500,750),.3f));
        direction.add(new MapPos(new Vector2(500,120),.3f));
    }

    /**
     * coins and cardImgs start empty here and are filled by load and createCards; createDirection
     * runs last and adds to the inherited direction list.
     */
    public Bitcoin(){
        name = "Bitcoin";
        coins = new ArrayList<>();
        cardImgs = new ArrayList<>();
        prefix = "lvls/BTC/";
        back = "bgs/bitcoin_bg.jpg";
        map = "levels/btc.png";
        createDirection();
    }

    @Override
    public void createCards() {
        // i is the last createCard argument: 0 to 4 for coins, restarted at 0 for stacks so each
        // stack shares its coin's number, then 100 for the lightning card and 999 for each
        // artefact.
        int i = 0;
        float stack = 3, coin_speed = .064f;
        int k = 0;
        String currency = name;
        float coin_size = .9f, coin_stack = 1.1f;
        // coins
        cardImgs.add(createCard("1btc", currency, k++, 1, coin_speed, coin_size, i++));
        cardImgs.add(createCard("2btc", currency, k++, 2, coin_speed, coin_size, i++));
        cardImgs.add(createCard("5btc", currency, k++, 5, coin_speed, coin_size, i++));
        cardImgs.add(createCard("10btc", currency, k++, 10, coin_speed, coin_size, i++));
        cardImgs.add(createCard("50btc", currency, k++, 50, coin_speed, coin_size, i++));
        i = 0;
        // stacks
        cardImgs.add(createCard("1bc", currency, k++, 1*stack, coin_speed, coin_stack, i++));
        cardImgs.add(createCard("2bc", currency, k++, 2*stack, coin_speed, coin_stack, i++));
        cardImgs.add(createCard("5bc", currency, k++, 5*stack, coin_speed, coin_stack, i++));
        // The fourth argument is the coin value times stack; 10bc and 50bc pass 30 and 150
        // directly, the same as 10*3 and 50*3.
        cardImgs.add(createCard("10bc", currency, k++, 30, coin_speed, coin_stack, i++));
        cardImgs.add(createCard("50bc", currency, k++, 150, coin_speed, coin_stack, i++));
        i = 100;
        // upgrades
        cardImgs.add(createCard("CurvedLightning1", currency, k++, 0, coin_speed, coin_stack, i++));
        cardImgs.add(createCard("cube", currency, k++, 0, coin_speed, coin_stack, 999));
        cardImgs.add(createCard("oldpc", currency, k++, 0, coin_speed, coin_stack, 999));
        cardImgs.add(createCard("server", currency, k++, 0, coin_speed, coin_stack, 999));
        cardImgs.add(createCard("ethernet", currency, k++, 0, coin_speed, coin_stack, 999));
    }

    @Override
    public void load(){
        coins.add(new TextureAtlas("ani/BTC/coins/1btc.txt"));
        coins.add(new TextureAtlas("ani/BTC/coins/2btc.txt"));
        coins.add(new TextureAtlas("ani/BTC/coins/5btc.txt"));
        coins.add(new TextureAtlas("ani/BTC/coins/10btc.txt"));
        coins.add(new TextureAtlas("ani/BTC/coins/50btc.txt"));
        // stack
        coins.add(new TextureAtlas("ani/BTC/stack/1bc.txt"));
        coins.add(new TextureAtlas("ani/BTC/stack/2bc.txt"));
        coins.add(new TextureAtlas("ani/BTC/stack/5bc.txt"));
        coins.add(new TextureAtlas("ani/BTC/stack/10bc.txt"));
        coins.add(new TextureAtlas("ani/BTC/stack/50bc.txt"));
        // The lightning atlas comes from the common folder and sits at position 10, the same as
        // the k given to CurvedLightning1.
        coins.add(new TextureAtlas("ani/common/curvedlightning.txt"));
        coins.add(new TextureAtlas("ani/artefacts/BTC/cube.txt"));
        coins.add(new TextureAtlas("ani/artefacts/BTC/oldPC.txt"));
        coins.add(new TextureAtlas("ani/artefacts/BTC/server.txt"));
        coins.add(new TextureAtlas("ani/artefacts/BTC/ethernet.txt"));
    }
}
