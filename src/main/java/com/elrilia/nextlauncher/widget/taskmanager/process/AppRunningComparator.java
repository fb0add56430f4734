/*
 * Orders AppRunning records by memory, largest first; TaskCleaner uses it in getSortedRunningApps.
 */
package com.elrilia.nextlauncher.widget.taskmanager.process;

import com.elrilia.nextlauncher.widget.taskmanager.model.AppRunning;

import java.util.Comparator;

class AppRunningComparator implements Comparator {
    final TaskCleaner taskCleaner;

    AppRunningComparator(TaskCleaner cleaner) {
        taskCleaner = cleaner;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareRunning((AppRunning)first, (AppRunning)second);
    }

    /**
     * Returns -1 when left uses more memory, so larger entries come first: memories 30000 and 5000
     * give -1, and equal memories give 0.
     */
    public int compareRunning(AppRunning left, AppRunning right) {
        if(left.getMemory() > right.getMemory())
            return -1;
        if(left.getMemory() < right.getMemory())
            return 1;
        return 0;
    }
}
