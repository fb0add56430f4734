/*
 * A mutable three-component float vector. Its instance methods overwrite this vector's own fields,
 * and the static distance method leaves both arguments unchanged.
 */
package com.elrilia.analysis3dmode;

public class Vector3f {
	public Vector3f(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3f() {
	}

	public float x, y, z;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vector3f v) {
		set(v.x, v.y, v.z);
	}

	/**
	 * Linear blend: an alpha of 0 gives v1 and 1 gives v2. Values outside that range extrapolate,
	 * because nothing clamps alpha.
	 */
	public void interpolate(Vector3f v1, Vector3f v2, float alpha) {
		x = (1 - alpha) * v1.x + alpha * v2.x;
		y = (1 - alpha) * v1.y + alpha * v2.y;
		z = (1 - alpha) * v1.z + alpha * v2.z;
	}

	public final void add(Vector3f t1) {
		x += t1.x;
		y += t1.y;
		z += t1.z;
	}

	public final void sub(Vector3f v1, Vector3f v2) {
		x = v1.x - v2.x;
		y = v1.y - v2.y;
		z = v1.z - v2.z;
	}

	public final void scale(float s) {
		x *= s;
		y *= s;
		z *= s;
	}

	/**
	 * The new x and y are held in locals and z reads only the old x and y, so t1 or t2 may be this
	 * vector itself. For example, a.cross(a, b) still gives the correct result.
	 */
	public final void cross(Vector3f t1, Vector3f t2) {
		float x, y;
		x = t1.y * t2.z - t1.z * t2.y;
		y = t2.x * t1.z - t2.z * t1.x;
		z = t1.x * t2.y - t1.y * t2.x;
		this.x = x;
		this.y = y;
	}
	/**
	 * Sets the value of this tuple to (0,0,0).
	 */
	public void zero() {
		x = y = z = 0.0f;
	}

	/**
	 * Straight-line distance. For (0,0,0) and (3,4,0) it returns 5.
	 */
	public static float distance(Vector3f v1, Vector3f v2) {
		float dx = v1.x - v2.x;
		float dy = v1.y - v2.y;
		float dz = v1.z - v2.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}
