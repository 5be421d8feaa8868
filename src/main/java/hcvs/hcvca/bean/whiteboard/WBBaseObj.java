package hcvs.hcvca.bean.whiteboard;

import java.io.Serializable;

/**
 * Base of the white board objects.
 */
public class WBBaseObj implements Serializable
{
	/**
	 * Carries no fields; WBLineObj and WBRectObj extend it to share one type.
	 */
	private static final long serialVersionUID = 1L;
}
