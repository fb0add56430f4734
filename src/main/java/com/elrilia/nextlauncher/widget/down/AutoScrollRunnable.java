package com.elrilia.nextlauncher.widget.down;

/**
 * Moves the pictures on to the next screen unless the user is scrolling. The group is circular,
 * so after the last screen comes the first. The next run is posted when the scroll settles.
 */
class AutoScrollRunnable implements Runnable {
	final DownloadShowView view;

	AutoScrollRunnable(DownloadShowView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.scrolling) {
			view.scrollGroup.gotoScreen(view.currentPage + 1);
		}
	}
}
