/*
 * Shared base of the moving variants. draw tints BubbleTextures.droidRegion. checkBounds applies
 * the vertical fade-or-respawn rule, then clamps x to the screen with a damped bounce. respawn
 * places the bubble at a random x at spawnPos.y with initialVelocity. Its update comes from
 * BaseBubble, and most subclasses replace only update.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lanravo.core.ScreenInfo;
import com.lanravo.livewallpaper.bubblepro.BubbleTextures;

import java.util.Random;

/**
 * Draws droidRegion instead of bubbleRegion, and bounces off the side edges instead of respawning
 * there.
 */
public class SolidBubble extends TexturedBubble {
       
	public SolidBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
		super(x, y, width, height, maxWidth, maxHeight);
	}
	
	@Override
	public void draw(SpriteBatch batch) {
		if (state == 3) {
			return;
		}
		
		if (state == 1 || state == 2) {
			batch.setColor(this.red, this.green, this.blue, 1.0f);
			batch.draw(BubbleTextures.popAnimation.getKeyFrame(stateTime, false), position.x, position.y, size, size);
		} else {
			if (highlighted) {
				batch.setColor(1, 1, 1, 1f);
				batch.draw(highlightTexture, position.x, position.y, size, size);
			}
			
			batch.setColor(this.red, this.green, this.blue, 1.0f);
			batch.draw(BubbleTextures.droidRegion, position.x, position.y, size, size);
		}
	}
	
	@Override
	public void checkBounds() {
		if (gravity == 1) {
			if (bounded) {
				if (position.y > (screenHeight - 38) - size && state != 2) {
					startFade();
				}
			} else {
				if (position.y > screenHeight) {
					respawn();
				}
			}
		} else {
			if (bounded) {
				if (position.y < 0f && state != 2) {
					startFade();
				}
			} else {
				if (position.y < -size) {
					respawn();
				}
			}
		}
		
		/* Bounce off the left and right screen edges */
		if (position.x < 0f) {
			position.x = 0f;
			// Each bounce flips the x speed and keeps 90% of it; e.g. -50 becomes 45.
			velocity.x *= -.9f;
		}
		
		// The diameter keeps the bubble's right side at screenWidth; e.g. width 480 and radius 32
		// clamp x to 416.
		if (position.x + (bounds.radius * 2f) > screenWidth) {
			position.x = screenWidth - (bounds.radius * 2f);
			velocity.x *= -.9f;
		}
	}
	
	@Override
	public void respawn() {
		state = 0;
		
		// Respawn the bubble anywhere along the width of the screen, 150 px away from the edges
		Random r = new Random();
		// x lies in [150, width - 150); e.g. a ScreenInfo width of 480 gives 150 to 330, and 200
		// gives a factor of -100, so x falls in (50, 150].
		position.x = r.nextFloat() * (ScreenInfo.getWidth() - 300) + 150;
		position.y = this.spawnPos.y;
		
		velocity.x = this.initialVelocity.x;
		velocity.y = this.initialVelocity.y;
		bounds.x = position.x;
		// Equals position.y, which was just set from spawnPos.y.
		bounds.y = spawnPos.y;

		stateTime = 0.0f;
	}
}
