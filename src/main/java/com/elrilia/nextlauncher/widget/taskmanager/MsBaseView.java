/*
 * Displays the base.ms3d model with the base_texture drawable. If the model holder reports the
 * texture missing, onTextureMissed decodes that same resource into a new bitmap and sets it on the
 * model directly.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;
import com.elrilia.nextlauncher.widget.component.TextureMissedListener;

public class MsBaseView extends AbsMs3dView implements TextureMissedListener{

	public MsBaseView(Context context) {
		this(context, null);
	}

	public MsBaseView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MsBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initModel() {
		model = new Ms3dModelHolder(this, "base.ms3d", R.drawable.base_texture, true);
		// Registering this view routes the holder's missing-texture callback to onTextureMissed.
		model.setTextureMissedListener(this);
	}
	
	@Override
	public void onTextureMissed() {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.base_texture);
        model.setTexture(bm);
	}
	
}
