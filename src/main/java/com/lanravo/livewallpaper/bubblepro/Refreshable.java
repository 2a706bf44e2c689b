/*
 * Callback that RefreshTask fires; PrefsRefresher implements it to reapply preferences.
 */
package com.lanravo.livewallpaper.bubblepro;

public interface Refreshable {
    void refresh();
}
