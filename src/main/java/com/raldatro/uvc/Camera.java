/*
 * Subclasses Uvc with only a package-private constructor that passes vid through, adding no
 * behaviour.
 */
package com.raldatro.uvc;

public class Camera extends Uvc {
	
	Camera(int vid) {
		super(vid);
	}
}
