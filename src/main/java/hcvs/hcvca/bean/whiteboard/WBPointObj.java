package hcvs.hcvca.bean.whiteboard;

import java.io.Serializable;

/**
 * One point of a white board pen stroke.
 */
public class WBPointObj implements Serializable
{
	/**
	 * Unlike the line and rectangle objects, this does not extend WBBaseObj.
	 */
	private static final long serialVersionUID = 1L;
}
