/*
 * A horizontal row of dot images, one per page, where setCurrentIndex shows the selected dot.
 * onLayout re-centres the dots with a fixed 20-pixel gap, using the first child's width for every
 * dot.
 */
package com.elrilia.nextlauncher.widget.down;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.widget.taskmanager.R;

public class Indicator extends LinearLayout{
	private Context context;
	private int count;
	
	/**
	 * With this constructor count is still 0, so init adds no dots.
	 */
	public Indicator(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}
	
	public Indicator(Context context, int count) {
		super(context);
		this.count = count;
		init(context);
	}

	private void init(Context context){
		this.context = context;
		if(count < 1)
			return;
		setGravity(Gravity.CENTER);
		for(int i=0; i<count; i++){
			ImageView imageView = new ImageView(this.context);
			// Each dot is tagged with its index.
			imageView.setTag(i);
			imageView.setImageResource(R.drawable.indicator);
			this.addView(imageView);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		int count = getChildCount();
		if (count == 0)
			return;
		int itemWidth = getChildAt(0).getWidth() * count;
		int spaceBetweenItem = 20;
		// Example: width 300 and three dots 10 wide give itemWidth 30, so startX is (300 - 30 -
		// 40) / 2 = 115. The lefts are then 115, 145 and 175.
		int startX = (getWidth() - itemWidth - spaceBetweenItem * (count - 1)) / 2;
		for(int i=0; i<count; i++){
			ImageView imageView = (ImageView) getChildAt(i);
			int targetLeft = i * (getChildAt(0).getWidth() + spaceBetweenItem) + startX;
			// Only the left edge moves; the top and bottom from the parent layout are kept.
			imageView.layout(targetLeft, imageView.getTop(), targetLeft + imageView.getWidth(), imageView.getBottom());
		}
	}
	
	public void setCurrentIndex(int index){
		final int count = this.getChildCount();
		for(int i=0; i<count; i++){
			ImageView child = (ImageView) this.getChildAt(i);
			// An index outside the range leaves every dot unselected.
			if(i == index)
				child.setImageResource(R.drawable.indicator_select);
			else
				child.setImageResource(R.drawable.indicator);
		}
	}
}
