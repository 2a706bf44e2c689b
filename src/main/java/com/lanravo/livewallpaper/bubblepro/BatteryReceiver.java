/*
 * Handles one battery broadcast. It turns the level and scale extras into a percentage and stores
 * it on the shared BubbleRenderer with a bubble count. The count runs from 2 to 20 in steps of 2
 * for each ten percent. Unless batteryIndicator is 2, it also recolours every bubble and copies
 * the first bubble's colour into each burst-effect tint.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

// Reads the battery level once and tints the bubbles to match it
class BatteryReceiver extends BroadcastReceiver {
	
	final BubbleRenderer engine;

    BatteryReceiver(BubbleRenderer e) {
        engine = e;
    }
    	
	@Override
	public void onReceive(Context context, Intent intent) {  
		
		int level = -1;
		
		try {
			// Unregistering first makes each registration react only once. If the receiver is not
			// registered this throws, and the method returns without changing anything.
			context.unregisterReceiver(this);
			int rawlevel = intent.getIntExtra("level", -1);
			int scale = intent.getIntExtra("scale", -1);
			// Level stays -1 when an extra is missing or the scale is 0. Example: raw 45 with
			// scale 200 gives 22, which means 6 bubbles and colour 0xffff6600.
			if (rawlevel >= 0 && scale > 0) {
				level = rawlevel * 100 / scale;
			}
		}	
		
		catch (Exception e) {
			return;
		}
		
		Log.v("Battery", "Battery Level Remaining: " + level + "%");
		engine.batteryPercent = level;
					
		int color = 0xff00ff00;
	
		// A level of -1 also lands here.
		if (level < 10) {
			engine.batteryBubbleCount = 2;
			color = 0xffff0000;				
		}
		else if (level >= 10 && level < 20) {
			engine.batteryBubbleCount = 4;
			color = 0xffff3300;
		}
		else if (level >= 20 && level < 30) {
			engine.batteryBubbleCount = 6;
			color = 0xffff6600;
		}
		else if (level >= 30 && level < 40) {
			engine.batteryBubbleCount = 8;
			color = 0xffff9900;
		}
		else if (level >= 40 && level < 50) {
			engine.batteryBubbleCount = 10;
			color = 0xffffdd00;
		}
		else if (level >= 50 && level < 60) {
			engine.batteryBubbleCount = 12;
			color = 0xffffff00;
		}
		else if (level >= 60 && level < 70) {
			engine.batteryBubbleCount = 14;
			color = 0xffccff00;
		}
		else if (level >= 70 && level < 80) {
			engine.batteryBubbleCount = 16;
			color = 0xff88ff00;
		}
		else if (level >= 80 && level < 90) {
			engine.batteryBubbleCount = 18;
			color = 0xff44ff00;
		}
		else if (level >= 90) {
			// Levels of 90 and above keep the starting colour 0xff00ff00.
			engine.batteryBubbleCount = 20;
		}
	
		try {				
			if (engine.batteryIndicator != 2) {
				for (int i = 0; i < engine.bubbles.length; i++) {
					engine.bubbles[i].setColor(color, false);
				}
		
				for (int i = 0; i < engine.burstEffects.size; i++)
					engine.burstEffects.get(i).getTint()
						.setColors(engine.bubbles[0].getColor());
			}
		}			
	
		catch(Exception e) {
		}
	}   	
}
