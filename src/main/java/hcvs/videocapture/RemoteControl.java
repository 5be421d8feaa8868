/*
 * Java face of a native remote-control library, loaded from "RemoteControl" when the class loads.
 * Its native methods create and destroy the control, get and set mute, open and close a TCP server
 * connection, report login status and send mouse actions at x,y. Video frames come in through
 * VideoData, which hands them to the one registered listener.
 */
package hcvs.videocapture;

import java.nio.ByteBuffer;

public class RemoteControl
{
	private static final String TAG = "RemoteControl";

	public RemoteControl()
	{
	}

	public native boolean Create();     //Create RemoteControl
	public native void Destory();       //Destory RemoteControl
	public native boolean GetMute();         //Get Mute
	public native void SetMute(boolean is_mute); //Set Mute
	public native boolean StartConnectServer(String video_device_name, short tcp_id, int transchannelid);        //TCP启动
    public native void StopConnectServer();                           //TCP关闭
    // 连接状态
    public native int GetLoginStatus();
    
    /**
     * These values follow the Windows mouse message numbering, from move at 0x0200 through right
     * button up at 0x0205. SendActionControl takes an int message alongside x and y.
     */
    public static final int WM_MOUSEMOVE   = 0x0200;
    public static final int WM_LBUTTONDOWN = 0x0201;
    public static final int WM_LBUTTONUP   = 0x0202;
    public static final int WM_LBUTTONDBLCLK = 0x0203;
    public static final int WM_RBUTTONDOWN = 0x0204;
    public static final int WM_RBUTTONUP   = 0x0205;

    // 鼠标事件
    public native void SendActionControl(int message, int x, int y);     //send Action Control
    public native void SendActionDownControl(int x, int y);              //send Action Down Control
    public native void SendActionUpControl(int x, int y);                //send Action Up Control
    public native void SendActionMoveControl(int x, int y);              //send Action Move Control

	/**
	 * Every argument is passed through unchanged; with no listener set, the frame is dropped.
	 */
	public void VideoData(ByteBuffer byteBuffer, int albcount, int keyfrmlen, int compresslen, boolean bPlay)
	{
		if (onRemoteControlListener != null)
		{
			onRemoteControlListener.onVideoData(byteBuffer, albcount, keyfrmlen, compresslen, bPlay);
		}
	}

	public interface OnRemoteControlListener
	{
		void onVideoData(ByteBuffer byteBuffer, int albcount, int keyfrmlen, int compresslen, boolean bPlay);
	}
	
	private OnRemoteControlListener onRemoteControlListener;

	/**
	 * Only one listener is held: a new call replaces the old one, and null stops delivery.
	 */
	public void setOnRemoteControlListener(OnRemoteControlListener onRemoteControlListener){
		this.onRemoteControlListener = onRemoteControlListener;
	}
	
    static {
        // Runs once at class load, before any native method here can be called.
        System.loadLibrary("RemoteControl"); /* load native library */
    }
}
