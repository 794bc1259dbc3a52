/*
 * Describes one kind of card: its atlas index, amount, currency, frame count and interval, draw
 * scale and height ratio. index and name each keep a starting copy in index_old and name_old, so
 * the first values stay available if they are reassigned; the copy constructor lets each card own
 * its type.
 */
package com.britevio.moneymania;

public class CardType {
    int index, frame_count, type, index_old;
    float ammount, interval;
    String currency, name, name_old;
    float sc, original_sc, ratio;

    public CardType(){

    }

    public CardType(int tex, String name_, float ammount_, String currency_, int frame_count_, float interval_, float size, int type_, float ratio_){
        index = tex;
        index_old = tex;
        name = name_;
        name_old = name_;
        ammount = ammount_;
        currency = currency_;
        interval = interval_;
        frame_count = frame_count_;
        sc = size;
        type = type_;
        ratio = ratio_;
    }

    public CardType(CardType old){
        index = old.index;
        ammount = old.ammount;
        frame_count = old.frame_count;
        interval = old.interval;
        name = old.name;
        currency = old.currency;
        sc = old.sc;
        name_old = old.name_old;
        index_old = old.index_old;
        type = old.type;
        ratio = old.ratio;
    }
}
