/*
 * Callback interface with two no-argument void methods, startJitter and fadeOutIcons.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

public interface Listener {
    public abstract void startJitter();

    public abstract void fadeOutIcons();
}
