/*
 * Callbacks for whiteboard activity: data-server login status and first result, arriving command
 * data, user lock changes, clearing, deleting and moving objects, pointer movement and visibility,
 * and objects that users add. The constants give the data-server login results and the drawable
 * shape types.
 */
package hcvs.hcvsa;

import hcvs.hcvca.bean.whiteboard.WBLineObj;
import hcvs.hcvca.bean.whiteboard.WBPenObj;
import hcvs.hcvca.bean.whiteboard.WBRectObj;

public interface WhiteBoardEvent {

	//与数据服务器连接过程状态
	public final static int WB_LOGIN_RESULT_SUCCESS              = 0;
	public final static int WB_LOGIN_RESULT_TIME_OUT             = 1;
	public final static int WB_LOGIN_RESULT_FAILURE              = 2;
	public final static int WB_LOGIN_RESULT_SERVER_OFFLINE       = 3;
	
	//对象图形类型
	public final static int WB_SHAPE_NULL                 = 0;
	public final static int WB_SHAPE_PEN                  = 1;
	public final static int WB_SHAPE_PLOYGON              = 2;
	public final static int WB_SHAPE_LINE                 = 3;
	public final static int WB_SHAPE_RECT                 = 4;
	public final static int WB_SHAPE_ELLIPSE              = 5;
	public final static int WB_SHAPE_COLUMN               = 6;
	public final static int WB_SHAPE_CUBOID               = 7;
	public final static int WB_SHAPE_TEXT                 = 8;
	public final static int WB_SHAPE_BITMAP               = 9;
	
	/**
	 * Delete and select sit at 101 and 102, outside the 0 to 9 range of drawable shapes, so they
	 * never equal a shape code.
	 */
	public final static int WB_SHAPE_DELETE               = 102;
	public final static int WB_SHAPE_SELECT               = 101;
	
	
	//接受数据服务器的SDK消息处理
	public void RecvServerCommandData();
	
	//与数据服务器连接过程状态
	public void LoginDataServerStatus(int isOK);
	
	//与数据服务器连接过程第一次数据得到的结果
	public void LoginDataServerResult(int ntimeval, String iplist, short port);
	
	//设置用户全局操作权限
	public void UserOperationLock(int userid, boolean iLock);
	
	//清屏操作
	public void UserClearObject(int pageid, int rgb);
	
	//使用鼠标意图删除对象
	public void UserDeleteObject(int objectid, int objectnumber);
	
	//图形对象的移动操作
	public void UserMoveObject(int objectid, int deltax, int deltay, int dragging);
	
	//指示鼠标指针的移动操作
	public void UserMovePoint(int pointx, int pointy, int show);
	
	//使用鼠标意图显示指针
	public void UserShowPoint(int userid, boolean show);
	
	//用户添加白板对象的触发事件
	public void OnAddLine(int userid, WBLineObj line);
	/**
	 * Together with OnAddLine, add callbacks exist only for lines, rectangles and pen strokes. No
	 * callback here delivers polygons, ellipses, columns, cuboids, text or bitmaps.
	 */
	public void OnAddRect(int userid, WBRectObj rect);
	public void OnAddPen(int userid, WBPenObj line);
}
