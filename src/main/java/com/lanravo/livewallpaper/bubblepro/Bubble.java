/*
 * Sprite that eases its x position toward a target point on each update and draws the background
 * region at its own position and size.
 */
package com.lanravo.livewallpaper.bubblepro;

import com.badlogic.gdx.math.Vector2;
import com.lanravo.game.Sprite;

public class Bubble extends Sprite {
    public final Vector2 target;

    public Bubble(float x, float y, float width, float height) {
    	super(x, y, width, height);
    	
        // position the bubble eases towards in update()
        target = new Vector2(x, y);
    }

    public void draw(com.badlogic.gdx.graphics.g2d.SpriteBatch batch, WallpaperAssets assets) {
        batch.draw(assets.backgroundRegion, position.x, position.y, bounds.width, bounds.height);
  }

    public void update() {

        // Moves a fifth of the gap each call: from x 0 toward 100 it goes to 20, then 36.
        position.x += (target.x - position.x) * 0.2f;

    }

}
