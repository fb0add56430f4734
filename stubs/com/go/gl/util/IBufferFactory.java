// Stand-in for the launcher's GL engine buffer factory.
package com.go.gl.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class IBufferFactory {

	/** A direct, native-order buffer of the given number of floats. */
	public static FloatBuffer newFloatBuffer(int floats) {
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}
}
