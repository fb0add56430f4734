/*
 * Package-private class with no fields, constructors or methods.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

class EmptyHolder {
}
