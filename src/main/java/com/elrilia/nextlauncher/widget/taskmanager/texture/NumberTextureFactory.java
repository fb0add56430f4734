package com.elrilia.nextlauncher.widget.taskmanager.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

/**
 * Makes the bitmaps the models take as textures. Each call returns a new bitmap, which the model
 * recycles when it is replaced.
 */
public class NumberTextureFactory {

    private static final int NUMBER_WIDTH = 128;
    private static final int NUMBER_HEIGHT = 64;

    /**
     * Draws the drawable into a new bitmap of its intrinsic size (at least 1 px), so the drawable's
     * own bitmap is never handed to a model.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The number as a percentage, white and centred on a transparent bitmap.
     */
    public static Bitmap createNumberTexture(Context context, int number) {
        Bitmap bitmap = Bitmap.createBitmap(NUMBER_WIDTH, NUMBER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(NUMBER_HEIGHT * 0.75f);
        paint.setTextAlign(Paint.Align.CENTER);
        float baseline = (NUMBER_HEIGHT - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(number + "%", NUMBER_WIDTH / 2, baseline, paint);
        return bitmap;
    }
}
