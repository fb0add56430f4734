package com.elrilia.analysis3dmode;

public class Quat4f {
	public float	x, y, z, w;

	/**
	 * Builds a rotation quaternion from three angles in radians, each halved first. A zero vector
	 * gives w=1, x=y=z=0.
	 */
	public final void set(Vector3f para) {
		float cosRoll = (float) Math.cos(para.z * 0.5f);
		float sinRoll = (float) Math.sin(para.z * 0.5f);

		float cosPitch = (float) Math.cos(para.y * 0.5f);
		float sinPitch = (float) Math.sin(para.y * 0.5f);

		float cosYaw = (float) Math.cos(para.x * 0.5f);
		float sinYaw = (float) Math.sin(para.x * 0.5f);

		w = cosRoll * cosPitch * cosYaw + sinRoll * sinPitch * sinYaw;
		x = cosRoll * cosPitch * sinYaw - sinRoll * sinPitch * cosYaw;
		y = cosRoll * sinPitch * cosYaw + sinRoll * cosPitch * sinYaw;
		z = -cosRoll * sinPitch * sinYaw + sinRoll * cosPitch * cosYaw;
	}
	/**
	 * Performs a great circle interpolation between the two quaternion
	 * parameters and places the result into this quaternion. If their dot
	 * product is negative, q1 is negated in place.
	 * 
	 * @param q1
	 *            the first quaternion
	 * @param q2
	 *            the second quaternion
	 * @param alpha
	 *            alpha in the range [0,1]
	 */
	public final void interpolate(Quat4f q1, Quat4f q2, float alpha) {
		double dot, s1, s2, om, sinom;
		dot = q1.x * q2.x + q1.y * q2.y + q1.z * q2.z + q1.w * q2.w;

		// q and -q are the same rotation, so flipping q1 keeps the interpolation on the shorter
		// arc. The caller's q1 is modified.
		if (dot < 0) {
			// negate quaternion
			q1.x = -q1.x;
			q1.y = -q1.y;
			q1.z = -q1.z;
			q1.w = -q1.w;
			dot = -dot;
		}

		// For nearly parallel inputs sinom is close to zero, so this falls back to plain linear
		// weights.
		if ((1.0 - dot) > 0.000001f) {
			om = Math.acos(dot);
			sinom = Math.sin(om);
			s1 = Math.sin((1.0 - alpha) * om) / sinom;
			s2 = Math.sin(alpha * om) / sinom;
		} else {
			s1 = 1.0 - alpha;
			s2 = alpha;
		}

		w = (float) (s1 * q1.w + s2 * q2.w);
		x = (float) (s1 * q1.x + s2 * q2.x);
		y = (float) (s1 * q1.y + s2 * q2.y);
		z = (float) (s1 * q1.z + s2 * q2.z);
	}
}
