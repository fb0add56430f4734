/*
 * A LinearLayout that inflates a circular scrolling screen group with a row of page dots beneath
 * it. The group reports scroll events back to this view. A screen change moves the selected dot
 * and records the page. A finished scroll restarts a 2-second delay before autoScrollTask runs on
 * the handler.
 */
package com.elrilia.nextlauncher.widget.down;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.widget.scroller.ScreenScrollListener;
import com.elrilia.nextlauncher.widget.scroller.WeatherDetailScrollGroup;
import com.elrilia.nextlauncher.widget.taskmanager.R;

public class DownloadShowView extends LinearLayout implements ScreenScrollListener{ 
    
    int currentPage = 0;
    /**
     * The Handler is bound to the thread that constructs the view, so autoScrollTask runs there.
     */
    private Handler handler = new Handler();
    private Runnable autoScrollTask = new AutoScrollRunnable(this);
	private Context context;
	private Indicator indicator;
	private LinearLayout indicatorContainer;
	/**
	 * Package-private, like currentPage and scrolling, so other classes in this package can read
	 * them.
	 */
	WeatherDetailScrollGroup scrollGroup;  
	boolean scrolling = false; 

	
	public DownloadShowView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
         
	}
	
	public DownloadShowView(Context context){
		super(context);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent, then added to this layout below.
		View view = inflater.inflate(R.layout.launcher, null);
		scrollGroup = view.findViewById(R.id.download_show_image);
		scrollGroup.setCircular(true);
		scrollGroup.initScreens();
		indicatorContainer = view.findViewById(R.id.indicator_container);
		// The count is read after initScreens, and the indicator draws one dot per child found
		// here.
		int count = scrollGroup.getChildCount();
		indicator = new Indicator(context, count);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		indicator.setLayoutParams(params);
		indicator.setGravity(Gravity.CENTER);
		indicatorContainer.addView(indicator); 
		addView(view);
		scrollGroup.setScrollListener(this);
		indicator.setCurrentIndex(0);
		// The first automatic run is scheduled as soon as the view is built.
		handler.postDelayed(autoScrollTask, 2000);
	} 

	@Override
	public void onScrollStart(WeatherDetailScrollGroup scrollGroup,
			int currentScreen) { 
		scrolling = true;
	}

	@Override
	public void onScreenChanged(WeatherDetailScrollGroup scrollGroup, int newScreen) {
		 indicator.setCurrentIndex(newScreen); 
		 currentPage = newScreen;
	}

	@Override
	public void onScrollFinish(WeatherDetailScrollGroup scrollGroup, int newScreen) { 
		scrolling = false;
		// Removing the callback before reposting keeps at most one pending run, so each finished
		// scroll restarts the 2-second wait instead of adding another run.
		handler.removeCallbacks(autoScrollTask);
		handler.postDelayed(autoScrollTask, 2000);
	}
}
