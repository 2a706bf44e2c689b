/*
 * Abstract base for the wallpaper's libgdx application: it gets the libgdx lifecycle, touch input
 * through InputAdapter and settings changes, and subclasses also handle home-screen scroll
 * offsets.
 */
package com.lanravo.core;

import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.InputAdapter;

/**
 * A libgdx application that takes input, follows preference changes and wallpaper offsets.
 */
public abstract class BaseRenderer extends InputAdapter
		implements ApplicationListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * LibdgxWallpaperEngine calls this on each scroll with the same arguments Android gave the
	 * engine.
	 */
	public abstract void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset);
}
