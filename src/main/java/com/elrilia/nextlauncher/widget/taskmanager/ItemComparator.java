/*
 * Orders AppItem objects by their memory field, largest first.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import java.util.Comparator;

class ItemComparator implements Comparator {
    final TaskManager42View view;

    ItemComparator(TaskManager42View owner) {
        view = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareItems((AppItem)first, (AppItem)second);
    }

    /**
     * Returns -1 when left has more memory, so larger items sort first: memories 8.5 and 2.0 give
     * -1. A NaN memory fails both tests and so compares equal.
     */
    public int compareItems(AppItem left, AppItem right) {
        if(left.memory > right.memory)
            return -1;
        if(left.memory < right.memory)
            return 1;
        return 0;
    }

}
