/*
 * A laser-beam model whose visibility is driven by alpha animations and by MsLaserHandler
 * messages. startModelAnimation, unless a run is in progress, starts the model animation, queues
 * message 1 at once and queues message 0 after 2800 ms. The fade-in ends by starting an endless
 * pulse, and the fade-out ends by hiding the view and stopping the model; each notifies the
 * listener. A missing light texture is decoded again from resources.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.graphics.GLCanvas;
import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.component.Ms3dModelHolder;
import com.elrilia.nextlauncher.widget.component.TextureMissedListener;

public class MsLaserView extends AbsMs3dView implements Animation.AnimationListener, TextureMissedListener {

    AlphaAnimation fadeInAnimation;
    private AlphaAnimation pulseAnimation;
    AlphaAnimation fadeOutAnimation;
    private boolean running;
    private Listener listener;
    /**
     * Created during field initialization, before the constructor body runs initAnimations.
     */
    private Handler handler = new MsLaserHandler(this);
	
	public void setListener(Listener l) {
	    listener = l;
	}
	
	@Override
	protected void initModel() {
		model = new Ms3dModelHolder(this, "laser.ms3d", R.drawable.light, true);
		model.setTextureMissedListener(this);
	}
	public MsLaserView(Context context) {
        this(context, null);
    }

    public MsLaserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsLaserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimations();
    }
    
    /**
     * 初始化动画
     */
    private void initAnimations() {
    	// 渐入
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // The fade-in waits 600 ms after it is started, then runs for 500 ms.
        fadeInAnimation.setStartOffset(600);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setAnimationListener(this);
        // 脉冲
        pulseAnimation = new AlphaAnimation(1.0f, 0.25f);
        // Each pulse cycle takes 35 ms and drops alpha from 1 to 0.25.
        pulseAnimation.setDuration(35);
        // An infinite repeat count makes the pulse run without end. It has no listener, so only
        // the fade-out ends the sequence.
        pulseAnimation.setRepeatCount(Animation.INFINITE); // 无限次
        // 渐出
        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setAnimationListener(this);
        setHasPixelOverlayed(false);
    }

	@Override
	public void startModelAnimation() {
	    if (!running) {
            running = true;
            model.startAnimation();
            // Removing each message before sending it keeps at most one of each pending.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 0);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 2800);
        }
	}
	
	public boolean isRunning() {
	    return running;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Fade-in end starts the pulse and reports startJitter. Fade-out end hides the view, stops
		// the model and reports fadeOutIcons.
		if (animation == fadeInAnimation) {
	        startAnimation(pulseAnimation);
	        if (listener != null) {
	            listener.startJitter();
	        }
	    } else if (animation == fadeOutAnimation) {
	        // The view is marked invisible as soon as the fade-out ends, before the model stops.
	        setVisibility(INVISIBLE);
	        model.stopAnimation();
	        // running is cleared only here, so startModelAnimation stays blocked until a fade-out
	        // finishes.
	        running = false;
	        if (listener != null) {
	            listener.fadeOutIcons();
	        }
	    }
	}

	@Override
	public void onTextureMissed() {
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.light);
        model.setTexture(bm);
	}

	@Override
	protected void drawModel(GLCanvas canvas) {
		if (model != null) {
	    	canvas.setCullFaceEnabled(false);
	    	// Moves the origin right by half the width and down the negative y axis by half the
	    	// height, then scales by modelScale. Unlike MsIcon, this leaves depth testing as it
	    	// is.
	    	canvas.translate(getWidth() * 0.5f, getHeight() * -0.5f, 0);
	    	canvas.scale(modelScale, modelScale, modelScale);
	        
	        model.render(canvas);
	        canvas.setCullFaceEnabled(true);
        }
	}
}
