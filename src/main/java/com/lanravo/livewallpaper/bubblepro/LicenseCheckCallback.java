/*
 * Turns the three outcomes of a license check into calls to Settings.setProgressStatus. allow
 * passes an empty message and true, while dontAllow and applicationError both pass "Error..." and
 * false. Each method first returns early if the activity is finishing, so nothing is posted to a
 * closing screen.
 */
package com.lanravo.livewallpaper.bubblepro;

import com.android.vending.licensing.LicenseCheckerCallback;

class LicenseCheckCallback implements LicenseCheckerCallback {
	final Settings settings;
	
	LicenseCheckCallback(final Settings settings) {
		this.settings = settings;
	}
	
	// Reports the outcome of the license check to the settings screen.
	@Override
	public void allow() {
		if (settings.isFinishing()) {
			return;
		}
		
		settings.setProgressStatus("", true);
	}
	
	@Override
	public void dontAllow() {
		if (settings.isFinishing()) {
			return;
		}
		
		settings.setProgressStatus("Error...", false);
	}
	
	@Override
	public void applicationError(LicenseCheckerCallback.ApplicationErrorCode reason) {
		if (settings.isFinishing()) {
			return;
		}
		
		settings.setProgressStatus("Error...", false);
	}
}
