/*
 * Displays the all_1.ms3d model with the model_texture drawable. It registers itself so that a
 * missing texture is decoded from that resource again and set on the model directly.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;
import com.elrilia.nextlauncher.widget.component.TextureMissedListener;

public class MsModelView extends AbsMs3dView implements TextureMissedListener {

	public MsModelView(Context context) {
		this(context, null);
	}

	public MsModelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MsModelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initModel() {
		model = new Ms3dModelHolder(this, "all_1.ms3d", R.drawable.model_texture, true);
		model.setTextureMissedListener(this);
	}

	@Override
	public void onTextureMissed() {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.model_texture);
		model.setTexture(bm);
	}

}
