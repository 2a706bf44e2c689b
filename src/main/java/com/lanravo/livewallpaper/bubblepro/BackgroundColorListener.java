/*
 * Stores the color picked in the dialog that BackgroundColorPickListener opens under
 * "solid_background_color" in the private "settings" preferences. That is the key the pick
 * listener reads for the dialog's starting color.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.Context;
import android.content.SharedPreferences;

class BackgroundColorListener implements ColorCallback {
		final BackgroundColorPickListener backgroundColorPickListener;
		
		BackgroundColorListener(BackgroundColorPickListener backgroundColorPickListener) {
			this.backgroundColorPickListener = backgroundColorPickListener;
		}
		
		@Override
		public void onColorSelected(int color) {
			SharedPreferences prefs = backgroundColorPickListener.settings.getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			
			editor.putInt("solid_background_color", color);
			// commit writes synchronously, so the value is saved before onColorSelected returns.
			editor.commit();
		}
	}
