// Stand-in for the b4a runtime's BA, written from this project's calls.
package anywheresoftware.b4a;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.*;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public final String className;
	public final HashMap<String, Method> htSubs = new HashMap<>();
	public android.app.Service service;
	private boolean paused;

	public BA(Context context, ViewGroup vg, BA sharedProcessBA, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		this.className = className;
	}

	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1), m);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		Method m = htSubs.get(event.toLowerCase());
		if (m == null || (paused && !allowDuringPause))
			return null;
		try {
			return m.invoke(null, params);
		} catch (Exception e) {
			throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
		}
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	/**
	 * This stub only logs the exception, whereas B4A also keeps it for its LastException keyword.
	 */
	public void setLastException(Exception e) {
		Log.e("B4A", className, e);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}
}
