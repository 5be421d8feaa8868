/*
 * Robolectric tests for the remote-control client and the remote server over local sockets.
 * RemoteControl logs in with a REMOTE line, gets VIDEO-framed bytes and passes them to its
 * listener, and sends mouse and mute actions as text lines. RemoteServer reports its client count
 * through its event and sends video to a client as a header line followed by the raw bytes.
 */
package hcvs.videocapture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hcvs.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest
{
	@Test
	public void videoComesInAndControlsGoOut() throws Exception
	{
		try (Loopback server = new Loopback())
		{
			RemoteControl remote = new RemoteControl();
			final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
			// For this framing, both albcount and compresslen must equal the payload length.
			remote.setOnRemoteControlListener((buffer, albcount, keyfrmlen, compresslen, bPlay) -> {
				byte[] data = new byte[buffer.remaining()];
				buffer.get(data);
				assertEquals(data.length, albcount);
				assertEquals(data.length, compresslen);
				frames.add(data);
			});
			assertTrue(remote.Create());
			assertTrue(remote.StartConnectServer("127.0.0.1", (short) server.port(), 20130903));
			// A login status of 2 is reported straight after a connection succeeds.
			assertEquals(2, remote.GetLoginStatus());
			Socket link = server.accept();
			assertEquals("REMOTE 20130903", Loopback.readLine(link));

			OutputStream out = link.getOutputStream();
			// The header gives the byte count (4), and exactly that many raw bytes follow it.
			out.write("VIDEO 4\n".getBytes());
			out.write(new byte[]{0, 0, 1, 0x67});
			out.flush();
			Loopback.await(() -> frames.size() == 1);
			assertArrayEquals(new byte[]{0, 0, 1, 0x67}, frames.get(0));

			remote.SendActionControl(RemoteControl.WM_LBUTTONDOWN, 10, 20);
			remote.SetMute(true);
			// The button constant goes out as its number, 513, followed by x and y; the mute flag
			// goes out as 1.
			assertEquals("MOUSE 513 10 20", Loopback.readLine(link));
			assertEquals("MUTE 1", Loopback.readLine(link));
			assertTrue(remote.GetMute());

			remote.StopConnectServer();
			// After a stop the status is 0, and connecting to a port with no listener fails.
			assertEquals(0, remote.GetLoginStatus());
			assertFalse(remote.StartConnectServer("127.0.0.1", (short) Loopback.closedPort(), 1));
		}
	}

	@Test
	public void remoteServerCountsClientsAndSendsThemVideo() throws Exception
	{
		// The port is found by binding and closing a socket, which leaves it free for the server
		// to bind.
		int port;
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			port = free.getLocalPort();
		}
		RemoteServer remoteServer = new RemoteServer();
		final List<Integer> counts = Collections.synchronizedList(new ArrayList<Integer>());
		remoteServer.setRemoteServerEvent(counts::add);
		assertTrue(remoteServer.Start((short) port));
		Socket client = new Socket("127.0.0.1", port);
		client.setSoTimeout(5000);
		// Each change in the client count is added to counts, so 1 here means the connection was
		// accepted.
		Loopback.await(() -> counts.contains(1));

		ByteBuffer video = ByteBuffer.allocateDirect(3);
		video.put(new byte[]{7, 8, 9});
		// The header holds the length 3, false as 0, then the three numbers, and the raw bytes
		// follow it.
		remoteServer.SendVideoData(video, 3, false, 1, 2, 3);
		assertEquals("VIDEO 3 0 1 2 3", Loopback.readLine(client));
		// readBytes gets the payload because readLine took no bytes past the header's newline.
		assertArrayEquals(new byte[]{7, 8, 9}, Loopback.readBytes(client, 3));

		client.close();
		// Closing the client raises a second event, with a count of 0.
		Loopback.await(() -> counts.size() == 2);
		assertEquals(0, (int) counts.get(1));
		remoteServer.Stop();
	}
}
