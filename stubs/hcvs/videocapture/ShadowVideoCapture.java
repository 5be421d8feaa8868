/*
 * Stand-in for the native VideoCaptureLib behind hcvs.videocapture.VideoCapture, as a Robolectric
 * shadow, over plain TCP. StartConnectServer connects to the capture server and sends "CAPTURE";
 * the login status is 1 until the server answers a line "OK", then 2, and 0 otherwise.
 * StartDevice connects to a streaming server and sends "DEVICE <id>". Video and audio go to every
 * open connection as records "VIDEO <len> <0|1> <i1> <i2> <i3>" and "AUDIO <len>", each followed
 * by its bytes. Native calls that no Java code makes keep Robolectric's no-op default.
 */
package hcvs.videocapture;

import android.util.Log;

import hcvs.StubLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

@Implements(VideoCapture.class)
public class ShadowVideoCapture
{
	private static final String TAG = "ShadowVideoCapture";

	private volatile Socket server;
	private volatile Socket device;
	private volatile int loginStatus;

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected int Create()
	{
		return 0;
	}

	@Implementation
	protected void Destory()
	{
		StopConnectServer();
		StopDevice();
	}

	@Implementation
	protected boolean StartDevice(String videopath, String audiopath, short port)
	{
		StopDevice();
		try
		{
			Socket link = StubLink.connect(audiopath, port, 3000);
			StubLink.writeLine(link, "DEVICE " + StubLink.encode(videopath));
			device = link;
			return true;
		} catch (IOException e)
		{
			Log.w(TAG, "StartDevice: " + e);
			return false;
		}
	}

	@Implementation
	protected void StopDevice()
	{
		Socket old = device;
		device = null;
		StubLink.close(old);
	}

	@Implementation
	protected void SendVideoData(ByteBuffer byteBuffer, int albcount, boolean bType, int nWidth, int nHeight, int position)
	{
		send(StubLink.videoHeader(albcount, bType, nWidth, nHeight, position), StubLink.firstBytes(byteBuffer, albcount));
	}

	@Implementation
	protected void SendAudioData(ByteBuffer byteBuffer, int length)
	{
		send("AUDIO " + length, StubLink.firstBytes(byteBuffer, length));
	}

	@Implementation
	protected void StartConnectServer(final String app_ip, final short tcp_id)
	{
		StopConnectServer();
		loginStatus = 1;
		StubLink.startThread("VideoCaptureLib", () -> login(app_ip, tcp_id));
	}

	@Implementation
	protected void StopConnectServer()
	{
		Socket old = server;
		server = null;
		loginStatus = 0;
		StubLink.close(old);
	}

	@Implementation
	protected int GetLoginStatus()
	{
		return loginStatus;
	}

	private void login(String host, short port)
	{
		Socket link = null;
		try
		{
			link = StubLink.connect(host, port, 3000);
			synchronized (this)
			{
				if (loginStatus != 1)
					return;
				server = link;
			}
			StubLink.writeLine(link, "CAPTURE");
			InputStream in = link.getInputStream();
			String line;
			while ((line = StubLink.readLine(in)) != null)
			{
				if (line.equals("OK") && server == link)
					loginStatus = 2;
			}
		} catch (IOException e)
		{
			Log.w(TAG, "capture server: " + e);
		} finally
		{
			synchronized (this)
			{
				if (server == link || server == null && loginStatus == 1)
				{
					server = null;
					loginStatus = 0;
				}
			}
			StubLink.close(link);
		}
	}

	private void send(String header, byte[] data)
	{
		for (Socket link : new Socket[]{server, device})
		{
			if (link == null)
				continue;
			try
			{
				StubLink.writeRecord(link, header, data);
			} catch (IOException e)
			{
				Log.w(TAG, "send: " + e);
			}
		}
	}
}
