// Stand-in for the b4a runtime's Phone, written from this project's calls.
package anywheresoftware.b4a.phone;

import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.SmsManager;

import anywheresoftware.b4a.BA;

public class Phone {
	public String GetSettings(String name) {
		return Settings.Secure.getString(BA.applicationContext.getContentResolver(), name);
	}

	public static class PhoneSms {
		public void Send2(String phoneNumber, String text, boolean receiveSentNotification, boolean receiveDeliveredNotification) {
			SmsManager.getDefault().sendTextMessage(phoneNumber, null, text,
					receiveSentNotification ? report(PhoneEvents.SMS_SENT, phoneNumber) : null,
					receiveDeliveredNotification ? report(PhoneEvents.SMS_DELIVERED, phoneNumber) : null);
		}

		private static PendingIntent report(String action, String phoneNumber) {
			return PendingIntent.getBroadcast(BA.applicationContext, 0, new Intent(action).putExtra("phone", phoneNumber), PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}
}
