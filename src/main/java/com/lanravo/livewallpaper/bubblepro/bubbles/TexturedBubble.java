/*
 * Passes all six constructor arguments to BaseBubble and overrides draw with the same body, so it
 * behaves exactly like BaseBubble; SolidBubble extends it.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lanravo.livewallpaper.bubblepro.BubbleTextures;

/**
 * Draws exactly as BaseBubble does, tinting bubbleRegion in the moving state. The subclasses
 * override draw to use droidRegion.
 */
public class TexturedBubble extends BaseBubble {
       
	public TexturedBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
		super(x, y, width, height, maxWidth, maxHeight);
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		if (state == 3) {
			return;
		}
		
		if (state == 1 || state == 2) {
			batch.setColor(this.red, this.green, this.blue, 1.0f);
			// With looping off, getKeyFrame holds the last frame once stateTime passes the
			// animation's length.
			batch.draw(BubbleTextures.popAnimation.getKeyFrame(stateTime, false), position.x, position.y, size, size);
		} else {
			if (highlighted) {
				batch.setColor(1, 1, 1, 1f);
				batch.draw(highlightTexture, position.x, position.y, size, size);
			}
			
			batch.setColor(red, green, blue, 1.0f);
			batch.draw(BubbleTextures.bubbleRegion, position.x, position.y, size, size);
		}
	}
}
