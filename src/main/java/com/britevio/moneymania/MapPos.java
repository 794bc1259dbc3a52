/*
 * Pairs a map position vector with a scale value, as stored in a level's direction list.
 */
package com.britevio.moneymania;

import com.badlogic.gdx.math.Vector2;

public class MapPos
{
	Vector2 pos;
	float sc;

	public MapPos(Vector2 _pos, float _sc)
	{
		pos = _pos;
		sc = _sc;
	}

	public MapPos() {}
}
