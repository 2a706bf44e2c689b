/*
 * Opens the system image picker on external media when its preference is clicked, starting it from
 * Settings with request code 1 so the result is told apart from codes 2, 3 and 4.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.Intent;
import android.preference.Preference;
import android.provider.MediaStore;

class FirstImagePickListener implements Preference.OnPreferenceClickListener {
		
		final Settings s;
		
		FirstImagePickListener(Settings settings) {
			s = settings;
		}
		
		@Override
		public boolean onPreferenceClick(Preference preference) {
	    	Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			s.startActivityForResult(i, 1);
			return true;
			
		}
	}
