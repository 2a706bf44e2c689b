package com.lanravo.livewallpaper.bubblepro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

class BackgroundColorPickListener implements Preference.OnPreferenceClickListener {
		final Settings settings;
	
		BackgroundColorPickListener(Settings s) {
			this.settings = s;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
			SharedPreferences prefs = settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// Opaque black is used until a background color is saved under this key.
			int color = prefs.getInt("solid_background_color", 0xFF000000);
			
			/* Show the color picker dialog */
			(new ColorPickerDialog(settings, new BackgroundColorListener(this), color)).show();
			return true;
		}
	}
