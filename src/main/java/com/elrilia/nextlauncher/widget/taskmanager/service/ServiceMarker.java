/*
 * Declares an empty package-private class with only a no-argument constructor and no state or
 * behavior.
 */
package com.elrilia.nextlauncher.widget.taskmanager.service;

class ServiceMarker {

	ServiceMarker() { 
	}
}
