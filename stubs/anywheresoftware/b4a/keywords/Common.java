// Stand-in for the b4a runtime's keywords, written from this project's calls.
package anywheresoftware.b4a.keywords;

import android.app.*;
import android.content.*;

import anywheresoftware.b4a.BA;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	/**
	 * This does nothing in the stub, whereas B4A hides the progress dialog shown by
	 * ProgressDialogShow.
	 */
	public static void ProgressDialogHide() {
	}

	public static char Chr(int code) {
		return (char) code;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static void StartService(BA ba, Object service) {
		BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) service));
	}

	/** Its caller passes "", the module of ba. */
	public static void StartServiceAt(BA ba, Object service, long time, boolean wakeUp) throws ClassNotFoundException {
		String c = ba.className;
		Intent in = new Intent(BA.applicationContext, Class.forName(c + "$" + c.substring(c.lastIndexOf('.') + 1) + "_BR"));
		PendingIntent pi = PendingIntent.getBroadcast(BA.applicationContext, 1, in, PendingIntent.FLAG_UPDATE_CURRENT);
		((AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE)).set(wakeUp ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
	}

	public static class DateTime {
		public static long getNow() {
			return System.currentTimeMillis();
		}
	}

	public static class File {
		public static String getDirDefaultExternal() {
			return BA.applicationContext.getExternalFilesDir(null).toString();
		}

		public static String ReadString(String dir, String fileName) throws java.io.IOException {
			return new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, fileName).toPath()), "UTF8");
		}
	}
}
