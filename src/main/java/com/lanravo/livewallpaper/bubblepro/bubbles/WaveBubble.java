/*
 * SolidBubble variant with steady y speed whose x speed is scaled by sin(y·π/360), so the bubble
 * swings sideways as it moves, reversing every 360 px of height. At y = 180 it moves at full x
 * speed, and at y = 540 at full speed the other way.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import android.util.FloatMath;

public class WaveBubble extends SolidBubble {
       
	public WaveBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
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
				position.add(FloatMath.sin((float) (position.y * Math.PI / 360)) * this.velocity.x * delta, this.velocity.y * delta);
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
