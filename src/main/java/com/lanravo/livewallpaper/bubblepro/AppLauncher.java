/*
 * The launcher icon's only job: it starts Settings and closes at once.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher icon's activity: opens Settings and closes.
 */
public class AppLauncher extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, Settings.class));
		// Finishing right away means Back from Settings does not return to this empty activity.
		finish();
	}
}
