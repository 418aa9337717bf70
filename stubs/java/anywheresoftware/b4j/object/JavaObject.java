// Stand-in for the JavaObject library (anywheresoftware.b4j.object, not served by any registry): reflection calls and
// interface proxies whose calls raise <event>_event(method, args).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;

public class JavaObject extends AbsObjectWrapper<Object> {
	private static final Map<Class<?>, Class<?>> BOXES = Map.of(int.class, Integer.class, long.class, Long.class,
			boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class, short.class, Short.class,
			byte.class, Byte.class, char.class, Character.class);

	/** Static calls and fields of that class. */
	public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
		setObject(findClass(className));
		return this;
	}

	/** The current activity if any, else the application context. */
	public void InitializeContext(BA ba) {
		Object activity = ba.currentActivity();
		setObject(activity != null ? activity : BA.applicationContext);
	}

	public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		Constructor<?> c = (Constructor<?>) find(findClass(className).getConstructors(), null, args);
		setObject(c.newInstance(args));
		return this;
	}

	public Object RunMethod(String name, Object[] args) throws Exception {
		args = args == null ? new Object[0] : args;
		boolean isStatic = getObject() instanceof Class;
		Class<?> cls = isStatic ? (Class<?>) getObject() : getObject().getClass();
		Method m = (Method) find(cls.getMethods(), name, args);
		if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) m.setAccessible(true);
		return m.invoke(isStatic ? null : getObject(), args);
	}

	public JavaObject RunMethodJO(String name, Object[] args) throws Exception {
		JavaObject jo = new JavaObject();
		jo.setObject(RunMethod(name, args));
		return jo;
	}

	public Object GetField(String name) throws Exception {
		boolean isStatic = getObject() instanceof Class;
		Class<?> cls = isStatic ? (Class<?>) getObject() : getObject().getClass();
		return cls.getField(name).get(isStatic ? null : getObject());
	}

	/** An object of the interface whose calls raise <event>_event(methodName, args) on the main thread and return defaultReturn. */
	public Object CreateEventFromUI(final BA ba, String interfaceName, String eventName, final Object defaultReturn)
			throws ClassNotFoundException {
		Class<?> iface = findClass(interfaceName);
		final String event = eventName.toLowerCase(BA.cul) + "_event";
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				switch (method.getName()) {
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					default: return "JavaObject event proxy (" + event + ")";
				}
			}
			ba.raiseEventFromUI(proxy, event, method.getName(), args == null ? new Object[0] : args);
			return defaultReturn;
		});
	}

	/** The class of that name; dots may stand for nested classes ("a.B.C" can be "a.B$C"). */
	static Class<?> findClass(String name) throws ClassNotFoundException {
		String n = name;
		while (true) {
			try {
				return Class.forName(n);
			} catch (ClassNotFoundException e) {
				int dot = n.lastIndexOf('.');
				if (dot < 0) throw new ClassNotFoundException(name);
				n = n.substring(0, dot) + "$" + n.substring(dot + 1);
			}
		}
	}

	/** The method or constructor with that name (null for constructors) whose parameters take these arguments. */
	private static Executable find(Executable[] candidates, String name, Object[] args) throws NoSuchMethodException {
		for (Executable e : candidates) {
			if ((name != null && !e.getName().equals(name)) || e.getParameterCount() != args.length) continue;
			Class<?>[] types = e.getParameterTypes();
			boolean fits = true;
			for (int i = 0; i < args.length && fits; i++) {
				Class<?> t = types[i].isPrimitive() ? BOXES.get(types[i]) : types[i];
				fits = args[i] == null ? !types[i].isPrimitive() : t.isInstance(args[i]);
			}
			if (fits) return e;
		}
		throw new NoSuchMethodException((name == null ? "constructor" : name) + " with " + args.length + " arguments");
	}
}
