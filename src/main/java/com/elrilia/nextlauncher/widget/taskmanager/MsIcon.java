/*
 * A 3D icon view that keeps its own iconModel instead of the base class model, so initModel does
 * nothing. The model file name is read from the first attribute in AttrIds.ids, and setBitmap
 * supplies the texture. drawModel renders the model centered and scaled, with an extra vertical
 * offset.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;

public class MsIcon extends AbsMs3dView {
    
    private Ms3dModelHolder iconModel;
    public boolean selected;
    public float offsetY = 0;

    public MsIcon(Context context) {
        this(context, null);
    }

    public MsIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.ids);
        // TypedArray.getString gives null when the attribute is absent, and that value is passed
        // on as the model name.
        String modelName = a.getString(0);
        a.recycle();
        iconModel = new Ms3dModelHolder(this, modelName, false);
        
    }

    @Override
    protected void initModel() {
     
    }
    
    public void setBitmap(Bitmap bitmap) throws Exception {
        // A null or recycled bitmap is rejected with an exception rather than set as a texture.
        if (bitmap == null || bitmap.isRecycled()) {
            throw new Exception("从drawable中获取的bitmap为null，或这被回收"); 
        }
        if (iconModel != null) {
        	iconModel.setTexture(bitmap);
        }
    }

    @Override
	protected void drawModel(GLCanvas canvas) {
	    if (iconModel != null) {
            // Depth testing is on and culling off only while this model renders; both are set back
            // to depth off and culling on afterwards.
            canvas.setDepthEnable(true);
            canvas.setCullFaceEnabled(false);
            canvas.translate(getWidth() * 0.5f, getHeight() * -0.5f, 0);
            canvas.scale(modelScale, modelScale, modelScale);
            // Applied after the scale, so offsetY is in model units and grows with modelScale.
            canvas.translate(0, offsetY, 0);
            
            iconModel.render(canvas);
            canvas.setDepthEnable(false);
            canvas.setCullFaceEnabled(true);
	    }
    }
}
