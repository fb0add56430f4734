/*
 * Rebuilds AppRunning objects from a Parcel for AppRunning's CREATOR field. It reads the fields in
 * exactly the order AppRunning.writeToParcel wrote them.
 */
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
    public AppRunning readAppRunning( Parcel in) {
        AppRunning appRunning = new AppRunning();

        appRunning.pid = in.readInt();
        appRunning.packageName = in.readString();
        appRunning.memory = in.readInt();
        // Any int other than 1 becomes false, matching the 1/0 encoding on the write side.
        appRunning.selected = in.readInt() == 1;
        appRunning.system = in.readInt() == 1;
        appRunning.locked = in.readInt() == 1;
        appRunning.hidden = in.readInt() == 1;

        return appRunning;
    }
    public AppRunning[] createArray(int size) {
        return null;
    }
}
