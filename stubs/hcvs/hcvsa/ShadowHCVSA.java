/*
 * Stand-in for the native CMS client libraries (TBBase, TBTeam, TBVtdu, AVBase, CMSSession,
 * CMSClient) behind hcvs.hcvsa.HCVSA, as a Robolectric shadow. It talks plain TCP: it logs in with
 * a line "LOGIN <service> <password> [<web port>]", then each line the server sends names one of
 * HCVSA's callback methods with its space-separated arguments (strings URL-encoded, arrays
 * comma-separated, booleans true/false). As the native library does, a reader thread queues the
 * line and notifies HCVSA through OnCMSCommandData (white board lines through
 * RecvServerCommandData); ProcessCMSCommand and WhiteBoardMoudle.ProcessCommandData then invoke
 * the callbacks on the thread that runs them.
 */
package hcvs.hcvsa;

import android.util.Log;

import hcvs.StubLink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

@Implements(HCVSA.class)
public class ShadowHCVSA
{
	private static final String TAG = "ShadowHCVSA";

	/** Callbacks that the native white board module delivers instead of the CMS session. */
	private static final Set<String> WHITE_BOARD_CALLBACKS = new HashSet<>(Arrays.asList(
			"LoginDataServerResult", "LoginDataServerStatus", "UserMoveObject", "UserDeleteObject",
			"UserClearObject", "UserShowPoint", "UserMovePoint", "UserOperationLock",
			"OnAddLine", "OnAddPen", "OnAddRect"));

	/** Methods of HCVSA that a server line may not name, though they look like callbacks. */
	private static final Set<String> NOT_CALLBACKS = new HashSet<>(Arrays.asList(
			"OnCMSDestroy", "OnCMSCommandData", "RecvServerCommandData"));

	/** White board lines of every session, each with its HCVSA, until a module processes them. */
	static final Queue<Object[]> whiteBoardLines = new ConcurrentLinkedQueue<>();

	@RealObject
	private HCVSA realHCVSA;

	private final Queue<String> commandLines = new ConcurrentLinkedQueue<>();
	private volatile Socket socket;

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected int CMSCreate(String host, int port, String servicename, String password)
	{
		return login(host, port, "LOGIN " + StubLink.encode(servicename) + " " + StubLink.encode(password));
	}

	@Implementation
	protected int CMSCreate2(String host, int port, String servicename, String password, int web_port)
	{
		return login(host, port, "LOGIN " + StubLink.encode(servicename) + " " + StubLink.encode(password) + " " + web_port);
	}

	@Implementation
	protected void CMSDestroy()
	{
		Socket old = socket;
		socket = null;
		StubLink.close(old);
	}

	@Implementation
	protected void ProcessCMSCommand()
	{
		String line;
		while ((line = commandLines.poll()) != null)
			invoke(realHCVSA, line);
	}

	/** What WhiteBoardMoudle.ProcessCommandData runs: the queued white board lines, in order. */
	static void processWhiteBoardLines()
	{
		Object[] entry;
		while ((entry = whiteBoardLines.poll()) != null)
			invoke((HCVSA) entry[0], (String) entry[1]);
	}

	private int login(String host, int port, String loginLine)
	{
		CMSDestroy();
		try
		{
			final Socket link = StubLink.connect(host, port, 3000);
			StubLink.writeLine(link, loginLine);
			socket = link;
			StubLink.startThread("CMSClient", () -> read(link));
			return 0;
		} catch (IOException e)
		{
			Log.w(TAG, "cannot connect to " + host + ":" + port + ": " + e);
			return -1;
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
				if (line.isEmpty())
					continue;
				String name = line.split(" ", 2)[0];
				if (WHITE_BOARD_CALLBACKS.contains(name))
				{
					whiteBoardLines.add(new Object[]{realHCVSA, line});
					notifyHCVSA("RecvServerCommandData");
				} else
				{
					commandLines.add(line);
					notifyHCVSA("OnCMSCommandData");
				}
			}
		} catch (IOException e)
		{
			Log.i(TAG, "connection closed: " + e);
		} finally
		{
			if (socket == link)
				socket = null;
			StubLink.close(link);
		}
	}

	private void notifyHCVSA(String method)
	{
		try
		{
			Method m = HCVSA.class.getDeclaredMethod(method, int.class);
			m.setAccessible(true);
			m.invoke(realHCVSA, 1);
		} catch (ReflectiveOperationException e)
		{
			Log.e(TAG, "cannot notify " + method, e);
		}
	}

	private static void invoke(HCVSA target, String line)
	{
		String[] parts = line.split(" ");
		String name = parts[0];
		Method callback = null;
		for (Method m : HCVSA.class.getDeclaredMethods())
		{
			int mod = m.getModifiers();
			if (m.getName().equals(name) && m.getReturnType() == void.class && !Modifier.isNative(mod)
					&& !Modifier.isStatic(mod) && !name.startsWith("set") && !NOT_CALLBACKS.contains(name)
					&& m.getParameterTypes().length == parts.length - 1)
				callback = m;
		}
		if (callback == null)
		{
			Log.w(TAG, "skipped, no callback of that name and argument count: " + line);
			return;
		}
		Class<?>[] types = callback.getParameterTypes();
		Object[] args = new Object[types.length];
		try
		{
			for (int i = 0; i < types.length; i++)
				args[i] = convert(types[i], parts[i + 1]);
		} catch (IllegalArgumentException e)
		{
			Log.w(TAG, "skipped, " + e.getMessage() + ": " + line);
			return;
		}
		try
		{
			callback.setAccessible(true);
			callback.invoke(target, args);
		} catch (IllegalAccessException e)
		{
			Log.e(TAG, "cannot call " + name, e);
		} catch (InvocationTargetException e)
		{
			Log.e(TAG, "callback " + name + " threw", e.getCause());
		}
	}

	/** Throws IllegalArgumentException (NumberFormatException too) for text the type can't take. */
	private static Object convert(Class<?> type, String text)
	{
		if (type == int.class)
			return Integer.parseInt(text);
		if (type == short.class)
			return Short.parseShort(text);
		if (type == long.class)
			return Long.parseLong(text);
		if (type == double.class)
			return Double.parseDouble(text);
		if (type == boolean.class)
		{
			if (!text.equals("true") && !text.equals("false"))
				throw new IllegalArgumentException("not a boolean: " + text);
			return Boolean.parseBoolean(text);
		}
		if (type == String.class)
			return StubLink.decode(text);
		if (type == int[].class || type == double[].class)
		{
			String[] items = text.split(",");
			if (type == int[].class)
			{
				int[] values = new int[items.length];
				for (int i = 0; i < items.length; i++)
					values[i] = Integer.parseInt(items[i]);
				return values;
			}
			double[] values = new double[items.length];
			for (int i = 0; i < items.length; i++)
				values[i] = Double.parseDouble(items[i]);
			return values;
		}
		throw new IllegalArgumentException("a line can't carry " + type.getSimpleName());
	}
}
