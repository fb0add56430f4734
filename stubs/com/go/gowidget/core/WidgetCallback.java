// Stand-in for the launcher's callback interface handed to a widget.
package com.go.gowidget.core;

public interface WidgetCallback {
}
