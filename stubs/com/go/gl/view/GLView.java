// Stand-in for the launcher's GL engine view: an Android FrameLayout that hands its drawing to the
// GL-style callbacks. It renders nothing; it lets the widget's code run.
package com.go.gl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.go.gl.graphics.GLCanvas;

public class GLView extends FrameLayout {

	public GLView(Context context) {
		this(context, null);
	}

	public GLView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GLView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	/** A view without children sizes itself as a plain Android view does; a layout as a FrameLayout. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0) {
			setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
					getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		onDraw(new GLCanvas(canvas));
	}

	protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas.getCanvas());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		dispatchDraw(new GLCanvas(canvas));
	}

	protected void dispatchDraw(GLCanvas canvas) {
		super.dispatchDraw(canvas.getCanvas());
	}

	/** The engine's frame clock. */
	@Override
	public long getDrawingTime() {
		return AnimationUtils.currentAnimationTimeMillis();
	}

	public void setHasPixelOverlayed(boolean overlayed) {
	}

	public void setDrawingCacheDepthBuffer(boolean enabled) {
	}

	public void cleanup() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof GLView) {
				((GLView) getChildAt(i)).cleanup();
			}
		}
	}

	public interface OnLongClickListener {
		boolean onLongClick(GLView v);
	}
}
