/*
 * A libgdx wallpaper service that hands application setup to its linked engine, so each engine
 * type decides which renderer to build.
 */
package com.lanravo.gdxlw;

import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

/**
 * libgdx's live wallpaper service whose linked engine sets up the application itself.
 */
public abstract class LibdgxWallpaperService extends AndroidLiveWallpaperService {

	@Override
	public void onCreateApplication() {
		// The linked engine must be a LibdgxWallpaperEngine, or the cast throws.
		super.onCreateApplication();
		((LibdgxWallpaperEngine) linkedEngine).initialize(this);
	}
}
