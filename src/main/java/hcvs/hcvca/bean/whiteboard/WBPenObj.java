/*
 * Holds one part of a whiteboard pen stroke: line width, a point count and the point array, added
 * to the fields of WBBaseObj. The count and the array are set separately, and nothing here keeps
 * the count equal to the array length.
 */
package hcvs.hcvca.bean.whiteboard;

import java.io.Serializable;

public class WBPenObj extends WBBaseObj implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int linewidth; //线宽度
	private int count; //当前部分的坐标点个数，如果为0，那么表示全部同步结束
	private WBPointObj[] wbPointObjArray; //path数组

	public int getLinewidth()
	{
		return linewidth;
	}

	public void setLinewidth(int linewidth)
	{
		this.linewidth = linewidth;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public WBPointObj[] getWbPointObjArray()
	{
		return wbPointObjArray;
	}

	public void setWbPointObjArray(WBPointObj[] wbPointObjArray)
	{
		this.wbPointObjArray = wbPointObjArray;
	}

}
