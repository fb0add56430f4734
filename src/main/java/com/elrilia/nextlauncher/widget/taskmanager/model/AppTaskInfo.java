package com.elrilia.nextlauncher.widget.taskmanager.model;

import android.content.ComponentName;

/**
 * Mutable holder for one task's ids, package and flags. Every setter stores its value as given,
 * with no checks.
 */
public class AppTaskInfo {

    private int taskId;
    private String packageName;
    private String className;
    private int uid;
    private boolean system;
    private boolean locked;
    private ComponentName component;

    /**
     * @param taskId
     *            task ID.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * @return package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    /**
     * @param uid
     *            user ID
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * @return whether package is a System process
     */
    public boolean isSystem() {
        return system;
    }

    /**
     * @param system
     *            whether package is a System process
     */
    public void setSystem(boolean system) {
        this.system = system;
    }

    public ComponentName getComponent() {
        return component;
    }

    public void setComponent(ComponentName component) {
        this.component = component;
    }

    /** {@inheritDoc} */
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * packageName must be set before copying, because new String(null) throws
     * NullPointerException.
     */
    public AppTaskInfo copy() {
        AppTaskInfo copy = new AppTaskInfo();

        copy.taskId		= taskId;
        copy.packageName	= new String(packageName);
        // className has no setter, so it may still be null here
        copy.className		= className == null ? null : new String(className);
        copy.uid			= uid;
        copy.system		= system;
        copy.locked		= locked;
        copy.component		= component;

        return copy;
    }
}
