/*
 * Shows a full-screen DownloadShowView, or finishes at once if AppUtils reports one of the two
 * named packages as installed. Otherwise a type read from a string resource picks the download
 * button background, 0 or 1, and the same type is passed to the click listener.
 */
package com.elrilia.nextlauncher.widget.down;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import com.elrilia.nextlauncher.base.utils.AppUtils;
import com.elrilia.nextlauncher.widget.taskmanager.R;

public class DownLoadActivity extends Activity{
	private  Button downloadButton;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DownloadShowView view = new DownloadShowView(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(view);
		
		// 如果已经安装了完整版的应用,则无须再启动下载activity
		if(AppUtils.isAppInstalled(getApplicationContext(), "com.elrilia.nextlauncher", "com.elrilia.nextlauncher.trial")){
			finish();
		}else{
			// The button is found in the inflated layout that the show view added to itself.
			downloadButton = view.findViewById(R.id.download_button);
			// The resource must hold an integer, or Integer.valueOf throws. A value other than 0
			// or 1 keeps the default background but still gets the listener.
			int type = Integer.valueOf(getString(R.string.type));
			if (type == 0) //付费下载
			{
				downloadButton.setBackgroundResource(R.drawable.down_load_next_launcher_button_selector);
			}
			else if (type == 1)// 免费下载
			{
				downloadButton
						.setBackgroundResource(R.drawable.down_load_next_launcher_free_button_selector);
			}
			downloadButton.setOnClickListener(new DownloadButtonClickListener(this, type));
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
