/*
 * Holds one running app's pid, package name, memory figure and four flags, and carries them
 * between processes as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * AppRunningCreator reads them back in that same order, so the two must change together. copy and
 * clone both return a separate instance with the same field values.
 */
package com.elrilia.nextlauncher.widget.taskmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AppRunning implements Parcelable {

	/** {@inheritDoc} */
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

    /**
     * Package-private, like the other fields, so AppRunningCreator can assign them directly while
     * unpacking.
     */
    int pid;
	String packageName;
    int memory;
	boolean selected;

	/**
	 * Has no setter; copy and the parcel reader assign it directly.
	 */
	boolean system;

	boolean locked;
	boolean hidden;

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public AppRunning copy() {
		AppRunning copy = new AppRunning();

        copy.pid = pid;
		// Requires a non-null packageName, since new String(null) throws NullPointerException.
		copy.packageName	= new String(packageName);
		copy.memory	= memory;
		copy.selected	= selected;
		copy.system	= system;
		copy.locked	= locked;
		copy.hidden	= hidden;
		
		return copy;
	}
	
	/** {@inheritDoc} */
	public int describeContents() {
		return 0;
	}

	/** {@inheritDoc} */
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
		dest.writeString(packageName);
		dest.writeInt(memory);
		// Booleans are written as 1 or 0, and the reader treats only 1 as true.
		dest.writeInt((selected) ? 1:0);
		dest.writeInt((system) ? 1:0);
		dest.writeInt((locked) ? 1:0);
		dest.writeInt((hidden) ? 1:0);
	}

	/**
	 * Android's Parcel looks up this public static field named CREATOR to rebuild instances.
	 */
	public static final Creator CREATOR = new AppRunningCreator();
}
