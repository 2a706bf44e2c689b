/*
 * Runs a live wallpaper scene in libGDX: bubbles rise or fall over a background, tapping pops
 * them, and the number of popped and missed bubbles is counted. create() loads the burst effect
 * and saved counts and writes first-run defaults. It then reads every setting through
 * onSharedPreferenceChanged with an empty key, which sets phase to Setup. Each render() call first
 * runs setup() while phase is Setup; setup() loads textures, camera and batch, builds the bubbles
 * and switches to Running, after which frames are drawn and paced. Later preference changes either
 * update a field in place or set phase back to Setup so the next frame rebuilds the scene. pause()
 * saves the counts and resume() loads them again.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.WindowManager;

import com.badlogic.gdx.utils.Array;
import com.lanravo.livewallpaper.bubblepro.bubbles.BaseBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.CircleBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.BouncingBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.DriftBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.FastBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.SolidBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.SwayBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.TexturedBubble;
import com.lanravo.livewallpaper.bubblepro.bubbles.WaveBubble;

import java.util.Random;

/**
 * Serves as the libGDX input processor (create passes this to setInputProcessor) and as the
 * preference listener (it is registered with registerOnSharedPreferenceChangeListener).
 */
public class BubbleRenderer extends com.lanravo.core.BaseRenderer {
	WallpaperService wallpaperService;
	SharedPreferences settings;

	/**
	 * Setup makes the next render() call run setup(), which sets Running. Touches and offset
	 * changes are handled only while Running, so they are ignored during a rebuild.
	 */
	EngineState phase = EngineState.Setup;
	boolean sceneReady = false;

	WallpaperAssets resources = new WallpaperAssets();

	/**
	 * Only the first emitter of the loaded effect is kept here; burstEffects keeps all of them so
	 * createBubbles can tint each one.
	 */
	com.badlogic.gdx.graphics.g2d.ParticleEffect burstParticles;
	Array<com.badlogic.gdx.graphics.g2d.ParticleEmitter> burstEffects;
	int fps = 60;
	/**
	 * Recomputed as 1000 / fps with integer division, for example 16 ms at 60 fps and 25 ms at 40
	 * fps.
	 */
	int frameDelayMs = 0;
	long lastFrameTime = 0, elapsedMs = 0;
	float offsetX = 0;
	/**
	 * Set whenever the theme or custom background changes; setup() clears it after reloading the
	 * background, so an unchanged background is not reloaded on every rebuild.
	 */
	boolean backgroundDirty = false;
	boolean customBackground = false;
	/**
	 * 1 sizes a custom background with fitInside, 2 with fitOutside, and 3 stretches it to the
	 * screen size; any other value keeps the fitInside size of the theme texture.
	 */
	int backgroundScale = 1;
	boolean backgroundSlide = false;
	String backgroundUri = null;
	boolean solidBackground = false;
	int solidColor = 0xFF000000;
	/**
	 * The solid colour's channels scaled to 0..1 for glClearColor.
	 */
	float solidRed = 1.0f, solidGreen = 1.0f, solidBlue = 1.0f;

	BaseBubble[] bubbles = null;
	com.badlogic.gdx.graphics.OrthographicCamera camera;
	com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
	com.badlogic.gdx.math.Vector3 touchPoint;
	com.badlogic.gdx.math.Circle touchBounds;
	/**
	 * Placement of the background, built in createBubbles and moved horizontally in
	 * onOffsetsChanged through target.x.
	 */
	Bubble backdrop;
	/**
	 * bubbleCount is how many array entries a frame moves and draws, totalBubbles is the "total"
	 * setting, and the two differ in battery mode.
	 */
	int bubbleCount = 12;
	float sizeFactor = 1.0f, speedFactor = 1.0f;
	int totalBubbles = 12;
	/**
	 * 1 spawns bubbles below the bottom edge; any other value spawns them above the top edge. The
	 * value also multiplies vertical speed and is copied into each bubble's gravity.
	 */
	int direction = 1;
	boolean accelerate = true;
	/**
	 * -1 when "reverse" is on, which flips the sign of the tilt added to horizontal speed.
	 */
	int reverseSign = 1;
	boolean burstTop = true;
	boolean burstingEffect = true, customBubbleColor = false, randomBubbleColor = false, bubbleBurst = true, showCounter,
			showBubbleCounters, showMissCounter;
	/**
	 * totalCount is always recomputed as poppedBubbleCount + droidCount and is never stored; only
	 * the other three values are persisted.
	 */
	long totalCount = 0, poppedBubbleCount = 0, droidCount = 0, missCount = 0;
	com.lanravo.core.IconSprite missCounter, bubbleCounter, droidCounter;
	com.lanravo.core.IconSprite totalCounter;
	int counterOffsetY = 0, counterOffset = 0;
	boolean customImages = false;
	int customImageNumber = 1;
	com.badlogic.gdx.graphics.Texture customTexture1;
	com.badlogic.gdx.graphics.Texture customTexture2;
	com.badlogic.gdx.graphics.Texture customTexture3;
	boolean imageScale = true;
	String imageUri1 = null, imageUri2 = null, imageUri3 = null;
	boolean droidEnabled = true;
	int droidPercentage = 20;
	int droidType = 1;
	boolean soundEnabled = false;
	boolean touchedBubble = false;
	/**
	 * Centre of the last bubble popped by a tap; reset to -100 at the start of each tap.
	 */
	float touchX = -100, touchY = -100;
	boolean batteryMode = false;
	int batteryPercent = 100, batteryBubbleCount = 20;
	int batteryIndicator = 3;
	/**
	 * batteryFrequency is compared against batteryElapsed, which adds up getDeltaTime() values, so
	 * both are in seconds.
	 */
	float batteryFrequency = 60, batteryElapsed = 0;
	boolean batteryText = false;

	/**
	 * Handed to the service at the end of create().
	 */
	Refreshable prefsRefresher = new PrefsRefresher(this);

	/**
	 * The preference file named "settings" is opened once here and shared by every method that
	 * reads or saves settings and counts.
	 */
	public BubbleRenderer(WallpaperService wallpaperService) {
		this.wallpaperService = wallpaperService;
		settings = wallpaperService.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	@Override
	public void create() {
		Log.v("BubbleLW", "create");
		// The effect file is loaded with all its emitters; after a copy of them is kept, the
		// effect is cut down to the first emitter, so a burst shows only that one.
		resources.loadLocalizedAssets();
		burstParticles = new com.badlogic.gdx.graphics.g2d.ParticleEffect();
		burstParticles.load(com.badlogic.gdx.Gdx.files.internal("effects/bursting.p"), com.badlogic.gdx.Gdx.files.internal("effects"));
		burstEffects = new Array<>(burstParticles.getEmitters());
		burstParticles.getEmitters().clear();
		burstParticles.getEmitters().add(burstEffects.get(0));

		// Counts are loaded before any counter can be drawn or changed.
		loadCounts();

		com.badlogic.gdx.Gdx.input.setInputProcessor(this);

		// Runs once: smooth filtering is turned on and a frame rate is chosen from the larger
		// screen side. Example: on SDK 11 or above a 1280x720 screen gives 1280 > 1024 and so 40
		// fps, while 800x480 gives 60; SDK 10 and below always get 60.
		if (settings.getBoolean("first_time2", true)) {
			SharedPreferences.Editor prefs = settings.edit();
			prefs.putBoolean("first_time2", false);
			prefs.putBoolean("smooth", true);
			if (Integer.parseInt(Build.VERSION.SDK) > 10) {
				int width = Math.max(com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
				if (width > 1024) {
					fps = 40;
				} else {
					fps = 60;
				}
			} else {
				fps = 60;
			}
			// Stored as a string because every reader parses "fps" with getString and
			// Integer.valueOf.
			prefs.putString("fps", String.valueOf(fps));
			// commit() writes synchronously, so the full read below already sees these defaults.
			prefs.commit();
		}

		// Records the starting orientation; checkOrientation compares later orientations with this
		// value.
		com.lanravo.core.ScreenInfo.setLandscape(Boolean.valueOf(wallpaperService.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE));

		// Only follow preference changes when running under the app's own package
		String[] parts = { "com.", "lanravo.", "livewallpaper.", "bubblepro" };
		String packageName = new StringBuilder().append(parts[0]).append(parts[1]).append(parts[2]).append(parts[3])
				.toString();
		if (wallpaperService.getPackageName().equals(packageName)) {
			settings.registerOnSharedPreferenceChangeListener(this);
		}
		// The empty key selects the branch that reads every setting and sets Setup. It runs
		// whether or not the listener was registered, so the first frame always builds the scene.
		onSharedPreferenceChanged(settings, "");

		((BubblePro) wallpaperService).setRefreshable(prefsRefresher);
	}

	/**
	 * Keys that change layout, textures or bubble count set phase to Setup so the next frame
	 * rebuilds. Keys only read per frame or per touch (speed, tilt, counters, sound, slide, solid
	 * colour, battery text and frequency) update their field and take effect at once. Keys not
	 * listed are ignored.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("")) {
			backgroundDirty = true;
			customBackground = settings.getBoolean("custom_background", false);
			backgroundUri = settings.getString("custom_background_uri", "-1");
			// Numeric settings are kept as strings and parsed; a value that is not a number throws
			// NumberFormatException from the listener.
			backgroundScale = Integer.valueOf(settings.getString("custom_background_scale", "1"));
			backgroundSlide = settings.getBoolean("custom_background_slide", false);
			solidBackground = settings.getBoolean("solid_background", false);
			solidColor = settings.getInt("solid_background_color", 0xFF000000);
			// Example: a colour of 0xFF336699 gives 51/255 = 0.2, 102/255 = 0.4 and 153/255 = 0.6.
			solidRed = Color.red(solidColor) / 255.0f;
			solidGreen = Color.green(solidColor) / 255.0f;
			solidBlue = Color.blue(solidColor) / 255.0f;
			customImages = settings.getBoolean("custom", false);
			customImageNumber = Integer.valueOf(settings.getString("custom_number", "1"));
			imageUri1 = settings.getString("image_uri", "-1");
			imageUri2 = settings.getString("image_uri2", "-1");
			imageUri3 = settings.getString("image_uri3", "-1");
			imageScale = settings.getBoolean("image_scale", true);
			customBubbleColor = settings.getBoolean("custom_bubble_color", false);
			// A random bubble colour is allowed only with a custom colour; the named-colour path
			// always turns it off.
			if (customBubbleColor) {
				BubbleTextures.setStyleWithColor(resources, settings.getString("type", "1"),
						settings.getString("droid_type", "1"), settings.getInt("bubble_color", 0xFFFFFFFF));
				randomBubbleColor = settings.getBoolean("random_bubble_color", false);
			} else {
				BubbleTextures.setStyleByName(resources, settings.getString("type", "1"),
						settings.getString("droid_type", "1"), settings.getString("color", "White"));
				randomBubbleColor = false;
			}
			sizeFactor = Float.valueOf(settings.getString("size", "1"));
			speedFactor = Float.valueOf(settings.getString("speed", "1"));
			totalBubbles = Integer.valueOf(settings.getString("total", "12"));
			direction = Integer.valueOf(settings.getString("direction", "1"));
			accelerate = settings.getBoolean("accelerate", true);
			reverseSign = (settings.getBoolean("reverse", false) ? -1 : 1);
			burstTop = settings.getBoolean("burst_top", true);
			burstingEffect = settings.getBoolean("bursting_effect", true);
			bubbleBurst = settings.getBoolean("bubble_burst", true);
			showCounter = settings.getBoolean("counter", true);
			showBubbleCounters = settings.getBoolean("counter2", false);
			showMissCounter = settings.getBoolean("counter3", false);
			counterOffset = Integer.valueOf(settings.getString("counter_offset", "0"));
			soundEnabled = settings.getBoolean("sound", false);
			batteryMode = settings.getBoolean("battery_mode", false);
			batteryIndicator = Integer.valueOf(settings.getString("battery_indicator", "3"));
			// Parsed as an integer, so the seconds between battery checks are whole numbers even
			// though the field is a float.
			batteryFrequency = Integer.valueOf(settings.getString("battery_frequency", "60"));
			batteryText = settings.getBoolean("battery_text", false);
			// Restarts the battery timer so the next re-registration is a full period away.
			batteryElapsed = 0;

			droidEnabled = settings.getBoolean("droid", true);
			droidPercentage = Integer.valueOf(settings.getString("droid_percentage", "20"));
			droidType = Integer.valueOf(settings.getString("droid_type", "1"));

			// fps must be non-zero: a stored 0 makes 1000 / fps throw ArithmeticException.
			fps = Integer.valueOf(settings.getString("fps", "60"));
			// Restarting the frame clock keeps the next pacing step from using a gap measured
			// under the old rate.
			lastFrameTime = System.currentTimeMillis();
			frameDelayMs = 1000 / fps;

			phase = EngineState.Setup;
		} else if (key.equals("smooth")) {
			phase = EngineState.Setup;
		} else if (key.equals("fps")) {
			fps = Integer.valueOf(settings.getString("fps", "60"));
			lastFrameTime = System.currentTimeMillis();
			frameDelayMs = 1000 / fps;
		} else if (key.equals("theme") || key.equals("theme_type")) {
			backgroundDirty = true;
			phase = EngineState.Setup;
		} else if (key.equals("custom_background") || key.equals("custom_background_uri")) {
			customBackground = settings.getBoolean("custom_background", false);
			backgroundUri = settings.getString("custom_background_uri", "-1");
			backgroundDirty = true;
			phase = EngineState.Setup;
		} else if (key.equals("custom_background_scale")) {
			backgroundScale = Integer.valueOf(settings.getString("custom_background_scale", "1"));
			phase = EngineState.Setup;
		} else if (key.equals("custom_background_slide")) {
			// Read only in onOffsetsChanged, so no rebuild is needed.
			backgroundSlide = settings.getBoolean("custom_background_slide", false);
		} else if (key.equals("solid_background") || key.equals("solid_background_color")) {
			// Read on every frame in render(), so no rebuild is needed.
			solidBackground = settings.getBoolean("solid_background", false);
			solidColor = settings.getInt("solid_background_color", 0xFF000000);
			solidRed = Color.red(solidColor) / 255.0f;
			solidGreen = Color.green(solidColor) / 255.0f;
			solidBlue = Color.blue(solidColor) / 255.0f;
		} else if (key.equals("color") || key.equals("custom_bubble_color") || key.equals("bubble_color")
				|| key.equals("random_bubble_color") || key.equals("type") || key.equals("droid_type")
				|| key.equals("droid") || key.equals("droid_percentage")) {
			// Bubbles take their colour and droid mix only when they are created, so this group
			// always rebuilds.
			customBubbleColor = settings.getBoolean("custom_bubble_color", false);
			if (customBubbleColor) {
				BubbleTextures.setStyleWithColor(resources, settings.getString("type", "1"),
						settings.getString("droid_type", "1"), settings.getInt("bubble_color", 0xFFFFFFFF));
				randomBubbleColor = settings.getBoolean("random_bubble_color", false);
			} else {
				BubbleTextures.setStyleByName(resources, settings.getString("type", "1"),
						settings.getString("droid_type", "1"), settings.getString("color", "White"));
				randomBubbleColor = false;
			}
			droidEnabled = settings.getBoolean("droid", true);
			droidPercentage = Integer.valueOf(settings.getString("droid_percentage", "20"));
			droidType = Integer.valueOf(settings.getString("droid_type", "1"));
			phase = EngineState.Setup;
		} else if (key.equals("custom") || key.equals("custom_number") || key.equals("image_uri")
				|| key.equals("image_uri2") || key.equals("image_uri3") || key.equals("image_scale")) {
			// Texture slots are refilled and assigned to bubbles only in setup(), hence the
			// rebuild.
			customImages = settings.getBoolean("custom", false);
			customImageNumber = Integer.valueOf(settings.getString("custom_number", "1"));
			imageUri1 = settings.getString("image_uri", "-1");
			imageUri2 = settings.getString("image_uri2", "-1");
			imageUri3 = settings.getString("image_uri3", "-1");
			imageScale = settings.getBoolean("image_scale", true);
			phase = EngineState.Setup;
		} else if (key.equals("size")) {
			sizeFactor = Float.valueOf(settings.getString("size", "1"));
			phase = EngineState.Setup;
		} else if (key.equals("speed")) {
			// speedFactor scales each frame's time step, so it applies without a rebuild.
			speedFactor = Float.valueOf(settings.getString("speed", "1"));
		} else if (key.equals("total")) {
			totalBubbles = Integer.valueOf(settings.getString("total", "12"));
			phase = EngineState.Setup;
		} else if (key.equals("direction")) {
			direction = Integer.valueOf(settings.getString("direction", "1"));
			phase = EngineState.Setup;
		} else if (key.equals("accelerate")) {
			accelerate = settings.getBoolean("accelerate", true);
		} else if (key.equals("reverse")) {
			reverseSign = (settings.getBoolean("reverse", false) ? -1 : 1);
		} else if (key.equals("burst_top")) {
			burstTop = settings.getBoolean("burst_top", true);
			phase = EngineState.Setup;
		} else if (key.equals("bursting_effect")) {
			burstingEffect = settings.getBoolean("bursting_effect", true);
		} else if (key.equals("bubble_burst")) {
			bubbleBurst = settings.getBoolean("bubble_burst", true);
		} else if (key.equals("counter")) {
			showCounter = settings.getBoolean("counter", true);
		} else if (key.equals("counter2")) {
			showBubbleCounters = settings.getBoolean("counter2", false);
		} else if (key.equals("counter3")) {
			showMissCounter = settings.getBoolean("counter3", false);
		} else if (key.equals("counter_offset")) {
			counterOffset = Integer.valueOf(settings.getString("counter_offset", "0"));
		} else if (key.equals("sound")) {
			soundEnabled = settings.getBoolean("sound", false);
		} else if (key.equals("battery_mode") || key.equals("battery_indicator")) {
			// Battery mode and indicator decide the bubble array length, so they rebuild.
			batteryMode = settings.getBoolean("battery_mode", false);
			batteryIndicator = Integer.valueOf(settings.getString("battery_indicator", "3"));
			batteryElapsed = 0;
			phase = EngineState.Setup;
		} else if (key.equals("battery_frequency") || key.equals("battery_text")) {
			batteryFrequency = Integer.valueOf(settings.getString("battery_frequency", "60"));
			batteryText = settings.getBoolean("battery_text", false);
		}
	}

	/**
	 * The order matters: backgrounds load before createBubbles reads their sizes, custom textures
	 * load before bubbles pick them, and camera and batch exist before bubbles are built. Only the
	 * last step sets Running.
	 */
	public void setup() {
		if (backgroundDirty) {
			backgroundDirty = false;
			if (customBackground) {
				// The result of the load replaces customBackground; when it returns false the
				// theme background loads below and the custom one stays off until the setting
				// changes again.
				customBackground = resources.loadCustomBackground(backgroundUri, wallpaperService);
			}
			if (!customBackground) {
				resources.loadBackground(settings.getString("theme", "Aqua"), settings.getString("theme_type", "1"));
			}
		}
		// Only slots 1 to customImageNumber are refilled, and only those are picked when bubbles
		// are built. Slots above that number keep whatever they held before. Earlier textures in a
		// slot are passed to dispose() before being replaced, and any exception there is ignored so the
		// new thumbnails still load.
		if (customImages) {
			if (customImageNumber == 1) {
				try {
					if (customTexture1 != null)
						customTexture1.dispose();
				} catch (Exception e) {
				}
				customTexture1 = resources.createThumbnail(imageUri1, settings.getString("type", "1"), imageScale,
						wallpaperService);
			} else if (customImageNumber == 2) {
				try {
					if (customTexture1 != null)
						customTexture1.dispose();
					if (customTexture2 != null)
						customTexture2.dispose();
				} catch (Exception e) {
				}
				customTexture1 = resources.createThumbnail(imageUri1, settings.getString("type", "1"), imageScale,
						wallpaperService);
				customTexture2 = resources.createThumbnail(imageUri2, settings.getString("type", "1"), imageScale,
						wallpaperService);
			} else if (customImageNumber == 3) {
				try {
					if (customTexture1 != null)
						customTexture1.dispose();
					if (customTexture2 != null)
						customTexture2.dispose();
					if (customTexture3 != null)
						customTexture3.dispose();
				} catch (Exception e) {
				}
				customTexture1 = resources.createThumbnail(imageUri1, settings.getString("type", "1"), imageScale,
						wallpaperService);
				customTexture2 = resources.createThumbnail(imageUri2, settings.getString("type", "1"), imageScale,
						wallpaperService);
				customTexture3 = resources.createThumbnail(imageUri3, settings.getString("type", "1"), imageScale,
						wallpaperService);
			}
			if (settings.getBoolean("smooth", true)) {
				if (customTexture1 != null)
					customTexture1.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
				if (customTexture2 != null)
					customTexture2.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
				if (customTexture3 != null)
					customTexture3.setFilter(com.badlogic.gdx.graphics.Texture.TextureFilter.Linear, com.badlogic.gdx.graphics.Texture.TextureFilter.Linear);
			}
		}
		// Applies the same smooth setting to the built-in textures.
		resources.setFiltering(settings.getBoolean("smooth", true));

		// A fixed 800 by 480 size is passed to ScreenInfo before the camera and layout read their
		// width and height from it.
		com.lanravo.core.ScreenInfo.setSize(800, 480);

		// The camera and batch are made once and reused; each rebuild only resets the viewport,
		// centre and projection.
		if (camera == null)
			camera = new com.badlogic.gdx.graphics.OrthographicCamera(com.lanravo.core.ScreenInfo.getWidth(),
					com.lanravo.core.ScreenInfo.getHeight());
		camera.viewportWidth = com.lanravo.core.ScreenInfo.getWidth();
		camera.viewportHeight = com.lanravo.core.ScreenInfo.getHeight();
		// Centring the camera at half width and height puts world (0, 0) at the lower-left corner
		// of the view.
		camera.position.set(com.lanravo.core.ScreenInfo.getWidth() / 2, com.lanravo.core.ScreenInfo.getHeight() / 2, 0);
		camera.update();

		if (batch == null)
			batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
		batch.setProjectionMatrix(camera.combined);

		createBubbles();
		sceneReady = true;

		phase = EngineState.Running;
	}

	// Scales the source size so it covers the whole frame
	private Point fitInside(int srcWidth, int srcHeight, int frameWidth, int frameHeight) {
		float targetAspectRatio = (float) frameHeight / frameWidth;
		float aspectRatio = (float) srcHeight / srcWidth;
		Point newSize = new Point(0, 0);
		if (targetAspectRatio <= aspectRatio) {
			newSize.x = frameWidth;
			newSize.y = (int) (frameWidth * aspectRatio);
		} else if (targetAspectRatio > aspectRatio) {
			newSize.x = (int) (frameHeight / aspectRatio);
			newSize.y = frameHeight;
		}
		return newSize;
	}

	// Scales the source size so it fits entirely within the frame
	private Point fitOutside(int srcWidth, int srcHeight, int frameWidth, int frameHeight) {
		float targetAspectRatio = (float) frameHeight / frameWidth;
		float aspectRatio = (float) srcHeight / srcWidth;
		Point newSize = new Point(0, 0);
		if (targetAspectRatio <= aspectRatio) {
			newSize.x = (int) (frameHeight / aspectRatio);
			newSize.y = frameHeight;
		} else if (targetAspectRatio > aspectRatio) {
			newSize.x = frameWidth;
			newSize.y = (int) (frameWidth * aspectRatio);
		}
		return newSize;
	}

	/**
	 * Each call makes a new BatteryReceiver for this renderer and registers it for
	 * ACTION_BATTERY_CHANGED; every caller ignores any exception from registering.
	 */
	private void registerBatteryReceiver() {
		BatteryReceiver br = new BatteryReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		wallpaperService.registerReceiver(br, filter);
	}

	/**
	 * Expects ScreenInfo.landscape to be already set, which create() does. The display rotation
	 * stored here picks the accelerometer axis in render(); a rebuild is queued only when
	 * landscape turns into portrait or back, not on every resize.
	 */
	private void checkOrientation() {
		boolean landscape = com.lanravo.core.ScreenInfo.landscape;
		com.lanravo.core.ScreenInfo.setRotation(((WindowManager) wallpaperService.getApplication().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getOrientation());
		com.lanravo.core.ScreenInfo.setLandscape(Boolean.valueOf(wallpaperService.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE));
		if (com.lanravo.core.ScreenInfo.landscape.booleanValue() != landscape) {
			phase = EngineState.Setup;
		}
	}

	private void createBubbles() {
		touchPoint = new com.badlogic.gdx.math.Vector3();
		touchBounds = new com.badlogic.gdx.math.Circle(0, 0, 16f);
		// The theme texture's fitInside size is the default; a custom background replaces it using
		// the region size and the chosen scale mode.
		Point size = fitInside(resources.backgroundTexture.getWidth(), resources.backgroundTexture.getHeight(),
				com.lanravo.core.ScreenInfo.getWidth(), com.lanravo.core.ScreenInfo.getHeight());
		if (customBackground) {
			if (backgroundScale == 1) {
				size = fitInside(resources.backgroundRegion.getRegionWidth(), resources.backgroundRegion.getRegionHeight(),
						com.lanravo.core.ScreenInfo.getWidth(), com.lanravo.core.ScreenInfo.getHeight());
			} else if (backgroundScale == 2) {
				size = fitOutside(resources.backgroundRegion.getRegionWidth(), resources.backgroundRegion.getRegionHeight(),
						com.lanravo.core.ScreenInfo.getWidth(), com.lanravo.core.ScreenInfo.getHeight());
			} else if (backgroundScale == 3) {
				size = new Point(com.lanravo.core.ScreenInfo.getWidth(), com.lanravo.core.ScreenInfo.getHeight());
			}
		}
		// Centred horizontally. In landscape the bottom sits at height - size.y so the top edges
		// line up; in portrait the backdrop is also centred vertically. Example: a 1600-high
		// backdrop on a 480-high view sits at -1120 in landscape and -560 in portrait.
		backdrop = new Bubble(
				(com.lanravo.core.ScreenInfo.getWidth() / 2f) - (size.x / 2f), com.lanravo.core.ScreenInfo.landscape
						.booleanValue() ? com.lanravo.core.ScreenInfo.getHeight() - (size.y)
						: (com.lanravo.core.ScreenInfo.getHeight() - (size.y)) / 2f, size.x, size.y);

		Random random = new Random();
		if (random.nextInt(2) == 0) {
		}

		// With battery mode and an indicator other than 1, the array is always 20 long whatever
		// "total" says.
		bubbleCount = totalBubbles;
		if (batteryMode && batteryIndicator != 1) {
			batteryBubbleCount = 20;
			bubbleCount = batteryBubbleCount;
		}
		bubbles = new BaseBubble[bubbleCount];

		// Sizes below 1 are raised to 1, and the field keeps 1 until the size setting is read
		// again.
		if (sizeFactor < 1f)
			sizeFactor = 1f;

		for (int i = 0; i < bubbleCount; i++) {
			boolean solid = false;
			// With droids on, each bubble is solid with about droidPercentage in 100 chance, and
			// the first is solid in every case, so a percentage of 0 still yields exactly one.
			if (droidEnabled) {
				if (random.nextInt(100) < droidPercentage) {
					solid = true;
				}
				if (i == 0) {
					solid = true;
				}
			}

			// A scale between 0.8 and 1.8 times sizeFactor; with sizeFactor 1.5 the 64-unit size
			// ranges from 76.8 to 172.8.
			float scale = 0.80f + (random.nextFloat() * 1.0f);
			scale *= sizeFactor;
			float signX = (random.nextInt(2) == 0) ? 1 : -1;

			BaseBubble bubble = null;
			if (solid) {
				// x lies between 150 and width - 150. y is 250 + r * (height - 500) and is used
				// only by the type-3 bubble.
				float x = random.nextFloat() * (com.lanravo.core.ScreenInfo.getWidth() - 300) + 150;
				float y = random.nextFloat() * (com.lanravo.core.ScreenInfo.getHeight() - 500) + 250;
				float r1 = random.nextFloat();
				float r2 = random.nextFloat();

				// droidType selects the solid bubble class: 2, 3, 4, 5 and 6 each have a branch,
				// and any other value builds a BouncingBubble.
				if (droidType == 2) {
					bubble = new WaveBubble(0, 0, 64 * scale, 64 * scale, com.lanravo.core.ScreenInfo.getWidth(),
							com.lanravo.core.ScreenInfo.getHeight());
					// Direction 1 spawns below the bottom edge at −32 − 2·bounds.radius. Any other
					// direction spawns above the top edge at height + 2·bounds.radius.
					bubble.position.set(x - bubble.bounds.radius, (direction == 1) ? (-32 - bubble.bounds.radius * 2)
							: (com.lanravo.core.ScreenInfo.getHeight() + bubble.bounds.radius * 2));
					// The spawn point is copied and the bounds moved onto it, so hit tests before
					// the first update use the spawn position.
					bubble.spawnPos.set(bubble.position);
					bubble.bounds.x = bubble.spawnPos.x;
					bubble.bounds.y = bubble.spawnPos.y;
					// Example with r1 = r2 = 0.5 and direction 1: velocity is (75, 210) and
					// acceleration is (1.5, 1.26).
					bubble.velocity.set(150 * (0.4f + 0.2f * r1), (direction * 150 * (1.2f + 0.4f * r2)));
					bubble.initialVelocity.set(bubble.velocity);
					bubble.acceleration.x = bubble.velocity.x * 0.02f;
					bubble.acceleration.y = bubble.velocity.y * 0.006f;
				} else if (droidType == 3) {
					bubble = new DriftBubble(0, 0, 64 * scale, 64 * scale, com.lanravo.core.ScreenInfo.getWidth(),
							com.lanravo.core.ScreenInfo.getHeight());
					// signX 1 starts the bubble off the left edge and moves it right; -1 starts it
					// off the right edge and moves it left. Vertical speed is at most 90.
					bubble.position.set(
							(signX == 1) ? (-64 - bubble.bounds.radius)
									: (com.lanravo.core.ScreenInfo.getWidth() + 64 - bubble.bounds.radius), y
									- bubble.bounds.radius);
					bubble.spawnPos.set(bubble.position);
					bubble.bounds.x = bubble.spawnPos.x;
					bubble.bounds.y = bubble.spawnPos.y;
					bubble.velocity.set(150 * signX * (1 + 0.4f * r1), (direction * 150 * (0.6f * r2)));
					bubble.initialVelocity.set(bubble.velocity);
					bubble.acceleration.x = 0;
					bubble.acceleration.y = bubble.velocity.y * 0.04f;
				} else if (droidType == 4) {
					bubble = new SwayBubble(0, 0, 64 * scale, 64 * scale, com.lanravo.core.ScreenInfo.getWidth(),
							com.lanravo.core.ScreenInfo.getHeight());
					bubble.position.set(x - bubble.bounds.radius, (direction == 1) ? (-32 - bubble.bounds.radius * 2)
							: (com.lanravo.core.ScreenInfo.getHeight() + bubble.bounds.radius * 2));
					bubble.spawnPos.set(bubble.position);
					bubble.bounds.x = bubble.spawnPos.x;
					bubble.bounds.y = bubble.spawnPos.y;
					// Horizontal speed ranges from 0 to 150 in the signX direction.
					bubble.velocity.set(150 * signX * r1, (direction * 150 * (1.2f + 0.4f * r2)));
					bubble.initialVelocity.set(bubble.velocity);
					bubble.acceleration.x = bubble.velocity.x * 0.04f;
					bubble.acceleration.y = bubble.velocity.y * 0.006f;
				} else if (droidType == 5) {
					bubble = new FastBubble(0, 0, 64 * scale, 64 * scale, com.lanravo.core.ScreenInfo.getWidth(),
							com.lanravo.core.ScreenInfo.getHeight());
					bubble.position.set(x - bubble.bounds.radius, (direction == 1) ? (-32 - bubble.bounds.radius * 2)
							: (com.lanravo.core.ScreenInfo.getHeight() + bubble.bounds.radius * 2));
					bubble.spawnPos.set(bubble.position);
					bubble.bounds.x = bubble.spawnPos.x;
					bubble.bounds.y = bubble.spawnPos.y;
					// Horizontal speed ranges up to 375; no acceleration is set in this branch.
					bubble.velocity.set(150 * signX * (2.5f * r1), (direction * 150 * (1.2f + 0.3f * r2)));
					bubble.initialVelocity.set(bubble.velocity);
				} else if (droidType == 6) {
					bubble = new CircleBubble(0, 0, 64 * scale, 64 * scale, com.lanravo.core.ScreenInfo.getWidth(),
							com.lanravo.core.ScreenInfo.getHeight());
					bubble.position.set(x - bubble.bounds.radius, (direction == 1) ? (-32 - bubble.bounds.radius * 2)
							: (com.lanravo.core.ScreenInfo.getHeight() + bubble.bounds.radius * 2));
					bubble.spawnPos.set(bubble.position);
					bubble.bounds.x = bubble.spawnPos.x;
					bubble.bounds.y = bubble.spawnPos.y;
					bubble.velocity.set(150 * signX * (2.0f * r1), (direction * 150 * (1.2f + 0.5f * r2)));
					bubble.initialVelocity.set(bubble.velocity);
					bubble.acceleration.x = bubble.velocity.x * 0.02f;
					bubble.acceleration.y = bubble.velocity.y * 0.01f;
				} else {
					bubble = new BouncingBubble(0, 0, 64 * scale, 64 * scale, com.lanravo.core.ScreenInfo.getWidth(),
							com.lanravo.core.ScreenInfo.getHeight());
					// Starts at the horizontal centre with horizontal speed up to 60 and vertical
					// speed 140 to 280 times direction.
					bubble.position.set((com.lanravo.core.ScreenInfo.getWidth() / 2f - bubble.bounds.radius),
							(direction == 1) ? (-32 - bubble.bounds.radius * 2)
									: (com.lanravo.core.ScreenInfo.getHeight() + bubble.bounds.radius * 2));
					bubble.spawnPos.set(bubble.position);
					bubble.bounds.x = bubble.spawnPos.x;
					bubble.bounds.y = bubble.spawnPos.y;
					bubble.velocity.set((random.nextFloat() * signX) * 60, (direction * (140 + random.nextFloat() * 140)));
					bubble.initialVelocity.set(bubble.velocity);
				}
			} else {
				// Plain bubbles use the same centre spawn and speed ranges as the BouncingBubble
				// branch.
				bubble = new TexturedBubble(0, 0, 64 * scale, 64 * scale, com.lanravo.core.ScreenInfo.getWidth(),
						com.lanravo.core.ScreenInfo.getHeight());
				bubble.position.set((com.lanravo.core.ScreenInfo.getWidth() / 2f - bubble.bounds.radius),
						(direction == 1) ? (-32 - bubble.bounds.radius * 2)
								: (com.lanravo.core.ScreenInfo.getHeight() + bubble.bounds.radius * 2));
				bubble.spawnPos.set(bubble.position);
				bubble.bounds.x = bubble.spawnPos.x;
				bubble.bounds.y = bubble.spawnPos.y;
				bubble.velocity.set((random.nextFloat() * 60) * signX, (direction * (140 + random.nextFloat() * 140)));
				bubble.initialVelocity.set(bubble.velocity);
				if (customImages) {
					// Picks a slot from 1 to customImageNumber uniformly; nextInt needs
					// customImageNumber above 0, and an empty slot leaves the bubble without a
					// highlight.
					int selection = random.nextInt(customImageNumber) + 1;
					if (selection == 1) {
						if (customTexture1 != null)
							bubble.setHighlight(customTexture1);
					} else if (selection == 2) {
						if (customTexture2 != null)
							bubble.setHighlight(customTexture2);
					} else if (selection == 3) {
						if (customTexture3 != null)
							bubble.setHighlight(customTexture3);
					}
				}
			}
			// Start delays are staggered by 0.2 per index, so with 12 bubbles the last one gets
			// 2.2.
			bubble.delay = i * 0.2f;
			bubble.bounded = burstTop;
			bubble.gravity = direction;
			bubble.setColor(BubbleTextures.bubbleColor, randomBubbleColor);
			bubbles[i] = bubble;
		}

		// Every emitter takes the colour of bubbles[0], so the array must have at least one entry
		// or this throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < burstEffects.size; ++i) {
			burstEffects.get(i).getTint().setColors(bubbles[0].getColor());
		}

		// The counters start at x = 8 and the top of the view; drawCounters sets their y on each
		// frame.
		totalCounter = new com.lanravo.core.IconSprite(resources.textRowOne, 8, com.lanravo.core.ScreenInfo.getHeight(),
				resources.textRowOne.getRegionWidth(), resources.textRowOne.getRegionHeight());
		missCounter = new com.lanravo.core.IconSprite(resources.textRowTwo, 8, com.lanravo.core.ScreenInfo.getHeight(),
				resources.textRowTwo.getRegionWidth(), resources.textRowTwo.getRegionHeight());
		bubbleCounter = new com.lanravo.core.IconSprite(resources.textRowThree, 8, com.lanravo.core.ScreenInfo.getHeight(),
				resources.textRowThree.getRegionWidth(), resources.textRowThree.getRegionHeight());
		droidCounter = new com.lanravo.core.IconSprite(resources.textRowFour, 8, com.lanravo.core.ScreenInfo.getHeight(),
				resources.textRowFour.getRegionWidth(), resources.textRowFour.getRegionHeight());

		if (batteryMode) {
			try {
				registerBatteryReceiver();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void render() {
		// A rebuild runs in the same call, so the rebuilt scene is drawn in that frame.
		if (phase == EngineState.Setup) {
			setup();
		}
		if (phase == EngineState.Running) {
			float delta = com.badlogic.gdx.Gdx.graphics.getDeltaTime();
			// Adds frame time in seconds and registers a new battery receiver each time
			// batteryFrequency seconds have passed, then starts over.
			if (batteryMode) {
				batteryElapsed += delta;
				if (batteryElapsed >= batteryFrequency) {
					try {
						registerBatteryReceiver();
					} catch (Exception e) {
					}
					batteryElapsed = 0;
				}
			}
			if (solidBackground) {
				com.badlogic.gdx.Gdx.gl.glClearColor(solidRed, solidGreen, solidBlue, 1.0f);
			} else {
				com.badlogic.gdx.Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
			}
			com.badlogic.gdx.Gdx.gl.glClear(com.badlogic.gdx.graphics.GL20.GL_COLOR_BUFFER_BIT | com.badlogic.gdx.graphics.GL20.GL_DEPTH_BUFFER_BIT);
			// The backdrop is drawn with blending off as an opaque layer, then blending is turned
			// back on for the bubbles. With a solid background and no custom image, only the clear
			// colour shows.
			batch.disableBlending();
			batch.begin();
			if (customBackground) {
				backdrop.update();
				backdrop.draw(batch, resources);
			} else if (!solidBackground) {
				backdrop.update();
				backdrop.draw(batch, resources);
			}
			batch.end();
			batch.enableBlending();
			batch.begin();
			// In battery mode with an indicator other than 1, only the first batteryBubbleCount
			// bubbles are moved and drawn, and never more than the array holds: battery mode may be
			// turned on before the rebuild that makes the array 20 long.
			if (batteryMode && batteryIndicator != 1) {
				bubbleCount = Math.min(batteryBubbleCount, bubbles.length);
			} else {
				bubbleCount = bubbles.length;
			}
			for (int i = 0; i < bubbleCount; i++) {
				// Tilt is added to horizontal speed once per frame, using the axis that matches
				// the display rotation. Example: rotation 0 with accelerometer X of 2 adds 0.6, or
				// -0.6 when reversed.
				if (accelerate) {
					switch (com.lanravo.core.ScreenInfo.rotation) {
					case 0:
						bubbles[i].velocity.x += com.badlogic.gdx.Gdx.input.getAccelerometerX() * 0.3f * reverseSign;
						break;
					case 1:
						bubbles[i].velocity.x += -com.badlogic.gdx.Gdx.input.getAccelerometerY() * 0.3f * reverseSign;
						break;
					case 2:
						bubbles[i].velocity.x += -com.badlogic.gdx.Gdx.input.getAccelerometerX() * 0.3f * reverseSign;
						break;
					case 3:
						bubbles[i].velocity.x += com.badlogic.gdx.Gdx.input.getAccelerometerY() * 0.3f * reverseSign;
						break;
					}
				}
				// speedFactor scales the time step given to the bubble, so 2 moves each bubble
				// twice as far per frame.
				bubbles[i].update(speedFactor * delta);
				bubbles[i].draw(batch);
			}
			// Resets the batch colour to white so the particles and counter text draw untinted.
			batch.setColor(1f, 1f, 1f, 1f);
			if (burstingEffect) {
				// The effect advances 1.5 times as fast as the scaled bubble time.
				burstParticles.draw(batch, 1.50f * delta * speedFactor);
			}
			drawCounters();
			if (batteryMode && batteryText) {
				// The battery percentage is drawn near the top-right corner, shifted down by
				// counterOffset.
				resources.fontComic.draw(batch, batteryPercent + "%", com.lanravo.core.ScreenInfo.getWidth() - 50,
						com.lanravo.core.ScreenInfo.getHeight() - counterOffset - 45);
			}
			batch.end();

			// Sleeps whatever is left of the frame budget: with 16 ms allowed and 10 ms used it
			// sleeps 6. The clock is reset after the sleep, so the next measurement covers only
			// the next frame. Any Throwable, including InterruptedException, is printed and the
			// frame ends.
			try {
				elapsedMs = (System.currentTimeMillis() - lastFrameTime);
				if (elapsedMs < frameDelayMs) {
					Thread.sleep(frameDelayMs - elapsedMs);
					lastFrameTime = System.currentTimeMillis();
				} else {
					lastFrameTime = System.currentTimeMillis();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	private void loadCounts() {
		// The total is derived from the two stored parts rather than read from storage.
		poppedBubbleCount = settings.getLong("bubble_count", 0);
		droidCount = settings.getLong("droid_count", 0);
		totalCount = poppedBubbleCount + droidCount;
		missCount = settings.getLong("miss_count", 0);
	}

	private void saveCounts() {
		// Counts are written only while bubble bursting is on, the same condition under which
		// touchDown changes them.
		if (bubbleBurst) {
			SharedPreferences.Editor prefs = settings.edit();
			prefs.putLong("bubble_count", poppedBubbleCount);
			prefs.putLong("droid_count", droidCount);
			prefs.putLong("miss_count", missCount);
			prefs.commit();
		}
	}

	/**
	 * Instances of SolidBubble count as droids and all other bubbles as plain bubbles; the total
	 * is refreshed after each pop.
	 */
	private void countPopped(BaseBubble bubble) {
		if (bubble instanceof SolidBubble) {
			droidCount++;
		} else {
			poppedBubbleCount++;
		}
		totalCount = poppedBubbleCount + droidCount;
	}

	private void countMiss() {
		missCount++;
	}

	/**
	 * Rows stack downward 20 units apart, starting below counterOffset + 40. Example with offset 0
	 * and all rows on: total at height - 60, bubbles at -80, droids at -100 and misses at -120.
	 * Each number is drawn right of its icon and 16 units above it.
	 */
	private void drawCounters() {
		if (bubbleBurst) {
			counterOffsetY = counterOffset + 40;
			if (showCounter) {
				counterOffsetY += 20;
				totalCounter.position.y = com.lanravo.core.ScreenInfo.getHeight() - counterOffsetY;
				totalCounter.draw(batch);
				resources.fontComic.draw(batch, String.valueOf(totalCount), totalCounter.position.x + totalCounter.size.x,
						totalCounter.position.y + 16);
			}
			if (showBubbleCounters) {
				counterOffsetY += 20;
				bubbleCounter.position.y = com.lanravo.core.ScreenInfo.getHeight() - counterOffsetY;
				bubbleCounter.draw(batch);
				resources.fontComic.draw(batch, String.valueOf(poppedBubbleCount), bubbleCounter.position.x + bubbleCounter.size.x,
						bubbleCounter.position.y + 16);
				counterOffsetY += 20;
				droidCounter.position.y = com.lanravo.core.ScreenInfo.getHeight() - counterOffsetY;
				droidCounter.draw(batch);
				resources.fontComic.draw(batch, String.valueOf(droidCount), droidCounter.position.x + droidCounter.size.x,
						droidCounter.position.y + 16);
			}
			if (showMissCounter) {
				counterOffsetY += 20;
				missCounter.position.y = com.lanravo.core.ScreenInfo.getHeight() - counterOffsetY;
				missCounter.draw(batch);
				resources.fontComic.draw(batch, String.valueOf(missCount), missCounter.position.x + missCounter.size.x,
						missCounter.position.y + 16);
			}
		}
	}

	/**
	 * Taps count only while Running with bubble bursting on. The hit test uses the pointer
	 * position from Gdx.input, converted through the camera, not the x and y arguments. One tap can
	 * pop several overlapping bubbles; each is counted and plays the sound, and the burst effect
	 * is placed on the last one popped. A miss is counted only when nothing was popped. Always
	 * returns false.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (phase == EngineState.Running) {
			if (bubbleBurst) {
				// Converts the pointer position from screen pixels into the camera's world
				// coordinates used by the bubble bounds.
				camera.unproject(touchPoint.set(com.badlogic.gdx.Gdx.input.getX(), com.badlogic.gdx.Gdx.input.getY(), 0));
				touchedBubble = false;
				touchX = -100;
				touchY = -100;
				boolean missed = true;
				// The same clamp as in render(), so a tap never tests bubbles that are not being
				// drawn.
				if (batteryMode && batteryIndicator != 1) {
					bubbleCount = Math.min(batteryBubbleCount, bubbles.length);
				} else {
					bubbleCount = bubbles.length;
				}
				for (int i = 0; i < bubbleCount; ++i) {
					// The touch circle takes each bubble's radius in turn, so a bigger bubble can
					// be hit from farther away.
					touchBounds.radius = bubbles[i].bounds.radius;
					touchBounds.x = touchPoint.x - touchBounds.radius;
					touchBounds.y = touchPoint.y - touchBounds.radius;
					// Only bubbles in state 0 that are on screen and overlap a square of the
					// bubble's own bounds.radius centred on the touch can pop.
					if (bubbles[i].state != 3 && bubbles[i].isOnScreen()
							&& com.badlogic.gdx.math.Intersector.overlaps(touchBounds, bubbles[i].bounds)
							&& bubbles[i].state == 0) {
						countPopped(bubbles[i]);
						bubbles[i].startPop();
						touchedBubble = true;
						// Centre of the popped bubble, used to place the burst effect.
						touchX = bubbles[i].position.x + bubbles[i].bounds.radius;
						touchY = bubbles[i].position.y + bubbles[i].bounds.radius;
						if (soundEnabled) {
							resources.popSound.play();
						}
						missed = false;
					}
				}
				if (missed) {
					countMiss();
				}
				if (touchedBubble) {
					burstParticles.setPosition(touchX, touchY);
					burstParticles.start();
				}
				return false;
			}
		}
		return false;
	}

	/**
	 * Releases and drags are ignored and not consumed.
	 */
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	/**
	 * Only target.x of the backdrop is changed. Without sliding it stays centred, for example -100
	 * for an 800-wide view and a 1000-wide backdrop.
	 */
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
			int xPixelOffset, int yPixelOffset) {
		if (phase == EngineState.Running) {
			if (!backgroundSlide) {
				offsetX = (com.lanravo.core.ScreenInfo.getWidth() - backdrop.size.x) / 2f;
				backdrop.target.x = offsetX;
			} else {
				// The backdrop slides across width − backdrop width as xOffset goes from 0 to 1.
				// Example: an 800-wide screen and a 1000-wide backdrop give −100 at 0.5.
				float maxOffset = com.lanravo.core.ScreenInfo.getWidth() - backdrop.size.x;
				offsetX = maxOffset * xOffset;
				backdrop.target.x = offsetX;
			}
		}
	}

	/**
	 * Resizing leads to a rebuild only when checkOrientation sees the landscape flag change.
	 */
	@Override
	public void resize(int width, int height) {
		Log.v("BubbleLW", "resize");
		checkOrientation();
	}

	@Override
	public void resume() {
		Log.v("BubbleLW", "resume");
		loadCounts();
		if (batteryMode) {
			try {
				registerBatteryReceiver();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void pause() {
		Log.v("BubbleLW", "pause");
		saveCounts();
	}

	@Override
	public void dispose() {
		Log.v("BubbleLW", "dispose");
		try {
			if (batch != null)
				batch.dispose();
			if (burstParticles != null)
				burstParticles.dispose();
		} catch (Exception e) {
		}
	}
}
