package com.lanravo.core;

/**
 * The scene's size in world units and the display's orientation, shared by the renderer and the
 * bubbles.
 */
public class ScreenInfo {
	public static Boolean landscape = Boolean.FALSE;
	public static int rotation = 0;
	private static int width, height;

	public static void setSize(int w, int h) {
		width = w;
		height = h;
	}

	public static int getWidth() {
		return width;
	}

	public static int getHeight() {
		return height;
	}

	public static void setLandscape(Boolean l) {
		landscape = l;
	}

	public static void setRotation(int r) {
		rotation = r;
	}
}
