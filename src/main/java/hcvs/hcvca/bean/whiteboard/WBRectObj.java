/*
 * Empty serializable subclass of WBBaseObj that adds no fields.
 */
package hcvs.hcvca.bean.whiteboard;

import java.io.Serializable;

/**
 * White board rectangle object.
 */
public class WBRectObj extends WBBaseObj implements Serializable
{
	private static final long serialVersionUID = 1L;
}
