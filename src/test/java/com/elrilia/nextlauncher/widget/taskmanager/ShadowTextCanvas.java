package com.elrilia.nextlauncher.widget.taskmanager;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Robolectric's canvas, which also writes the text drawn on a bitmap into that bitmap's
 * description, so a test can read a texture's text.
 */
@Implements(Canvas.class)
public class ShadowTextCanvas extends ShadowLegacyCanvas {

    @Implementation
    @Override
    protected void drawText(String text, float x, float y, Paint paint) {
        super.drawText(text, x, y, paint);
        appendDescription("text: " + text);
    }
}
