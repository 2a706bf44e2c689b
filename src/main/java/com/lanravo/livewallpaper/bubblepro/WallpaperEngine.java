package com.lanravo.livewallpaper.bubblepro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.lanravo.gdxlw.LibdgxWallpaperEngine;
import com.lanravo.gdxlw.LibdgxWallpaperService;

public class WallpaperEngine extends LibdgxWallpaperEngine {	
		final BubblePro app;
		
		public WallpaperEngine(BubblePro app, LibdgxWallpaperService service) {
			super(app, service);
			this.app = app;
		}

		/**
		 * Sets up rendering only when the package name matches. Otherwise it returns before any
		 * renderer is created, so service.initialize is never called and nothing draws.
		 */
		@Override
		protected void initialize(com.badlogic.gdx.backends.android.AndroidLiveWallpaperService service) {
			Log.v("BubblePro", "Engine initialize");
			String[] strings = { "com.", "lanravo.", "livewallpaper.", "bubblepro" };
			String packageCheck = "";
			
			for (String s : strings) 
				packageCheck += s;
			
			// Only start when running under the expected package name
			if (!app.getPackageName().equals(packageCheck)) 
				return;
			
			BubbleRenderer renderer = new BubbleRenderer(app);
			this.setRenderer(renderer);
			
			com.badlogic.gdx.backends.android.AndroidApplicationConfiguration config = new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration();
			config.useGL30= false;
			config.useAccelerometer = true;
			config.useCompass = false;
			
			// If 32bit is set in the prefs (API 10+), use 8 bits per color channel
			SharedPreferences prefs = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// The bit32 preference is ignored below API 10, and those devices keep the config
			// defaults.
			if ((Integer.parseInt(Build.VERSION.SDK) >= 10) && 
					(prefs.getBoolean("bit32", false)))  {
				config.r = 8;
				config.g = 8;
				config.b = 8;
			}
			
			service.initialize(renderer, config);
		}
	}
