/*
 * Drives the running wallpaper through taps, battery broadcasts, home-screen scrolls, storage
 * state and pictures picked in Settings. Then it checks the renderer's counters, sizes, colours,
 * textures and phase. Each test writes the settings file before Wallpaper.run, so the renderer
 * starts from those values. Edits committed later reach the renderer through its preference
 * listener and apply on the next frame.
 */
package com.lanravo.livewallpaper.bubblepro;

import static com.lanravo.livewallpaper.bubblepro.Wallpaper.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.lanravo.livewallpaper.bubblepro.bubbles.BaseBubble;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 6, 7, 9 and 10, and the custom pictures of jobs 3 and 4, as Android drives them. */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {
	/**
	 * Each test gets fresh files from picture(), and they are deleted afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Renders until the bubble is wholly on screen, moves the others off screen, then taps its centre. */
	static void tapOn(Wallpaper w, BaseBubble b) {
		// The bubble may not be on screen yet. Up to 200 single frames let it come into view, and
		// the loop stops as soon as isOnScreen holds.
		for (int i = 0; i < 200 && !b.isOnScreen(); i++)
			w.device.frames(1);
		// Moving every other bubble to y = -500 puts it below the screen, so the tap can only land
		// on b.
		for (BaseBubble other : w.renderer.bubbles)
			if (other != b)
				other.position.y = -500;
		// position is the lower-left corner, so the centre is position plus the radius on each
		// axis. The device counts y down from the top, which is why the code uses height minus the
		// world y. A bubble at (100, 200) with radius 30 on the 800-high screen is tapped at (130,
		// 570).
		float r = b.bounds.radius;
		w.device.tap((int) (b.position.x + r), (int) (w.device.height - (b.position.y + r)));
	}

	@Test
	public void tapsPopAndCountAndCountsSurvivePauseAndResume() {
		// Sound on, both counter switches on, and a counter offset of 20, which the counter
		// positions below are computed from.
		prefs().edit().putBoolean("sound", true).putBoolean("counter2", true).putBoolean("counter3", true)
				.putString("counter_offset", "20").commit();
		Wallpaper w = Wallpaper.run();
		BubbleRenderer r = w.renderer;
		// With droid on, bubbles[0] is the droid bubble, as the droid count below confirms.
		BaseBubble droid = r.bubbles[0];
		tapOn(w, droid);
		// The tap moves the droid to state 1 and raises both droidCount and totalCount by one.
		assertEquals(1, droid.state);
		assertEquals(1, r.droidCount);
		assertEquals(1, r.totalCount);
		// The burst emitter is placed at the popped bubble's centre, so its x is position.x plus
		// the radius.
		ParticleEmitter burst = r.burstParticles.getEmitters().first();
		assertEquals(droid.position.x + droid.bounds.radius, burst.getX(), 0f);
		// Reflection reads the played-sound list that Robolectric's SoundPool shadow keeps: one
		// pop plays one sound.
		Object soundPool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		assertEquals(1, ReflectionHelpers.<List<?>>getField(Shadow.extract(soundPool), "playedSounds").size());

		// Nothing lies at (2, 2) once the droid has popped and the others are off screen, so this
		// counts as a miss. totalCount stays 1, because misses are not part of the total.
		w.device.tap(2, 2);
		assertEquals(1, r.missCount);
		assertEquals(1, r.totalCount);

		w.device.frames(1);
		// The counters hang from the 800-unit top. With offset 20 the total counter is at 800 - 20
		// - 60 = 720, and the miss counter is 60 lower at 660.
		assertEquals(800 - 20 - 60, r.totalCounter.position.y, 0f);
		assertEquals(800 - 20 - 120, r.missCounter.position.y, 0f);

		// Pause writes the counts to the settings file. A bubble_count written while paused is
		// read back on resume, giving 5 popped bubbles and a total of 5 + 1 droid = 6.
		w.device.pause();
		assertEquals(1, prefs().getLong("droid_count", 0));
		assertEquals(1, prefs().getLong("miss_count", 0));
		prefs().edit().putLong("bubble_count", 5).commit();
		w.device.resume();
		assertEquals(5, r.poppedBubbleCount);
		assertEquals(6, r.totalCount);
	}

	@Test
	public void aTapOnAPlainBubbleCountsABubbleAndNoMiss() {
		// With droid off every bubble is plain, so the tap must raise poppedBubbleCount and leave
		// the droid and miss counts at 0.
		prefs().edit().putBoolean("droid", false).commit();
		Wallpaper w = Wallpaper.run();
		tapOn(w, w.renderer.bubbles[0]);
		assertTrue(w.renderer.poppedBubbleCount >= 1);
		assertEquals(0, w.renderer.droidCount);
		assertEquals(0, w.renderer.missCount);
	}

	/**
	 * Sends the broadcast the system sends on a battery change, then runs the main looper so the
	 * renderer's receiver has handled it before the caller asserts.
	 */
	static void sendBattery(int level, int scale) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void batteryLevelSetsTheBubbleCountAndTint() {
		// Battery mode builds 20 bubbles instead of the 12 used otherwise, and the level decides
		// how many of them show.
		prefs().edit().putBoolean("battery_mode", true).commit();
		Wallpaper w = Wallpaper.run();
		BubbleRenderer r = w.renderer;
		assertEquals(20, r.bubbles.length);
		// A level of 45 out of 100 gives batteryPercent 45, 10 battery bubbles and a tint whose
		// green channel is 0xdd/255. bubbleCount only takes the new number after the next frame.
		sendBattery(45, 100);
		assertEquals(45, r.batteryPercent);
		assertEquals(10, r.batteryBubbleCount);
		assertEquals(0xdd / 255f, r.bubbles[3].getColor()[1], 0f);
		w.device.frames(1);
		assertEquals(10, r.bubbleCount);
	}

	/** The settings thread has turned battery mode on; the frame and tap before its rebuild keep to 12 bubbles. */
	@Test
	public void batteryModeTurnedOnBeforeTheRebuildKeepsToTheBubblesThatExist() {
		Wallpaper w = Wallpaper.run();
		// Writing the field directly bypasses the preference listener, so no rebuild runs and
		// bubbles still holds 12 entries.
		w.renderer.batteryMode = true;
		w.device.frames(1);
		w.device.tap(2, 2);
		assertEquals(12, w.renderer.bubbleCount);
	}

	@Test
	public void batteryIndicator2LeavesTheColours() {
		// Indicator 2 still sets the count, 2 bubbles at 5 %. The battery level leaves the Blue
		// colour untouched, and its red channel stays 0x8B/255.
		prefs().edit().putBoolean("battery_mode", true).putString("battery_indicator", "2").putString("color", "Blue")
				.commit();
		BubbleRenderer r = Wallpaper.run().renderer;
		sendBattery(5, 100);
		assertEquals(2, r.batteryBubbleCount);
		assertEquals(0x8B / 255f, r.bubbles[0].getColor()[0], 0f);
	}

	File picture(int width, int height) throws Exception {
		// Writes a solid red 32-bit PNG of the given size into the temporary folder for pick to
		// hand over.
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File file = folder.newFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Picks a picture in Settings as the user does: the preference opens the gallery, which returns it. */
	static void pick(String key, File picture) {
		// A fresh Settings activity for each pick. The gallery's answer arrives through
		// receiveResult, and Settings stores the file URI under key, where a wallpaper started
		// afterwards reads it.
		Settings s = Robolectric.buildActivity(Settings.class).setup().get();
		Preference p = s.findPreference(key);
		p.getOnPreferenceClickListener().onPreferenceClick(p);
		// The click starts the gallery for a result. Answering that same intent with RESULT_OK and
		// the file URI is the reply Settings waits for.
		ShadowActivity.IntentForResult started = shadowOf(s).getNextStartedActivityForResult();
		shadowOf(s).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
	}

	@Test
	public void homeScreenScrollSlidesTheBackdropOrCentresIt() {
		// Slide on: the backdrop is 800 wide on a 480-wide screen and follows the scroll offset.
		prefs().edit().putBoolean("custom_background_slide", true).commit();
		Wallpaper w = Wallpaper.run();
		Bubble backdrop = w.renderer.backdrop;
		assertEquals(800, backdrop.size.x, 0f);
		// An xOffset of 0.25 across the 320 units by which the backdrop overhangs the screen gives
		// a target of -0.25 × 320 = -80. The position reaches the target over the following frames
		// and is within half a unit after 30.
		w.engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, -120, 0);
		assertEquals(-80, backdrop.target.x, 0f);
		w.device.frames(30);
		assertEquals(-80, backdrop.position.x, 0.5f);

		// Slide off: the backdrop is centred whatever the offset, at -(800 - 480) / 2 = -160, so
		// an xOffset of 0.75 has no effect.
		prefs().edit().putBoolean("custom_background_slide", false).commit();
		w.engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, -360, 0);
		assertEquals(-160, backdrop.target.x, 0f);
	}

	@Test
	public void storageIsPolledWhileUnmountedAndOneRefreshFollowsTheMount() {
		// The storage state is unmounted from the start, so the first media check already finds no
		// storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Wallpaper w = Wallpaper.run();
		// Runs the media check that BubblePro.onCreate posted. It sees the unmounted state and
		// keeps polling.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(w.service.mediaMounted);
		// Three more seconds of polling still find no storage.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(w.service.mediaMounted);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Within a second of the mount, the next poll sets mediaMounted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(w.service.mediaMounted);
		// The refresh is not immediate. The renderer stays Running for nine more seconds, is in
		// Setup one second later, and has its background marked for reloading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertSame(EngineState.Running, w.renderer.phase);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(EngineState.Setup, w.renderer.phase);
		assertTrue(w.renderer.backgroundDirty);
		// After a long wait, one frame completes the setup and the renderer is Running again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		w.device.frames(1);
		assertSame(EngineState.Running, w.renderer.phase);
	}

	@Test
	public void customBackgroundCoversFitsOrStretches() throws Exception {
		prefs().edit().putBoolean("custom_background", true).commit();
		// A 300 × 600 picture gives a 256 × 512 texture region. The default scale covers the
		// 480-wide screen by width, so the backdrop is 480 × 960 and keeps the picture's 1:2
		// ratio.
		pick("custom_background_uri", picture(300, 600));
		Wallpaper w = Wallpaper.run();
		BubbleRenderer r = w.renderer;
		assertTrue(r.customBackground);
		assertEquals(256, r.resources.backgroundRegion.getRegionWidth());
		assertEquals(512, r.resources.backgroundRegion.getRegionHeight());
		assertEquals(480, r.backdrop.size.x, 0f);
		assertEquals(960, r.backdrop.size.y, 0f);
		// Scale 2 fits the height: 800 high and 400 wide, still 1:2.
		prefs().edit().putString("custom_background_scale", "2").commit();
		w.device.frames(1);
		assertEquals(400, r.backdrop.size.x, 0f);
		assertEquals(800, r.backdrop.size.y, 0f);
		// Scale 3 stretches the picture to the screen, 480 × 800, and drops the ratio.
		prefs().edit().putString("custom_background_scale", "3").commit();
		w.device.frames(1);
		assertEquals(480, r.backdrop.size.x, 0f);
		assertEquals(800, r.backdrop.size.y, 0f);
	}

	/** The alpha of pixel (x, y) of a 64x64 RGBA texture upload. */
	static int alpha(Object[] texImage2D, int x, int y) {
		// glTexImage2D's ninth argument is the pixel buffer. Each RGBA pixel takes 4 bytes and a
		// row holds 64 pixels, so pixel (x, y) starts at (y × 64 + x) × 4 and its alpha is the
		// fourth byte, masked to 0..255. For (32, 40) that is (40 × 64 + 32) × 4 + 3 = 10371.
		return ((ByteBuffer) texImage2D[8]).get((y * 64 + x) * 4 + 3) & 0xFF;
	}

	@Test
	public void bubblePicturesAreCutToTheBubbleOrHeartMask() throws Exception {
		// A 100 × 100 picture ends up as a 64 × 64 texture.
		File picture = picture(100, 100);
		prefs().edit().putBoolean("custom", true).putBoolean("droid", false).commit();
		pick("image_uri", picture);
		Wallpaper w = Wallpaper.run();
		assertNotNull(w.renderer.customTexture1);
		assertEquals(64, w.renderer.customTexture1.getWidth());

		// Uploads are only recorded from here on, so the first one after the type change is the
		// heart mask.
		List<Object[]> uploads = Wallpaper.recordGl("glTexImage2D");
		prefs().edit().putString("type", "2").commit();
		w.device.frames(1);
		Object[] heart = uploads.get(0);
		// Index 3 is the width argument of glTexImage2D.
		assertEquals(64, heart[3]);
		// Inside the heart the alpha is 150, while the corner (1, 1) and the top-centre pixel (32,
		// 3) are transparent.
		assertEquals(150, alpha(heart, 32, 40));
		assertEquals(0, alpha(heart, 1, 1));
		assertEquals(0, alpha(heart, 32, 3));

		prefs().edit().putString("type", "1").commit();
		w.device.frames(1);
		// The last upload after switching back to type 1 is the round mask. It keeps (32, 3) at
		// alpha 150, where the heart had 0.
		Object[] bubble = uploads.get(uploads.size() - 1);
		assertEquals(150, alpha(bubble, 32, 32));
		assertEquals(0, alpha(bubble, 1, 1));
		assertEquals(150, alpha(bubble, 32, 3));
	}

	@Test
	public void unreadablePicturesLeaveTheThemeAndPlainBubbles() {
		// No provider answers this content URI, so loading fails, customTexture1 stays null and
		// the bubbles stay plain.
		prefs().edit().putBoolean("custom", true).putString("image_uri", "content://nowhere/images/2").commit();
		BubbleRenderer r = Wallpaper.run().renderer;
		assertNull(r.customTexture1);
		assertFalse(r.customBackground);
	}
}
