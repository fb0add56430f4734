/*
 * Declares an empty package-private class with no members.
 */
package com.elrilia.nextlauncher.widget.taskmanager.process;

class Placeholder {
}
