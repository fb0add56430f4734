/*
 * Holds one app's name and memory figure, plus a link back to its TaskManager42View;
 * ItemComparator orders these records by memory.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

class AppItem {
    final TaskManager42View view;

    float memory;
    String appName;

    public AppItem(TaskManager42View owner, String name, float mem) {
        view = owner;
        appName = name;
        memory = mem;
    }
}
