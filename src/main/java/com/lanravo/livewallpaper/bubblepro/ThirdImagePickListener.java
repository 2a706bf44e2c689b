/*
 * Opens the system image picker on external media when its preference is clicked, starting it from
 * Settings with request code 3 so the result is told apart from codes 1, 2 and 4.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.Intent;
import android.preference.Preference;
import android.provider.MediaStore;

class ThirdImagePickListener implements Preference.OnPreferenceClickListener {
		final Settings s;
		
		ThirdImagePickListener(Settings settings) {
			s = settings;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
	    	Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			s.startActivityForResult(i, 3);
			return true;
			
		}
	}
