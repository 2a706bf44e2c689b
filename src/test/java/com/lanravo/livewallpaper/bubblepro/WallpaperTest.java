/*
 * Starts the wallpaper with chosen settings and screen sizes, then checks what the renderer
 * builds. This covers the libgdx configuration and first-run defaults, the package check, locale
 * assets, background files and clear colour, bubble classes and their size, colour and motion, the
 * frame limiter, and which changes rebuild the scene. Settings written before Wallpaper.run shape
 * the first build; those committed later apply on the next rendered frame.
 */
package com.lanravo.livewallpaper.bubblepro;

import static com.lanravo.livewallpaper.bubblepro.Wallpaper.prefs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanravo.core.ScreenInfo;
import com.lanravo.livewallpaper.bubblepro.bubbles.BaseBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.BouncingBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.CircleBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.DriftBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.FastBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.SwayBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.TexturedBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.WaveBubble;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 to 5, 8 and 11: the wallpaper starts, loads, draws and follows its settings. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	/**
	 * Read once when the class loads, so the German locale can be undone after every test.
	 */
	static final Locale LOCALE = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(LOCALE);
	}

	@Test
	public void startSetsUpTheRendererAndStoresFirstRunSettings() {
		// Started at 720 × 1280 without rendering a frame, so initialisation alone must store the
		// first-run values.
		DeviceStandIn device = new Wallpaper(BubblePro.class, 720, 1280).device;
		assertTrue(device.listener instanceof BubbleRenderer);
		assertTrue(device.config.useAccelerometer);
		assertFalse(device.config.useCompass);
		assertFalse(prefs().getBoolean("first_time2", true));
		assertTrue(prefs().getBoolean("smooth", false));
		// fps 40 becomes a frame delay of 1000 / 40 = 25 ms.
		assertEquals("40", prefs().getString("fps", null));
		assertEquals(25, ((BubbleRenderer) device.listener).frameDelayMs);
	}

	static class RenamedPackage extends BubblePro {
		@Override
		public String getPackageName() {
			// Any package name other than the app's own is enough to stop the renderer being
			// created.
			return "com.example.copy";
		}
	}

	@Test
	public void anotherPackageNameGetsNoRenderer() {
		assertNull(new Wallpaper(RenamedPackage.class, 480, 800).renderer);
	}

	@Test
	public void assetsLoadForTheLocaleAndTheItemCheckFallsBackToBg() {
		// Under the German locale the loaded text rows are 208 and 124 wide.
		Locale.setDefault(Locale.GERMAN);
		BubbleRenderer r = Wallpaper.run().renderer;
		WallpaperAssets assets = r.resources;
		assertEquals(208, assets.textRowOne.getRegionWidth());
		assertEquals(124, assets.textRowFour.getRegionWidth());
		// item.png is a placeholder of another size than the check expects, so both atlases are bg.png
		assertEquals(512, assets.textAtlas.getWidth());
		assertEquals(256, assets.textAtlas.getHeight());
		assertNotNull(assets.fontComic);
		assertNotNull(assets.popSound);
		assertEquals(1, r.burstParticles.getEmitters().size);
		assertNotNull(BubbleTextures.bubbleRegion);
	}

	@Test
	public void themeColourAndTypePickTheBackgroundAndSolidColourClears() {
		Wallpaper w = Wallpaper.run();
		// Recording starts after the first frame, so only the files loaded for the new theme are
		// seen.
		List<String> opened = Wallpaper.recordFiles();
		// Red with theme type 2 makes the next frame open textures/bg2_5.jpg and size it to the
		// 800-unit height.
		prefs().edit().putString("theme", "Red").putString("theme_type", "2").commit();
		w.device.frames(1);
		assertTrue(opened.contains("textures/bg2_5.jpg"));
		assertEquals(800, w.renderer.backdrop.size.y, 0f);

		List<Object[]> clears = Wallpaper.recordGl("glClearColor");
		// A solid background clears to the stored colour instead. 0x33, 0x66 and 0x99 are 51, 102
		// and 153, and dividing each by 255 gives 0.2, 0.4 and 0.6, with alpha 1.
		prefs().edit().putBoolean("solid_background", true).putInt("solid_background_color", 0xFF336699).commit();
		w.device.frames(1);
		assertArrayEquals(new Object[] { 0.2f, 0.4f, 0.6f, 1f }, clears.get(0));
	}

	@Test
	public void unreadableCustomBackgroundFallsBackToTheTheme() {
		prefs().edit().putBoolean("custom_background", true)
				.putString("custom_background_uri", "content://nowhere/images/1").commit();
		// Built without a frame, so recording starts before the first background load.
		Wallpaper w = new Wallpaper(BubblePro.class, 480, 800);
		List<String> opened = Wallpaper.recordFiles();
		w.device.frames(1);
		assertFalse(w.renderer.customBackground);
		// The unreadable picture leaves customBackground off, and the default theme file is loaded
		// instead.
		assertTrue(opened.contains("textures/bg1_8.jpg"));
	}

	@Test
	public void bubblesFollowTheirSettings() {
		// Twenty droid bubbles of type 3, moving with direction -1, made unbounded by burst_top
		// off, at size 2 and in Red.
		prefs().edit().putString("total", "20").putString("droid_percentage", "100").putString("droid_type", "3")
				.putString("direction", "-1").putBoolean("burst_top", false).putString("color", "Red")
				.putString("size", "2").commit();
		BubbleRenderer r = Wallpaper.run().renderer;
		assertEquals(20, r.bubbles.length);
		for (BaseBubble b : r.bubbles) {
			assertTrue(b instanceof DriftBubble);
			assertEquals(-1, b.gravity);
			assertFalse(b.bounded);
			// Size 2 makes every radius at least 51.2.
			assertTrue(b.bounds.radius >= 51.2f);
			assertEquals(1f, b.getColor()[0], 0f);
			assertEquals(0x88 / 255f, b.getColor()[1], 0f);
		}
	}

	@Test
	public void droidTypePicksItsBubbleClass() {
		Wallpaper w = Wallpaper.run();
		DeviceStandIn device = w.device;
		BubbleRenderer r = w.renderer;
		// droid_type values 1 to 6 map in order to these classes, so kinds[type - 1] is the class
		// expected for bubbles[0], the droid bubble.
		Class<?>[] kinds = { BouncingBubble.class, WaveBubble.class, DriftBubble.class, SwayBubble.class,
				FastBubble.class, CircleBubble.class };
		for (int type = 1; type <= 6; type++) {
			prefs().edit().putString("droid_type", String.valueOf(type)).commit();
			device.frames(1);
			assertSame(kinds[type - 1], r.bubbles[0].getClass());
		}
		// Droid off rebuilds every bubble as a TexturedBubble.
		prefs().edit().putBoolean("droid", false).commit();
		device.frames(1);
		for (BaseBubble b : r.bubbles)
			assertSame(TexturedBubble.class, b.getClass());
	}

	@Test
	public void framesMoveBubblesAtSpeedTiltPushesAndTheTopFades() {
		// Plain bubbles at speed 2 with reverse on; an accelerometer x of 10 is set before the
		// frame.
		prefs().edit().putBoolean("droid", false).putString("speed", "2").putBoolean("reverse", true).commit();
		Wallpaper w = Wallpaper.run();
		DeviceStandIn device = w.device;
		BubbleRenderer r = w.renderer;
		BaseBubble b = r.bubbles[0];
		device.accelerometerX = 10;
		float x = b.position.x, y = b.position.y, vx = b.velocity.x, vy = b.velocity.y;
		device.frames(1);
		// One frame changes velocity.x by -3 from the tilt and then moves the bubble by velocity ×
		// speed / 60. So y moves by vy × 2 / 60 and x by the new vx × 2 / 60, which shows the tilt
		// is applied before the move.
		assertEquals(vx - 3f, b.velocity.x, 1e-4f);
		assertEquals(y + vy * 2 / 60f, b.position.y, 1e-3f);
		assertEquals(x + (vx - 3f) * 2 / 60f, b.position.x, 1e-3f);

		// At y = 800, the top of the screen, the next frame starts the fade in state 2. Six more
		// frames end it in state 0, with the bubble back at its spawn height.
		b.position.y = 800;
		device.frames(1);
		assertEquals(2, b.state);
		device.frames(6);
		assertEquals(0, b.state);
		assertEquals(b.spawnPos.y, b.position.y, 0f);
	}

	@Test
	public void frameLimiterKeepsTheFrameRate() {
		// fps 20 asks for 50 ms a frame. first_time2 false skips the first-run defaults, which
		// would store fps 40.
		prefs().edit().putString("fps", "20").putBoolean("first_time2", false).commit();
		DeviceStandIn device = Wallpaper.run().device;
		long begin = System.currentTimeMillis();
		device.frames(10);
		// Ten frames at 50 ms take about 500 ms, and the check asks for at least 450 of them.
		assertTrue(System.currentTimeMillis() - begin >= 450);
	}

	@Test
	public void sizeAndTotalRebuildTheSceneWhileSpeedDoesNot() {
		Wallpaper w = Wallpaper.run();
		DeviceStandIn device = w.device;
		BubbleRenderer r = w.renderer;
		BaseBubble[] before = r.bubbles;
		// Speed only changes speedFactor, and the bubble array stays the same object.
		prefs().edit().putString("speed", "0.5").commit();
		device.frames(1);
		assertSame(before, r.bubbles);
		assertEquals(0.5f, r.speedFactor, 0f);

		// total rebuilds the scene with the new count, and size rebuilds it too, so a new array
		// replaces the old one.
		prefs().edit().putString("total", "4").commit();
		device.frames(1);
		assertEquals(4, r.bubbles.length);

		before = r.bubbles;
		prefs().edit().putString("size", "1.5").commit();
		device.frames(1);
		assertNotSame(before, r.bubbles);
		assertEquals(1.5f, r.sizeFactor, 0f);
	}

	@Test
	public void aChangeOfLandscapeRebuildsTheScene() {
		Wallpaper w = Wallpaper.run();
		DeviceStandIn device = w.device;
		BubbleRenderer r = w.renderer;
		assertEquals(480, r.camera.viewportWidth, 0f);
		assertEquals(800, r.camera.viewportHeight, 0f);
		BaseBubble[] before = r.bubbles;
		// Resizing to the same portrait size keeps the scene as it is.
		device.resize(480, 800);
		device.frames(1);
		assertSame(before, r.bubbles);

		// The configuration switches to landscape along with the resize. The renderer then sets
		// ScreenInfo.landscape, changes the camera to 800 × 480, rebuilds the bubbles and puts the
		// backdrop at y = -320.
		RuntimeEnvironment.setQualifiers("+land");
		device.resize(800, 480);
		device.frames(1);
		assertTrue(ScreenInfo.landscape);
		assertNotSame(before, r.bubbles);
		assertEquals(800, r.camera.viewportWidth, 0f);
		assertEquals(480, r.camera.viewportHeight, 0f);
		assertEquals(-320, r.backdrop.position.y, 0f);
	}
}
