// Stand-in for the b4a runtime's ServiceHelper, written from this project's calls.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.Service;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	/** Id 0 leaves the foreground, as on Android. */
	public void StartForeground(int id, Notification notification) {
		if (id == 0)
			service.stopForeground(true);
		else
			service.startForeground(id, notification);
	}
}
