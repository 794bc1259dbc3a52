/*
 * Defines the Dollar level: the constructor sets its name, asset paths and direction entries,
 * createCards builds its card types and load reads the matching atlases into coins. The cards come
 * in groups: five coins, six banknotes, five coin stacks, six banknote stacks, the shared
 * lightning effect and four artefacts. Each stack's amount is the single value times stack, and
 * each stack reuses the last createCard argument of its single counterpart.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class Dollar extends Level{
    /**
     * Appends four MapPos entries in order, pairing each Vector2 with .1, .2, .3 or .3.
     */
    void createDirection(){
        direction.add(new MapPos(new Vector2(168,389),.1f));
        direction.add(new MapPos(new Vector2(252,463),.2f));
        direction.add(new MapPos(new Vector2(838,421),.3f));
        direction.add(new MapPos(new Vector2(1054,553),.3f));
    }

    /**
     * createDirection runs last and adds to direction, which this constructor does not create, so
     * that inherited list must already exist.
     */
    public Dollar(){
        name = "Dollar";
        coins = new ArrayList<>();
        cardImgs = new ArrayList<>();
        prefix = "lvls/USD/";
        back = "bgs/usd_bg.jpg";
        map = "levels/usa.png";
        createDirection();
    }

    @Override
    public void createCards() {
        // i, the last createCard argument, runs 0 to 10 across coins and banknotes, then restarts
        // so 5ccs to 100ds get the same 0 to 10 as 5c to 100d.
        int i = 0;
        float stack = 3, coin_speed = .064f;
        // k counts every card once, from 0 to 26, in the same order as the 27 atlases that load()
        // adds.
        int k = 0;
        String currency = name;
        // banc and banc_stack are both 1.3, above coin_size .9 and coin_stack 1.1.
        float coin_size = .9f, coin_stack = 1.1f, banc = 1.3f, banc_stack = 1.3f;
        // coins
        cardImgs.add(createCard("5c", currency, k++, 0.05f, coin_speed, coin_size, i++));
        cardImgs.add(createCard("10c", currency, k++, 0.1f, coin_speed, coin_size, i++));
        cardImgs.add(createCard("20c", currency, k++, 0.2f, coin_speed, coin_size, i++));
        cardImgs.add(createCard("50c", currency, k++, .5f, coin_speed, coin_size, i++));
        cardImgs.add(createCard("1s", currency, k++, 1, coin_speed, coin_size, i++));
        // banc
        cardImgs.add(createCard("1d", currency, k++, 1, .032f, banc, i++));
        cardImgs.add(createCard("2d", currency, k++, 2, .032f, banc, i++));
        cardImgs.add(createCard("10d", currency, k++, 10, .032f, banc, i++));
        cardImgs.add(createCard("20d", currency, k++, 20, .032f, banc, i++));
        cardImgs.add(createCard("50d", currency, k++, 50, .032f, banc, i++));
        cardImgs.add(createCard("100d", currency, k++, 100, .032f, banc, i++));
        i = 0;
        // stacks
        cardImgs.add(createCard("5ccs", currency, k++, 0.05f*stack, .08f, coin_stack, i++));
        cardImgs.add(createCard("10ccs", currency, k++, 0.1f*stack, .08f, coin_stack, i++));
        cardImgs.add(createCard("20ccs", currency, k++, 0.2f*stack, .08f, coin_stack, i++));
        cardImgs.add(createCard("50ccs", currency, k++, .5f*stack, .08f, coin_stack, i++));
        cardImgs.add(createCard("1scs", currency, k++, 1f*stack, .08f, coin_stack, i++));
        // stacks of banc
        cardImgs.add(createCard("1ds", currency, k++, 1f*stack, .08f, banc_stack, i++));
        cardImgs.add(createCard("2ds", currency, k++, 2f*stack, .08f, banc_stack, i++));
        cardImgs.add(createCard("10ds", currency, k++, 10f*stack, .08f, banc_stack, i++));
        cardImgs.add(createCard("20ds", currency, k++, 20f*stack, .08f, banc_stack, i++));
        cardImgs.add(createCard("50ds", currency, k++, 50f*stack, .08f, banc_stack, i++));
        cardImgs.add(createCard("100ds", currency, k++, 100f*stack, .08f, banc_stack, i++));
        // The five cards from here pass amount 0; the lightning card takes 100 in the last slot
        // and each artefact takes 999.
        cardImgs.add(createCard("CurvedLightning1", currency, k++, 0, coin_speed, coin_stack, 100));
        cardImgs.add(createCard("goldengate", currency, k++, 0, coin_speed, coin_stack, 999));
        cardImgs.add(createCard("liberty", currency, k++, 0, .08f, coin_stack, 999));
        cardImgs.add(createCard("pyramid", currency, k++, 0, .08f, coin_stack, 999));
        cardImgs.add(createCard("skyscraper", currency, k++, 0, coin_speed, coin_stack, 999));
    }

    @Override
    public void load(){
        // Each TextureAtlas loads its textures on construction, so this needs a GL context. The
        // atlases hold those textures until they are disposed. The count and order must match the
        // 27 cards from createCards.
        coins.add(new TextureAtlas("ani/USD/5cOutput/5.txt"));
        coins.add(new TextureAtlas("ani/USD/10cOutput/10.txt"));
        coins.add(new TextureAtlas("ani/USD/20cOutput/20.txt"));
        coins.add(new TextureAtlas("ani/USD/50cOutput/50.txt"));
        coins.add(new TextureAtlas("ani/USD/1sOutput/1s.txt"));
        // banc
        coins.add(new TextureAtlas("ani/USD/banc/1d_.txt"));
        coins.add(new TextureAtlas("ani/USD/banc/2d_.txt"));
        coins.add(new TextureAtlas("ani/USD/banc/10d_.txt"));
        coins.add(new TextureAtlas("ani/USD/banc/20d_.txt"));
        coins.add(new TextureAtlas("ani/USD/banc/50d_.txt"));
        coins.add(new TextureAtlas("ani/USD/banc/100d_.txt"));
        // coin stack
        coins.add(new TextureAtlas("ani/USD/5ccs_.txt"));
        coins.add(new TextureAtlas("ani/USD/10ccs_.txt"));
        coins.add(new TextureAtlas("ani/USD/20ccs_.txt"));
        coins.add(new TextureAtlas("ani/USD/50ccs_.txt"));
        coins.add(new TextureAtlas("ani/USD/1scs_.txt"));
        //banc stacks
        coins.add(new TextureAtlas("ani/USD/bancstack/1ds.txt"));
        coins.add(new TextureAtlas("ani/USD/bancstack/2ds.txt"));
        coins.add(new TextureAtlas("ani/USD/bancstack/10ds.txt"));
        coins.add(new TextureAtlas("ani/USD/bancstack/20ds.txt"));
        coins.add(new TextureAtlas("ani/USD/bancstack/50ds.txt"));
        coins.add(new TextureAtlas("ani/USD/bancstack/100ds.txt"));
        // Loaded from the common folder, this atlas sits at position 22, the same as the k given
        // to CurvedLightning1.
        coins.add(new TextureAtlas("ani/common/curvedlightning.txt"));
        coins.add(new TextureAtlas("ani/artefacts/USD/goldengate.txt"));
        coins.add(new TextureAtlas("ani/artefacts/USD/liberty.txt"));
        // By position this atlas pairs with the pyramid card, whose k is 25.
        coins.add(new TextureAtlas("ani/artefacts/USD/luxor.txt"));
        coins.add(new TextureAtlas("ani/artefacts/USD/skyscraper.txt"));
    }
}
