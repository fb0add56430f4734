// Stand-in for the launcher's GL layout inflater, over Android's.
package com.go.gl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class GLLayoutInflater {

	private final LayoutInflater inflater;

	private GLLayoutInflater(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public static GLLayoutInflater from(Context context) {
		return new GLLayoutInflater(context);
	}

	public GLView inflate(int resource, ViewGroup root) {
		return (GLView) inflater.inflate(resource, root);
	}
}
