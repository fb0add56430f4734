package com.elrilia.analysis3dmode;

/**
 * A 4x4 matrix acting on column vectors: mRC is row R, column C, and the translation is m03, m13,
 * m23. A new matrix is the identity.
 */
public class Matrix4f {
	public float m00 = 1, m01, m02, m03;
	public float m10, m11 = 1, m12, m13;
	public float m20, m21, m22 = 1, m23;
	public float m30, m31, m32, m33 = 1;

	public final void set(Matrix4f m) {
		m00 = m.m00; m01 = m.m01; m02 = m.m02; m03 = m.m03;
		m10 = m.m10; m11 = m.m11; m12 = m.m12; m13 = m.m13;
		m20 = m.m20; m21 = m.m21; m22 = m.m22; m23 = m.m23;
		m30 = m.m30; m31 = m.m31; m32 = m.m32; m33 = m.m33;
	}

	/**
	 * The rotation of a unit quaternion, with no translation.
	 */
	public final void set(Quat4f q) {
		m00 = 1 - 2 * (q.y * q.y + q.z * q.z);
		m01 = 2 * (q.x * q.y - q.w * q.z);
		m02 = 2 * (q.x * q.z + q.w * q.y);
		m10 = 2 * (q.x * q.y + q.w * q.z);
		m11 = 1 - 2 * (q.x * q.x + q.z * q.z);
		m12 = 2 * (q.y * q.z - q.w * q.x);
		m20 = 2 * (q.x * q.z - q.w * q.y);
		m21 = 2 * (q.y * q.z + q.w * q.x);
		m22 = 1 - 2 * (q.x * q.x + q.y * q.y);
		m03 = m13 = m23 = 0;
		m30 = m31 = m32 = 0;
		m33 = 1;
	}

	public final void setTranslation(Vector3f t) {
		m03 = t.x;
		m13 = t.y;
		m23 = t.z;
	}

	/**
	 * this = a * b. The product is built in locals, so this may be a or b.
	 */
	public final void mul(Matrix4f a, Matrix4f b) {
		float r00 = a.m00 * b.m00 + a.m01 * b.m10 + a.m02 * b.m20 + a.m03 * b.m30;
		float r01 = a.m00 * b.m01 + a.m01 * b.m11 + a.m02 * b.m21 + a.m03 * b.m31;
		float r02 = a.m00 * b.m02 + a.m01 * b.m12 + a.m02 * b.m22 + a.m03 * b.m32;
		float r03 = a.m00 * b.m03 + a.m01 * b.m13 + a.m02 * b.m23 + a.m03 * b.m33;
		float r10 = a.m10 * b.m00 + a.m11 * b.m10 + a.m12 * b.m20 + a.m13 * b.m30;
		float r11 = a.m10 * b.m01 + a.m11 * b.m11 + a.m12 * b.m21 + a.m13 * b.m31;
		float r12 = a.m10 * b.m02 + a.m11 * b.m12 + a.m12 * b.m22 + a.m13 * b.m32;
		float r13 = a.m10 * b.m03 + a.m11 * b.m13 + a.m12 * b.m23 + a.m13 * b.m33;
		float r20 = a.m20 * b.m00 + a.m21 * b.m10 + a.m22 * b.m20 + a.m23 * b.m30;
		float r21 = a.m20 * b.m01 + a.m21 * b.m11 + a.m22 * b.m21 + a.m23 * b.m31;
		float r22 = a.m20 * b.m02 + a.m21 * b.m12 + a.m22 * b.m22 + a.m23 * b.m32;
		float r23 = a.m20 * b.m03 + a.m21 * b.m13 + a.m22 * b.m23 + a.m23 * b.m33;
		float r30 = a.m30 * b.m00 + a.m31 * b.m10 + a.m32 * b.m20 + a.m33 * b.m30;
		float r31 = a.m30 * b.m01 + a.m31 * b.m11 + a.m32 * b.m21 + a.m33 * b.m31;
		float r32 = a.m30 * b.m02 + a.m31 * b.m12 + a.m32 * b.m22 + a.m33 * b.m32;
		float r33 = a.m30 * b.m03 + a.m31 * b.m13 + a.m32 * b.m23 + a.m33 * b.m33;
		m00 = r00; m01 = r01; m02 = r02; m03 = r03;
		m10 = r10; m11 = r11; m12 = r12; m13 = r13;
		m20 = r20; m21 = r21; m22 = r22; m23 = r23;
		m30 = r30; m31 = r31; m32 = r32; m33 = r33;
	}

	/**
	 * out = this * (in, 1). out may be in.
	 */
	public final void transform(Vector3f in, Vector3f out) {
		float x = m00 * in.x + m01 * in.y + m02 * in.z + m03;
		float y = m10 * in.x + m11 * in.y + m12 * in.z + m13;
		float z = m20 * in.x + m21 * in.y + m22 * in.z + m23;
		out.set(x, y, z);
	}

	/**
	 * Undoes transform for a rigid matrix (rotation and translation only): out = R^T * (in - t).
	 */
	public final void invTransform(Vector3f in, Vector3f out) {
		float dx = in.x - m03;
		float dy = in.y - m13;
		float dz = in.z - m23;
		out.set(m00 * dx + m10 * dy + m20 * dz, m01 * dx + m11 * dy + m21 * dz, m02 * dx + m12 * dy + m22 * dz);
	}
}
