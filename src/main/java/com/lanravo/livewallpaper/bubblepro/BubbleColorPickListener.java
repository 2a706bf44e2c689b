package com.lanravo.livewallpaper.bubblepro;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;

class BubbleColorPickListener implements Preference.OnPreferenceClickListener {
		final Settings s;
	
		BubbleColorPickListener(Settings settings) {
			s = settings;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference)  {
			SharedPreferences prefs = s.getSharedPreferences("settings", Context.MODE_PRIVATE);
			// The dialog opens on opaque white until a bubble color has been saved.
			int color = prefs.getInt("bubble_color", 0xFFFFFFFF);
			
			/* Show the color picker dialog */
			(new ColorPickerDialog(s, new BubbleColorListener(this), color)).show();
			return true;
		}
	}
