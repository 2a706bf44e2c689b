/*
 * A Sprite that draws one fixed TextureRegion at its lower-left position, stretched to its width
 * and height.
 */
package com.lanravo.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lanravo.game.Sprite;

/**
 * A sprite that draws one texture region at its position and size.
 */
public class IconSprite extends Sprite {
	final TextureRegion region;

	public IconSprite(TextureRegion region, float x, float y, float width, float height) {
		super(x, y, width, height);
		this.region = region;
	}

	public void draw(SpriteBatch batch) {
		// Position and size are read at every draw, so changes to them show on the next draw;
		// bounds is not used here.
		batch.draw(region, position.x, position.y, size.x, size.y);
	}
}
