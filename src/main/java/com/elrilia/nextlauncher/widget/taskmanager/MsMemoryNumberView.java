/*
 * Shows a memory figure as a texture on memory_number.ms3d. setNumber makes the view visible,
 * builds a bitmap for n with NumberTextureFactory, puts it on the model and starts a 500 ms
 * fade-in. hide marks the view invisible, then starts a 500 ms fade-out. Both animations are built
 * once, in the constructor.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.go.gl.animation.AlphaAnimation;
import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;
import com.elrilia.nextlauncher.widget.taskmanager.texture.NumberTextureFactory;

public class MsMemoryNumberView extends AbsMs3dView {
    
    
    public MsMemoryNumberView(Context context) {
        this(context, null);
    }

    public MsMemoryNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsMemoryNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimations();
    }
    
	@Override
	protected void initModel() {
		model = new Ms3dModelHolder(this, "memory_number.ms3d", false);
		
	}
	
	private void initAnimations() {
		fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(500);
        
        fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(500);
        
        setHasPixelOverlayed(false);
	}

    private AlphaAnimation fadeIn;
    private AlphaAnimation fadeOut;
    
    public void setNumber(int n) {
        setVisibility(VISIBLE);
    	// A fresh bitmap is created on every call, even for the same number.
    	Bitmap bm = NumberTextureFactory.createNumberTexture(mContext, n);
        model.setTexture(bm);
        startAnimation(fadeIn);
    }
    
    public void hide() {
    	setVisibility(INVISIBLE);
        startAnimation(fadeOut);
    }
}
