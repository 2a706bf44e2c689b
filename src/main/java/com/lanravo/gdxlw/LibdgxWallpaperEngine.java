/*
 * Bridges libgdx's wallpaper engine to a BaseRenderer. initialize, which a subclass supplies,
 * creates the renderer and starts the application. setRenderer stores the renderer so that scroll
 * offsets can be passed on to it.
 */
package com.lanravo.gdxlw;

import android.content.Context;
import android.view.SurfaceHolder;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.lanravo.core.BaseRenderer;

/**
 * libgdx's wallpaper engine that asks for touch events and hands wallpaper offsets to its
 * renderer.
 */
public abstract class LibdgxWallpaperEngine extends AndroidLiveWallpaperService.AndroidWallpaperEngine {
	/**
	 * Null until setRenderer is called; offsets that arrive before then reach only the superclass.
	 */
	protected BaseRenderer renderer;

	public LibdgxWallpaperEngine(Context app, LibdgxWallpaperService service) {
		// AndroidWallpaperEngine is an inner class of AndroidLiveWallpaperService, so its
		// constructor has to be called on the enclosing service instance.
		service.super();
	}

	/** Creates the renderer and calls service.initialize(renderer, config). */
	protected abstract void initialize(AndroidLiveWallpaperService service);

	public void setRenderer(BaseRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		// Android delivers touch events to a wallpaper engine only after they are enabled.
		setTouchEventsEnabled(true);
	}

	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		// The superclass runs first, then the renderer gets the same six values.
		if (renderer != null)
			renderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
	}
}
