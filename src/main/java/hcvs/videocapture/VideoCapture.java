package hcvs.videocapture;

import java.nio.ByteBuffer;

// VideoCapture 类，(封装VideoCapture 动态库类)调用JNI native 摄像头采集
public class VideoCapture
{
    /**
     * The library is loaded as soon as the class is initialized, so any native method can be
     * called afterwards.
     */
    static
    {
        System.loadLibrary("VideoCaptureLib"); /* load native library */
    }

    /*J2C*/
    // 创建VideoCapture
    public native int Create();

    // 置空VideoCapture
    public native void Destory();

    // 开始视频服务
    public native boolean StartDevice(String videopath, String audiopath, short port);

    // 关闭视频服务
    public native void StopDevice();

    // send video data
    public native void SendVideoData(ByteBuffer byteBuffer, int albcount,
            boolean bType,int nWidth, int nHeight, int position);
	// send audio data
	public native void SendAudioData(ByteBuffer byteBuffer, int length);
	// 连接外部服务
	public native void StartConnectServer(String app_ip, short tcp_id);
	// 关闭服务
	public native void StopConnectServer();
	// 连接状态
	public native int GetLoginStatus();
	// 托盘UDP广播连接MCU
	public native void StartSearchTPServer();
	// 是否查询到服务并结束
	public native boolean IsSearchTPServerOver();
	// 托盘UDP广播获得MCU服务参数
	public native void GetSearchTPServer();
	// 关闭托盘UDP广播
	public native void StopSearchTPServer();
}
