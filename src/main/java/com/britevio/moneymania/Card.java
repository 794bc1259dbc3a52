/*
 * Holds one card on the board: its CardType, where it is drawn, a move in progress and its
 * animation frame. act advances one step per call: it moves pos by moveTo scaled by sc, counts the
 * remaining distance down in destination, can reverse once through moveBack, and steps frame as
 * time passes type.interval. The draw methods scale the image by type.sc and type.ratio and keep
 * it centred in a w-by-h box at pos. The static modifier scales frame timing for every card.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

public class Card {
    CardType type;
    float r = 1, g = 1, b = 1, sc, time, timer = 0, ang;
    Vector2 pos, moveTo, destination, end, copyDestination;
    int indice, frame;
    boolean moveBack, moving = false, destroy, exploding = false, thisTurn = false, five = false;
    public static float modifier = 1;

    public Card(){
        // Takes the next value of the shared counter Main.indice, so cards made in a row get
        // consecutive numbers.
        indice = Main.indice++;
    }

    public Card(Vector2 _pos,CardType type_){
        five = false;
        thisTurn = false;
        indice = Main.indice++;
        sc = 18;
        time = 0;
        // Starts on a random frame from 0 to frame_count-2; with 10 frames, Math.random()*9 cast
        // to int gives 0 to 8.
        frame = (int)(Math.random()*(type_.frame_count-1));
        pos = _pos;
        moveTo = new Vector2(0,0);
        copyDestination = new Vector2(0,0);
        end = new Vector2(0,0);
        destination = new Vector2(0,0);
        // end becomes the same Vector2 as pos, not a copy, so until act assigns a new pos, moving
        // pos also moves end.
        end = pos;
        type = type_;
    }

    /**
     * Makes new Vector2 and CardType objects, so the copy's positions and type change
     * independently, while indice is kept so both cards share one number.
     */
    public Card(Card old){
        r = old.r;
        g = old.g;
        b = old.b;
        five = old.five;
        thisTurn = old.thisTurn;
        indice = old.indice;
        frame = old.frame;
        type = new CardType(old.type);
        time = old.time;
        sc = old.sc;
        pos = new Vector2(old.pos);
        moveTo = new Vector2(old.moveTo);
        destination = new Vector2(old.destination);
        end = new Vector2(old.end);
        copyDestination = new Vector2(old.copyDestination);
        moveBack = old.moveBack;
        moving = old.moving;
        destroy = old.destroy;
        timer = old.timer;
        ang = old.ang;
        exploding = old.exploding;
    }

    public void drawRotate(SpriteBatch batch, TextureRegion img, float w, float h, float angle){
        batch.setColor(r,g,b,1);
        h = h*type.ratio;
        Sprite spr = new Sprite(img);
        spr.setSize(type.sc*w,type.sc*h);
        spr.setOrigin(type.sc*w/2.f, type.sc*h/2.f);
        spr.rotate(angle);
        // Shifting by (1-sc)*w/2 centres the scaled sprite in the unscaled box: with w 100 and
        // type.sc .9 the sprite is 90 wide and moves 5 right.
        spr.translate(pos.x+(1-type.sc)*w/2.f ,pos.y+(1-type.sc)*h/2.f );
        spr.draw(batch);
    }

    public void draw(SpriteBatch batch, TextureRegion img, float w, float h){
        h = h*type.ratio;
        Sprite spr = new Sprite(img);
        // While timer is above .0001 it serves as alpha, so the card fades as act lowers it; five
        // then overrides with dark grey at full alpha.
        if(timer>.0001f)
            spr.setColor(r,g,b,timer);
        if(five)
            spr.setColor(.2f,.2f,.2f,1);
        spr.setSize(type.sc*w,type.sc*h);
        spr.setOrigin(type.sc*w/2.f, type.sc*h/2.f);
        spr.rotate(ang);
        spr.translate(pos.x+(1-type.sc)*w/2.f ,pos.y+(1-type.sc)*h/2.f );
        spr.draw(batch);
    }

    public void drawBg(SpriteBatch batch, TextureRegion img, float w, float h){
        if(timer>.0001f)
            batch.setColor(r,g,b,timer);
        h = h*type.ratio;
        batch.draw(img, pos.x+(1-type.sc)*w/2.f ,pos.y+(1-type.sc)*h/2.f, w*type.sc,h*type.sc);
        // The batch tint is reset to white so later draws are not faded.
        if(timer>.0001f)
            batch.setColor(1,1,1,1);
    }

    public boolean canMove(){
        // Remaining distance may fall below zero, so this is true once a move has finished or when
        // none is pending.
        return destination.x < .01 && destination.y < .01;
    }

    public void act(float delta){
        if(timer>.0001f)
            timer-=Math.abs(delta);
        // destination holds the distance still to cover; each call removes |moveTo|*sc per axis,
        // the same amount pos moves.
        destination.add(new Vector2(-Math.abs(moveTo.x)*sc,-Math.abs(moveTo.y)*sc));

        pos.x += moveTo.x*sc;
        pos.y += moveTo.y*sc;
        time += modifier*delta;

        // With moveTo (1,0), sc 18 and destination (36,0), two calls move pos 36 right and bring
        // destination.x to 0, ending the move here.
        if(destination.x < .01 && destination.y < .01){
            // moveTo flips, the distance is restored from copyDestination and end shifts by it in
            // the new direction.
            if(moveBack){
                moveBack = false;
                moveTo.x *= -1;
                moveTo.y *= -1;
                destination = new Vector2(copyDestination);
                end.x = end.x + Math.signum(moveTo.x)*destination.x;
                end.y = end.y + Math.signum(moveTo.y)*destination.y;
            }else {
                moving = false;
                moveTo = new Vector2(0, 0);
                pos = new Vector2(end);
                destination = new Vector2(0, 0);
            }
        }

        // With interval .05 and time .12, frame rises by 2 and .02 carries over.
        while(time > type.interval){
            time -= type.interval;
            frame++;
        }
        // Past the last frame the animation wraps to 0 and exploding is cleared.
        if(frame > type.frame_count-1){
            frame = 0;
            exploding = false;
        }
    }
}
