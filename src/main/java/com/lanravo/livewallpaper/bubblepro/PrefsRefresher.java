package com.lanravo.livewallpaper.bubblepro;

/**
 * Reapplies the current preferences to the renderer.
 */
class PrefsRefresher implements Refreshable {
    final BubbleRenderer engine;

    PrefsRefresher(BubbleRenderer e) {
        engine = e;
    }

    @Override
    public void refresh() {
        // Re-runs the renderer's preference handler with its own settings object.
        engine.onSharedPreferenceChanged(engine.settings, "");
    }
}
