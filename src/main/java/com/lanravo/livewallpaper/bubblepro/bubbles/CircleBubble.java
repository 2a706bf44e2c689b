/*
 * SolidBubble variant whose step scales each axis by a trig factor of the other coordinate: x
 * speed by cos(y·π/360) and y speed by |sin(x·π/360)|. The path therefore curves with a 720 px
 * period.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import android.util.FloatMath;

public class CircleBubble extends SolidBubble {
       
	public CircleBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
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
				// At x = 180, |sin(π/2)| = 1 gives full y speed; at x = 0 or 360 the factor is 0
				// and vertical motion stops.
				position.add(FloatMath.cos((float) (position.y * Math.PI / 360)) * this.velocity.x * delta, Math.abs(FloatMath.sin((float) (position.x * Math.PI / 360))) * this.velocity.y * delta);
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
