/*
 * Stand-in for the native RemoteControl library behind hcvs.videocapture.RemoteControl, as a
 * Robolectric shadow, over plain TCP. StartConnectServer connects and sends
 * "REMOTE <transchannelid>"; each record "VIDEO <len>" plus its bytes from the server reaches
 * RemoteControl.VideoData on the reader thread; mouse actions go out as "MOUSE <message> <x> <y>"
 * and the mute flag as "MUTE <0|1>". Native calls that no Java code makes keep Robolectric's
 * no-op default.
 */
package hcvs.videocapture;

import android.util.Log;

import hcvs.StubLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.ByteBuffer;

@Implements(RemoteControl.class)
public class ShadowRemoteControl
{
	private static final String TAG = "ShadowRemoteControl";

	@RealObject
	private RemoteControl realRemoteControl;

	private volatile Socket socket;
	private volatile boolean mute;

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected boolean Create()
	{
		return true;
	}

	@Implementation
	protected void Destory()
	{
		StopConnectServer();
	}

	@Implementation
	protected boolean GetMute()
	{
		return mute;
	}

	@Implementation
	protected void SetMute(boolean is_mute)
	{
		mute = is_mute;
		send("MUTE " + (is_mute ? 1 : 0));
	}

	@Implementation
	protected boolean StartConnectServer(String video_device_name, short tcp_id, int transchannelid)
	{
		StopConnectServer();
		try
		{
			final Socket link = StubLink.connect(video_device_name, tcp_id, 3000);
			StubLink.writeLine(link, "REMOTE " + transchannelid);
			socket = link;
			StubLink.startThread("RemoteControl", () -> read(link));
			return true;
		} catch (IOException e)
		{
			Log.w(TAG, "StartConnectServer: " + e);
			return false;
		}
	}

	@Implementation
	protected void StopConnectServer()
	{
		Socket old = socket;
		socket = null;
		StubLink.close(old);
	}

	@Implementation
	protected int GetLoginStatus()
	{
		return socket != null ? 2 : 0;
	}

	@Implementation
	protected void SendActionControl(int message, int x, int y)
	{
		send("MOUSE " + message + " " + x + " " + y);
	}

	private void send(String line)
	{
		Socket link = socket;
		if (link == null)
			return;
		try
		{
			StubLink.writeLine(link, line);
		} catch (IOException e)
		{
			Log.w(TAG, "send: " + e);
		}
	}

	private void read(Socket link)
	{
		try
		{
			InputStream in = link.getInputStream();
			String line;
			while ((line = StubLink.readLine(in)) != null)
			{
				String[] parts = line.split(" ");
				if (parts.length != 2 || !parts[0].equals("VIDEO"))
				{
					Log.w(TAG, "skipped: " + line);
					continue;
				}
				int len = Integer.parseInt(parts[1]);
				byte[] data = StubLink.readBytes(in, len);
				realRemoteControl.VideoData(ByteBuffer.wrap(data), len, 0, len, true);
			}
		} catch (IOException | NumberFormatException e)
		{
			Log.i(TAG, "connection closed: " + e);
		} finally
		{
			if (socket == link)
				socket = null;
			StubLink.close(link);
		}
	}
}
