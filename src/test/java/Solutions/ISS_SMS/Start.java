/*
 * These helpers are shared through static imports by IssSmsTest, and run replays the messages
 * named in the sms property. launchMain resets the statics that Robolectric keeps between tests,
 * writes the URL to ISS_SMS.txt, sets android_id to PHONE and builds main. launch then starts the
 * service from the intent that main requested. tick moves the main looper's clock forward, while
 * until waits in real time for answers from the HTTP thread.
 */
package Solutions.ISS_SMS;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import android.provider.Settings;
import android.telephony.SmsManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowSmsManager;

import webservice.SmsWebService;

/** The start: mvn -q test -Dtest=Start -Dsms='NUMBER:TEXT;NUMBER:TEXT' */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * launchMain stores this as android_id, and the tests queue their messages under the same id.
	 */
	static final String PHONE = "phone-1";
	/**
	 * This holds the controller of the service from the latest launch, so a test can destroy it.
	 */
	static ServiceController<iss_send_sms> service;

	/** The host's SMS subscription: without one, divideMessage throws. Named in robolectric.properties. */
	@Implements(SmsManager.class)
	public static class SubscribedSmsManager extends ShadowSmsManager {
		@Implementation
		protected int getSubscriptionId() {
			return 1;
		}
	}

	static main launchMain(String url) throws Exception {
		// Robolectric keeps statics and the SmsManager from one test to the next.
		main.processBA = null;
		// Resetting the flag lets iss_send_sms._process_globals run again for the new launch.
		main.processGlobalsRun = false;
		iss_send_sms.processBA = null;
		sms().clearLastSentTextMessageParams();
		sms().clearLastSentMultipartTextMessageParams();
		// The file is written before the activity is built. An empty url leaves it empty, and then
		// no polls are expected.
		Files.writeString(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ISS_SMS.txt").toPath(), url);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", PHONE);
		return Robolectric.buildActivity(main.class).setup().get();
	}

	/** Writes url into ISS_SMS.txt, launches main and runs the service that it started. */
	static void launch(String url) throws Exception {
		launchMain(url);
		// getNextStartedService takes the intent main started off the queue, so launch must run
		// once per launchMain. startCommand passes flags 0 and startId 1.
		service = Robolectric.buildService(iss_send_sms.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
	}

	/** Runs the main looper until done, 5 s at most: HTTP answers come from another thread. */
	static void until(BooleanSupplier done) throws InterruptedException {
		// The loop runs at most 100 rounds of 50 ms, which is 5 s. On timeout it returns without
		// failing, so callers assert afterwards, and waits on conditions that should stay false
		// always last the full 5 s.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void tick() {
		// This runs every main-looper task that falls due within the next 2 s of looper time, such
		// as timer ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	static ShadowSmsManager sms() {
		// The shadow keeps the parameters of the last single and multipart sends until they are
		// cleared.
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void run() throws Exception {
		SmsWebService server = new SmsWebService();
		launch(server.url());
		// The default is one message, "0123456789:Hello". Each entry is split at its first colon,
		// so the text may contain colons. An entry with no colon gets indexOf -1, and substring(0,
		// -1) then throws.
		for (String m : System.getProperty("sms", "0123456789:Hello").split(";")) {
			server.add(PHONE, m.substring(0, m.indexOf(':')), m.substring(m.indexOf(':') + 1));
			// The count is taken before the tick, so the waits below can tell that this message's
			// confirmation has arrived.
			int confirmed = server.confirmations.size();
			tick();
			// The wait ends on either a single-part send or a new confirmation, which also covers
			// messages confirmed without a sent report.
			until(() -> sms().getLastSentTextMessageParams() != null || server.confirmations.size() > confirmed);
			ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
			if (sent != null) {
				System.out.println("SMS to " + sent.getDestinationAddress() + ": " + sent.getText());
				// Clearing the record before the report lets the next round see null until a new
				// SMS is sent.
				sms().clearLastSentTextMessageParams();
				sent.getSentIntent().send(RuntimeEnvironment.getApplication(), Activity.RESULT_OK, null);
				until(() -> server.confirmations.size() > confirmed);
			}
			ShadowSmsManager.TextMultipartParams parts = sms().getLastSentMultipartTextMessageParams();
			if (parts != null) {
				System.out.println("Multipart SMS to " + parts.getDestinationAddress() + ": " + parts.getParts());
				sms().clearLastSentMultipartTextMessageParams();
			}
		}
		server.confirmations.forEach(c -> System.out.println("Confirmed: " + c));
	}
}
