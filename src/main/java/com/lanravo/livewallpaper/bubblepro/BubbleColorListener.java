/*
 * Stores the color picked in the dialog that BubbleColorPickListener opens under "bubble_color" in
 * the private "settings" preferences. That is the key the pick listener reads back as the dialog's
 * starting color.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.Context;
import android.content.SharedPreferences;

class BubbleColorListener implements ColorCallback {
		final BubbleColorPickListener bubbleColorPickListener;
		
		BubbleColorListener(BubbleColorPickListener bubbleColorPickListener) {
			this.bubbleColorPickListener = bubbleColorPickListener;
		}
		
		@Override
		public void onColorSelected(int color) {
			SharedPreferences prefs = bubbleColorPickListener.s.getSharedPreferences("settings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			
			editor.putInt("bubble_color", color);
			// commit writes synchronously; its boolean result is ignored.
			editor.commit();
		}
	}
