/*
 * Polls external storage from pro's handler and keeps pro.mediaMounted current. While storage is
 * unmounted it reposts itself every 1000 ms. On the change to mounted it schedules refreshTask
 * once.
 */
package com.lanravo.livewallpaper.bubblepro;

import android.os.Environment;
import android.util.Log;

class MediaCheckTask implements Runnable {
    final BubblePro pro;

    MediaCheckTask(BubblePro pro) {
        this.pro = pro;
    }

    @Override
    public void run() {
        // Removing pending copies first keeps at most one check queued.
        pro.handler.removeCallbacks(pro.mediaCheckTask);
        Boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        Log.v("Check Media", String.valueOf(mounted));
        if (mounted) {
            if (!pro.mediaMounted) {
                // This runs only on the transition, so repeated mounted checks do not queue more
                // refreshes.
                pro.handler.postDelayed(pro.refreshTask, 10000);
            }
            pro.mediaMounted = true;
        } else if (!mounted) {
            pro.mediaMounted = false;
            pro.handler.postDelayed(pro.mediaCheckTask, 1000);
        }
    }
}
