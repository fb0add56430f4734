/*
 * 3D view that shows the pressed-button overlay model. It loads "press.ms3d" with the press
 * texture, and if the model reports its texture missing, it decodes the texture resource again and
 * hands it to the model.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;
import com.elrilia.nextlauncher.widget.component.TextureMissedListener;

public class MsPressedView extends AbsMs3dView implements TextureMissedListener {
    
    public MsPressedView(Context context) {
        this(context, null);
    }

    public MsPressedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsPressedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initModel() {
        // Registers this view as the texture-missed listener, so onTextureMissed below can supply
        // the bitmap.
        model = new Ms3dModelHolder(this, "press.ms3d", R.drawable.press_texture, true);
        model.setTextureMissedListener(this);
    }

    @Override
    public void onTextureMissed() {
        // Decodes the texture on the calling thread each time the model reports it missing.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.press_texture);
        model.setTexture(bitmap);
    }
    
}
