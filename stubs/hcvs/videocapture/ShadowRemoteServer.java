/*
 * Stand-in for the native RemoteControl library behind hcvs.videocapture.RemoteServer, as a
 * Robolectric shadow: a plain TCP server. Each client that connects or leaves is reported through
 * RemoteServer.OnUserNumberChanged, and video and audio go to every client as the records that
 * ShadowVideoCapture writes.
 */
package hcvs.videocapture;

import android.util.Log;

import hcvs.StubLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(RemoteServer.class)
public class ShadowRemoteServer
{
	private static final String TAG = "ShadowRemoteServer";

	@RealObject
	private RemoteServer realRemoteServer;

	private volatile ServerSocket listener;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected boolean Start(short tcp_id)
	{
		Stop();
		try
		{
			final ServerSocket server = new ServerSocket();
			server.setReuseAddress(true);
			server.bind(new InetSocketAddress(tcp_id & 0xFFFF));
			listener = server;
			StubLink.startThread("RemoteServer", () -> accept(server));
			return true;
		} catch (IOException e)
		{
			Log.w(TAG, "Start: " + e);
			return false;
		}
	}

	@Implementation
	protected void Stop()
	{
		ServerSocket old = listener;
		listener = null;
		StubLink.close(old);
		for (Socket client : clients)
			StubLink.close(client);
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

	private void send(String header, byte[] data)
	{
		for (Socket client : clients)
		{
			try
			{
				StubLink.writeRecord(client, header, data);
			} catch (IOException e)
			{
				Log.w(TAG, "send: " + e);
			}
		}
	}

	private void accept(ServerSocket server)
	{
		try
		{
			while (true)
			{
				final Socket client = server.accept();
				clients.add(client);
				realRemoteServer.OnUserNumberChanged(clients.size());
				StubLink.startThread("RemoteServerClient", () -> watch(client));
			}
		} catch (IOException e)
		{
			Log.i(TAG, "server closed: " + e);
		}
	}

	/** Reads until the client leaves, then reports the new count. */
	private void watch(Socket client)
	{
		try
		{
			InputStream in = client.getInputStream();
			while (in.read() >= 0)
			{
			}
		} catch (IOException ignored)
		{
		} finally
		{
			StubLink.close(client);
			if (clients.remove(client))
				realRemoteServer.OnUserNumberChanged(clients.size());
		}
	}
}
