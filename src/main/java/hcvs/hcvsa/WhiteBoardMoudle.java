/*
 * Native-only control surface for a whiteboard. Its calls start and stop the feature, connect to
 * and leave its data server, lock operations, and add, move and delete drawn objects. They also
 * show and place a shared pointer, clear the board, save it as a JPEG for the server, and read or
 * set the page number and image size. Several calls take a SendServer or sendserver flag that
 * chooses whether the change is also sent to the server.
 */
package hcvs.hcvsa;

public class WhiteBoardMoudle {
	
	public native boolean Start();
	//关闭白板功能
	public native void Stop();
	
	//开始与白板的连接数据服务
	public native void StartConnectDataServer();
	
	//关闭白板连接数据服务
	public native void StopConnectDataServer();
	
	//将白板图像保存为图像文件并发送到服务器
	public native String SendWBJpgToServer(String filepath,String filename);
	
	//设置所有操作锁屏标记
	public native void SetDataLock(boolean lock);
	
	//根据对象的ID，通过操作函数界面上销毁对象，同时根据情况发送消息给服务器
	public native boolean DeleteObject(int objectid,boolean sendserver);
	
	//显示或隐藏指示鼠标指针
	public native void ShowPointer(boolean show,boolean SendServer);
	
	//指定鼠标指针位置
	public native void SetPointerPos(int x,int y,boolean visible);
	
	//清空整个白板，包括缓存在内存的图形文件对象资源
	public native void ClearAllObject(int rgb,boolean SendServer);
	
	//将所有白板指令移动到实时处理的队列中
	public native void ProcessCommandData();
	
	//移动指定ID的图形对象
	public native boolean MoveObject(int objectid,int x_offset,int y_offset,boolean SendServer);
	
	//添加可视图形对象
	public native int AddPenObject(int idnumber,int pageid,int rgb,int strokewidth,int pointnumber,short[] xpoint,short[] ypoint);
    /**
     * Unlike the pen and rect adders, this takes no idnumber and passes colour as separate r, g, b
     * shorts rather than one rgb int.
     */
    public native int AddLineObject(int pageid,int point1x,int point1y,int point2x,int point2y,short strokewidth,short r,short g,short b);
    public native int AddRectObject(int idnumber,int pageid,int x1,int y1,int x2,int y2,short strokewidth,short r,short g,short b);
    
    //加锁，只允许拖动及播放动作
    public native void SetOperationLock();
    
    //获得加锁信息
    public native boolean GetOperationLock();
    
    public native int GetPageNumber();
    
    public native void SetPageNumber(int number);
    
    public native int GetImageWidth();
    
    public native int GetImageHeight();
    
    public native void SetImageSize(int width, int height);
    
    public native int GetPointerPosX();
    
    public native int GetPointerPosY();
}
