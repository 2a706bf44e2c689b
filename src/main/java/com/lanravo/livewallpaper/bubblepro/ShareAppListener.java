/*
 * Shares the app from Settings. It builds a plain-text ACTION_SEND intent whose text is a store
 * link ending with the package name, and shows it in a chooser titled with the share_app string.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.Intent;
import android.preference.Preference;

class ShareAppListener implements Preference.OnPreferenceClickListener {
	final Settings s;

	ShareAppListener(Settings settings) {
		s = settings;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + s.getPackageName());
		s.startActivity(Intent.createChooser(share, s.getString(R.string.share_app)));
		// Returning true marks the click as handled.
		return true;
	}
}
