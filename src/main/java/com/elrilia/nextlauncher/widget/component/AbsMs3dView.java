/*
 * A GLView base class that draws one MS3D model centred in the view. Subclasses create the model
 * in initModel, which the constructor calls. Each onDraw first lets GLView draw, then switches
 * depth testing on and face culling off, applies translate-then-scale and renders the model.
 * Afterwards it restores depth off and culling on.
 */
package com.elrilia.nextlauncher.widget.component;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;

public abstract class AbsMs3dView extends GLView {
	protected Ms3dModelHolder model;
	/**
	 * Static, so every instance shares the same scale. getScaledXLen and getScaledYLen use it as
	 * well as drawModel.
	 */
	public static float modelScale;

	public AbsMs3dView(Context context) {
		this(context, null);
	}

	public AbsMs3dView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbsMs3dView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This runs during the superclass constructor chain, so subclass field initialisers have
		// not yet run when initModel executes.
		initModel();
	}

	protected abstract void initModel();

	public float getScaledXLen() {
		return model.getXLen() * modelScale;
	}

	public float getScaledYLen() {
		return model.getYLen() * modelScale;
	}

	public float getModelXLen() {
		return model.getXLen();
	}

	@Override
	protected void onDraw(GLCanvas canvas) {
		super.onDraw(canvas);
		drawModel(canvas);
	}

	protected void drawModel(GLCanvas canvas) {
		if (model != null) {
			canvas.setDepthEnable(true);
			canvas.setCullFaceEnabled(false);

			canvas.translate(getWidth() * 0.5f, -getHeight() * 0.5f, 0);
			// The scale is applied after the translate, so the model is scaled about the
			// translated origin and the offset itself is not scaled.
			canvas.scale(modelScale, modelScale, modelScale);
			model.render(canvas);

			// This restores the state changed above, so later drawing on the same canvas is
			// unaffected.
			canvas.setDepthEnable(false);
			canvas.setCullFaceEnabled(true);
		}
	}

	public void startModelAnimation() {
		model.startAnimation();
	}

	@Override
	public void cleanup() {
		if (model != null) {
			model.release();
		}
		super.cleanup();
	}
}
