/*
 * Checks three things about Ms3dModelHolder: it adds one renderable per render for a loaded model
 * and none when the asset fails to load; a playing animation keeps invalidating its view until the
 * last frame; and a lost texture is reported through TextureMissedListener. The canvas override
 * counts addRenderable calls in drawn, and the listener counts calls in missed. Each test starts
 * with zeroed counters because JUnit builds a new instance per test.
 */
package com.elrilia.nextlauncher.widget.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.os.Looper;

import com.elrilia.analysis3dmode.Ms3DModelTest;
import com.elrilia.nextlauncher.widget.taskmanager.R;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.graphics.RenderContext;
import com.go.gl.graphics.Renderable;
import com.go.gl.view.GLView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class Ms3dModelHolderTest {

    final GLView view = new GLView(RuntimeEnvironment.getApplication());
    int drawn;
    int missed;

    final GLCanvas canvas = new GLCanvas(new Canvas()) {
        @Override
        public void addRenderable(Renderable renderable, RenderContext context) {
            // Counts before passing the renderable on, so the base canvas still handles it.
            drawn++;
            super.addRenderable(renderable, context);
        }
    };

    @Test
    public void loadedModelIsDrawnOnceAndOneThatFailedToLoadNotAtAll() {
        new Ms3dModelHolder(view, "base.ms3d", false).render(canvas);
        assertEquals(1, drawn);

        // An asset that does not exist must add nothing, so the count stays at the first holder's
        // 1.
        new Ms3dModelHolder(view, "missing.ms3d", false).render(canvas);
        assertEquals(1, drawn);
    }

    @Test
    public void playedAnimationRedrawsWhileItsFrameStaysTheSameUntilItsLastFrame() {
        Ms3dModelHolder holder = new Ms3dModelHolder(view, "base.ms3d", false);
        // Swaps in the test file's animated model in place of the asset's.
        holder.model = Ms3DModelTest.load(Ms3DModelTest.modelFile());
        holder.playAnimation(0, 10, 1000);
        // Clears the flag so the check below sees only what this render does.
        shadowOf(view).clearWasInvalidated();
        holder.render(canvas);
        assertTrue(shadowOf(view).wasInvalidated());

        // Advances the main looper 1000 ms, matching the last argument to playAnimation, so the
        // next render reaches frame 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        holder.render(canvas);
        assertEquals(10, holder.getFrame());
        shadowOf(view).clearWasInvalidated();
        // At the last frame another render must not invalidate the view again.
        holder.render(canvas);
        assertFalse(shadowOf(view).wasInvalidated());
    }

    @Test
    public void textureLostAfterUploadIsAskedForAgainThroughTheListener() {
        Ms3dModelHolder holder = new Ms3dModelHolder(view, "base.ms3d", R.drawable.base_texture, true);
        holder.setTextureMissedListener(new TextureMissedListener() {
            @Override
            public void onTextureMissed() {
                missed++;
            }
        });
        // With the texture present the listener is not called.
        holder.render(canvas);
        assertEquals(0, missed);

        holder.model.onTextureInvalidate();
        holder.render(canvas);
        // Two renders after the loss must call the listener only once.
        holder.render(canvas);
        assertEquals(1, missed);
    }
}
