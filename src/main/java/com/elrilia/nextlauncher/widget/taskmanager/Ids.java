/*
 * Declares an empty final class with no members.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

public final class Ids {
}
