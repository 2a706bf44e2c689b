package com.lanravo.livewallpaper.bubblepro;

/**
 * Callback interface for the color dialog 
 */
public interface ColorCallback {
    /**
     * Notify the {@link ColorCallback} that the user has selected a color.
     * 
     * @param color
     *            the int representation of the user selected color
     */
    void onColorSelected(int color);
}
