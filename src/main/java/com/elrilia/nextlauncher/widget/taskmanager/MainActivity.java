/*
 * Runs the task-manager widget as a standalone GL activity. onCreate places a GLContentView at the
 * bottom of the top layer, links it to the overlay FrameLayout, registers it as the surface view
 * and adds a centered TaskManager42View to it. A StartServiceTask is then queued on the overlay
 * layout. onDestroy calls the widget's onRemove and onDelete before the activity itself is torn
 * down.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.go.gl.GLActivity;
import com.go.gl.view.GLContentView;
import com.go.gl.view.GLLayoutInflater;
import com.go.gowidget.core.IGoWidget3D;

public class MainActivity extends GLActivity {
    private GLLayoutInflater layoutInflater;
    private GLContentView contentView;
    TaskManager42View taskView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_main);
        
        FrameLayout topLayout = findViewById(R.id.topLayer);
        contentView = new GLContentView(this, true);
        // Index 0 puts the GL view behind any other children already in the top layer.
        topLayout.addView(contentView, 0, new FrameLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        FrameLayout overlayedLayout = findViewById(R.id.overlayedView);
        contentView.setOverlayedViewGroup(overlayedLayout);

        setSurfaceView(contentView, false);
        
        layoutInflater = GLLayoutInflater.from(this);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;

        taskView = (TaskManager42View) layoutInflater.inflate(R.layout.task_manager_42, null);
        contentView.addContentView(taskView, param);
         
        // Posting with no delay runs the task on a later pass of the main loop, after onCreate has
        // returned.
        overlayedLayout.postDelayed(new StartServiceTask(this), 0);
    }

    
    /**
     * Builds a separate widget instance on each call, apart from the one this activity shows, and
     * needs no activity instance.
     */
    public static IGoWidget3D create3DWidget(Context context,
    		GLLayoutInflater layoutInflater, Bundle savedInstanceState) {
        return (TaskManager42View) layoutInflater.inflate(
                R.layout.task_manager_42, null);
    }
    
  @Override
  protected void onDestroy() {
	  taskView.onRemove();
	  taskView.onDelete();
	  super.onDestroy();
  }
}
