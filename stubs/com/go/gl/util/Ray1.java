// Stand-in for the launcher's GL engine picking ray.
package com.go.gl.util;

public class Ray1 {
}
