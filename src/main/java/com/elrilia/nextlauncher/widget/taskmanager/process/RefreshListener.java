/*
 * Single-method callback, onRefresh, which RefreshScheduler stores through setListener.
 */
package com.elrilia.nextlauncher.widget.taskmanager.process;

public interface RefreshListener {
	public abstract void onRefresh();
}
