/*
 * Animates a list of MsIcon views and loads their images from installed packages' launcher icons.
 * Icons are addressed by the position in which addIcon appended them. startBlink sets the
 * fading-out flag, starts the blink on every icon and begins a jitter loop that IconJitterTask
 * runs on this object's own HandlerThread. fadeOutIcons stops that loop and fades the icons out.
 * The end of the fade clears the flag and calls the AnimationDoneListener. createSlideAnims has to
 * run before slideUpIcons or slideDownIcons, and stop ends the worker thread.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;

import com.go.gl.animation.AlphaAnimation;
import com.go.gl.animation.Animation;
import com.go.gl.animation.TranslateAnimation;
import com.elrilia.nextlauncher.widget.taskmanager.texture.NumberTextureFactory;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IconAnimator implements Animation.AnimationListener {

    private boolean active;
    /**
     * True from startBlink until fadeOutAnim ends in onAnimationEnd, which covers the whole blink
     * and fade-out.
     */
    private boolean fadingOut;
    private TranslateAnimation slideUpAnim;
    private TranslateAnimation slideDownAnim;
    private AlphaAnimation fadeInAnim;
    private AlphaAnimation fadeOutAnim;
    private Animation blinkAnim;
    private Context context;
    private PackageManager packageManager;
    private AnimationDoneListener listener;
    /**
     * Runs jitterTask away from the UI thread, which is why the task redraws through
     * postInvalidate.
     */
    private HandlerThread workerThread;
    Handler workerHandler;
    /**
     * Shared with IconJitterTask, which draws each icon's per-tick jitter step from it.
     */
    SecureRandom random;
    /**
     * Reposts itself every 60 ms, so it keeps running until removeCallbacks is called in
     * fadeOutIcons, startBlink or stop.
     */
    Runnable jitterTask;
    /**
     * Holds MsIcon objects; a position here is the index used by loadAppIcon and hideIcon.
     */
    List icons;

    public IconAnimator(Context context) {
        this.random = new SecureRandom();
        this.jitterTask = new IconJitterTask(this);
        this.context = context;
        this.packageManager = this.context.getPackageManager();
        this.icons = new ArrayList();

        // Started here and ended only by stop(), which quits this looper.
        workerThread = new HandlerThread("IconAnimationController");
        workerThread.start();

        workerHandler = new Handler(workerThread.getLooper());

        fadeInAnim = new AlphaAnimation(0, 1);
        fadeOutAnim = new AlphaAnimation(1, 0);
        fadeInAnim.setDuration(500);
        fadeOutAnim.setDuration(500);
        fadeInAnim.setFillAfter(true);
        fadeOutAnim.setFillAfter(true);
        // Only the fade-out reports its end, so the listener fires once per fadeOutIcons call and
        // not for the fade-in.
        fadeOutAnim.setAnimationListener(this);

        // Pulses alpha between 1 and 0.2, 200 ms each way, until another animation replaces it on
        // the icon.
        blinkAnim = new AlphaAnimation(1, 0.2f);
        blinkAnim.setDuration(200);
        // repeat forever, reversing direction each time
        blinkAnim.setRepeatCount(Animation.INFINITE);
        blinkAnim.setRepeatMode(Animation.REVERSE);
    }

    public boolean isFadingOut() {
        return fadingOut;
    }

    /**
     * Builds the vertical slide animations, so it must be called before slideUpIcons or
     * slideDownIcons. Example: modelScale 2 gives dy = 24. Slide-up runs from 24 down to 0, ending
     * at rest, and slide-down runs from 0 to 24; fill-after holds the end position.
     */
    public void createSlideAnims(float modelScale) {
        float dy = 12 * modelScale;
        slideUpAnim = new TranslateAnimation(0, 0, dy, 0);
        slideDownAnim = new TranslateAnimation(0, 0, 0, dy);
        slideUpAnim.setDuration(500);
        slideDownAnim.setDuration(500);
        slideDownAnim.setFillAfter(true);
        slideUpAnim.setFillAfter(true);
        slideUpAnim.setAnimationListener(this);
    }

    /**
     * Appends the icon, so the first icon added is index 0, and clears its pixel-overlay flag.
     */
    public void addIcon(MsIcon icon) {
        icon.setHasPixelOverlayed(false);
        icons.add(icon);
    }

    /**
     * Ignores an out-of-range index. Otherwise it resolves the package, converts its launcher icon
     * to a bitmap and makes icon i visible. If the package is not installed, the stack trace is
     * printed and the icon keeps its previous image and visibility.
     */
    public void loadAppIcon(int i, String appName) {
        if (i >= 0 && i < icons.size()) {
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appName,
                        PackageManager.GET_META_DATA);
                Drawable drawable = packageManager.getApplicationIcon(applicationInfo);

                MsIcon icon = (MsIcon) icons.get(i);
                icon.setVisibility(View.VISIBLE);
                icon.setBitmap(NumberTextureFactory.drawableToBitmap(drawable));

                packageManager.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception ex) {
                Log.e("TaskManager", ex.getLocalizedMessage(), ex);
            }
        }
    }

    public void hideIcon(int i) {
        if (i >= 0 && i < icons.size()) {
            MsIcon icon = (MsIcon) this.icons.get(i);
            icon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All icons start the same animation instance, so they move in step.
     */
    public void slideUpIcons() {
        Iterator iterator = this.icons.iterator();
        while (iterator.hasNext()) {
            MsIcon icon = (MsIcon) iterator.next();
            icon.startAnimation(slideUpAnim);
        }
    }

    public void fadeInIcons() {
        Iterator iterator = this.icons.iterator();
        while (iterator.hasNext()) {
            MsIcon icon = (MsIcon) iterator.next();
            icon.startAnimation(fadeInAnim);
        }
    }

    public void fadeOutIcons() {
        // The blink ends here: its jitter chain stops, under the lock the task reposts itself with,
        // and the icons come back to rest.
        synchronized (this) {
            workerHandler.removeCallbacks(jitterTask);
        }
        Iterator iterator = this.icons.iterator();
        while (iterator.hasNext()) {
            MsIcon icon = (MsIcon) iterator.next();
            // Clears the jitter displacement so the icons fade out from their rest position.
            icon.offsetY = 0;
            icon.startAnimation(fadeOutAnim);
        }
    }

    public void slideDownIcons() {
        Iterator iterator = this.icons.iterator();
        while (iterator.hasNext()) {
            MsIcon icon = (MsIcon) iterator.next();
            icon.startAnimation(slideDownAnim);
        }
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Sets fadingOut before anything else, so isFadingOut reports true as soon as the blink
     * starts.
     */
    public void startBlink() {
        this.fadingOut = true;
        Iterator iterator = this.icons.iterator();
        while (iterator.hasNext()) {
            MsIcon icon = (MsIcon) iterator.next();
            icon.startAnimation(blinkAnim);
        }
        // Under the lock the task reposts itself with, so one jitter chain runs.
        synchronized (this) {
            workerHandler.removeCallbacks(jitterTask);
            workerHandler.post(jitterTask);
        }
    }

    /**
     * Drops any queued jitter tick and quits the worker looper; nothing posted to workerHandler
     * afterwards runs.
     */
    public void stop() {
        workerHandler.removeCallbacks(jitterTask);
        workerThread.getLooper().quit();
    }

    public void onAnimationStart(Animation animation) {

    }

    /**
     * The end of the fade-out clears fadingOut and notifies the listener; the end of the slide-up
     * does nothing.
     */
    public void onAnimationEnd(Animation animation) {
        if (animation == slideUpAnim) {

        } else if (animation == fadeOutAnim) {
            this.fadingOut = false;
            if (this.listener != null) {
                this.listener.onAnimationDone();
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void setListener(AnimationDoneListener listener) {
        this.listener = listener;
    }
}
