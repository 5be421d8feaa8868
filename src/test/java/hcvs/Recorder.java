package hcvs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A listener of any interface that records each call's method name and arguments. */
public class Recorder implements InvocationHandler
{
	public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Entry i holds the arguments of the call named at calls index i.
	 */
	private final List<Object[]> arguments = Collections.synchronizedList(new ArrayList<Object[]>());

	public <T> T listener(Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
	{
		if (method.getDeclaringClass() == Object.class)
			return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "Recorder";
		// Arguments are added before the name, so a reader that finds the name also finds its
		// arguments. A call with no parameters is stored as an empty array.
		arguments.add(args == null ? new Object[0] : args);
		calls.add(method.getName());
		// A null return is allowed only for void or object results. A method returning a primitive
		// would throw NullPointerException.
		return null;
	}

	public boolean heard(String name)
	{
		return calls.contains(name);
	}

	/** The arguments of every call of that name, in order. */
	public List<Object[]> all(String name)
	{
		List<Object[]> found = new ArrayList<>();
		// Both lists are read under the calls lock so the indexes stay paired while iterating.
		synchronized (calls)
		{
			for (int i = 0; i < calls.size(); i++)
				if (calls.get(i).equals(name))
					found.add(arguments.get(i));
		}
		return found;
	}

	/** The arguments of the last call of that name. */
	public Object[] args(String name)
	{
		synchronized (calls)
		{
			int i = calls.lastIndexOf(name);
			return i < 0 ? null : arguments.get(i);
		}
	}
}
