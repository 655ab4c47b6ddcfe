/*
 * Robolectric tests drive main and iss_send_sms against a local SmsWebService. Each test queues
 * SMS records with server.add under PHONE, then calls Start.launch with the server URL. It moves
 * the main looper forward with tick and waits for results with until. Finally it checks what
 * ShadowSmsManager recorded, how many polls the server counted in requests, and which confirmation
 * fields it stored.
 */
package Solutions.ISS_SMS;

import static Solutions.ISS_SMS.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import webservice.SmsWebService;

@RunWith(RobolectricTestRunner.class)
public class IssSmsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private SmsWebService server;

	@Before
	public void serve() throws Exception {
		// A new server on a free port is created for each test, so its queues, requests and
		// confirmations start empty.
		server = new SmsWebService();
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void launchScalesTheLayoutAndStartsTheService() throws Exception {
		// An empty URL is enough here, because this test only looks at the layout and the started
		// service.
		main activity = launchMain("");
		TextView label = activity.findViewById(app.getResources().getIdentifier("label1", "id", app.getPackageName()));
		// 1 + 0.3 * ((480 + 800) / 750 - 1) = 1.212
		assertEquals(242, label.getLayoutParams().width);
		// The text size must grow by the same factor as the width.
		assertEquals(20 * 1.212f, label.getTextSize(), 0.01);
		// This is the intent that _activity_create passed to StartService.
		assertEquals(iss_send_sms.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void eachStartSchedulesTheNextThroughTheReceiver() throws Exception {
		launch("");
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The alarm should fall due about 20000 ms after launch. The 1000 ms margin covers the
		// time spent between setting it and checking it.
		assertEquals(System.currentTimeMillis() + 20000, alarm.triggerAtTime, 1000);
		// Firing the PendingIntent sends the broadcast to the receiver. Idling the looper delivers
		// it, and the receiver restarts the service.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedService();
		assertEquals(iss_send_sms.class.getName(), next.getComponent().getClassName());
		// The test requires the restart intent to carry a b4a_internal_intent extra.
		assertNotNull(next.getParcelableExtra("b4a_internal_intent"));
	}

	@Test
	public void shortSmsIsConfirmedByItsSentReport() throws Exception {
		// Both records go to the same queue, so the first poll returns ok and the next one returns
		// failing.
		String ok = server.add(PHONE, "0123456789", "Hello");
		String failing = server.add(PHONE, "0123456788", "Hello again");
		launch(server.url());
		tick();
		// The poll's answer comes in on the HTTP thread, so the test waits for the SMS instead of
		// expecting it right after tick.
		until(() -> sms().getLastSentTextMessageParams() != null);
		ShadowSmsManager.TextSmsParams sent = sms().getLastSentTextMessageParams();
		assertEquals("0123456789", sent.getDestinationAddress());
		assertEquals("Hello", sent.getText());
		tick();
		// Two seconds later there is still only one request. The test expects no new poll while
		// the first SMS waits for its sent report.
		assertEquals(1, server.requests.get());

		// RESULT_OK on the sent intent should lead to a confirmation with send_status 1,
		// error_type 0 and an empty error_str.
		sent.getSentIntent().send(app, Activity.RESULT_OK, null);
		until(() -> server.confirmations.size() == 1);
		assertConfirmed(ok, "1", "0", "");

		// Clearing the record makes the next until wait for the second SMS instead of finding the
		// first.
		sms().clearLastSentTextMessageParams();
		tick();
		until(() -> sms().getLastSentTextMessageParams() != null);
		// RESULT_ERROR_NO_SERVICE is code 4, which PhoneEvents maps to ERRORS[3], "NO_SERVICE".
		// That text is expected as error_str.
		sms().getLastSentTextMessageParams().getSentIntent().send(app, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		until(() -> server.confirmations.size() == 2);
		assertConfirmed(failing, "0", "1", "NO_SERVICE");
		tick();
		// After the second report, polling starts again. The third request finds the queue empty.
		until(() -> server.requests.get() == 3);
		assertEquals(3, server.requests.get());
	}

	@Test
	public void longSmsIsSentAsMultipartAndConfirmedAtOnce() throws Exception {
		// One repeat is 60 characters, so the text is 180 characters, which the test expects to be
		// split into two parts.
		String text = "This text runs well over the seventy characters of one SMS. ".repeat(3);
		String an = server.add(PHONE, "0123456789", text);
		launch(server.url());
		tick();
		// No sent intent is fired in this test, yet a success confirmation is expected. A
		// multipart SMS is confirmed without waiting for a report.
		until(() -> server.confirmations.size() == 1);
		ShadowSmsManager.TextMultipartParams sent = sms().getLastSentMultipartTextMessageParams();
		assertEquals("0123456789", sent.getDestinationAddress());
		assertEquals(2, sent.getParts().size());
		assertEquals(text, String.join("", sent.getParts()));
		assertConfirmed(an, "1", "0", "");
	}

	@Test
	public void nothingIsSentForAShortNumberNorAskedWithoutAnAddress() throws Exception {
		// The number "12" is expected to be skipped: nothing is sent and nothing is confirmed.
		String an = server.add(PHONE, "12", "Hello");
		launch(server.url());
		tick();
		// _msg_an takes the record's msg_an once the poll's answer has been handled.
		until(() -> an.equals(iss_send_sms._msg_an));
		tick();
		// A second request shows that polling went on after the skipped record.
		until(() -> server.requests.get() == 2);
		assertEquals(2, server.requests.get());
		assertNull(sms().getLastSentTextMessageParams());
		assertTrue(server.confirmations.isEmpty());

		// This relaunch uses the same server with an empty URL. until should time out after 5 s
		// with the count still at 2.
		launch("");
		tick();
		until(() -> server.requests.get() > 2);
		assertEquals(2, server.requests.get());
	}

	@Test
	public void destroyedServiceNoLongerPolls() throws Exception {
		launch(server.url());
		// The service is destroyed before any tick. The wait therefore runs its full 5 s, and no
		// request may arrive.
		service.destroy();
		tick();
		until(() -> server.requests.get() > 0);
		assertEquals(0, server.requests.get());
	}

	private void assertConfirmed(String msgAn, String sendStatus, String errorType, String errorStr) {
		// The last confirmation is compared as one list, so a mismatch shows all four fields at
		// once.
		Map<String, String> c = server.confirmations.get(server.confirmations.size() - 1);
		assertEquals(List.of(msgAn, sendStatus, errorType, errorStr), List.of(c.get("msg_an"), c.get("send_status"), c.get("error_type"), c.get("error_str")));
	}
}
