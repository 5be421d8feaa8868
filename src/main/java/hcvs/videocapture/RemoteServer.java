package hcvs.videocapture;

import java.nio.ByteBuffer;

// RemoteServer 类，调用JNI native 远程服务
public class RemoteServer
{
	public static final String TAG = "RemoteServer";

	public RemoteServer()
	{
		
	}

	/**
	 * tcp_id is a short, so it is limited to the range -32768 to 32767.
	 */
	public native boolean Start(short tcp_id); //start remote server
	
	public native void Stop();  //stop remote server
	
	// send video data
	public native void SendVideoData(ByteBuffer byteBuffer, int albcount,
            boolean bType,int nWidth, int nHeight, int position);
	// send audio data
	public native void SendAudioData(ByteBuffer byteBuffer, int length);


	/**
	 * Invoked from native code when the number of connected clients changes. If no listener is
	 * set, the event is ignored.
	 */
	public void OnUserNumberChanged(int nUserNumber)
	{
		if (remoteServerEvent != null)
		{
			remoteServerEvent.OnUserNumberChanged(nUserNumber);
		}
	}

	public interface RemoteServerEvent
	{
		// 连接数变化
		void OnUserNumberChanged(int nUserNumber);
	}
	
	private RemoteServerEvent remoteServerEvent;

	public void setRemoteServerEvent(RemoteServerEvent remoteServerEvent){
		this.remoteServerEvent = remoteServerEvent;
	}
	
    static {
        // Loads the same "RemoteControl" library as RemoteControl, so both classes share one
        // native module.
        System.loadLibrary("RemoteControl"); /* load native library */
    }
}
