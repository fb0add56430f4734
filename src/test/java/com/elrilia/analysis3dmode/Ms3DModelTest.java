/*
 * Builds a small MS3D model file byte by byte and checks three things: that Ms3DModel loads it,
 * that it moves vertices from the joints' key frames, and that it refuses a bad header or a
 * cut-short file. It also checks Matrix4f's product and inverse transform. modelFile writes each
 * section in the order the reader consumes it. load wraps the bytes in a stream for loadModel, and
 * Ms3dModelHolderTest reuses both.
 */
package com.elrilia.analysis3dmode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Ms3DModelTest {

    /**
     * Four vertices (1 and 3 bound to the root joint, 3 only half), a triangle in each of two
     * groups, no material, 10 frames at 10 fps, a root joint turning a quarter round z in the first
     * half second and rising 5 over the second, and a still joint holding the other half of 3.
     */
    public static byte[] modelFile() {
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        // The ten-byte header, then a version int of 4; the third test changes the header's last
        // byte so it no longer matches.
        b.put("MS3D000000".getBytes()).putInt(4);
        float[][] vertices = {{0, 0, 0, -1}, {2, 0, 0, 0}, {0, 3, 0, -1}, {-1, 1, 4, 0}};
        b.putShort((short) vertices.length);
        for (float[] v : vertices) {
            // Per vertex: a flag byte, x, y and z, the joint index from the fourth entry (-1 for
            // none) and a trailing byte of 1. x runs -1..2 and y 0..3, which gives the bounding
            // box lengths of 3 checked below.
            b.put((byte) 0).putFloat(v[0]).putFloat(v[1]).putFloat(v[2]).put((byte) v[3]).put((byte) 1);
        }
        int[][] triangles = {{0, 1, 2}, {1, 2, 3}};
        b.putShort((short) 2);
        for (int i = 0; i < 2; i++) {
            b.putShort((short) 0);
            for (int k = 0; k < 3; k++) {
                b.putShort((short) triangles[i][k]);
            }
            // Leaves 36 zero bytes, nine floats, between the indices and the texture coordinates.
            b.position(b.position() + 36);
            for (int k = 0; k < 6; k++) {
                b.putFloat(i + k * 0.1f); // s then t
            }
            // A byte of 1, then the group index, so triangle i lands in group i.
            b.put((byte) 1).put((byte) i);
        }
        b.putShort((short) 2);
        for (int i = 0; i < 2; i++) {
            // Each group: a flag byte, a blank 32-byte name, one triangle whose index equals the
            // group's, and material -1 since the model has none.
            b.put((byte) 0).put(new byte[32]).putShort((short) 1).putShort((short) i).put((byte) -1);
        }
        // Zero materials.
        b.putShort((short) 0);
        // 10 fps, a current time of 0 and 10 frames in all, so frame 10 falls at 1 s.
        b.putFloat(10).putFloat(0).putInt(10);
        b.putShort((short) 2);
        // Joint 0, named root; its parent name is empty.
        b.put((byte) 0).put(Arrays.copyOf("root".getBytes(), 32)).put(new byte[32]);
        // Rest rotation and position are both zero, so only the key frames move this joint.
        b.putFloat(0).putFloat(0).putFloat(0).putFloat(0).putFloat(0).putFloat(0);
        // Two rotation keys and two translation keys follow, each a time then x, y and z.
        b.putShort((short) 2).putShort((short) 2);
        // Rotation keys: none at 0 s, a quarter turn about z at 0.5 s.
        b.putFloat(0).putFloat(0).putFloat(0).putFloat(0).putFloat(0.5f).putFloat(0).putFloat(0).putFloat((float) (Math.PI / 2));
        // Translation keys: origin at 0 s and y = 5 at 1 s, so 1.25 at 0.25 s.
        b.putFloat(0).putFloat(0).putFloat(0).putFloat(0).putFloat(1).putFloat(0).putFloat(5).putFloat(0);
        // Joint 1, still: zero rest rotation and position, then a zero count for each kind of key.
        b.put((byte) 0).put(Arrays.copyOf("still".getBytes(), 32)).put(new byte[32]).put(new byte[24]).putInt(0);
        // comments: none for groups, materials and joints, then the model's
        b.putInt(1).putInt(0).putInt(0).putInt(0).putInt(1).putInt(5).put("hello".getBytes());
        // extra bones and weights: vertex 3 gives joint 1 the weight of 50 that joint 0 does not keep
        b.putInt(1);
        for (int i = 0; i < vertices.length; i++) {
            // Every vertex but 3 lists no extra joint (-1) and zero weights.
            b.put(i == 3 ? new byte[] {1, -1, -1, 50, 50, 0} : new byte[] {-1, -1, -1, 0, 0, 0});
        }
        // Returns only the bytes written. A copy cut to 100 bytes therefore ends partway through
        // the first triangle, which spans bytes 78 to 147.
        return Arrays.copyOf(b.array(), b.position());
    }

    /**
     * Loads through the stream path and returns the model whether or not loading succeeded;
     * callers check mIsLoadSuccess.
     */
    public static Ms3DModel load(byte[] file) {
        Ms3DModel model = new Ms3DModel(false);
        model.loadModel(new ByteArrayInputStream(file));
        return model;
    }

    /**
     * Compares all three coordinates at once within 0.0001, so float rounding in the trigonometry
     * does not fail a test.
     */
    static void assertAt(float x, float y, float z, Vector3f v) {
        assertArrayEquals(new float[] {x, y, z}, new float[] {v.x, v.y, v.z}, 0.0001f);
    }

    @Test
    public void loadsCountsTextureCoordinatesAndTheBoundingBox() {
        Ms3DModel model = load(modelFile());

        assertTrue(model.mIsLoadSuccess);
        assertEquals(4, model.mpVertices.length);
        assertEquals(2, model.mpGroups.length);
        // Group 1 holds exactly one triangle, the second, because each triangle's group byte is
        // its own index.
        assertEquals(1, model.mpGroups[1].getTriangleCount());
        assertTrue(model.containsAnimation());
        assertEquals("hello", model.getComment());
        float[] coords = new float[6];
        // Texture coordinate buffers are indexed by group, so buffer 1 holds triangle 1's
        // coordinates.
        model.mpBufTextureCoords[1].get(coords);
        // triangle 1: s = 1.0, 1.1, 1.2 and t = 1.3, 1.4, 1.5, interleaved
        assertArrayEquals(new float[] {1f, 1.3f, 1.1f, 1.4f, 1.2f, 1.5f}, coords, 0.0001f);
        // x runs from -1 to 2 and y from 0 to 3, so both lengths are 3.
        assertEquals(3f, model.getXLen(), 0.0001f);
        assertEquals(3f, model.getYLen(), 0.0001f);
    }

    @Test
    public void animationMovesVerticesBoundToTheJointAsItsKeyFramesSayAndHoldsTheLastKey() {
        Ms3DModel model = load(modelFile());

        // At 0.25 s the root joint has turned an eighth round and risen 1.25. Vertex 1 at (2, 0,
        // 0) therefore turns to (√2, √2, 0) and rises to y = √2 + 1.25, while vertex 2, bound to
        // no joint, stays put.
        model.animate(0.25f);
        float c = (float) Math.sqrt(2);
        assertAt(c, c + 1.25f, 0, model.mpVertices[1].mvTransformedLocation);
        assertAt(0, 3, 0, model.mpVertices[2].mvTransformedLocation);

        // past the last turning key at 0.5 s the turn holds at a quarter
        model.showFrame(10);
        // Frame 10 is 1 s at 10 fps: a quarter turn takes (2, 0, 0) to (0, 2, 0), and the rise of
        // 5 gives (0, 7, 0).
        assertAt(0, 7, 0, model.mpVertices[1].mvTransformedLocation);
        // halfway between (-1, 4, 4), where the root joint takes it, and where it stands
        assertAt(-1, 2.5f, 4, model.mpVertices[3].mvTransformedLocation);
    }

    @Test
    public void badHeaderOrShortFileDoesNotLoad() {
        byte[] file = modelFile();
        byte[] badHeader = file.clone();
        // Index 9 is the header's last character; changing it to '1' must fail the load.
        badHeader[9] = '1';
        // The second case keeps only the first 100 bytes, which end inside the first triangle.
        for (byte[] bad : new byte[][] {badHeader, Arrays.copyOf(file, 100)}) {
            // A fresh model per case, so nothing from a previous load carries over.
            Ms3DModel model = new Ms3DModel(false);
            assertFalse(model.loadModel(new ByteArrayInputStream(bad)));
            assertFalse(model.mIsLoadSuccess);
        }
    }

    @Test
    public void matrixProductMayBeOneOfItsFactorsAndInverseTransformUndoesARigidOne() {
        Matrix4f m = new Matrix4f();
        Quat4f q = new Quat4f();
        q.set(new Vector3f(0.3f, -0.7f, 1.1f));
        m.set(q);
        m.setTranslation(new Vector3f(1, 2, 3));
        Matrix4f square = new Matrix4f();
        // square is computed into a separate matrix, while m.mul(m, m) writes into one of its own
        // factors; the three sampled entries must match exactly.
        square.mul(m, m);
        m.mul(m, m);
        assertArrayEquals(new float[] {square.m01, square.m13, square.m22}, new float[] {m.m01, m.m13, m.m22}, 0f);

        Vector3f p = new Vector3f(4, -5, 6);
        Vector3f out = new Vector3f();
        m.transform(p, out);
        // Inverse-transforms out into itself. The square of a rotation plus translation is still
        // rigid, so this must give back (4, -5, 6).
        m.invTransform(out, out);
        assertAt(4, -5, 6, out);
    }
}
