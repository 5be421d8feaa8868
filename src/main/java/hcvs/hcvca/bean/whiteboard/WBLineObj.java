package hcvs.hcvca.bean.whiteboard;

import java.io.Serializable;

/**
 * White board line object.
 */
public class WBLineObj extends WBBaseObj implements Serializable
{
	/**
	 * Adds no fields to WBBaseObj, so an instance carries no data of its own.
	 */
	private static final long serialVersionUID = 1L;
}
