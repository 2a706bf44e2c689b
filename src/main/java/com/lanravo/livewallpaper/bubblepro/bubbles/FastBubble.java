/*
 * SolidBubble variant whose update is the plain straight-line step, with no acceleration and no
 * trig factor, so it keeps the speed it was given. Bounds, bounce, respawn and drawing come from
 * SolidBubble.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

public class FastBubble extends SolidBubble {
       
	public FastBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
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
				// Velocity (0, 300) with delta 0.02 moves 6 px per frame.
				position.add(this.velocity.x * delta, this.velocity.y * delta);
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
