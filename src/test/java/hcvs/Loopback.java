/*
 * Test helper for socket round trips on the loopback address. A test accepts one connection from
 * the code under test, then swaps newline-ended text lines or fixed-length byte blocks with it.
 * Every blocking read times out after five seconds. await polls a condition while running queued
 * work on Robolectric's main looper.
 */
package hcvs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** A server socket on 127.0.0.1 for the stand-ins to talk to, and ways to wait for them. */
public class Loopback implements Closeable
{
	public final ServerSocket server;

	public Loopback() throws IOException
	{
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		// accept throws SocketTimeoutException if nothing connects within five seconds.
		server.setSoTimeout(5000);
	}

	public int port()
	{
		return server.getLocalPort();
	}

	public Socket accept() throws IOException
	{
		Socket socket = server.accept();
		// Reads on the accepted socket also give up after five seconds.
		socket.setSoTimeout(5000);
		return socket;
	}

	/** A port with nothing listening on it. */
	public static int closedPort() throws IOException
	{
		// The socket is closed on return, so the port is free and a connection to it is refused
		// unless something else binds it first.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")))
		{
			return s.getLocalPort();
		}
	}

	public static String readLine(Socket socket) throws IOException
	{
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		// The line is read one byte at a time with no buffering, so no bytes after the newline are
		// consumed and a following readBytes sees them.
		while ((b = in.read()) != '\n')
		{
			// End of stream before a newline gives null, and any partial line is dropped.
			if (b < 0)
				return null;
			line.write(b);
		}
		// The newline is not included, and a carriage return would stay in the text.
		return line.toString("UTF-8");
	}

	public static byte[] readBytes(Socket socket, int len) throws IOException
	{
		byte[] data = new byte[len];
		// readFully blocks until len bytes arrive, and throws EOFException if the stream ends
		// first.
		new DataInputStream(socket.getInputStream()).readFully(data);
		return data;
	}

	public static void send(Socket socket, String line) throws IOException
	{
		OutputStream out = socket.getOutputStream();
		// A newline is appended, and the line is flushed so the peer's line reader is not left
		// waiting.
		out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Runs the main looper until the condition holds, failing after five seconds. */
	public static void await(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 5000;
		while (true)
		{
			// Running the queued main-looper tasks on each pass lets callbacks posted to the main
			// thread be delivered before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The deadline is checked only after the condition, so a condition met at the last
			// moment still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try
			{
				Thread.sleep(10);
			} catch (InterruptedException e)
			{
				// An interrupt turns into a test failure.
				throw new AssertionError(e);
			}
		}
	}

	@Override
	public void close() throws IOException
	{
		server.close();
	}
}
