/*
 * Exposes a public one-element int array named ids holding a fixed constant.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

public final class AttrIds {

    public static final int ids[] = {
        0x7f010000
    };
}
