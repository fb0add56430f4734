/*
 * Loads a MilkShape3D model through MS3DLoader and draws it with a GLES20 texture shader from
 * per-group, unindexed buffers of triangle positions and texture coordinates. animate and
 * showFrame pose every joint from its keyframes, chain each joint's global matrix onto its
 * parent's, skin vertices into mvTransformedLocation and set a dirty flag. fillRenderBuffer then
 * copies the skinned positions into the vertex buffers. render only queues a Renderable on the
 * GLCanvas; it draws under the model's lock, which fillRenderBuffer and bindTexture also take.
 * loadModel must succeed before animate, showFrame, fillRenderBuffer or render are used, since it
 * allocates the buffers they read.
 */
package com.elrilia.analysis3dmode;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.go.gl.graphics.BitmapRecycler;
import com.go.gl.graphics.BitmapTexture;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.graphics.Texture;
import com.go.gl.graphics.TextureListener;
import com.go.gl.graphics.TextureLoadedListener;
import com.go.gl.graphics.TextureManager;
import com.go.gl.graphics.TextureShader;
import com.go.gl.util.IBufferFactory;

import java.io.InputStream;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Milkshape3D模型加载、渲染模块
 * */
public class Ms3DModel implements TextureListener, TextureLoadedListener {

	public static final String MODEL_TYPE_MS3D = "ms3d";
	
	/**
	 * Scales an 8-bit canvas alpha into the 0..1 range the shader takes.
	 */
	protected static final float ONE_OVER_255 = 1.0f / 255.0f;
	
	/** 模型的文件名*/
	public String mName = "";
	/** 模型的头数据*/
	public MS3DHeader mHeader;	// header
	/** 模型的顶点数据*/
	public MS3DVertex[] mpVertices;	// vertices
	/** 模型的面片数据*/
	public MS3DTriangle[] mpTriangles;	// triangles

	public MS3DGroup[] mpGroups;			// groups
	public MS3DMaterial[] mpMaterials;		// materials
	public Joint[] mpJoints;

	private String mStrComment;

	public int mNumPrimitives;
	public boolean mIsLoadSuccess = false;

	/** 动画相关的数据，当前动画播放时间*/
	public float mCurrentTime;
	/** 动画相关的数据，动画总播放时间*/
	public float mTotalTime;
	/** 动画相关的数据，动画帧数*/
	public int mNumFrames;
	/** 动画相关的数据，动画帧率*/
	public float mFps;
	
	private TextureInfo[] mpTexInfo;
	private Bitmap mTextureImg;
	/**
	 * When true, the bitmap is dropped once the texture has loaded, so after an invalidation
	 * render reports the loss through OnTextureMissedListener.
	 */
	private boolean mRecyleImgAfterLoaded;
	private BitmapTexture mTexture;
	private TextureShader mShader;
	
	/**
	 * Cleared by onTextureInvalidate and set again by render; the second constructor leaves it
	 * false, so the first render takes that path too.
	 */
	private boolean mValid;

	/**
	 * Bounds are filled only while mbInitBoundingBox is set, which happens once in loadModel from
	 * the time-zero pose; later animation leaves them unchanged.
	 */
	private Vector3f mvMax = new Vector3f();
	private Vector3f mvMin = new Vector3f();
	private float mfRadius;

	private Vector3f mvCenter = new Vector3f();
	private float mXLen;			// BoundingBox
	private float mYLen;
	private float mZLen;

	private boolean mbInitBoundingBox;

	/** 保存三角面片的顶点数据*/
	FloatBuffer[] mpBufVertices;
	/** 保存模型的纹理数据*/
	FloatBuffer[] mpBufTextureCoords;	// [groupId][3*2*trianglesOfGrouIdx]
	/** 保存骨骼数据*/
	private FloatBuffer mBufJointPointPosition;
	private FloatBuffer mBufJointLinePosition;
	/** 保存模型的颜色数据*/
	private FloatBuffer[] mpBufColor;
	/**
	 * One point per joint for positions, two per joint (joint and parent) for the line buffer.
	 */
	private int mJointPointCount;
	private int mJointLineCount;

	/**
	 * Set whenever joints or vertices change; fillRenderBuffer rewrites the vertex buffers only
	 * while it is set, then clears it.
	 */
	private boolean mbDirtFlag = false;

	/**
	 * Static scratch shared by every instance: fillJointIndexesAndWeights fills them and
	 * transformVertex reads them straight after, so they only hold data for the vertex in
	 * progress.
	 */
	private static final int[] JOINT_INDEXES = new int[4];
	private static final int[] JOINT_WEIGHTS = new int[4];
	private static final float[] WEIGHTS = new float[4];

	// =================================================================
	// temp variables used for interpolation & transformation

	static Vector3f sTmpVectorLerp = new Vector3f();
	static Quat4f sTmpQuatLerpLeft = new Quat4f();
	static Quat4f sTmpQuatLerpRight = new Quat4f();
	static Quat4f sTmpQuatLerp = new Quat4f();
	static Matrix4f sTmpMatrixJointRotation = new Matrix4f();
	/**
	 * These static temporaries are shared by all models and overwritten on each call, so results
	 * held in them must be copied out before the next call.
	 */
	static Vector3f stmp = new Vector3f(), stmpResult = new Vector3f(), stmpPos = new Vector3f();

	// =================================================================

	private AnimationListener mAnimationListener;
	private OnTextureMissedListener mOnTextureMissedListener;

	/**
	 * Draws nothing unless both the shader and the texture bind; holding the model's lock keeps
	 * fillRenderBuffer and bindTexture from swapping buffers or texture during the draw.
	 */
	private final Renderable mDefaultRenderable = new Renderable() {
		@Override
		public void run(long timeMillis, RenderContext context) {
			synchronized (Ms3DModel.this) {
				TextureShader shader = (TextureShader) context.shader;
				if (shader != null && shader.bind()) {
					if (context.texture != null && context.texture.bind()) {
						shader.setMatrix(context.matrix, 0);
						shader.setAlpha(context.alpha);
						
						// draw triangles
						for (int i = 0; i < mpGroups.length; i++) {
							// Groups without triangles are skipped, so no zero-length draw is
							// issued.
							if (mpGroups[i].getTriangleCount() == 0) {
								continue;
							}
							shader.setPosition(mpBufVertices[i], 3);
							shader.setTexCoord(mpBufTextureCoords[i], 2);

							// Triangles are unindexed, so a group of 10 triangles draws 30
							// vertices.
							GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mpGroups[i].getTriangleCount() * 3);
						}
					}
				}
			}
		}
	};
	
	/**
	 * Wraps the bitmap in a texture at once and listens for context invalidation, so the model
	 * starts valid.
	 */
	public Ms3DModel(Bitmap texture, boolean recycleImgAfterLoaded) {
		mTextureImg = texture;
		mRecyleImgAfterLoaded = recycleImgAfterLoaded;
		mShader = TextureShader.getShader(16);
		TextureManager.getInstance().registerTextureListener(this);
		bindTexture();
		mValid = true;
	}
	
	/**
	 * Creates no texture and registers no texture listener; nothing draws until a bitmap is given
	 * through setTexture(Bitmap).
	 */
	public Ms3DModel(boolean recycleImgAfterLoaded) {
		mRecyleImgAfterLoaded = recycleImgAfterLoaded;
		mShader = TextureShader.getShader(16);
	}

	public void setTexture(Bitmap texture) {
		// The previous bitmap is recycled here, so callers must not keep using it after passing in
		// a new one.
		if (mTextureImg != null && !mTextureImg.isRecycled()) {
			mTextureImg.recycle();
		}
		mTextureImg = texture;
		bindTexture();
	}

	private void bindTexture() {
		synchronized (this) {
			// release previous bitmap
			recycleTexture(mTexture);
			
			// The previous texture is released first; when recycling after load is on, the new
			// texture calls onTextureLoaded once its data is loaded.
			mTexture = BitmapTexture.createSharedTexture(mTextureImg);

			if (mTexture != null) {
				mTexture.register();
				if (mRecyleImgAfterLoaded) {
					mTexture.setLoadedListener(this);
				}
			}
		}
	}
	
	/**
	 * Detaching the listener keeps a released texture from calling onTextureLoaded on this model.
	 */
	private void recycleTexture(BitmapTexture btex) {
		if (btex != null) {
			btex.unregister();
			btex.resetBitmap();
			btex.setLoadedListener(null);
		}
	}
	
	@Override
	public void onTextureInvalidate() {
		mValid = false;
	}
	
	public String getComment() {
		return mStrComment;
	}

	public void setComment(String comment) {
		mStrComment = comment;
	}

	public void setTexture(TextureInfo[] pinfo) {
		mpTexInfo = pinfo;
	}

	public boolean loadModel(InputStream is) {
		MS3DLoader loader = new MS3DLoader();

		// A failed parse returns before any buffer is allocated.
		if (!loader.load(is, this)) {
			return false;
		}
		
		mCurrentTime = 0;
		// Animation length in seconds, e.g. 60 frames at 30 fps gives 2.0.
		mTotalTime = mNumFrames / mFps;

		// allocate render buffers and fill texture coordinates
		mpBufVertices = new FloatBuffer[mpGroups.length];
		mpBufColor = new FloatBuffer[mpGroups.length];
		mpBufTextureCoords = new FloatBuffer[mpGroups.length];
		for(int i=0; i<mpGroups.length; ++i) {
			// Three vertices per triangle, with three floats each for positions and two for
			// texture coordinates, so a 10-triangle group needs 90 and 60 floats.
			mpBufColor[i] = IBufferFactory.newFloatBuffer(mpGroups[i].getTriangleCount() * 4 * 3);
			mpBufVertices[i] = IBufferFactory.newFloatBuffer(mpGroups[i].getTriangleCount() * 3 * 3);
			mpBufTextureCoords[i] = IBufferFactory.newFloatBuffer(mpGroups[i].getTriangleCount() * 3 * 2);
			// Texture coordinates do not change with animation, so they are written once here;
			// positions come later from fillRenderBuffer.
			for(int j=0; j<mpGroups[i].getTriangleCount(); ++j) {
				MS3DTriangle tri = mpTriangles[mpGroups[i].getTriangleIndicies()[j]];
				for(int k=0; k<3; ++k) {
					mpBufTextureCoords[i].put(tri.getS()[k]);
					mpBufTextureCoords[i].put(tri.getT()[k]);
				}
			}
			mpBufTextureCoords[i].rewind();
		}

		// setup current frame
		mbDirtFlag = true;

		// Poses joints and skins vertices at time zero, since mCurrentTime was just reset.
		animate(0.0f);

		// init boundingbox; min and max start at the extremes, so the vertices alone set them
		mbInitBoundingBox = true;
		mvMin.set(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
		mvMax.set(-Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
		// The box is measured from this first posed frame, not from the raw file positions.
		fillRenderBuffer();
		mbInitBoundingBox = false;
		
		return true;
	}

	// =================================================================
	// for joints

	private void updateJointsHelper() {
		if (!containsJoint()) {
			return;
		}

		int i, len;
		float x, y, z;
		Joint joint, parentJoint;

		// update joint points

		if (mBufJointPointPosition == null) {
			// Sized from the joint count on first use, then reused.
			mJointPointCount = mpJoints.length;
			mBufJointPointPosition = IBufferFactory.newFloatBuffer(mJointPointCount * 3);
		}
		mBufJointPointPosition.position(0);

		for (i = 0, len = mpJoints.length; i < len; ++i) {
			joint = mpJoints[i];

			// The translation column of a joint's global matrix is its position in model space.
			x = joint.mMatGlobal.m03;
			y = joint.mMatGlobal.m13;
			z = joint.mMatGlobal.m23;

			mBufJointPointPosition.put(x);
			mBufJointPointPosition.put(y);
			mBufJointPointPosition.put(z);
		}

		mBufJointPointPosition.position(0);

		// update joint lines

		if (mBufJointLinePosition == null) {
			mJointLineCount = mpJoints.length * 2;
			mBufJointLinePosition = IBufferFactory.newFloatBuffer(mJointLineCount * 3);
		}
		mBufJointLinePosition.position(0);

		float xTo, yTo, zTo;

		for (i = 0, len = mpJoints.length; i < len; ++i) {
			joint = mpJoints[i];

			x = joint.mMatGlobal.m03;
			y = joint.mMatGlobal.m13;
			z = joint.mMatGlobal.m23;

			// A root joint gets a zero-length segment to itself, which keeps exactly two points
			// per joint.
			if (joint.mParentId == -1) {
				xTo = x;
				yTo = y;
				zTo = z;
			} else {
				parentJoint = mpJoints[joint.mParentId];

				xTo = parentJoint.mMatGlobal.m03;
				yTo = parentJoint.mMatGlobal.m13;
				zTo = parentJoint.mMatGlobal.m23;
			}

			mBufJointLinePosition.put(x);
			mBufJointLinePosition.put(y);
			mBufJointLinePosition.put(z);

			mBufJointLinePosition.put(xTo);
			mBufJointLinePosition.put(yTo);
			mBufJointLinePosition.put(zTo);
		}

		mBufJointLinePosition.position(0);
	}

	// =================================================================

	public void setAnimationListener(AnimationListener listener) {
		this.mAnimationListener = listener;
	}

	public void stopAnimate() {
		// Only rewinds the clock; the pose and buffers stay until the next animate or showFrame.
		mCurrentTime = 0.0f;
	}

	/**
	 * 显示模型某一帧
	 * 
	 * @param frameIndex
	 *            要显示的帧的索引
	 */
	public void showFrame(int frameIndex) {
		// Equals frameIndex / mFps, e.g. frame 15 at 30 fps is 0.5 s; unlike animate, mCurrentTime
		// is left untouched.
		float time = frameIndex * (mTotalTime / mNumFrames); // compute the current time to animate to

		for (int jointId = 0; jointId < mpJoints.length; jointId++) {
			Joint joint = mpJoints[jointId];

			// Joints without keyframes stay in their absolute rest pose.
			if (joint.mNumTranslationKeyframes == 0 && joint.mNumRotationKeyframes == 0) { // no keyframes
				joint.mMatGlobal.set(joint.mMatJointAbsolute);
			} else {
				Matrix4f matFinal = getJointRotation(jointId, time);
				matFinal.setTranslation(getJointTranslation(jointId, time));

				matFinal.mul(joint.mMatJointRelative, matFinal);

				// set parent
				if (joint.mParentId == -1) {
					joint.mMatGlobal.set(matFinal);
				} else {
					// The parent's matrix comes from this same pass only when its index is lower
					// than the child's; otherwise it still holds the earlier pose.
					Matrix4f parentJointMat = mpJoints[joint.mParentId].mMatGlobal;

					matFinal.mul(parentJointMat, matFinal);

					joint.mMatGlobal.set(matFinal);
				}
			}
		}

		updateJointsHelper();

		// check for skeletal animation
		for (int i = 0, len = mpVertices.length; i < len; ++i) {
			MS3DVertex vert = mpVertices[i];
			if (vert.getBoneID() == -1) {
				vert.mvTransformedLocation.set(vert.getLocation());
			} else {
				transformVertex(vert);
			}
		}

		// set dirty flag to fill model's vertex buffer
		mbDirtFlag = true;
	}

	/**
	 * 播放骨骼动画
	 * 
	 * @param elapsedTime
	 *            自上一次调用该函数以来的时间
	 */
	public void animate(float elapsedTime) {
		mCurrentTime += elapsedTime;
		// Time wraps to zero instead of carrying the overshoot: with mTotalTime 2.0, mCurrentTime
		// 1.9 and elapsed 0.2, the listener fires and the pose is computed at 0.
		if (mCurrentTime > mTotalTime) {
			if (mAnimationListener != null) {
				mAnimationListener.onAnimationEnd();
			}
			mCurrentTime = 0.0f;
		}

		for (int jointId = 0; jointId < mpJoints.length; jointId++) {
			Joint joint = mpJoints[jointId];

			if (joint.mNumTranslationKeyframes == 0 && joint.mNumRotationKeyframes == 0) { // no keyframes
				joint.mMatGlobal.set(joint.mMatJointAbsolute);
			} else {
				// matFinal is the shared static matrix from getJointRotation, so each joint
				// overwrites it; it is copied into mMatGlobal before the loop moves on.
				Matrix4f matFinal = getJointRotation(jointId, mCurrentTime);
				matFinal.setTranslation(getJointTranslation(jointId, mCurrentTime));

				// Combines the joint's rest transform relative to its parent with the keyframe
				// rotation and translation.
				matFinal.mul(joint.mMatJointRelative, matFinal);

				// set parent
				if (joint.mParentId == -1) {
					joint.mMatGlobal.set(matFinal);
				} else {
					Matrix4f parentJointMat = mpJoints[joint.mParentId].mMatGlobal;

					matFinal.mul(parentJointMat, matFinal);

					joint.mMatGlobal.set(matFinal);
				}
			}
		}

		updateJointsHelper();

		// check for skeletal animation
		for (int i = 0, len = mpVertices.length; i < len; ++i) {
			MS3DVertex vert = mpVertices[i];
			if (vert.getBoneID() == -1) {
				vert.mvTransformedLocation.set(vert.getLocation());
			} else {
				transformVertex(vert);
			}
		}

		// set dirty flag to fill model's vertex buffer
		mbDirtFlag = true;
	}

	/**
	 * 获得某一帧的旋转矩阵
	 * 
	 * @param jointId
	 *            骨骼的索引
	 * @param time
	 *            动画播放到的时间
	 * */
	private Matrix4f getJointRotation(int jointId, float time) {
		Quat4f quat = lerpKeyframeRotate(mpJoints[jointId].mpRotationKeyframes, time);

		Matrix4f mat = sTmpMatrixJointRotation;
		// The quaternion becomes a rotation matrix held in shared scratch that the next call
		// overwrites.
		mat.set(quat);

		return mat;
	}

	/**
	 * 指定一个帧以及该帧的时间，计算在给定时间下该帧的正确的旋转四元数数据
	 * 
	 * @param keyframes
	 *            关键帧
	 * @param time
	 *            动画播放到的时间
	 * */
	private Quat4f lerpKeyframeRotate(Keyframe[] keyframes, float time) {
		float factor;

		Quat4f quat = sTmpQuatLerp;

		int nLow = 0;
		int nHigh = keyframes.length - 1;
		int nIndex = (nLow + nHigh) / 2;
		// nOld keeps this round's probe, so the range narrows from it rather than from the stepped
		// nIndex.
		int nOld = nIndex;

		// binary search for the first keyframe whose time is not before the given time
		while (nLow < nHigh) {
			// With key times 0, 1, 2, 3 and time 1.5, the first probe is index 1; its time is
			// below 1.5 and index 2 is at 2.0, so the search stops at 2.
			float t = keyframes[nIndex].mfTime;

			if (t < time) {
				nIndex++;
				if (nIndex >= keyframes.length) {
					nIndex = keyframes.length - 1;
					break; // exit the while loop
				} else if (keyframes[nIndex].mfTime >= time) {
					break; // exit the while loop
				}

				nLow = nOld + 1;
			} else if (t > time) {
				nIndex--;

				if (nIndex < 0) {
					nIndex = 0;
					break; // exit the while loop
				} else if (keyframes[nIndex].mfTime < time) {
					// The step went past the target, so the probed key was already the first one
					// not before it.
					nIndex = nOld;
					break; // exit the while loop
				}

				nHigh = nOld;
			} else {
				break; // t == time
			}

			nIndex = (nLow + nHigh) / 2;
			nOld = nIndex;
		}

		// Times up to the first key, or from the last key on, take that key's rotation with no
		// interpolation.
		if (nIndex == 0) {
			quat.set(keyframes[0].mvParam);
		} else if (time >= keyframes[keyframes.length - 1].mfTime) {
			quat.set(keyframes[keyframes.length - 1].mvParam);
		} else { // if (index > 0 && index < numKeyframes)

			Keyframe currentKey = keyframes[nIndex];
			Keyframe prevKey = keyframes[nIndex - 1];

			float delta = currentKey.mfTime - prevKey.mfTime;
			// Runs from 0 at the previous key to 1 at nIndex, e.g. keys at 1.0 and 2.0 with time
			// 1.25 give 0.25.
			factor = (time - prevKey.mfTime) / delta;

			// create quaternions
			Quat4f q1 = sTmpQuatLerpRight, q2 = sTmpQuatLerpLeft;
			q1.set(currentKey.mvParam);
			q2.set(prevKey.mvParam);

			// interpolate
			quat.interpolate(q2, q1, factor);
		}

		return quat;
	}

	/**
	 * 获得某一帧的位移矩阵
	 * 
	 * @param jointId
	 *            骨骼的索引
	 * @param time
	 *            动画播放到的时间
	 * */
	private Vector3f getJointTranslation(int jointId, float time) {
		return lerpKeyframeLinear(mpJoints[jointId].mpTranslationKeyframes, time);
	}

	/**
	 * 指定一个帧以及该帧的时间，计算在给定时间下该帧的线性插值位移数据
	 * 
	 * @param keyframes
	 *            关键帧
	 * @param time
	 *            动画播放到的时间
	 * */
	private Vector3f lerpKeyframeLinear(Keyframe[] keyframes, float time) {

		// find the current keyframe
		// the time of the current and both surrounding keyframes
		int nSize = keyframes.length;
		// With key times 0, 1, 2 and time 1.5 the scan stops at i = 2, giving factor 0.5 between
		// keys 1 and 2; a time below 0 gives i = 0 and one above 2 gives i = 3, the array length,
		// which clamp to the first and last key.
		int i = 0;
		for (; i < nSize; i++) {
			if (keyframes[i].mfTime >= time) {
				break;
			}
		}

		// The result lives in a shared static vector, so the caller must use or copy it before the
		// next lerp.
		Vector3f v = sTmpVectorLerp;

		if (i == 0)// first
		{
			v.set(keyframes[0].mvParam.x, keyframes[0].mvParam.y, keyframes[0].mvParam.z);
		} else if (i == keyframes.length) // last
		{
			v.set(keyframes[keyframes.length - 1].mvParam.x,
					keyframes[keyframes.length - 1].mvParam.y, keyframes[keyframes.length - 1].mvParam.z);
		}

		else {
			Keyframe currentKey = keyframes[i];
			Keyframe prevKey = keyframes[i - 1];

			float time1 = prevKey.mfTime;
			float time2 = currentKey.mfTime;

			// normalize the time between the keyframes
			float factor = (time - time1) / (time2 - time1);

			// surrounding keyframe positions
			Vector3f q1 = prevKey.mvParam, q2 = currentKey.mvParam;

			// interpolate
			v.interpolate(q1, q2, factor);
		}

		return v;
	}

	// =================================================================

	/**
	 * Call after LoadModel or playing animations
	 * */
	public void fillRenderBuffer() {
		synchronized (this) {
			// If nothing has changed since the last fill, nothing is copied.
			if (mbDirtFlag) {
				for (int i = 0; i < mpGroups.length; ++i) {
					int[] idx = mpGroups[i].getTriangleIndicies();
					mpBufVertices[i].position(0);
					// Written per triangle corner, so a vertex shared by several triangles is
					// copied once for each of them.
					for (int j = 0; j < idx.length; ++j) {
						MS3DTriangle tri = mpTriangles[idx[j]];
						for (int k = 0; k < 3; ++k) {
							MS3DVertex vert = mpVertices[tri.getVertexIndicies()[k]];
							Vector3f vec = vert.mvTransformedLocation;
							mpBufVertices[i].put(vec.x);
							mpBufVertices[i].put(vec.y);
							mpBufVertices[i].put(vec.z);

							if(mbInitBoundingBox) {
								mvMin.x = Math.min(mvMin.x, vec.x);
								mvMin.y = Math.min(mvMin.y, vec.y);
								mvMin.z = Math.min(mvMin.z, vec.z);

								mvMax.x = Math.max(mvMax.x, vec.x);
								mvMax.y = Math.max(mvMax.y, vec.y);
								mvMax.z = Math.max(mvMax.z, vec.z);
							}
						}
					}
					// Reset so the shader reads each buffer from its start.
					mpBufVertices[i].position(0);
				}

				if(mbInitBoundingBox) {
					// compute other box param
					mfRadius = Vector3f.distance(mvMin, mvMax) * 0.5f;
					mXLen = mvMax.x - mvMin.x;
					mYLen = mvMax.y - mvMin.y;
					mZLen = mvMax.z - mvMin.z;
					mvCenter.set(mvMin);
					mvCenter.add(mvMax);
					mvCenter.scale(0.5f);
					mbInitBoundingBox = false;
				}

				mbDirtFlag = false;
			}
		}
	}

	/**
	 * 根据关节索引变换顶点
	 * 
	 * @param v
	 *            顶点
	 * */
	private Vector3f transformVertex(MS3DVertex v) {
		Vector3f result = v.mvTransformedLocation;

		int numBones = 0;

		fillJointIndexesAndWeights(v, JOINT_INDEXES, JOINT_WEIGHTS);

		// Skinning applies only when the main bone index is in range and time is not negative;
		// otherwise the file position is used.
		if (JOINT_INDEXES[0] >= 0 && JOINT_INDEXES[0] < mpJoints.length && !(mCurrentTime < 0)) {
			// get valid bone number
			for (int i = 0; i < 4; i++) {
				// Counts only leading slots and stops at the first zero weight or out-of-range
				// index, so bones after a gap are ignored.
				if (JOINT_WEIGHTS[i] > 0 && JOINT_INDEXES[i] >= 0 && JOINT_INDEXES[i] < mpJoints.length) {
					numBones++;
				} else
					break;
			}

			int bone;
			result.zero();

			// calculate the weight for each of the bones

			for (int i = 0; i < 4; i++) {
				// Weights are percentages, e.g. 50, 30, 15, 5 become 0.5, 0.3, 0.15, 0.05.
				WEIGHTS[i] = JOINT_WEIGHTS[i] * 0.01f;
			}

			// If even the first slot failed, the main bone moves the vertex alone at full weight.
			if (numBones == 0) {
				numBones = 1;
				WEIGHTS[0] = 1.0f;
			}

			for (int i = 0; i < numBones; i++) // for each bone
			{
				bone = JOINT_INDEXES[i]; // joint index
				Joint joint = mpJoints[bone]; // joint

				Matrix4f mat1 = joint.mMatJointAbsolute;

				// avoid new
				Vector3f v1 = stmpResult;
				Vector3f pos = stmpPos;
				pos.set(v.getLocation());
				// The inverse absolute rest matrix takes the file position into the joint's local
				// space, and the current global matrix carries it to where the joint now is.
				mat1.invTransform(pos, stmp);
				joint.mMatGlobal.transform(stmp, v1);

				// Add the weighted position to the final position
				result.x += v1.x * WEIGHTS[i];
				result.y += v1.y * WEIGHTS[i];
				result.z += v1.z * WEIGHTS[i];
			}
		} else {
			result.set(v.getLocation());
		}

		return result;
	}

	private void fillJointIndexesAndWeights(MS3DVertex v, int[] indexes, int[] weights) {
		// joint indexes
		indexes[0] = v.getBoneID();
		if (v.mpBoneIndexes == null) {
			for (int i = 0; i < 3; ++i) {
				indexes[i + 1] = 0;
			}
		} else {
			for (int i = 0; i < 3; ++i) {
				// Keeps only the low eight bits, so each extra index is read as 0..255.
				indexes[i + 1] = v.mpBoneIndexes[i] & 0xFF;
			}
		}

		// joint weights
		weights[0] = 100;
		for (int i = 0; i < 3; ++i) {
			weights[i + 1] = 0;
		}
		// Extra bones apply when any stored weight is nonzero; otherwise the vertex follows its
		// main bone alone at weight 100. The fourth weight is what is left of 100, e.g. 50, 30, 15
		// give 5.
		if (v.mpWeights != null && (v.mpWeights[0] != 0 || v.mpWeights[1] != 0 || v.mpWeights[2] != 0)) {
			int sum = 0;
			for (int i = 0; i < 3; ++i) {
				weights[i] = v.mpWeights[i] & 0xFF;
				sum += weights[i];
			}
			weights[3] = 100 - sum;
		}
	}

	/**
	 * 显示模型
	 * 
	 * */
	public void render(GLCanvas canvas) {
		if (!mValid) {
			// The listener is told only when the bitmap was dropped after loading; the flag is
			// then reset, so this happens once per invalidation.
			if (mRecyleImgAfterLoaded && mOnTextureMissedListener != null) {
				mOnTextureMissedListener.onTextureMissed();
			}
			mValid = true;
		}
		// Drawing is deferred: the context carries shader, texture, alpha and the final matrix,
		// and the canvas runs mDefaultRenderable with it.
		RenderContext rc = RenderContext.acquire();
		rc.shader = mShader;
		rc.texture = mTexture;
		int alpha = canvas.getAlpha();
		// Canvas alpha 128 gives about 0.502; 255 or more gives 1.0.
		rc.alpha = alpha < 255? alpha * ONE_OVER_255: 1.0f;
		canvas.getFinalMatrix(rc);
		canvas.addRenderable(mDefaultRenderable, rc);
	}

	/**
	 * 骨骼杆节点显示，方便调试
	 * 
	 * */
	public void renderJoints(GL10 gl) {
		if (containsJoint()) {
			throw new RuntimeException("TODO implemented by GLES20");
		}
	}

	public Vector3f getSphereCenter() {
		return mvCenter;
	}

	public float getSphereRadius() {
		return mfRadius;
	}

	public float getXLen() {
		return mXLen;
	}

	public float getYLen() {
		return mYLen;
	}

	public float getZLen() {
		return mZLen;
	}

	/**
	 * 判断模型是包含动画
	 * 
	 * @return 是否包含动画
	 * */
	public boolean containsAnimation() {
		// Animation needs a frame count above zero and at least one joint.
		return mNumFrames > 0 && mpJoints != null && mpJoints.length > 0;
	}

	/**
	 * 判断模型是包含骨骼
	 * 
	 * @return 是否包含骨骼
	 * */
	public boolean containsJoint() {
		return mpJoints != null && mpJoints.length > 0;
	}

	public void cleanup() {
		recycleTexture(mTexture);
		if (mTextureImg != null && !mTextureImg.isRecycled()) {
			mTextureImg.recycle();
			mTextureImg = null;
		}
		// With no texture left, the renderable draws nothing after this.
		mTexture = null;
		TextureManager.getInstance().unRegisterTextureListener(this);
	}

	@Override
	public void onTextureLoaded(Texture texture) {
		synchronized (this) {
			// Recycling goes through BitmapRecycler as a deferred call, and both the texture and
			// the model drop their references to the bitmap.
			BitmapRecycler.recycleBitmapDeferred(mTexture.getBitmap());
			mTexture.resetBitmap();
			mTextureImg = null;
		}
	}

	public void setOnTextureMissedListener(OnTextureMissedListener listener) {
		mOnTextureMissedListener = listener;
	}

	/**
	 * The interface Animation listener.
	 */
	public interface AnimationListener {
		/**
		 * 动画播放结束时的回调方法.
		 */
		void onAnimationEnd();
	}

	/**
	 * Called on render when the texture was invalidated and its bitmap was recycled after loading, so the texture
	 * can be restored by the model which uses it.
	 */
	public interface OnTextureMissedListener {
		void onTextureMissed();
	}
}
