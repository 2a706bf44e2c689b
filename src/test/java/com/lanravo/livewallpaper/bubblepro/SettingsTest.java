/*
 * Opens the Settings activity and checks several behaviours: committed preference changes enable
 * or disable the dependent entries; the colour dialog keeps its bars and fields in step and stores
 * a colour only on OK; picture pickers store gallery results under their keys; and the share,
 * icon-hiding and licence actions work. Edits are committed straight to the settings file while
 * the activity is open, so its change listener reacts just as it would to the user.
 */
package com.lanravo.livewallpaper.bubblepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The settings screen as Android opens it. The licence check disables the whole screen as soon as
 * it opens, so the dependent settings are read from each preference's own enabled flag.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static SharedPreferences prefs() {
		// The same file and private mode as Wallpaper.prefs, so values written here are the ones
		// Settings reads.
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	private static Settings open() {
		// setup takes the activity through create, start and resume, so its preferences and
		// listeners are in place.
		return Robolectric.buildActivity(Settings.class).setup().get();
	}

	private static void click(Settings s, String key) {
		Preference p = s.findPreference(key);
		// Calls the preference's own click listener, the same code a tap would run.
		p.getOnPreferenceClickListener().onPreferenceClick(p);
	}

	private static boolean ownEnabled(Settings s, String key) {
		// Reflection reads the flag that the dependency logic sets on each preference by itself.
		return ReflectionHelpers.<Boolean>getField(s.findPreference(key), "mEnabled");
	}

	@Test
	public void openingSetsDependentsFromStoredValuesAndChangesUpdateThem() {
		// Stored before opening: droid off, two custom pictures, and custom and random colour both
		// on.
		prefs().edit().putBoolean("droid", false).putBoolean("custom", true).putString("custom_number", "2")
				.putBoolean("custom_bubble_color", true).putBoolean("random_bubble_color", true).commit();
		Settings s = open();
		// Droid off disables droid_type. Two pictures enable image_uri2 but not image_uri3. Random
		// colour disables the picker, and custom colour disables the named colour list. Battery
		// mode off disables battery_text, and custom background off leaves theme enabled.
		assertFalse(ownEnabled(s, "droid_type"));
		assertTrue(ownEnabled(s, "image_uri2"));
		assertFalse(ownEnabled(s, "image_uri3"));
		assertFalse(ownEnabled(s, "bubble_color"));
		assertFalse(ownEnabled(s, "color"));
		assertFalse(ownEnabled(s, "battery_text"));
		assertTrue(ownEnabled(s, "theme"));

		// Committed while the activity is open, these reach the change listener. Each one flips
		// its dependents, and turning bubble_burst off disables sound.
		prefs().edit().putBoolean("droid", true).putBoolean("battery_mode", true).putBoolean("custom_background", true)
				.putBoolean("custom", false).putBoolean("bubble_burst", false).commit();
		assertTrue(ownEnabled(s, "droid_type"));
		assertTrue(ownEnabled(s, "battery_text"));
		assertFalse(ownEnabled(s, "theme"));
		assertTrue(ownEnabled(s, "custom_background_uri"));
		assertFalse(ownEnabled(s, "image_uri"));
		assertFalse(ownEnabled(s, "sound"));
	}

	@Test
	public void customColourOffKeepsThePickerDisabledWhateverRandomHolds() {
		// Random is off too, so only the custom flag can be what keeps the picker disabled.
		prefs().edit().putBoolean("custom_bubble_color", false).putBoolean("random_bubble_color", false).commit();
		Settings s = open();
		assertFalse(ownEnabled(s, "bubble_color"));
		// Custom on with random off enables the picker.
		prefs().edit().putBoolean("custom_bubble_color", true).commit();
		assertTrue(ownEnabled(s, "bubble_color"));
	}

	private ColorPickerDialog pick(Settings s, String key) {
		click(s, key);
		// The click shows a ColorPickerDialog, which is fetched as the latest dialog.
		return (ColorPickerDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void colourPickerBarsAndFieldsFollowEachOtherAndOkStores() {
		// 0xFF102030 splits into red 0x10 = 16, green 0x20 = 32 and blue 0x30 = 48, and the bars
		// and fields start from these.
		prefs().edit().putInt("bubble_color", 0xFF102030).commit();
		Settings s = open();
		ColorPickerDialog d = pick(s, "bubble_color");
		assertEquals(0x10, d.redBar.getProgress());
		assertEquals("48", d.blueText.getText().toString());

		// From text to bar: typing 200 moves the green bar.
		d.greenText.setText("200");
		assertEquals(200, d.greenBar.getProgress());
		// From bar to text: onProgressChanged is called with fromUser true, as a drag would report
		// it, and the field then reads 77.
		d.blueBar.setProgress(77);
		d.onProgressChanged(d.blueBar, 77, true);
		assertEquals("77", d.blueText.getText().toString());

		// OK packs alpha 0xFF with red 16, green 200 = 0xC8 and blue 77 = 0x4D into 0xFF10C84D,
		// stores it and dismisses the dialog.
		d.okButton.performClick();
		assertEquals(0xFF10C84D, prefs().getInt("bubble_color", 0));
		assertFalse(d.isShowing());
	}

	@Test
	public void colourFieldOver255Is255AndEmptyIs0() {
		Settings s = open();
		ColorPickerDialog d = pick(s, "solid_background_color");
		// Typed values are clamped in both the field and the bar: 300 becomes 255 and an empty
		// field becomes 0.
		d.redText.setText("300");
		assertEquals("255", d.redText.getText().toString());
		assertEquals(255, d.redBar.getProgress());
		d.greenText.setText("");
		assertEquals("0", d.greenText.getText().toString());
		assertEquals(0, d.greenBar.getProgress());
		// The stored result is 0xFFFF0000: opaque, red 255, green 0 and blue 0.
		d.okButton.performClick();
		assertEquals(0xFFFF0000, prefs().getInt("solid_background_color", 0));
	}

	@Test
	public void cancelStoresNoColour() {
		Settings s = open();
		ColorPickerDialog d = pick(s, "solid_background_color");
		// An edit followed by Cancel dismisses the dialog and writes no key at all.
		d.redText.setText("12");
		d.cancelButton.performClick();
		assertFalse(d.isShowing());
		assertFalse(prefs().contains("solid_background_color"));
	}

	@Test
	public void picturePickersOpenTheGalleryAndStoreTheResult() {
		Settings s = open();
		ShadowActivity shadow = shadowOf(s);
		// Each picker uses its position plus one as its request code, 1 to 4, and stores the
		// returned URI string under its own key.
		String[] keys = { "image_uri", "image_uri2", "image_uri3", "custom_background_uri" };
		for (int i = 0; i < keys.length; i++) {
			click(s, keys[i]);
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, started.intent.getAction());
			assertEquals(i + 1, started.requestCode);
			// A different URI for each key shows that each result went to the right preference.
			Uri picked = Uri.parse("content://media/external/images/media/" + (i + 10));
			shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
			assertEquals(picked.toString(), prefs().getString(keys[i], null));
		}
	}

	@Test
	public void cancelledPickStoresNoUri() {
		Settings s = open();
		click(s, "image_uri2");
		ShadowActivity.IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		// RESULT_CANCELED with no data must leave the key absent.
		shadowOf(s).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertFalse(prefs().contains("image_uri2"));
	}

	@Test
	public void shareOpensAChooserWithALinkToTheApp() {
		Settings s = open();
		// The share entry wraps an ACTION_SEND intent in a chooser, and its text ends with '='
		// followed by the package name.
		click(s, "share_app");
		Intent chooser = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("=" + s.getPackageName()));
	}

	@Test
	public void removeAppIconHidesAndShowsTheLauncher() {
		Settings s = open();
		PackageManager pm = s.getPackageManager();
		ComponentName launcher = new ComponentName(s, AppLauncher.class);
		// While Settings is open, the change listener toggles the launcher activity's component
		// state: disabled hides the icon and enabled shows it again.
		prefs().edit().putBoolean("remove_app_icon", true).commit();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(launcher));
		prefs().edit().putBoolean("remove_app_icon", false).commit();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(launcher));
	}

	@Test
	public void refusedLicenceDisablesTheScreenAndSaysError() {
		Settings s = open();
		// Idling the main looper delivers the licence check's refusal. After that the root
		// preference is disabled and the Error toast is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(s.findPreference("settings").isEnabled());
		assertEquals("Error...", ShadowToast.getTextOfLatestToast());
	}
}
