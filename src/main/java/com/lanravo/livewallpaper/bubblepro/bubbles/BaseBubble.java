/*
 * Moves and draws one bubble through a small state machine. State 0 moves by velocity once delay
 * has passed. States 1 (pop) and 2 (fade) each last about 0.18 s of stateTime before respawn.
 * State 3 is neither updated nor drawn. update advances the state and calls checkBounds, which
 * chooses respawn or startFade from the screen size given at construction and from gravity. draw
 * reads the shared regions in BubbleTextures on every call, so a style change shows on the next
 * frame. Subclasses override update, checkBounds, draw and respawn to vary the motion.
 */
package com.lanravo.livewallpaper.bubblepro.bubbles;

import android.graphics.Color;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.lanravo.game.Sprite;
import com.lanravo.livewallpaper.bubblepro.BubbleTextures;

import java.util.Random;

public class BaseBubble extends Sprite {
	public int state = 0;
	public float stateTime = 0.0f;
	public float scale = 1.0f;
	/**
	 * When true, the bubble fades at the vertical limit; when false, it respawns after leaving the
	 * screen vertically.
	 */
	public Boolean bounded = true;
	/**
	 * Multiplies the y speed in respawn. checkBounds treats 1 as moving toward screenHeight and
	 * any other value as moving toward 0.
	 */
	public int gravity = 1;
	public final Circle bounds;
	public final Vector2 spawnPos;
	public final Vector2 initialVelocity;
	boolean highlighted = false;
	float red = 1.0f;
	float green = 1.0f;
	float blue = 1.0f;
	int frameCount = 0;
	int frameIndex = 0;
	int spriteIndex  = 0;
	float fallTimer = 0f;
	/**
	 * Seconds counted in fallTimer before the bubble moves. respawn leaves fallTimer as it is, so
	 * a respawned bubble moves at once after the first wait.
	 */
	public float delay = 0.0f;
    final int screenWidth;
    final int screenHeight;
    Texture highlightTexture;
    /**
     * Used as both draw width and height and as the off-screen margin; the bounds radius is half
     * of it.
     */
    final float size;
	
    public BaseBubble(float x, float y, float width, float height, int maxWidth, int maxHeight) {
    	super(x, y, width, height);
    	bounds = new Circle(x, y, width / 2);
    	size = width;
		spawnPos = new Vector2(x, y);
		initialVelocity = new Vector2(0f, 0f);
		screenWidth = maxWidth;
		screenHeight = maxHeight;
	}

	public void update(float delta) {
		if (state == 3) {
			return;
		}
		
		stateTime += delta;
		if (state == 0) { // State 0 = normal
			// While waiting, the bubble stays put but stateTime still grows.
			if (fallTimer < delay) {
				fallTimer += delta;
			} else {
				// Euler step: velocity (30, 200) with delta 0.016 moves by (0.48, 3.2).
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
	
	public void draw(SpriteBatch batch) {
		if (state == 3) {
			return;
		}
		
		if (state == 1 || state == 2) {
			batch.setColor(this.red, this.green, this.blue, 1.0f);
			batch.draw(BubbleTextures.popAnimation.getKeyFrame(stateTime, false), position.x, position.y, size, size);
		} else {
			// The highlight is drawn first and untinted, so tinted bubbleRegion sits on top of it.
			if (highlighted) {
				batch.setColor(1, 1, 1, 1f);
				batch.draw(highlightTexture, position.x, position.y, size, size);
			}
			
			batch.setColor(red, green, blue, 1.0f);
			batch.draw(BubbleTextures.bubbleRegion, position.x, position.y, size, size);
		}
	}

	public void checkBounds() {
		// Leaving more than size past either side respawns; e.g. screenWidth 480 and size 64
		// respawn when x < -64 or x > 544.
		if (position.x < -size) {
			respawn();
		} else if (position.x > (screenWidth) + size) {
			respawn();
		}

		if (gravity == 1) {
			if (bounded) {
				// A rising bounded bubble fades once its corner passes screenHeight - 38 - size;
				// e.g. 800 and 64 give y > 698.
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
	
	public boolean isOnScreen() {
		// True only if the whole box, measured with the diameter from bounds, lies inside the
		// screen; x or y exactly 0 counts as off.
		return position.x > 0f && position.x <= (screenWidth - this.bounds.radius * 2f) && position.y > 0f && position.y <= (screenHeight - this.bounds.radius * 2f);
	}
	
	/**
	 * Zeroing velocity freezes the bubble where it pops while popAnimation plays.
	 */
	public void startPop() {
		state = 1;
		stateTime = 0;
		velocity.x = 0;
		velocity.y = 0;
	}
	
	public void startFade() {
		state = 2;
		stateTime = 0;
		velocity.x = 0;
		velocity.y = 0;
	}
	
	public void onPopFinished() {
		respawn();
	}
	
	public void onFadeFinished() {
		respawn();
	}
	
	/* Move the bubble back to the spawn position
	 * with a new random velocity
	 */
	public void respawn() {
		state = 0;
		
		Random r = new Random();
		
		float dir = 1;
		if (r.nextInt(2) == 0) {
			dir = 1;
		} else {
			dir = -1;
		}
		
		// x speed lies in (-60, 60) with a random sign. y speed lies in [140, 280) times gravity;
		// e.g. nextFloat 0.5 gives 210.
		velocity.set(r.nextFloat() * 60.0F * dir, (r.nextFloat() * 140.0F + 140.0F) * gravity);
		position.x = spawnPos.x;
		position.y = spawnPos.y;
		bounds.x = spawnPos.x;
		bounds.y = spawnPos.y;

		stateTime = 0.0f;
	}
	
	/**
	 * Nothing here clears the highlight, so it is drawn under the tinted region on every later
	 * draw.
	 */
	public void setHighlight(Texture highlightTexture) {
		this.highlighted = true;
		this.highlightTexture = highlightTexture;
	}

	/**
	 * random gives each channel a value in [0, 1) and ignores color. Otherwise alpha is dropped;
	 * e.g. 0xFF8BEBFF gives red 0x8B / 255 ≈ 0.545.
	 */
	public void setColor(int color, boolean random) {
		if (random) {
			Random r = new Random();
			red = r.nextFloat();
			green = r.nextFloat();
			blue = r.nextFloat();			
		} else {
			red = Color.red(color) / 255f;
			green = Color.green(color)/ 255f;
			blue = Color.blue(color) / 255f;
		}
	}
	
	/**
	 * Returns a new array on each call, so changing it does not affect the bubble.
	 */
	public float[] getColor() {
		return new float[] { this.red, this.green, this.blue };
	}
}
