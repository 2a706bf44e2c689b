/*
 * Lists two engine phases, Setup and Running.
 */
package com.lanravo.livewallpaper.bubblepro;

enum EngineState {
    Setup, Running,
}
