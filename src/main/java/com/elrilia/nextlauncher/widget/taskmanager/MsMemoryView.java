/*
 * A memory gauge model whose texture shows the load band and whose animation frame shows the
 * percentage. setPercent swaps the texture only when the band changes, then animates to the
 * matching frame; reset animates back to frame 0.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;

public class MsMemoryView extends AbsMs3dView  {
    
    public MsMemoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MsMemoryView(Context context) {
        this(context, null);
    }

    public MsMemoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 

	@Override
	protected void initModel() {
		model = new Ms3dModelHolder(this, "memory.ms3d", false);
		
	}
	
	/**
	 * 0 until the first setPercent; 1, 2 and 3 mark the normal, warn and danger textures.
	 */
	private int level = 0;
	public void setPercent(int p) {
        // Bands: up to 80 is normal, 81 to 90 is warn and above 90 is danger, so only a band
        // change decodes a new texture.
        if (p <= 80) {
        	if (level != 1) {
        		level = 1;
        		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.normal_mem_texture);
                model.setTexture(bm);
        	}
        } else if (p > 80 && p <=90) {
        	if (level != 2) {
        		level = 2;
        		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.warn_mem_texture);
                model.setTexture(bm);
        	}
        } else {
        	if (level != 3) {
        		level = 3;
        		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.danger_mem_texture);
                model.setTexture(bm);
        	}
        }
       
        // One frame per 5 percent, rounded up, with 0 treated as 1. Example: 47 gives ceil(9.4) =
        // 10, 0 gives 1 and 100 gives 20.
        animateToFrame((int)Math.ceil((p == 0 ? 1 : p) / 5f));
	}
	
	public void animateToFrame(int index) {
		// The start frame is read after showFrame(0), so each call plays over 500 ms from the
		// frame that showFrame(0) leaves.
		model.showFrame(0);
	    model.playAnimation(model.getFrame(), index, 500);
	}
 
	public void reset() {
		model.playAnimation(model.getFrame(), 0, 500);
	}
}
