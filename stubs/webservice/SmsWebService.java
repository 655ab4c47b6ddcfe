// Stand-in for the SOAP 1.2 web service that the app polls (a server that can't be had here), on 127.0.0.1.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsWebService {
	private static final Pattern FIELD = Pattern.compile("<(\\w+)>([^<]*)</\\1>");
	private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	private final Map<String, Queue<String>> pending = new ConcurrentHashMap<>();
	private int lastMsgAn;
	public final AtomicInteger requests = new AtomicInteger();
	/** The fields of each MSG_confirm_Send_SMS. */
	public final List<Map<String, String>> confirmations = new CopyOnWriteArrayList<>();

	public SmsWebService() throws IOException {
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Queues an SMS for the phone and returns its msg_an. */
	public synchronized String add(String phoneServiceId, String number, String text) {
		String an = String.valueOf(++lastMsgAn);
		pending.computeIfAbsent(phoneServiceId, k -> new ConcurrentLinkedQueue<>())
				.add(String.join("^", an, "1" + an, "2" + an, "SMS", "1", "GSM1", number, text));
		return an;
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<>();
		Matcher m = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		while (m.find())
			fields.put(m.group(1), m.group(2));
		String method = "MSG_confirm_Send_SMS", result = "";
		if (fields.containsKey("phone_service_id")) {
			method = "MSG_get_Send_SMS";
			requests.incrementAndGet();
			Queue<String> records = pending.get(fields.get("phone_service_id"));
			String record = records == null ? null : records.poll();
			result = record == null ? "" : "|" + record + "|";
		} else
			confirmations.add(fields);
		byte[] body = ("<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body><"
				+ method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + result + "</" + method + "Result></" + method
				+ "Response></soap12:Body></soap12:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
