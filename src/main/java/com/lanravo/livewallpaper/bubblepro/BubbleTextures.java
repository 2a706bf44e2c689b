/*
 * Holds the drawing state that bubbles read from every draw call: the corner region, the body
 * region, the pop animation and an ARGB tint. setStyleByName and setStyleWithColor fill these from
 * a WallpaperAssets instance using string IDs. The regions and the animation stay null until one
 * of them runs. The "Rainbow" name switches to the right-hand corners, animationTwo and a separate
 * body set, and resets the tint to white.
 */
package com.lanravo.livewallpaper.bubblepro;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class BubbleTextures {
	public static Animation<TextureRegion> popAnimation;
	/**
	 * Opaque white, with 0xFF as the alpha byte, until a style method runs.
	 */
	public static int bubbleColor = 0xFFFFFFFF;
	public static TextureRegion bubbleRegion;
	public static TextureRegion droidRegion;
	
	/**
	 * A null cornerID, bubbleID or color throws NullPointerException at its first equals call.
	 */
	public static void setStyleByName(WallpaperAssets t, String cornerID, String bubbleID, String color) {		
		// Any cornerID other than "2", including unknown values, falls to the top-left corner;
		// both branches use animationOne.
		if (cornerID.equals("2")) {
			bubbleRegion = t.cornerBottomLeft;
			popAnimation = t.animationOne;
		} else {
			bubbleRegion = t.cornerTopLeft;
			popAnimation = t.animationOne;		
		}
		
		/* Map the color name to an ARGB tint */
		if (color.equals("Blue")) {
			bubbleColor = 0xFF8BEBFF;
		} else if (color.equals("Green")) {
			bubbleColor = 0xFF99FF94;
		} else if (color.equals("Pink")) {
			bubbleColor = 0xFFF29EFF;
		} else if (color.equals("Red")) {
			bubbleColor = 0xFFFF8888;
		} else if (color.equals("Orange")) {
			bubbleColor = 0xFFFEBF74;
		} else if (color.equals("Gold")) {
			bubbleColor = 0xFFFFF799;
		} else if (color.equals("Purple")) {
			bubbleColor = 0xFFA099D7;
		} else if (color.equals("Aqua")) {
			bubbleColor = 0xFF57FFED;
		} else if (color.equals("Yellow")) {
			bubbleColor = 0xFFFFF656;
		} else if (color.equals("Rainbow")) {
			// Rainbow overwrites the bubbleRegion and popAnimation chosen above with the right-hand corner
			// and animationTwo.
			if (cornerID.equals("2")) {
				bubbleRegion = t.cornerBottomRight;
				popAnimation = t.animationTwo;
			} else {
				bubbleRegion = t.cornerTopRight;
				popAnimation = t.animationTwo;		
			}
			bubbleColor = 0xFFFFFFFF;
		} else {
			// Unrecognized color names fall back to opaque white.
			bubbleColor = 0xFFFFFFFF;
		}
		
		/* Rainbow uses its own set of bubble textures */
		if (color.equals("Rainbow")) {
			// IDs "2" to "6" pick specific rainbow bodies, and any other ID picks bubbleGlow.
			if (bubbleID.equals("2")) {
				droidRegion = t.bubbleHighlight;
			} else if (bubbleID.equals("3")) {
				droidRegion = t.bubbleShade;				
			} else if (bubbleID.equals("4")) {
				droidRegion = t.bubbleRing;				
			} else if (bubbleID.equals("5")) {
				droidRegion = t.bubbleSpark;				
			} else if (bubbleID.equals("6")) {
				droidRegion = t.bubbleStar;				
			} else {
				droidRegion = t.bubbleGlow;
			}
		} else {
			// The plain set maps the same IDs and defaults to bubbleBase; setStyleWithColor
			// repeats this exact table.
			if (bubbleID.equals("2")) {
				droidRegion = t.bubbleSmall;
			} else if (bubbleID.equals("3")) {
				droidRegion = t.bubbleMedium;				
			} else if (bubbleID.equals("4")) {
				droidRegion = t.bubbleLarge;				
			} else if (bubbleID.equals("5")) {
				droidRegion = t.heartBase;				
			} else if (bubbleID.equals("6")) {
				droidRegion = t.bubbleLight;				
			} else {
				droidRegion = t.bubbleBase;
			}
		}
	}
	
	/* Same texture selection as above, with an explicit ARGB color */
	public static void setStyleWithColor(WallpaperAssets t, String cornerID, String bubbleID, int color) {		
		// There is no Rainbow case here, so the left-hand corners and animationOne are always
		// used.
		if (cornerID.equals("2")) {
			bubbleRegion = t.cornerBottomLeft;
			popAnimation = t.animationOne;
		} else {
			bubbleRegion = t.cornerTopLeft;
			popAnimation = t.animationOne;		
		}
		
		if (bubbleID.equals("2")) {
			droidRegion = t.bubbleSmall;
		} else if (bubbleID.equals("3")) {
			droidRegion = t.bubbleMedium;				
		} else if (bubbleID.equals("4")) {
			droidRegion = t.bubbleLarge;				
		} else if (bubbleID.equals("5")) {
			droidRegion = t.heartBase;			
		} else if (bubbleID.equals("6")) {
			droidRegion = t.bubbleLight;			
		} else {
			droidRegion = t.bubbleBase;
		}
		
		// The int is stored unchanged, so its alpha byte is whatever the caller passed.
		bubbleColor = color;
	}
}
