/*
 * Per-particle record for MemoryBgView holding position, alpha and level. MemoryBgAnimator
 * rewrites alpha; level is private and set only by the constructor.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

class MemoryBgItem {
    final MemoryBgView view;

    float position;
    private int level;
    int alpha;

    MemoryBgItem(MemoryBgView owner, float initialPosition, int initialAlpha, int initialLevel) {
        view = owner;
        position = initialPosition;
        alpha = initialAlpha;
        level = initialLevel;
    }
}
