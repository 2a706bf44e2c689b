/*
 * Opens Settings from the home-screen widget and from the launcher icon. The widget path checks
 * that each widget carries its own id and has its own pending intent. The launcher path checks
 * that the activity starts Settings and finishes.
 */
package com.lanravo.livewallpaper.bubblepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The widget and the launcher icon, the two other ways into Settings. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void widgetButtonOpensSettingsWithOnePendingIntentPerWidget() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Two widgets from the same provider, so a pending intent shared between them would be
		// caught below.
		int first = widgets.createWidget(SettingWidget.class, R.layout.widget);
		int second = widgets.createWidget(SettingWidget.class, R.layout.widget);

		View button = widgets.getViewFor(second).findViewById(R.id.imageButton);
		// Clicking the second widget's button must start Settings carrying that widget's id.
		button.performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		assertEquals(second, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		// PendingIntent matching ignores extras, so this plain Settings intent finds the one
		// created for each widget id used as a request code. FLAG_NO_CREATE returns null instead
		// of creating one when none exists.
		Intent settings = new Intent(app, Settings.class);
		PendingIntent one = PendingIntent.getActivity(app, first, settings, PendingIntent.FLAG_NO_CREATE);
		PendingIntent two = PendingIntent.getActivity(app, second, settings, PendingIntent.FLAG_NO_CREATE);
		assertNotNull(one);
		assertNotNull(two);
		// Two distinct objects show that each widget got its own pending intent.
		assertNotSame(one, two);
	}

	@Test
	public void launcherIconOpensSettingsAndCloses() {
		// setup runs onCreate, which starts Settings and then calls finish.
		AppLauncher launcher = Robolectric.buildActivity(AppLauncher.class).setup().get();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Settings.class.getName(), started.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}
}
