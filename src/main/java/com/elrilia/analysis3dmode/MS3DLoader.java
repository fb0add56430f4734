/*
 * Parses a MilkShape 3D stream into the model in file order: header, vertices, triangles, groups,
 * materials, animation timing, joints, then the optional comment and vertex-extra sections. The
 * whole stream is read into memory first. One shared little-endian ByteBuffer holds the read
 * position, so each read method starts where the one before it ended, and the calls must keep this
 * order. A read or skip past the end makes load return false, and sections already read stay in
 * the model.
 */
package com.elrilia.analysis3dmode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Reads a MilkShape 3D (.ms3d) binary file, little-endian, into a Ms3DModel.
 */
public class MS3DLoader {

	private static final String MS3D_ID = "MS3D000000";
	private static final int MS3D_VERSION = 4;

	private ByteBuffer mBuffer;

	/**
	 * Fills the model and sets mIsLoadSuccess. Returns false on a bad header or a file cut short.
	 */
	public boolean load(InputStream is, Ms3DModel model) {
		try {
			// readAll drains the stream to its end. All later reads and skips move through this
			// one buffer.
			mBuffer = ByteBuffer.wrap(readAll(is)).order(ByteOrder.LITTLE_ENDIAN);

			MS3DHeader header = new MS3DHeader();
			header.mId = readString(10);
			header.mVersion = mBuffer.getInt();
			// A wrong id or version is rejected before anything is stored in the model.
			if (!MS3D_ID.equals(header.mId) || header.mVersion != MS3D_VERSION) {
				return false;
			}
			model.mHeader = header;

			readVertices(model);
			readTriangles(model);
			readGroups(model);
			readMaterials(model);

			// These three values follow the last material directly, so they must be read between
			// readMaterials and readJoints.
			model.mFps = mBuffer.getFloat();
			model.mCurrentTime = mBuffer.getFloat();
			model.mNumFrames = mBuffer.getInt();

			readJoints(model);

			// Optional sections of newer files.
			if (mBuffer.remaining() >= 4) {
				readComments(model);
			}
			// Each optional section opens with an int sub version, so four remaining bytes mark
			// one. Without these checks, an older file that ends after the joints would underflow
			// and fail.
			if (mBuffer.remaining() >= 4) {
				readVertexExtra(model);
			}
		} catch (BufferUnderflowException | IllegalArgumentException | IOException e) {
			// cut short: a read or a skip past the end
			return false;
		}
		// This is only reached when every section has been read, so mIsLoadSuccess is never true
		// for a file that was cut short.
		model.mIsLoadSuccess = true;
		return true;
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, and the chunk is never empty, so a result of 0
		// or less ends the loop.
		while ((n = is.read(chunk)) > 0) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	private void readVertices(Ms3DModel model) {
		// readWord is unsigned, so a count is 0 to 65535 and the array size is never negative.
		MS3DVertex[] vertices = new MS3DVertex[readWord()];
		for (int i = 0; i < vertices.length; i++) {
			mBuffer.get(); // flags
			float x = mBuffer.getFloat();
			float y = mBuffer.getFloat();
			float z = mBuffer.getFloat();
			// The byte after the position is the bone id. As a signed byte, 0xFF widens to -1, the
			// "no joint" value.
			vertices[i] = new MS3DVertex(x, y, z, mBuffer.get());
			mBuffer.get(); // reference count
		}
		model.mpVertices = vertices;
	}

	private void readTriangles(Ms3DModel model) {
		MS3DTriangle[] triangles = new MS3DTriangle[readWord()];
		for (int i = 0; i < triangles.length; i++) {
			MS3DTriangle tri = new MS3DTriangle();
			readWord(); // flags
			for (int k = 0; k < 3; k++) {
				tri.getVertexIndicies()[k] = readWord();
			}
			// The normals take 36 bytes: three corners times three floats times four bytes.
			skip(3 * 3 * 4); // vertex normals
			readFloats(tri.getS());
			readFloats(tri.getT());
			// The smoothing group and the group index are one byte each.
			skip(2); // smoothing group, group index
			triangles[i] = tri;
		}
		model.mpTriangles = triangles;
		model.mNumPrimitives = triangles.length;
	}

	private void readGroups(Ms3DModel model) {
		MS3DGroup[] groups = new MS3DGroup[readWord()];
		for (int i = 0; i < groups.length; i++) {
			skip(1 + 32); // flags, name
			int[] indicies = new int[readWord()];
			for (int j = 0; j < indicies.length; j++) {
				// These are indexes into model.mpTriangles, not into the vertices.
				indicies[j] = readWord();
			}
			skip(1); // material index
			groups[i] = new MS3DGroup(indicies);
		}
		model.mpGroups = groups;
	}

	private void readMaterials(Ms3DModel model) {
		MS3DMaterial[] materials = new MS3DMaterial[readWord()];
		for (int i = 0; i < materials.length; i++) {
			MS3DMaterial material = new MS3DMaterial();
			material.mName = readString(32);
			// ambient, diffuse, specular, emissive, shininess, transparency, mode
			skip(4 * 4 * 4 + 4 + 4 + 1);
			material.mTexture = readString(128);
			skip(128); // alpha map
			materials[i] = material;
		}
		model.mpMaterials = materials;
	}

	private void readJoints(Ms3DModel model) {
		Joint[] joints = new Joint[readWord()];
		String[] parentNames = new String[joints.length];
		// These scratch values are reused for every joint. This is safe because the matrix set
		// calls copy the numbers out before the next iteration.
		Vector3f rotation = new Vector3f();
		Vector3f position = new Vector3f();
		Quat4f quat = new Quat4f();
		for (int i = 0; i < joints.length; i++) {
			Joint joint = new Joint();
			mBuffer.get(); // flags
			joint.mName = readString(32);
			parentNames[i] = readString(32);
			readVector(rotation);
			readVector(position);
			joint.mNumRotationKeyframes = readWord();
			joint.mNumTranslationKeyframes = readWord();
			joint.mpRotationKeyframes = readKeyframes(joint.mNumRotationKeyframes);
			joint.mpTranslationKeyframes = readKeyframes(joint.mNumTranslationKeyframes);

			// The relative bind matrix is the rotation built from the joint's angles, with its
			// position written into the translation column.
			quat.set(rotation);
			joint.mMatJointRelative.set(quat);
			joint.mMatJointRelative.setTranslation(position);
			joints[i] = joint;
		}

		// Parents are resolved by name only after all joints are read. A child's absolute matrix
		// uses its parent's, which is final only if the parent comes earlier in the array.
		// Otherwise the parent's matrix is still the identity it was created with.
		for (int i = 0; i < joints.length; i++) {
			Joint joint = joints[i];
			for (int j = 0; j < joints.length; j++) {
				// An empty parent name makes a root. The loop does not break, so if two joints
				// share a name, the later index wins.
				if (parentNames[i].length() > 0 && parentNames[i].equals(joints[j].mName)) {
					joint.mParentId = j;
				}
			}
			if (joint.mParentId == -1) {
				joint.mMatJointAbsolute.set(joint.mMatJointRelative);
			} else {
				joint.mMatJointAbsolute.mul(joints[joint.mParentId].mMatJointAbsolute, joint.mMatJointRelative);
			}
			// The current-frame pose starts at the bind pose.
			joint.mMatGlobal.set(joint.mMatJointAbsolute);
		}
		model.mpJoints = joints;
	}

	/**
	 * Each keyframe takes 16 bytes: a time float and three floats.
	 */
	private Keyframe[] readKeyframes(int count) {
		Keyframe[] keyframes = new Keyframe[count];
		for (int i = 0; i < count; i++) {
			keyframes[i] = new Keyframe();
			keyframes[i].mfTime = mBuffer.getFloat();
			readVector(keyframes[i].mvParam);
		}
		return keyframes;
	}

	/**
	 * Group, material and joint comments are passed over; the model comment is kept.
	 */
	private void readComments(Ms3DModel model) {
		mBuffer.getInt(); // sub version
		// The group, material and joint comment lists each hold a count, then for each comment an
		// index, a byte length and the text, which is skipped.
		for (int kind = 0; kind < 3; kind++) {
			int count = mBuffer.getInt();
			for (int i = 0; i < count; i++) {
				mBuffer.getInt(); // index
				skip(mBuffer.getInt());
			}
		}
		// The model comment is a count (0 or 1 in practice) followed by one length-prefixed
		// string.
		if (mBuffer.getInt() > 0) {
			model.setComment(readString(mBuffer.getInt()));
		}
	}

	/**
	 * Three more bone indexes and weights a vertex, with one (sub version 2) or two (3) extra ints.
	 */
	private void readVertexExtra(Ms3DModel model) {
		// This loop runs once per vertex from readVertices, so it needs mpVertices to be set
		// already.
		int subVersion = mBuffer.getInt();
		for (int i = 0; i < model.mpVertices.length; i++) {
			MS3DVertex vert = model.mpVertices[i];
			vert.mpBoneIndexes = new byte[3];
			vert.mpWeights = new byte[3];
			mBuffer.get(vert.mpBoneIndexes);
			mBuffer.get(vert.mpWeights);
			// Sub version 2 adds one int (4 bytes) per vertex, and 3 adds two (8). Any other value
			// adds nothing.
			skip(subVersion == 2 ? 4 : subVersion == 3 ? 8 : 0);
		}
	}

	private int readWord() {
		// The mask makes the short unsigned: 0xFFFF reads as 65535, not -1.
		return mBuffer.getShort() & 0xFFFF;
	}

	private void readFloats(float[] values) {
		for (int i = 0; i < values.length; i++) {
			values[i] = mBuffer.getFloat();
		}
	}

	private void readVector(Vector3f v) {
		v.x = mBuffer.getFloat();
		v.y = mBuffer.getFloat();
		v.z = mBuffer.getFloat();
	}

	/**
	 * A fixed-size, zero-padded string.
	 */
	private String readString(int length) {
		byte[] bytes = new byte[length];
		mBuffer.get(bytes);
		int end = 0;
		// The text stops at the first zero byte. For example, "Bone" padded with zeros to 32 bytes
		// gives "Bone". With no zero byte, all the bytes are used, and ISO-8859-1 maps each byte
		// to one char.
		while (end < length && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
	}

	private void skip(int count) {
		// Moving the position past the limit throws IllegalArgumentException, which load catches
		// as a file cut short.
		mBuffer.position(mBuffer.position() + count);
	}
}
