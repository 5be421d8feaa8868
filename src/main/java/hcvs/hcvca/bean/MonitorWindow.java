package hcvs.hcvca.bean;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * One pane of a video layout: the rectangle it covers on the screen.
 */
public class MonitorWindow implements Serializable
{
	/**
	 * Stays 1 while the serialized form is kept, so instances written earlier still read back.
	 */
	private static final long serialVersionUID = 1L;

	private Rect rect; //窗口位置

	public MonitorWindow(Rect rect)
	{
		super();
		// The Rect is stored as passed, not copied, so later changes to it move this pane too.
		this.rect = rect;
	}

	public Rect getRect()
	{
		return rect;
	}
}
