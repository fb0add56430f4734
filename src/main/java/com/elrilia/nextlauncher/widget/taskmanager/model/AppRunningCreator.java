package com.elrilia.nextlauncher.widget.taskmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AppRunningCreator implements Parcelable.Creator {
    public Object createFromParcel(Parcel in) {
        return readAppRunning(in);
    }
    public Object[] newArray(int size) {
        return createArray(size);
    }
    /**
     * Reads fields in the same order writeToParcel writes them. Reordering either side shifts
     * every later field.
     */
    public AppRunning readAppRunning( Parcel in) {
        AppRunning applicationInfo = new AppRunning();

        applicationInfo.pid = in.readInt();
        applicationInfo.packageName = in.readString();
        applicationInfo.memory = in.readInt();
        // Any value other than 1 reads as false.
        applicationInfo.selected = in.readInt() == 1;
        applicationInfo.system = in.readInt() == 1;
        applicationInfo.locked = in.readInt() == 1;
        applicationInfo.hidden = in.readInt() == 1;

        return applicationInfo;
    }
    public AppRunning[] createArray(int size) {
        return null;
    }
}
