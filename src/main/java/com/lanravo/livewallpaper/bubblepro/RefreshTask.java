package com.lanravo.livewallpaper.bubblepro;

/**
 * Triggers a refresh once external storage has become available.
 */
class RefreshTask implements Runnable {
    final BubblePro pro;

    RefreshTask(BubblePro pro) {
        this.pro = pro;
    }

    @Override
    public void run() {
        // Drops any queued duplicate before refreshing.
        pro.handler.removeCallbacks(pro.refreshTask);
        pro.refreshListener.refresh();
    }
}
