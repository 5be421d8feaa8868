/*
 * Stand-in helper, not part of any native library: the plain TCP link that the stand-ins of
 * stubs/ (CMS client, VideoCaptureLib, RemoteControl) speak in place of their native protocols.
 * Lines are UTF-8 text ending in '\n'; strings inside them are URL-encoded; a binary record is a
 * header line followed by the number of bytes it names.
 */
package hcvs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class StubLink
{
	private StubLink()
	{
	}

	/** Connects within timeoutMs; port is read as unsigned, the way a native short port is. */
	public static Socket connect(String host, int port, int timeoutMs) throws IOException
	{
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(host, port & 0xFFFF), timeoutMs);
			socket.setTcpNoDelay(true);
		} catch (IOException e)
		{
			socket.close();
			throw e;
		}
		return socket;
	}

	/** One line without its '\n', or null at the end of the stream. */
	public static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != '\n')
		{
			if (b < 0)
				return line.size() == 0 ? null : line.toString("UTF-8");
			line.write(b);
		}
		String text = line.toString("UTF-8");
		return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
	}

	public static byte[] readBytes(InputStream in, int len) throws IOException
	{
		byte[] data = new byte[len];
		new DataInputStream(in).readFully(data);
		return data;
	}

	public static void writeLine(Socket socket, String line) throws IOException
	{
		writeRecord(socket, line, null);
	}

	/** Writes the header line, then data when it is not null, as one unit. */
	public static void writeRecord(Socket socket, String header, byte[] data) throws IOException
	{
		OutputStream out = socket.getOutputStream();
		// not the socket's own monitor: Socket.close takes that one, and must not wait for a
		// write that a full peer buffer blocks
		synchronized (out)
		{
			out.write((header + "\n").getBytes(StandardCharsets.UTF_8));
			if (data != null)
				out.write(data);
			out.flush();
		}
	}

	/** Header of a video record: "VIDEO <len> <0|1> <i1> <i2> <i3>". */
	public static String videoHeader(int len, boolean key, int i1, int i2, int i3)
	{
		return "VIDEO " + len + " " + (key ? 1 : 0) + " " + i1 + " " + i2 + " " + i3;
	}

	/** Runs the work on a new daemon thread, as the native libraries run their own threads. */
	public static void startThread(String name, Runnable work)
	{
		Thread thread = new Thread(work, name);
		thread.setDaemon(true);
		thread.start();
	}

	/** The first len bytes of buf, whatever its position and limit. */
	public static byte[] firstBytes(ByteBuffer buf, int len)
	{
		ByteBuffer copy = buf.duplicate();
		copy.clear();
		byte[] data = new byte[len];
		copy.get(data);
		return data;
	}

	public static String encode(String text)
	{
		try
		{
			return URLEncoder.encode(text == null ? "" : text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String text)
	{
		try
		{
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void close(Closeable closeable)
	{
		if (closeable == null)
			return;
		try
		{
			closeable.close();
		} catch (IOException ignored)
		{
		}
	}
}
