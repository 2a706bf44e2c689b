package com.lanravo.livewallpaper.bubblepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.lanravo.core.ScreenInfo;
import com.lanravo.livewallpaper.bubblepro.bubbles.BaseBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.BouncingBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.CircleBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.DriftBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.FastBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.SwayBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.TexturedBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.WaveBubble;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallpaper as Android and libgdx start it: BubblePro makes its engine, and the engine is
 * handed the GPU, display and touchscreen stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	static final Locale LOCALE = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(LOCALE);
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	static DeviceStandIn start(Class<? extends BubblePro> serviceClass, int width, int height) {
		BubblePro service = Robolectric.buildService(serviceClass).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		DeviceStandIn device = new DeviceStandIn(service, width, height);
		engine.initialize(device);
		return device;
	}

	/** Starts the wallpaper and renders its first frame. */
	static BubbleRenderer run(DeviceStandIn[] device) {
		device[0] = start(BubblePro.class, 800, 480);
		device[0].frames(1);
		return (BubbleRenderer) device[0].listener;
	}

	static BubbleRenderer run() {
		return run(new DeviceStandIn[1]);
	}

	/** Records the internal files the renderer opens from now on. */
	static List<String> recordFiles() {
		List<String> opened = new ArrayList<>();
		Files files = Gdx.files;
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> {
					if (method.getName().equals("internal"))
						opened.add((String) args[0]);
					return method.invoke(files, args);
				});
		return opened;
	}

	/** Records the colours the renderer clears the screen with from now on. */
	static List<String> recordClearColours() {
		List<String> colours = new ArrayList<>();
		GL20 gl = Gdx.gl;
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glClearColor"))
						colours.add(String.format("%.1f %.1f %.1f", args[0], args[1], args[2]));
					return method.invoke(gl, args);
				});
		return colours;
	}

	@Test
	public void startSetsUpTheRendererAndStoresFirstRunSettings() {
		prefs().edit().putBoolean("bit32", true).commit();
		DeviceStandIn device = start(BubblePro.class, 1280, 720);
		assertTrue(device.listener instanceof BubbleRenderer);
		assertTrue(device.config.useAccelerometer);
		assertFalse(device.config.useCompass);
		assertEquals(8, device.config.r);
		assertFalse(prefs().getBoolean("first_time2", true));
		assertTrue(prefs().getBoolean("smooth", false));
		assertEquals("40", prefs().getString("fps", null));
		assertEquals(25, ((BubbleRenderer) device.listener).frameDelayMs);
	}

	static class RenamedPackage extends BubblePro {
		@Override
		public String getPackageName() {
			return "com.example.copy";
		}
	}

	@Test
	public void anotherPackageNameGetsNoRenderer() {
		DeviceStandIn device = start(RenamedPackage.class, 800, 480);
		assertNull(device.listener);
	}

	@Test
	public void assetsLoadForTheLocaleAndTheItemCheckFallsBackToBg() {
		Locale.setDefault(Locale.GERMAN);
		BubbleRenderer r = run();
		WallpaperAssets assets = r.resources;
		assertEquals(208, assets.textRowOne.getRegionWidth());
		assertEquals(124, assets.textRowFour.getRegionWidth());
		// item.png is a placeholder of another size than the check expects, so both atlases are bg.png
		assertEquals(512, assets.textAtlas.getWidth());
		assertEquals(256, assets.textAtlas.getHeight());
		assertNotNull(assets.fontComic);
		assertNotNull(assets.popSound);
		assertEquals(1, r.burstParticles.getEmitters().size);
		assertNotNull(BubbleTextures.regionA);
	}

	@Test
	public void themeColourAndTypePickTheBackgroundAndSolidColourClears() {
		DeviceStandIn[] device = new DeviceStandIn[1];
		BubbleRenderer r = run(device);
		List<String> opened = recordFiles();
		prefs().edit().putString("theme", "Red").putString("theme_type", "2").commit();
		device[0].frames(1);
		assertTrue(opened.contains("textures/bg2_5.jpg"));
		assertEquals(800, r.backdrop.size.y, 0f);

		List<String> colours = recordClearColours();
		prefs().edit().putBoolean("solid_background", true).putInt("solid_background_color", 0xFF336699).commit();
		device[0].frames(1);
		assertEquals("0.2 0.4 0.6", colours.get(colours.size() - 1));
	}

	@Test
	public void unreadableCustomBackgroundFallsBackToTheTheme() {
		prefs().edit().putBoolean("custom_background", true)
				.putString("custom_background_uri", "content://nowhere/images/1").commit();
		DeviceStandIn device = start(BubblePro.class, 800, 480);
		List<String> opened = recordFiles();
		device.frames(1);
		BubbleRenderer r = (BubbleRenderer) device.listener;
		assertFalse(r.customBackground);
		assertTrue(opened.contains("textures/bg1_8.jpg"));
	}

	@Test
	public void bubblesFollowTheirSettings() {
		prefs().edit().putString("total", "20").putString("droid_percentage", "100").putString("droid_type", "3")
				.putString("direction", "-1").putBoolean("burst_top", false).putString("color", "Red")
				.putString("size", "2").commit();
		BubbleRenderer r = run();
		assertEquals(20, r.bubbles.length);
		for (BaseBubble b : r.bubbles) {
			assertTrue(b instanceof DriftBubble);
			assertEquals(-1, b.gravity);
			assertFalse(b.bounded);
			assertTrue(b.bounds.radius >= 51.2f);
			assertEquals(1f, b.getColor()[0], 0f);
			assertEquals(0x88 / 255f, b.getColor()[1], 0f);
		}
	}

	@Test
	public void droidTypePicksItsBubbleClass() {
		DeviceStandIn[] device = new DeviceStandIn[1];
		BubbleRenderer r = run(device);
		Class<?>[] kinds = { BouncingBubble.class, WaveBubble.class, DriftBubble.class, SwayBubble.class,
				FastBubble.class, CircleBubble.class };
		for (int type = 1; type <= 6; type++) {
			prefs().edit().putString("droid_type", String.valueOf(type)).commit();
			device[0].frames(1);
			assertSame(kinds[type - 1], r.bubbles[0].getClass());
		}
		prefs().edit().putBoolean("droid", false).commit();
		device[0].frames(1);
		for (BaseBubble b : r.bubbles)
			assertSame(TexturedBubble.class, b.getClass());
	}

	@Test
	public void framesMoveBubblesAtSpeedTiltPushesAndTheTopFades() {
		prefs().edit().putBoolean("droid", false).putString("speed", "2").putBoolean("reverse", true).commit();
		DeviceStandIn[] device = new DeviceStandIn[1];
		BubbleRenderer r = run(device);
		BaseBubble b = r.bubbles[0];
		device[0].accelerometerX = 10;
		float x = b.position.x, y = b.position.y, vx = b.velocity.x, vy = b.velocity.y;
		device[0].frames(1);
		assertEquals(vx - 3f, b.velocity.x, 1e-4f);
		assertEquals(y + vy * 2 / 60f, b.position.y, 1e-3f);
		assertEquals(x + (vx - 3f) * 2 / 60f, b.position.x, 1e-3f);

		b.position.y = 480;
		device[0].frames(1);
		assertEquals(2, b.state);
		device[0].frames(6);
		assertEquals(0, b.state);
		assertEquals(b.spawnPos.y, b.position.y, 0f);
	}

	@Test
	public void frameLimiterKeepsTheFrameRate() {
		prefs().edit().putString("fps", "20").putBoolean("first_time2", false).commit();
		DeviceStandIn[] device = new DeviceStandIn[1];
		run(device);
		long begin = System.currentTimeMillis();
		device[0].frames(10);
		assertTrue(System.currentTimeMillis() - begin >= 450);
	}

	@Test
	public void sizeAndTotalRebuildTheSceneWhileSpeedDoesNot() {
		DeviceStandIn[] device = new DeviceStandIn[1];
		BubbleRenderer r = run(device);
		BaseBubble[] before = r.bubbles;
		prefs().edit().putString("speed", "0.5").commit();
		device[0].frames(1);
		assertSame(before, r.bubbles);
		assertEquals(0.5f, r.speedFactor, 0f);

		prefs().edit().putString("total", "4").commit();
		device[0].frames(1);
		assertEquals(4, r.bubbles.length);

		before = r.bubbles;
		prefs().edit().putString("size", "1.5").commit();
		device[0].frames(1);
		assertNotSame(before, r.bubbles);
		assertEquals(1.5f, r.sizeFactor, 0f);
	}

	@Test
	public void aChangeOfLandscapeRebuildsTheScene() {
		DeviceStandIn[] device = new DeviceStandIn[1];
		BubbleRenderer r = run(device);
		BaseBubble[] before = r.bubbles;
		device[0].resize(800, 480);
		device[0].frames(1);
		assertSame(before, r.bubbles);

		RuntimeEnvironment.setQualifiers("+land");
		device[0].resize(800, 480);
		device[0].frames(1);
		assertTrue(ScreenInfo.landscape);
		assertNotSame(before, r.bubbles);
		assertEquals(480 - r.backdrop.size.y, r.backdrop.position.y, 0f);
	}
}
