/*
 * Widget view that draws a 3D task-manager scene: a model, a base, a memory gauge and number, a
 * pressed overlay, a laser and seven app icons, tilted about the X axis. Vertical drags change the
 * tilt between -30 and 90 degrees, and on release it springs back to 30 degrees with an
 * overshooting ease. A touch in the left or right zone below the centre selects button 1 or 2.
 * performClick then asks MainService to refresh the list or kill apps and disables further
 * actions. refreshApps fills the icons from the running apps, sets the memory gauge and replays
 * the icon entrance. onFinishInflate has to run before onSizeChanged, because both read modelView
 * and baseView.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;

import com.go.gl.animation.Transformation3D;
import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.util.Ray1;
import com.go.gl.view.GLFrameLayout;
import com.go.gl.view.GLView;
import com.go.gowidget.core.IGoWidget3D;
import com.go.gowidget.core.WidgetCallback;
import com.elrilia.nextlauncher.widget.component.AbsMs3dView;
import com.elrilia.nextlauncher.widget.taskmanager.model.AppRunning;
import com.elrilia.nextlauncher.widget.taskmanager.service.MainService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskManager42View extends GLFrameLayout
        implements IGoWidget3D, GLView.OnLongClickListener, AnimationDoneListener, Listener {

    /**
     * Uniform fit factor, kept between 0.1 and 1, that dispatchDraw applies to the whole scene.
     */
    private float scale = 1f;

    private Comparator appComparator;
    private List sortedApps;
    /**
     * Counter per package name that refreshApps divides each app's memory by. It grows by one each
     * time the app is among the seven shown and is reset to 1 when it isn't.
     */
    private Map appCounts;
    Handler uiHandler;
    private MsModelView modelView;
    private MsBaseView baseView;
    private MsPressedView pressedView;
    MsLaserView laserView;
    private MsMemoryView memoryView;
    private MsMemoryNumberView memoryNumberView;
    /**
     * Tilt in degrees about the X axis; 30 is the rest angle that touch release returns to.
     */
    private float rotation = 30;

    /**
     * Bit 0x02000000 is set on ACTION_DOWN and cleared by cancelPendingTap. Bit 0x4000 marks the
     * pressed state, and clearing it through cancelPendingTap hides the pressed view.
     */
    int touchFlags;
    int touchMode;
    private PressRunnable tapRunnable;
    boolean longPressFired;
    private LongPressChecker longPressRunnable;
    private RefreshRunnable releaseRunnable;
    private ClickRunnable clickRunnable;
    private MsIcon icon1;
    private MsIcon icon2;
    private MsIcon icon3;
    private MsIcon icon4;
    private MsIcon icon5;
    private MsIcon icon6;
    private MsIcon icon7;
    IconAnimator iconController;
    /**
     * performClick acts only while this is true, and clears it when it starts a refresh or a kill.
     */
    boolean actionEnabled;
    /**
     * While true, every draw advances rotation from startAngle toward targetAngle over
     * animDuration ms.
     */
    private boolean animating;
    private float startAngle;
    private float targetAngle;
    private long animStartTime;
    private long animDuration = 1000;
    private float lastTouchY;
    /**
     * Scene size at the current scale; the button hit zones in onTouchEvent are measured from it.
     */
    private float contentWidth;
    private float contentHeight;
    private MemoryReceiver killReceiver;
    /**
     * Set by performClick (1 refresh, 2 kill). refreshApps reads it to choose the icon entrance
     * animation, then resets it to 0.
     */
    private int pendingAction;

    public TaskManager42View(Context context) {
        this(context, null);
    }

    public TaskManager42View(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.appComparator = new ItemComparator(this);
        this.sortedApps = new ArrayList();
        this.appCounts = new HashMap();
        this.uiHandler = new TaskViewHandler(this);
        this.tapRunnable = null;

        setChildrenDrawingOrderEnabled(true);

        BitmapDrawable drawable = (BitmapDrawable) getResources().
                getDrawable(R.drawable.ic_launcher);
        defaultIcon = new BitmapGLDrawable(drawable);
        iconSize = 50 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            float scaledWidth = Math.max(modelView.getScaledXLen(), baseView.getScaledXLen()) + iconSize;
            float widthFactor = (w < scaledWidth) ? (w / scaledWidth) : 1.0F;
            float heightFactor = 1.0F;
            if (h > 0) {
                float scaledHeight = modelView.getScaledYLen() + baseView.getScaledYLen() + iconSize;
                if (h < scaledHeight) {
                    heightFactor = h / scaledHeight;
                }
            }

            scale = Math.min(widthFactor, heightFactor);
            scale = Math.max(scale, 0.1F);
            scale = Math.min(scale, 1.0F);

            contentWidth = Math.max(modelView.getScaledXLen(), baseView.getScaledXLen()) * scale;
            contentHeight = ((modelView.getScaledYLen() + baseView.getScaledYLen())) * scale;
        }

        // closeRect spans x from centre+38 to centre+50 and y from -halfHeight-9 to -halfHeight,
        // in model units. Example: modelScale 2 gives x offsets 76 to 100 and a height of 18.
        float modelScale = AbsMs3dView.modelScale;
        int halfWidth = getWidth() / 2;
        int halfHeight = getHeight() / 2;
        float leftOffset = 38 * modelScale;
        float topOffset = -9 * modelScale;
        float rightOffset = 50 * modelScale;
        float bottomOffset = 0 * modelScale;

        this.closeRect = new RectF(halfWidth + leftOffset, -halfHeight + topOffset,
                halfWidth + rightOffset, -halfHeight + bottomOffset);
    }

    /**
     * Below 5 degrees of tilt, children 0 and 7 trade drawing positions, so child 7 is drawn first
     * and child 0 is drawn in slot 7.
     */
    protected int getChildDrawingOrder(int childCount, int i) {
        if (rotation < 5) {
            if (i == 0) {
                i = 7;
            } else if (i == 7) {
                i = 0;
            }
        }
        return i;
    }

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        canvas.clearBuffer(false, true, false);
        // The translate, rotate, scale and reverse translate make the tilt and scaling pivot about
        // the view centre.
        canvas.translate(getWidth() / 2, -getHeight() / 2, 0);

        if (animating) {
            // Advances the spring-back before the rotation is applied, so this frame uses the new
            // angle.
            updateRotation();
        }
        canvas.rotateAxisAngle(rotation, 1, 0, 0);
        canvas.scale(scale, scale, scale);
        canvas.translate(-getWidth() / 2, getHeight() / 2, -0f);
        super.dispatchDraw(canvas);
    }

    protected void onFinishInflate() {
        this.modelView = findViewById(R.id.modelView);
        this.baseView = findViewById(R.id.baseView);
        this.memoryView = findViewById(R.id.memoryView);
        this.memoryNumberView = findViewById(R.id.memoryNumberView);
        this.pressedView = findViewById(R.id.pressedView);
        this.laserView = findViewById(R.id.laserView);
        this.laserView.setListener(this);
        this.icon1 = findViewById(R.id.icon1);
        this.icon2 = findViewById(R.id.icon2);
        this.icon3 = findViewById(R.id.icon3);
        this.icon4 = findViewById(R.id.icon4);
        this.icon5 = findViewById(R.id.icon5);
        this.icon6 = findViewById(R.id.icon6);
        this.icon7 = findViewById(R.id.icon7);


        // Icons are added in order icon1 to icon7, so they become indices 0 to 6 in refreshApps
        // and hideIcon.
        this.iconController = new IconAnimator(this.mContext);
        this.iconController.setListener(this);
        this.iconController.addIcon(this.icon1);
        this.iconController.addIcon(this.icon2);
        this.iconController.addIcon(this.icon3);
        this.iconController.addIcon(this.icon4);
        this.iconController.addIcon(this.icon5);
        this.iconController.addIcon(this.icon6);
        this.iconController.addIcon(this.icon7);

        setDrawingCacheDepthBuffer(true);

        initLayout();

        // At this point scale still holds its initial value of 1 until the first onSizeChanged.
        contentWidth = Math.max(modelView.getScaledXLen(), baseView.getScaledXLen()) * scale;
        contentHeight = ((modelView.getScaledYLen() + baseView.getScaledYLen())) * scale;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float s = Math.max(modelView.getModelXLen(), baseView.getModelXLen());
        // This static value is shared by every AbsMs3dView. It scales the wider model to the
        // screen's shorter side minus one icon. Example: short side 1080, iconSize 150 and model
        // length 310 give 3.0.
        AbsMs3dView.modelScale = (Math.min(metrics.widthPixels, metrics.heightPixels) - iconSize) / s;
        // The slide distance depends on modelScale, so the slide animations are built only after
        // it is set.
        iconController.createSlideAnims(AbsMs3dView.modelScale);

        // Listens for the kill-result broadcast; onDelete unregisters it.
        killReceiver = new MemoryReceiver(this);
        IntentFilter filter = new IntentFilter("com.elrilia.nextlauncher.widget.taskmanagerex.KILL_APPS_RESULT");
        mContext.registerReceiver(killReceiver, filter);

        // The first refresh is requested as soon as the view is inflated.
        MainService.startRefresh(mContext);
    }

    private void initLayout() {
    }

    /**
     * The shown apps are the first seven after sorting each app by memory divided by its count in
     * appCounts. Example: an app using 300 that was shown in the two previous refreshes has count
     * 3 and sorts with 100. Packages that are no longer running keep their entries.
     */
    final void refreshApps(List runningApps, long totalMemory, long availableMemory) {
        sortedApps.clear();
        for (int i = 0; i < runningApps.size(); i++) {
            AppRunning appRunning = (AppRunning) runningApps.get(i);
            String appName = appRunning.getPackageName();
            int count = 1;
            if (appCounts.containsKey(appName)) {
                count = (Integer) appCounts.get(appName);
            } else {
                appCounts.put(appName, Integer.valueOf(1));
            }
            float memory = 1.0f * appRunning.getMemory() / count;
            sortedApps.add(new AppItem(this, appName, memory));
        }

        Collections.sort(sortedApps, appComparator);
        // The seven top apps fill icons 0 to 6 and each one's count goes up by one.
        for (int i = 0; i < 7 && i < sortedApps.size(); i++) {
            AppItem item = (AppItem) sortedApps.get(i);
            String appName = item.appName;
            Integer count = (Integer) appCounts.get(appName);
            appCounts.put(appName, Integer.valueOf(count.intValue() + 1));
            iconController.loadAppIcon(i, appName);
        }

        // Apps beyond the seventh lose their accumulated count.
        for (int i = 7; i < sortedApps.size(); i++) {
            AppItem item = (AppItem) sortedApps.get(i);
            appCounts.put(item.appName, Integer.valueOf(1));
        }

        int nVisibles = sortedApps.size();
        // With fewer than seven apps, the unused icons are hidden; for example, 4 apps hide icons
        // 3 to 6.
        if (nVisibles < 7) {
            for (int i = nVisibles; i < 7; i++) {
                iconController.hideIcon(i);
            }
        }

        // Example: total 1000 and available 400 give (600 * 100) / 1000 = 60.
        int percent = (int) ((totalMemory - availableMemory) * 100.0F / totalMemory);
        memoryView.setPercent(percent);
        memoryNumberView.setNumber(percent);
        // After a kill the icons fade in. After a refresh, or with no pending action, they slide
        // up.
        switch (pendingAction) {
            case 1:
                iconController.slideUpIcons();
                break;
            case 2:
                iconController.fadeInIcons();
                break;
            default:
                iconController.slideUpIcons();
        }
        pendingAction = 0;
        // Replaces any queued message 1, including the 10-second one performClick schedules, with
        // an immediate one.
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public GLView getContentView() {
        return this;
    }

    @Override
    public void setWidgetCallback(WidgetCallback callback) {
    }

    @Override
    public void onStart(Bundle savedState) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDelete() {
        // Clearing the field keeps a second onDelete from unregistering the receiver again, which
        // Android rejects with an exception.
        if (killReceiver != null) {
            mContext.unregisterReceiver(killReceiver);
            killReceiver = null;
        }
    }

    @Override
    public void onRemove() {
    }

    @Override
    public void onClearMemory() {
    }

    @Override
    public boolean onApplyTheme(Bundle themeContext) {
        return false;
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public boolean onActivate(boolean directly, Bundle args) {
        return false;
    }

    @Override
    public boolean onDeactivate(boolean directly, Bundle args) {
        return false;
    }

    @Override
    public int getBackgroundAnimationType() {
        return 0;
    }

    @Override
    public void onEnableInvalidate() {
    }

    @Override
    public void onDisableInvalidate() {
    }

    @Override
    public GLView getKeepView() {
        return null;
    }

    @Override
    public boolean isSupportDisableInvalidate() {
        return false;
    }

    @Override
    public Object action(int resId, int arg1, boolean obj, Object... params) {
        return null;
    }

    final void onDataTick() {
        if (pendingUpdate) {
        }
    }

    private boolean pendingUpdate;
    private BitmapGLDrawable defaultIcon;
    private float iconSize;

    /**
     * Uses the drawing clock as the start time, so updateRotation measures progress in the same
     * time base; the invalidate starts the frame loop.
     */
    private void startRotation(float start, float end) {
        animating = true;
        startAngle = start;
        targetAngle = end;
        animStartTime = getDrawingTime();
        invalidate();
    }

    /**
     * Progress is elapsed time over animDuration, clamped to [0, 1]. Each frame invalidates again
     * until progress reaches 1. Example: 500 of 1000 ms gives easeOut(0.5) ≈ 1.337, so a return
     * from 60 to 30 degrees is at about 19.9 degrees, past the target.
     */
    private void updateRotation() {
        long time = getDrawingTime();
        float progress = 1.0f * (time - animStartTime) / animDuration;
        progress = Math.max(0, Math.min(progress, 1));
        if (progress == 1) {
            animating = false;
        }
        progress = easeOut(progress);
        rotation = startAngle + progress * (targetAngle - startAngle);
        invalidate();
    }

    /**
     * Rises quadratically from 0 to 1 over the first 40%. It then oscillates about 1 through two
     * sine periods with amplitude 0.4·(1−f²), shrinking to exactly 1 at f = 1. Both branches give
     * 1 at f = 0.4, so the curve has no jump.
     */
    public float easeOut(float f) {
        float eased = 0f;
        if (f <= 0.4f) {
            eased = (float) Math.pow(f / 0.4f, 2);
        } else {
            f -= 0.4f;
            f = f / (1.0f - 0.4f);
            double wave = (float) Math.sin(f * 4 * Math.PI);
            eased = (float) ((1 - Math.pow(f, 2)) * wave * 0.4f + 1);
        }
        
        return eased;
    }

    public boolean onLongClick(GLView v) {
        return performLongClick();
    }

    @Override
    public void startJitter() {
        iconController.startBlink();
    }

    @Override
    public void fadeOutIcons() {
        iconController.fadeOutIcons();
    }

    /**
     * IconAnimator calls this when the fade-out ends. It then applies the refresh stored in
     * runningApps and the two pending memory values.
     */
    @Override
    public void onAnimationDone() {
        if (refreshPending) {
            refreshApps(runningApps, pendingTotalMemory, pendingAvailableMemory);
            refreshPending = false;
        }
    }

    /**
     * Only onAnimationDone reads these three values, and only while refreshPending is true.
     */
    long pendingAvailableMemory;
    long pendingTotalMemory;
    boolean refreshPending;

    /**
     * task manager running list
     */
    List runningApps;

    /**
     * Resets longPressFired and posts the long-press check after the system long-press timeout
     * minus delay. Example: 500 ms with delay 100 fires after 400 ms.
     */
    void schedulePress(int delay) {
        this.longPressFired = false;
        if (this.longPressRunnable == null) {
            this.longPressRunnable = new LongPressChecker(this);
        }

        postDelayed(this.longPressRunnable, ViewConfiguration.getLongPressTimeout() - delay);
    }

    final void showPressedView() {
        // The overlay appears only when ACTION_DOWN hit a button zone.
        if (pressedButton != 0) {
            pressedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops a queued tap and clears its bit. If the pressed bit is set, it clears it and hides the
     * overlay.
     */
    private void cancelPendingTap() {
        if (tapRunnable != null) {
            touchFlags &= ~0x02000000;
            removeCallbacks(tapRunnable);
        }

        if ((touchFlags & 0x4000) != 0) {
            touchFlags &= ~0x4000;
            hidePressedView();
        }
    }

    final void hidePressedView() {
        pressedView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true when ignored: actions are disabled or the laser is still running. Both buttons
     * blank the memory display, disable actions and queue message 1 after 10 s in case no result
     * arrives. The click sound and the false return also happen when no button was hit.
     */
    public boolean performClick() {
        if(actionEnabled) {
            if (laserView.isRunning()) {
                return true;
            } else {
                switch (pressedButton) {
                    case 1:
                        iconController.slideDownIcons();
                        memoryView.reset();
                        memoryNumberView.hide();
                        MainService.startRefresh(mContext);
                        actionEnabled = false;
                        pendingAction = 1;
                        uiHandler.removeMessages(1);
                        uiHandler.sendEmptyMessageDelayed(1, 10000);
                        break;
                    case 2:
                        modelView.startModelAnimation();
                        laserView.startModelAnimation();
                        memoryView.reset();
                        memoryNumberView.hide();
                        MainService.startKillWithToast(mContext);
                        actionEnabled = false;
                        pendingAction = 2;
                        uiHandler.removeMessages(1);
                        uiHandler.sendEmptyMessageDelayed(1, 10000);
                }
                playSoundEffect(SoundEffectConstants.CLICK);
                return false;
            }
        }

        return true;
    }

    public void cancelLongPress() {
        if (this.longPressRunnable != null) {
            removeCallbacks(this.longPressRunnable);
        }
    }

    private Ray1 rayStart = new Ray1();
    private Ray1 rayEnd = new Ray1();
    private Transformation3D rotationTransform = new Transformation3D();
    private Transformation3D tempTransform = new Transformation3D();
    private RectF closeRect = new RectF();
    /**
     * Set on ACTION_DOWN: 1 for the left (refresh) zone, 2 for the right (kill) zone, 0 elsewhere.
     */
    int pressedButton = 0;

    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        float x = event.getX();
        float y = event.getY();

        // While the tilt springs back, touches are consumed and only the last y is tracked.
        if (animating) {
            lastTouchY = y;
            return true;
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.tapRunnable == null) {
                    this.tapRunnable = new PressRunnable(this);
                }
                touchFlags |= 0x02000000;
                postDelayed(this.tapRunnable, 0);

                int width = getWidth();
                int height = getHeight();
                // Zones lie 0.4 to 0.6 content widths left or right of centre, and 0.3 to 0.65
                // content heights below centre. Example: width 1000 and contentWidth 500 give x
                // from 200 to 300 and from 700 to 800.
                float left = width / 2 - 0.5f * contentWidth * 1.2f;
                float right = width / 2 - 0.5f * contentWidth * 0.8f;
                float left2 = width / 2 + 0.5f * contentWidth * 0.8f;
                float right2 = width / 2 + 0.5f * contentWidth * 1.2f;
                float upper = height / 2 + 0.5f * contentHeight * 0.6f;
                float lower = height / 2 + 0.5f * contentHeight * 1.3f;
                if (y >= upper && y <= lower) {
                    if(x >= left && x <= right){
                        pressedButton = 1;
                        Log.d("TaskManager", "击中刷新按钮");
                    } else if(x >= left2 && x <= right2){
                        pressedButton = 2;
                        Log.d("TaskManager", "击中杀进程按钮");
                    }else{
                        pressedButton = 0;
                    }
                    break;
                } else {
                    pressedButton = 0;
                }

                break;
            case MotionEvent.ACTION_UP:
                // The tap bit still being set means the release comes before the tap runnable has
                // cleared it; that path sets the pressed bit and delays the release by the
                // pressed-state duration.
                boolean canceled = (touchFlags & 0x02000000) != 0;
                boolean pressed = (touchFlags & 0x4000) != 0;
                if (pressed || canceled) {
                    if (isFocusable() && isFocusableInTouchMode() && !isFocused()) {
                        res = requestFocus();
                    }

                    // A click is posted only when the long press did not fire and this release did
                    // not just take focus. If posting fails, the click runs at once.
                    if (!longPressFired) {
                        cancelLongPress();
                        if (!res) {
                            if (this.clickRunnable == null) {
                                this.clickRunnable = new ClickRunnable(this);
                            }
                            if (!post(this.clickRunnable)) {
                                performClick();
                            }
                        }
                    }

                    if (this.releaseRunnable == null) {
                        this.releaseRunnable = new RefreshRunnable(this);
                    }
                    if (canceled) {
                        touchFlags |= 0x4000;
                        postDelayed(this.releaseRunnable, ViewConfiguration.getPressedStateDuration());
                    } else if (!post(this.releaseRunnable)) {
                        this.releaseRunnable.run();
                    }
                    cancelPendingTap();
                }

                // restore rotation
                if (rotation != 30f) {
                    startRotation(rotation, 30f);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                width = getWidth();
                height = getHeight();
                left = width / 2 - 0.5f * contentWidth * 1.2f;
                right = width / 2 - 0.5f * contentWidth * 0.8f;
                left2 = width / 2 + 0.5f * contentWidth * 0.8f;
                right2 = width / 2 + 0.5f * contentWidth * 1.2f;
                upper = height / 2 + 0.5f * contentHeight * 0.6f;
                lower = height / 2 + 0.5f * contentHeight * 1.3f;

                // Leaving the pressed button's zone cancels the tap and the long press, and lets
                // the drag tilt the scene. A drag that started outside any button tilts on every
                // move.
                switch (pressedButton){
                    case 1:
                        if (y < upper || y > lower || x < left || x > right) {
                            cancelPendingTap();
                            if ((touchFlags & 0x4000) != 0) {
                                cancelLongPress();
                                touchFlags &= ~0x4000;
                            }
                            res = true;
                        }
                        break;
                    case 2:
                        if (y < upper || y > lower || x < left2 || x > right2) {
                            cancelPendingTap();
                            if ((touchFlags & 0x4000) != 0) {
                                cancelLongPress();
                                touchFlags &= ~0x4000;
                            }
                            res = true;
                        }
                        break;
                    default:
                        res = true;
                }

                if (res) {
                    // The tilt changes by 0.5625 degrees per pixel of vertical movement; a 40 px
                    // drag down adds 22.5 degrees, and the result is clamped to [-30, 90].
                    rotation += (y - lastTouchY) * 0.5625f;
                    rotation = Math.max(-30, rotation);
                    rotation = Math.min(rotation, 90);
                    if(iconController.isActive()){

                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPendingTap();

                // restore rotation
                if (rotation != 30f) {
                    startRotation(rotation, 30f);
                }
                break;
        }
        // Stored on every event, so the next ACTION_MOVE measures only its own movement.
        lastTouchY = y;
        return true;
    }

    @Override
    public void cleanup() {
        // Stops the icon jitter loop and quits its worker thread before the base cleanup.
        if (iconController != null) {
            iconController.stop();
        }
        super.cleanup();
    }

}
