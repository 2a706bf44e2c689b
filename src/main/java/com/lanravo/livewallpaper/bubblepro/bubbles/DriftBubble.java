/*
 * SolidBubble variant with steady x speed whose y speed is scaled by sin(x·π/360), which is
 * negative for x between 360 and 720. Leaving any edge starts a fade instead of a bounce or
 * respawn. After the fade, respawn returns the bubble to spawnPos with initialVelocity, so each
 * pass starts from the same conditions.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import android.util.FloatMath;

import java.util.Random;

public class DriftBubble extends SolidBubble {
       
	public DriftBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
		super(x, y, width, height, maxWidth, maxHeight);
	}

	@Override
	public void update(float delta) {
		if (state == 3) {
			return;
		}
		
		stateTime += delta;
		if (state == 0) { // State 0 = normal
			if (fallTimer < delay) {
				fallTimer += delta;
			} else {
				velocity.add(acceleration.x, acceleration.y);
				position.add(this.velocity.x * delta, FloatMath.sin((float) (position.x * Math.PI / 360)) * this.velocity.y * delta);
				bounds.x = position.x;
				bounds.y = position.y;
				checkBounds();
			}
		} else if (state == 1 && stateTime > 0.17999999f) { //State 1 = popping
			onPopFinished();
		} else if (state == 2 && stateTime > 0.17999999f) { //State 2 = fading
			onFadeFinished();
		}
	}
	
	@Override
	public void checkBounds() {
		// Fade out once the bubble drifts past the screen edges
		if (position.x < -(bounds.radius * 2f) - 32) {
			startFade();
		}
		
		if (position.x > screenWidth + 32) {
			startFade();
		}
		
		// The top limit is screenHeight - 120, regardless of size or gravity.
		if (position.y > (screenHeight - 120) && state != 2) {
			startFade();
		}
		
		if (position.y < 0f && state != 2) {
			startFade();
		}
	}
	
	/* Return to the spawn position with the initial velocity */
	@Override
	public void respawn() {
		state = 0;
		
		Random r = new Random();
		
		position.x = spawnPos.x;
		position.y = spawnPos.y;
		
		// Copying initialVelocity, (0, 0) unless its owner sets it, resets the speed that
		// acceleration built up.
		velocity.x = this.initialVelocity.x;
		velocity.y = this.initialVelocity.y;
		bounds.x = spawnPos.x;
		bounds.y = spawnPos.y;

		stateTime = 0.0f;
	}
}
