// The host's part in starting the wallpaper under Robolectric: Android creates BubblePro and its
// engine, and DeviceStandIn plays libgdx's onCreateApplication and GL thread. It renders a few
// seconds of frames and prints the scene. Run with: mvn -q test -Dtest=WallpaperStart
package com.lanravo.livewallpaper.bubblepro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperStart {

	@Test
	public void start() {
		BubblePro service = Robolectric.buildService(BubblePro.class).create().get();
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		DeviceStandIn device = new DeviceStandIn(service, 480, 800);
		engine.initialize(device);
		BubbleRenderer renderer = (BubbleRenderer) device.listener;
		for (int second = 1; second <= 3; second++) {
			// Sixty renders at the fixed 1/60 s delta count as one second; nothing ties them to
			// real time.
			device.frames(60);
			System.out.println("after " + second + " s: phase " + renderer.phase + ", " + renderer.bubbles.length
					+ " bubbles, background " + renderer.resources.backgroundTexture.getWidth() + "x"
					+ renderer.resources.backgroundTexture.getHeight() + (renderer.customBackground ? " (custom)" : " (theme)"));
			for (int i = 0; i < renderer.bubbles.length; i++) {
				com.lanravo.livewallpaper.bubblepro.bubbles.BaseBubble b = renderer.bubbles[i];
				System.out.printf("  %-15s state %d at (%.0f, %.0f) size %.0f%n", b.getClass().getSimpleName(), b.state,
						b.position.x, b.position.y, b.bounds.radius * 2);
			}
		}
	}
}
