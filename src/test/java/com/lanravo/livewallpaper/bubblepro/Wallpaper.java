/*
 * Builds the wallpaper in the order Android and libgdx would, and keeps its service, engine,
 * DeviceStandIn and renderer together. It also offers hooks that record the files and GL calls the
 * renderer makes from then on. The order of construction matters: the service's onCreate posts its
 * media check, the service creates the engine, and initialize gives the engine the device. The
 * renderer the engine makes then becomes the device's listener.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.SharedPreferences;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The wallpaper as Android and libgdx start it: BubblePro makes its engine, and the engine is
 * handed the GPU, display and touchscreen stand-in.
 */
class Wallpaper {
	final BubblePro service;
	final WallpaperEngine engine;
	final DeviceStandIn device;
	final BubbleRenderer renderer;

	Wallpaper(Class<? extends BubblePro> serviceClass, int width, int height) {
		// create runs BubblePro.onCreate, which posts the first media check on the main looper.
		service = Robolectric.buildService(serviceClass).create().get();
		engine = (WallpaperEngine) service.onCreateEngine();
		device = new DeviceStandIn(service, width, height);
		// Here the engine builds its renderer and hands it to the device as the application
		// listener.
		engine.initialize(device);
		// Holds whatever the engine handed over. It is null when no renderer was made, which
		// anotherPackageNameGetsNoRenderer relies on.
		renderer = (BubbleRenderer) device.listener;
	}

	/** Starts the wallpaper and renders its first frame. */
	static Wallpaper run() {
		// 480 × 800 portrait, the size that most expected numbers in the tests are worked out
		// from.
		Wallpaper w = new Wallpaper(BubblePro.class, 480, 800);
		w.device.frames(1);
		return w;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
	}

	/** Records the internal files the renderer opens from now on. */
	static List<String> recordFiles() {
		List<String> opened = new ArrayList<>();
		Files files = Gdx.files;
		// From here on every Files call passes through the proxy, which notes each internal path
		// and forwards the call to the Files it replaced.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class },
				(proxy, method, args) -> {
					if (method.getName().equals("internal"))
						opened.add((String) args[0]);
					return method.invoke(files, args);
				});
		return opened;
	}

	/** Records, from now on, each GL call by name with its arguments. */
	static List<Object[]> recordGl(String name) {
		List<Object[]> calls = new ArrayList<>();
		GL20 gl = Gdx.gl;
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, method, args) -> {
					if (method.getName().equals(name))
						calls.add(args.clone());
					return method.invoke(gl, args);
				});
		return calls;
	}
}
