/*
 * A plain holder of a drawn object's position, size, motion vectors and bounding rectangle.
 */
package com.lanravo.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Position, size and motion of a drawn object; position is its lower-left corner.
 */
public class Sprite {
	public final Vector2 position;
	public final Vector2 velocity = new Vector2();
	public final Vector2 acceleration = new Vector2();
	public final Vector2 size;
	public final Rectangle bounds;

	public Sprite(float x, float y, float width, float height) {
		position = new Vector2(x, y);
		size = new Vector2(width, height);
		// bounds starts from the same numbers, but it is a separate object and nothing here
		// updates it when position or size change.
		bounds = new Rectangle(x, y, width, height);
	}
}
