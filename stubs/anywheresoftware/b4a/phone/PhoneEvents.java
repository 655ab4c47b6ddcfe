// Stand-in for the b4a runtime's PhoneEvents, written from this project's calls.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.*;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	static final String SMS_SENT = "anywheresoftware.b4a.phone.SMS_SENT";
	static final String SMS_DELIVERED = "anywheresoftware.b4a.phone.SMS_DELIVERED";
	/** Messages of SmsManager's result codes 1 to 4. */
	private static final String[] ERRORS = { "GENERIC_FAILURE", "RADIO_OFF", "NULL_PDU", "NO_SERVICE" };

	/**
	 * This stub listens only for the two SMS report actions, whereas B4A's PhoneEvents also raises
	 * other phone events, such as battery changes.
	 */
	public void Initialize(final BA ba, String eventName) {
		final String event = eventName.toLowerCase();
		IntentFilter filter = new IntentFilter(SMS_SENT);
		filter.addAction(SMS_DELIVERED);
		BA.applicationContext.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				IntentWrapper iw = new IntentWrapper();
				iw.setObject(intent);
				String number = intent.getStringExtra("phone");
				if (SMS_DELIVERED.equals(intent.getAction())) {
					ba.raiseEvent(PhoneEvents.this, event + "_smsdelivered", number, iw);
					return;
				}
				int code = getResultCode();
				String message = code == Activity.RESULT_OK ? "OK" : code >= 1 && code <= 4 ? ERRORS[code - 1] : String.valueOf(code);
				ba.raiseEvent(PhoneEvents.this, event + "_smssentstatus", code == Activity.RESULT_OK, message, number, iw);
			}
		}, filter);
	}
}
