/*
 * These are the callbacks a WeatherDetailScrollGroup makes when a scroll starts, when the current
 * screen changes, and when the scroll settles.
 */
package com.elrilia.nextlauncher.widget.scroller;

public interface ScreenScrollListener {

    void onScrollStart(WeatherDetailScrollGroup scrollGroup, int currentScreen);

    void onScreenChanged(WeatherDetailScrollGroup scrollGroup, int newScreen);

    /** Told once when a scroll settles. */
    void onScrollFinish(WeatherDetailScrollGroup scrollGroup, int newScreen);
}
