// Stand-in for the phone's GPU, display and touchscreen, for runs under Robolectric only, where
// libgdx's Android graphics cannot start (it needs EGL, which the JVM lacks). It is handed to
// WallpaperEngine.initialize in place of libgdx's AndroidLiveWallpaperService, installs Gdx.* from
// served libgdx parts and then does what libgdx's GL thread does: create, resize, one render a
// frame, pause and resume, and a tap as touchDown with the pointer set.
package com.lanravo.livewallpaper.bubblepro;

import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGL20;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaper;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.badlogic.gdx.backends.android.DefaultAndroidAudio;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * Unlike libgdx's service, nothing here runs on a GL thread: initialize calls create and resize
 * directly, and each later call runs at once on the caller's thread.
 */
public class DeviceStandIn extends AndroidLiveWallpaperService {
	final BubblePro service;
	final int width, height;
	ApplicationListener listener;
	AndroidApplicationConfiguration config;
	InputProcessor processor;
	int pointerX, pointerY;
	float accelerometerX, accelerometerY;
	float frameDelta = 1 / 60f;

	public DeviceStandIn(BubblePro service, int width, int height) {
		this.service = service;
		this.width = width;
		this.height = height;
	}

	@Override
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.listener = listener;
		this.config = config;
		// as AndroidLiveWallpaper.initialize does; here it finds gdx-platform's desktop natives
		GdxNativesLoader.load();
		Gdx.app = new AndroidLiveWallpaper(service);
		Gdx.files = new DefaultAndroidFiles(service.getAssets(), service, false);
		Gdx.audio = new DefaultAndroidAudio(service, config);
		Gdx.gl = Gdx.gl20 = new AndroidGL20() {
			@Override
			public void glGetShaderiv(int shader, int pname, IntBuffer params) {
				// Every shader reads as compiled and every other parameter as 0, whereas a real GL
				// driver reports the actual compile status and values.
				params.put(0, pname == GL20.GL_COMPILE_STATUS ? GL20.GL_TRUE : 0);
			}

			@Override
			public void glGetProgramiv(int program, int pname, IntBuffer params) {
				// Likewise every program reads as linked and any other parameter as 0.
				params.put(0, pname == GL20.GL_LINK_STATUS ? GL20.GL_TRUE : 0);
			}
		};
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return width;
			}

			@Override
			public int getHeight() {
				return height;
			}

			@Override
			public float getDeltaTime() {
				return frameDelta;
			}
		};
		Gdx.input = new MockInput() {
			@Override
			public float getAccelerometerX() {
				return accelerometerX;
			}

			@Override
			public float getAccelerometerY() {
				return accelerometerY;
			}

			@Override
			public int getX() {
				return pointerX;
			}

			@Override
			public int getY() {
				return pointerY;
			}

			@Override
			public void setInputProcessor(InputProcessor inputProcessor) {
				processor = inputProcessor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		listener.create();
		listener.resize(width, height);
	}

	/** Renders the given number of frames. */
	public void frames(int count) {
		for (int i = 0; i < count; i++)
			listener.render();
	}

	/** The surface changed size, as after a rotation. */
	public void resize(int width, int height) {
		listener.resize(width, height);
	}

	/** A finger down at screen pixel (x, y), y counted from the top. */
	public void tap(int x, int y) {
		pointerX = x;
		pointerY = y;
		// Only touchDown is sent, with pointer 0 and button 0; no touchUp follows, unlike a real
		// touchscreen.
		processor.touchDown(x, y, 0, 0);
	}

	public void pause() {
		listener.pause();
	}

	public void resume() {
		listener.resume();
	}
}
