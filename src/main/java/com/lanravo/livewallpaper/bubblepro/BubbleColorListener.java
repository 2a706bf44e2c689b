package com.lanravo.livewallpaper.bubblepro;

import android.content.SharedPreferences;

class BubbleColorListener implements ColorCallback {
		final BubbleColorPickListener c;
		
		BubbleColorListener(BubbleColorPickListener parent) {
			c = parent;
		}
		
		@Override
		public void onColorSelected(int color) {
			// Writes the same "bubble_color" key the picker reads. commit() writes synchronously
			// on the calling thread.
			SharedPreferences prefs = c.s.getSharedPreferences("settings", 0);
			SharedPreferences.Editor editor = prefs.edit();
			
			editor.putInt("bubble_color", color);
			editor.commit();
		}
	}
