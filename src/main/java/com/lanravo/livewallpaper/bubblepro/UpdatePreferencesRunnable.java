/*
 * Applies a status to the Settings screen. It hides the progress spinner, enables or disables the
 * "settings" preference screen, and shows the message as a long toast only when disabling. Since
 * it touches views, it must run on the UI thread.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.preference.PreferenceScreen;
import android.widget.Toast;

class UpdatePreferencesRunnable implements Runnable {
	private final Boolean enabled;
	private final String message;
	final Settings settings;
	
	UpdatePreferencesRunnable(Settings settings, Boolean enabled, String message) {
		this.settings = settings;
		this.enabled = enabled;
		this.message = message;
	}
	
	@Override
	public void run() {
		settings.setProgressBarIndeterminateVisibility(false);
		PreferenceScreen screen = (PreferenceScreen) settings.findPreference("settings");
		// enabled is a Boolean, so a null value throws NullPointerException when unboxed.
		screen.setEnabled(enabled);
		
		if (!enabled) {
			Toast.makeText(settings, message, Toast.LENGTH_LONG).show();
		}
	}
}
