package Solutions.ISS_SMS;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/** The host's part: an SMS subscription, without which divideMessage throws "Sms is not supported". */
@Implements(SmsManager.class)
public class SubscribedSmsManager extends ShadowSmsManager {
	@Implementation
	protected int getSubscriptionId() {
		return 1;
	}
}
