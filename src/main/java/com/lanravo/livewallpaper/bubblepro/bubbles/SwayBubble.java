/*
 * SolidBubble variant with steady x speed whose y speed is scaled by |cos(x·π/360)|. It moves
 * fastest vertically at x = 0, 360 and 720 and stalls at x = 180 and 540. The absolute value keeps
 * the vertical direction set by the sign of velocity.y.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import android.util.FloatMath;

public class SwayBubble extends SolidBubble {
       
	public SwayBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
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
				// acceleration is added once per call, not scaled by delta.
				velocity.add(acceleration.x, acceleration.y);
				position.add(this.velocity.x * delta, Math.abs(FloatMath.cos((float) (position.x * Math.PI / 360))) * this.velocity.y * delta);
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
}
