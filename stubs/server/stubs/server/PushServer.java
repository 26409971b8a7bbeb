// Stand-in for the push service: delivers data pushes (Q1 master data from GyeongjuData, Q, Y, N, UY, UN) and tokens through the app's MyFirebaseMessagingService, and records token registrations on 127.0.0.1.
package stubs.server;

import com.bravitra.agplove53.y2014.gyeongjubus.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PushServer {

	private final GyeongjuData data;
	private final MyFirebaseMessagingService service;
	private final List<String[]> registrations = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;

	/** Attaches the app's messaging service the way the system would (create). Call inside a Robolectric test. */
	public PushServer(GyeongjuData data) {
		this.data = data;
		this.service = Robolectric.setupService(MyFirebaseMessagingService.class);
	}

	/** Sends the routes and stations of the data set as a Q1 push, the only way new_info.db takes them. */
	public void deliverMasterData() throws UnsupportedEncodingException {
		send("Q1", "", masterDataSql(data), "");
	}

	/** One data push: each value URL-encoded, as the service decodes them. */
	public void send(String comboType, String title, String content, String url) throws UnsupportedEncodingException {
		RemoteMessage message = new RemoteMessage.Builder("gyeongjubus@fcm.googleapis.com")
				.addData("comboType", URLEncoder.encode(comboType, "UTF-8"))
				.addData("title", URLEncoder.encode(title, "UTF-8"))
				.addData("content", URLEncoder.encode(content, "UTF-8"))
				.addData("url", URLEncoder.encode(url, "UTF-8"))
				.build();
		service.onMessageReceived(message);
	}

	/** A new token, which the service registers at S_PUSH_URL + /fcm/fcm_common_reg.php. */
	public void sendToken(String token) {
		service.onNewToken(token);
	}

	/** INSERT statements for the Route and Station tables, joined by "^^^". Existing rows of both regions go first. */
	public static String masterDataSql(GyeongjuData data) {
		List<String> sql = new ArrayList<>();
		sql.add("DELETE FROM Route WHERE region IN ('045','000')");
		sql.add("DELETE FROM Station WHERE region IN ('045','000')");
		for (GyeongjuData.Route route : data.routes.values()) {
			GyeongjuData.Stop start = route.stops.get(0);
			GyeongjuData.Stop last = route.stops.get(route.stops.size() - 1);
			GyeongjuData.Stop turn = route.turnIndex < 0 ? null : route.stops.get(route.turnIndex);
			String first = GyeongjuData.hhmm(route.first);
			String lastTime = GyeongjuData.hhmm(route.last);
			sql.add(routeInsert("045", route.routeType, route.routeId, route.number, route.via, "경주시",
					String.format(Locale.US, "%.1f", kilometres(route)), "" + route.stops.size(),
					"" + route.weekdayInterval, "" + route.weekendInterval, "" + route.weekendInterval,
					start.stationId, start.name, last.stationId, last.name,
					turn == null ? "" : turn.stationId, turn == null ? "" : turn.name,
					first, lastTime, first, lastTime, first, lastTime, route.company));
		}
		for (GyeongjuData.Stop stop : data.stops.values()) {
			sql.add("INSERT INTO Station (region, stationId, stationIdSub, stationQr, stationName, stationArea, stationType, latX, longY, stationTemp, useYn) VALUES ("
					+ values("045", stop.stationId, "", stop.stationQr, stop.name, stop.area, "0") + ", " + stop.lat + ", " + stop.lon + ", '', 'Y')");
		}
		for (GyeongjuData.Line line : data.lines) {
			sql.add(routeInsert("000", "", line.routeId, line.name, "", "", line.colour, line.order,
					"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""));
		}
		for (GyeongjuData.MetroStation station : data.metroStations) {
			sql.add("INSERT INTO Station (region, stationId, stationIdSub, stationQr, stationName, stationArea, stationType, latX, longY, cosLatX, sinLatX, stationTemp, useYn) VALUES ("
					+ values("000", station.stationId, "", station.stationId, station.name, "", station.routeId) + ", " + station.lat + ", " + station.lon
					+ ", " + station.sequence + ", 0, " + values(station.transfer) + ", 'Y')");
		}
		return String.join("^^^", sql);
	}

	private static String routeInsert(String region, String routeType, String routeId, String number, String numberSub, String area,
			String distance, String drivingCount, String weekInterval, String saturInterval, String holiInterval,
			String startStationId, String startStation, String lastStationId, String lastStation, String turnStationId, String turnStation,
			String weekStart, String weekLast, String saturStart, String saturLast, String holiStart, String holiLast, String company) {
		return "INSERT INTO Route (region, routeType, routeId, routeIdSub, routeNumber, routeNumberSub, routeClass, routeDirection, routeArea, distance, drivingCount, "
				+ "weekInterval, saturInterval, holiInterval, startStationId, startStation, lastStationId, lastStation, turnStationId, turnStation, "
				+ "weekStartTime, weekLastTime, saturStartTime, saturLastTime, holiStartTime, holiLastTime, company, tel, fax, routeTemp, useYn) VALUES ("
				+ values(region, routeType, routeId, "", number, numberSub, "", "", area, distance, drivingCount,
				weekInterval, saturInterval, holiInterval, startStationId, startStation, lastStationId, lastStation, turnStationId, turnStation,
				weekStart, weekLast, saturStart, saturLast, holiStart, holiLast, company, "", "", "", "Y") + ")";
	}

	/** SQL text literals: the push carries plain SQL, so quotes are doubled. */
	private static String values(String... texts) {
		List<String> quoted = new ArrayList<>();
		for (String text : texts) quoted.add("'" + text.replace("'", "''") + "'");
		return String.join(", ", quoted);
	}

	private static double kilometres(GyeongjuData.Route route) {
		double km = 0;
		for (int i = 1; i < route.stops.size(); i++) {
			GyeongjuData.Stop a = route.stops.get(i - 1), b = route.stops.get(i);
			double dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
			double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLon / 2), 2);
			km += 6371.0 * 2 * Math.asin(Math.sqrt(h));
		}
		return km;
	}

	/** Starts the token registration endpoint /fcm/fcm_common_reg.php on 127.0.0.1 (0 = any free port); returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/fcm/fcm_common_reg.php", exchange -> {
			Map<String, String> form = ItsServer.form(exchange);
			ItsServer.reply(exchange, "{\"result\":\"OK\"}");
			registrations.add(new String[]{form.get("region"), form.get("fcm_id")});
		});
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** Registrations received so far, each {region, fcm_id}. */
	public List<String[]> registrations() {
		return new ArrayList<>(registrations);
	}
}
