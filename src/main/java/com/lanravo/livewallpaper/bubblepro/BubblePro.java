/*
 * The wallpaper service Android starts. Every engine it creates is a WallpaperEngine, and it posts
 * MediaCheckTask at creation. It holds the mediaMounted flag and refreshListener, which its tasks
 * use.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.os.Handler;

import com.lanravo.gdxlw.LibdgxWallpaperService;

/**
 * The wallpaper service Android starts. It polls external storage and, once it is mounted,
 * has the renderer reread its settings.
 */
public class BubblePro extends LibdgxWallpaperService {
	/**
	 * The handler is built along with the service, so it posts to the main looper.
	 */
	final Handler handler = new Handler();
	final RefreshTask refreshTask = new RefreshTask(this);
	final MediaCheckTask mediaCheckTask = new MediaCheckTask(this);
	/**
	 * Starts true. InteractionTest shows it turning false once storage reads as unmounted.
	 */
	boolean mediaMounted = true;
	/**
	 * Set through setRefreshable and null until then.
	 */
	Refreshable refreshListener;

	@Override
	public void onCreate() {
		super.onCreate();
		handler.post(mediaCheckTask);
	}

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this, this);
	}

	public void setRefreshable(Refreshable refreshable) {
		refreshListener = refreshable;
	}
}
