/*
 * Wraps an Ms3DModel loaded from an asset and registers itself as the model's animation and
 * missing-texture listener. It drives two kinds of animation from render. startAnimation runs the
 * model's own continuous animation, stepped by a measured frame interval, until the model reports
 * its end. playAnimation maps elapsed time onto a frame range over a fixed duration. Both kinds
 * call view.invalidate on each render, so the GLView keeps redrawing and calling render, and every
 * frame update happens there.
 */
package com.elrilia.nextlauncher.widget.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLView;
import com.elrilia.analysis3dmode.Ms3DModel;
import com.elrilia.analysis3dmode.Ms3DModel.AnimationListener;
import com.elrilia.analysis3dmode.Ms3DModel.OnTextureMissedListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * This class will help us to initialize 3d model file and change texture.
 * <br>
 * Using setTexture(Bitmap) to set texture for model.
 */
public class Ms3dModelHolder implements AnimationListener,
		OnTextureMissedListener {

	protected Ms3DModel model = null;
	private GLView view;
	private boolean animating = false;
	protected String modelPath;
	private AnimationEndListener animationEndListener;
	private long lastFrameTime;
	/**
	 * Set by updateFrameRate and stays 0 until the first measurement, so render skips
	 * model.animate until then.
	 */
	private int frameRate;
	private int currentFrame;
	private int startFrame;
	private int endFrame;
	/**
	 * True while a playAnimation run is in progress. It is cleared once normalised time reaches 1.
	 */
	private boolean playing;
	private long animationDuration;
	private long animationStartTime;
	private int frameCounter;
	private TextureMissedListener textureMissedListener;

	public Ms3dModelHolder(GLView view, String modelPath, int resourceId,
			boolean useAlpha) {
		this.view = view;
		this.modelPath = modelPath;
		// The listeners are registered right after loading. The model cannot reach this holder
		// before then.
		this.model = loadModel(view.getContext(), modelPath, resourceId,
				useAlpha);
		model.setAnimationListener(this);
		model.setOnTextureMissedListener(this);
	}

	public Ms3dModelHolder(GLView view, String modelPath, boolean useAlpha) {
		this.view = view;
		this.modelPath = modelPath;
		this.model = loadModel(view.getContext(), modelPath, useAlpha);
		model.setAnimationListener(this);
		model.setOnTextureMissedListener(this);
	}

	public void setTexture(Bitmap bitmap) {
		if (model != null) {
			model.setTexture(bitmap);
		}
	}

	private void updateFrameRate() {
		long now = SystemClock.uptimeMillis();
		// The post-increment means the block runs when the counter was already 10, which is every
		// 11th call. Delta is then the time since the previous measurement, or since
		// startAnimation. Example: 330 ms since then gives frameRate 33, and render passes 0.033
		// to animate.
		if (frameCounter++ == 10) {
			frameCounter = 0;
			long delta = now - lastFrameTime;
			lastFrameTime = now;
			frameRate = (int) (0.1f * delta);
		}
	}

	public void startAnimation() {
		animating = true;
		// Resetting the timestamp makes the first frame-rate measurement start at the moment the
		// animation starts.
		lastFrameTime = SystemClock.uptimeMillis();
		view.invalidate();
	}

	public void showFrame(int frame) {
		// Repeated requests for the same frame do nothing. Because currentFrame starts at 0,
		// showFrame(0) before any other frame also skips loading it.
		if (currentFrame != frame) {
			currentFrame = frame;
			model.showFrame(currentFrame);
			model.fillRenderBuffer();
			view.invalidate();
		}
	}

	public int getFrame() {
		return currentFrame;
	}

	public void playAnimation(int fromFrame, int toFrame, long duration) {
		startFrame = fromFrame;
		endFrame = toFrame;
		animationDuration = duration;
		// The start time comes from the animation clock, which updateInterpolatedFrame compares
		// against.
		animationStartTime = AnimationUtils.currentAnimationTimeMillis();
		playing = true;
		view.invalidate();
	}

	private void updateInterpolatedFrame() {
		long now = AnimationUtils.currentAnimationTimeMillis();
		// Elapsed time divided by duration, clamped to [0,1]. Example: frames 0 to 30 over 1000 ms
		// with 500 ms elapsed gives 0.5, and (int)(0 + 0.5 * 30) is frame 15. With zero duration,
		// any elapsed time gives infinity, which clamps to 1.
		float normalizedTime = Math.max(0.0f, Math.min((now - animationStartTime) * 1.0f
				/ animationDuration, 1.0f));
		// Reaching 1 still shows endFrame below before playing stops.
		if (normalizedTime == 1.0f) {
			playing = false;
		}
		showFrame((int) (startFrame + normalizedTime * (endFrame - startFrame)));
	}

	public void render(GLCanvas canvas) {
		// Continuous animation takes precedence over playAnimation. Invalidating every frame keeps
		// it redrawing until onAnimationEnd, and a played one until its last frame, even while
		// the frame stays the same.
		if (animating && model.containsAnimation()) {
			if (frameRate > 0)
				model.animate(frameRate * 0.001f);
			model.fillRenderBuffer();
			updateFrameRate();
			view.invalidate();
		} else if (playing && model.containsAnimation()) {
			updateInterpolatedFrame();
			view.invalidate();
		}
		// If the model failed to load it is not drawn, though the animation branches above may
		// already have run.
		if (model != null && model.mIsLoadSuccess) {
			model.render(canvas);
		}
	}

	public static Ms3DModel loadModel(Context context, String fileName,
			int texId, boolean useAlpha) {
		// Opening the asset or loading the model only prints failures. If the open fails, a null
		// stream is passed on. If decoding the bitmap or constructing Ms3DModel throws, null is
		// returned.
		InputStream input = null;
		Ms3DModel model = null;
		try {
			input = context.getResources().getAssets().open(fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(
					context.getResources(), texId);
			// The decoded resource bitmap becomes the model's texture.
			model = new Ms3DModel(bitmap, useAlpha);
			model.loadModel(input);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return model;
	}

	public static Ms3DModel loadModel(Context context, String fileName,
			boolean useAlpha) {
		InputStream input = null;
		try {
			input = context.getResources().getAssets().open(fileName);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The model is built outside the try, so a failed load still returns a model object and
		// render relies on mIsLoadSuccess.
		Ms3DModel model = new Ms3DModel(useAlpha);
		try {
			model.loadModel(input);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return model;
	}

	@Override
	public void onAnimationEnd() {
		// Clearing the flag stops render's continuous branch before any outside listener is told.
		animating = false;
		if (animationEndListener != null) {
			animationEndListener.onAnimationEnd();
		}
	}

	public void stopAnimation() {
		animating = false;
		model.stopAnimate();
	}

	public float getXLen() {
		return model != null ? model.getXLen() : -1.0f;
	}

	public float getYLen() {
		// -1 means no model, the same as getXLen.
		return model != null ? model.getYLen() : -1;
	}

	public void release() {
		if (model != null) {
			// The model reference is kept after cleanup.
			model.cleanup();
		}
	}

	public void setAnimationEndListener(AnimationEndListener animationEndListener) {
		this.animationEndListener = animationEndListener;
	}

	public void setTextureMissedListener(
			TextureMissedListener textureMissedListener) {
		this.textureMissedListener = textureMissedListener;
	}

	@Override
	public void onTextureMissed() {
		if (textureMissedListener != null) {
			textureMissedListener.onTextureMissed();
		}
	}
}
