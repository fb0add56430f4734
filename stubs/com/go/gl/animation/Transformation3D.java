// Stand-in for the launcher's GL engine 3D transformation.
package com.go.gl.animation;

public class Transformation3D {
}
