package hcvs.videocapture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hcvs.Loopback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.Socket;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class VideoCaptureTest
{
	@Test
	public void loginStatusFollowsTheServer() throws Exception
	{
		try (Loopback server = new Loopback())
		{
			VideoCapture capture = new VideoCapture();
			// Create must return 0, and the status starts at 0 before any connect.
			assertEquals(0, capture.Create());
			assertEquals(0, capture.GetLoginStatus());
			// The cast to short keeps only the low 16 bits, so a port above 32767 arrives as a
			// negative value.
			capture.StartConnectServer("127.0.0.1", (short) server.port());
			// Status 1 is expected as soon as the call returns, before the server has accepted.
			assertEquals(1, capture.GetLoginStatus());
			Socket link = server.accept();
			assertEquals("CAPTURE", Loopback.readLine(link));
			// Reading the CAPTURE line does not advance the status; only the OK reply does.
			assertEquals(1, capture.GetLoginStatus());
			Loopback.send(link, "OK");
			Loopback.await(() -> capture.GetLoginStatus() == 2);
			capture.StopConnectServer();
			// StopConnectServer must reset the status to 0 before it returns.
			assertEquals(0, capture.GetLoginStatus());
		}
	}

	@Test
	public void failedOrClosedConnectionGivesStatusZero() throws Exception
	{
		VideoCapture capture = new VideoCapture();
		// A port with no listener must end at status 0; await tolerates any value seen on the way.
		capture.StartConnectServer("127.0.0.1", (short) Loopback.closedPort());
		Loopback.await(() -> capture.GetLoginStatus() == 0);
		try (Loopback server = new Loopback())
		{
			// The same object is reused, so a failed attempt must leave it able to connect again.
			capture.StartConnectServer("127.0.0.1", (short) server.port());
			Socket link = server.accept();
			Loopback.readLine(link);
			Loopback.send(link, "OK");
			Loopback.await(() -> capture.GetLoginStatus() == 2);
			// Closing the link from the server side, without StopConnectServer, must also bring
			// the status back to 0.
			link.close();
			Loopback.await(() -> capture.GetLoginStatus() == 0);
		}
	}

	@Test
	public void deviceGetsVideoAndAudioRecordsIntact() throws Exception
	{
		try (Loopback server = new Loopback())
		{
			VideoCapture capture = new VideoCapture();
			// StartDevice returns false when the connection cannot be made.
			assertFalse(capture.StartDevice("7", "127.0.0.1", (short) Loopback.closedPort()));
			assertTrue(capture.StartDevice("Cam%1", "127.0.0.1", (short) server.port()));
			Socket link = server.accept();
			// The '%' in the device name goes out as '%25'.
			assertEquals("DEVICE Cam%251", Loopback.readLine(link));

			ByteBuffer video = ByteBuffer.allocateDirect(6);
			video.put(new byte[]{0, 0, 0, 1, 0x65, 9});
			// The buffer was never flipped, so limit() is its capacity, 6; the header reads length
			// 6, key true as 1, then 2048, 1280 and 720 in argument order.
			capture.SendVideoData(video, video.limit(), true, 2048, 1280, 720);
			// Capacity is 640, but only the 3 bytes named by the length argument are sent.
			ByteBuffer audio = ByteBuffer.allocateDirect(640);
			audio.put(new byte[]{1, 2, 3});
			capture.SendAudioData(audio, 3);

			assertEquals("VIDEO 6 1 2048 1280 720", Loopback.readLine(link));
			assertArrayEquals(new byte[]{0, 0, 0, 1, 0x65, 9}, Loopback.readBytes(link, 6));
			assertEquals("AUDIO 3", Loopback.readLine(link));
			assertArrayEquals(new byte[]{1, 2, 3}, Loopback.readBytes(link, 3));
			// Destory closes the link, which the server reads as end of stream (null).
			capture.Destory();
			assertEquals(null, Loopback.readLine(link));
		}
	}
}
