/*
 * Process-wide static screen state: any class can set or read it with no instance, and the last
 * writer wins.
 */
package com.lanravo.core;

/**
 * The scene's size in world units and the display's orientation, shared by the renderer and the
 * bubbles. The size is reported with its long side along the screen's long side: 480×800 for
 * setSize(800, 480) while upright, 800×480 in landscape.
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
		// The orientation flag decides which stored side is returned. With width 800 and height
		// 480, getWidth gives 480 while upright and 800 in landscape. A null set through
		// setLandscape makes both getters throw.
		return landscape.booleanValue() ? Math.max(width, height) : Math.min(width, height);
	}

	public static int getHeight() {
		return landscape.booleanValue() ? Math.min(width, height) : Math.max(width, height);
	}

	public static void setLandscape(Boolean l) {
		landscape = l;
	}

	public static void setRotation(int r) {
		rotation = r;
	}
}
