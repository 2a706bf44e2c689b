/*
 * Subclass of SolidBubble whose three overrides copy BaseBubble's update, checkBounds and respawn.
 * Because it extends SolidBubble rather than BaseBubble, these copies are what replace
 * SolidBubble's side bounce and random-x respawn.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import java.util.Random;

/**
 * Restores BaseBubble's bounds and respawn over SolidBubble's. Leaving a side respawns instead of
 * bouncing, and each respawn at spawnPos gets a fresh random velocity. Drawing of droidRegion comes
 * from SolidBubble.
 */
public class BouncingBubble extends SolidBubble {
       
	public BouncingBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
		super(x, y, width, height, maxWidth, maxHeight);
	}
	
	@Override
	public void update(float delta) {
		if (state == 3) {
			return;
		}
		
		stateTime += delta;
		// The step adds no acceleration, unlike CircleBubble, DriftBubble, SwayBubble and
		// WaveBubble.
		if (state == 0) { // State 0 = normal
			if (fallTimer < delay) {
				fallTimer += delta;
			} else {
				position.add(this.velocity.x * delta * 1.0f, this.velocity.y * delta * 1.0f);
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
		if (position.x < -size) {
			respawn();
		} else if (position.x > (screenWidth) + size) {
			respawn();
		}
		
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
	}
	
	@Override
	public void respawn() {
		state = 0;
		
		Random r = new Random();
		
		float dir = 1;
		if (r.nextInt(2) == 0) {
			dir = 1;
		} else {
			dir = -1;
		}
		
		// Speeds are drawn as in BaseBubble; initialVelocity is not used here, unlike in
		// SolidBubble.
		velocity.set(r.nextFloat() * 60.0F * dir, (r.nextFloat() * 140.0F + 140.0F) * gravity);
		position.x = spawnPos.x;
		position.y = spawnPos.y;
		bounds.x = spawnPos.x;
		bounds.y = spawnPos.y;

		stateTime = 0.0f;
	}
}
