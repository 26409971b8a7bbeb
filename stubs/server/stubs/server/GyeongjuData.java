// Stand-in data: reads gyeongju-data.txt, the routes, stops and metro lines that ItsServer and PushServer share.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GyeongjuData {

	public static final String DEFAULT_FILE = "stubs/server/gyeongju-data.txt";

	public static class Stop {
		public String stationId, stationQr, name, area;
		public double lat, lon;
	}

	public static class Route {
		public String routeId, number, via, routeType, company;
		/** minutes since midnight */
		public int first, last, weekdayInterval, weekendInterval;
		public final List<Stop> stops = new ArrayList<>();
		/** minutes from the first stop to stop i */
		public final List<Integer> offsets = new ArrayList<>();
		public int turnIndex = -1;

		public int total() {
			return offsets.get(offsets.size() - 1);
		}

		public int indexOf(String stationId) {
			for (int i = 0; i < stops.size(); i++) {
				if (stops.get(i).stationId.equals(stationId)) return i;
			}
			return -1;
		}
	}

	public static class Line {
		public String routeId, name, colour, order;
	}

	public static class MetroStation {
		public String routeId, stationId, name, sequence, transfer;
		public double lat, lon;
	}

	public final Map<String, Stop> stops = new LinkedHashMap<>();
	public final Map<String, Route> routes = new LinkedHashMap<>();
	public final List<Line> lines = new ArrayList<>();
	public final List<MetroStation> metroStations = new ArrayList<>();

	/** Reads gyeongju-data.txt from the class path, else from stubs/server/ under the working folder. */
	public static GyeongjuData load() throws IOException {
		InputStream in = GyeongjuData.class.getResourceAsStream("/gyeongju-data.txt");
		if (in == null) in = new FileInputStream(new File(System.getProperty("user.dir"), DEFAULT_FILE));
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			GyeongjuData data = new GyeongjuData();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (!line.isEmpty() && !line.startsWith("#")) data.add(line.split("\\|"));
			}
			return data;
		}
	}

	private void add(String[] f) {
		switch (f[0]) {
			case "stop": {
				Stop stop = new Stop();
				stop.stationId = f[1];
				stop.stationQr = f[2];
				stop.name = f[3];
				stop.area = f[4];
				stop.lat = Double.parseDouble(f[5]);
				stop.lon = Double.parseDouble(f[6]);
				stops.put(stop.stationId, stop);
				break;
			}
			case "route": {
				Route route = new Route();
				route.routeId = f[1];
				route.number = f[2];
				route.via = f[3];
				route.routeType = f[4];
				route.first = minutes(f[5]);
				route.last = minutes(f[6]);
				route.weekdayInterval = Integer.parseInt(f[7]);
				route.weekendInterval = Integer.parseInt(f[8]);
				route.company = f[9];
				routes.put(route.routeId, route);
				break;
			}
			case "path": {
				Route route = routes.get(f[1]);
				String[] parts = f[2].split(">");
				int offset = 0;
				for (int i = 0; i < parts.length; i++) {
					String part = parts[i].trim();
					if (i % 2 == 1) {
						offset += Integer.parseInt(part);
						continue;
					}
					if (part.endsWith("*")) {
						part = part.substring(0, part.length() - 1);
						route.turnIndex = route.stops.size();
					}
					route.stops.add(stops.get(part));
					route.offsets.add(offset);
				}
				break;
			}
			case "line": {
				Line metroLine = new Line();
				metroLine.routeId = f[1];
				metroLine.name = f[2];
				metroLine.colour = f[3];
				metroLine.order = f[4];
				lines.add(metroLine);
				break;
			}
			case "metro": {
				MetroStation station = new MetroStation();
				station.routeId = f[1];
				station.stationId = f[2];
				station.name = f[3];
				station.sequence = f[4];
				station.transfer = f[5];
				station.lat = Double.parseDouble(f[6]);
				station.lon = Double.parseDouble(f[7]);
				metroStations.add(station);
				break;
			}
			default:
				throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	/** Routes whose stop order holds the stop, in data set order. */
	public List<Route> routesServing(String stationId) {
		List<Route> result = new ArrayList<>();
		for (Route route : routes.values()) {
			if (route.indexOf(stationId) >= 0) result.add(route);
		}
		return result;
	}

	public static int minutes(String hhmm) {
		String[] p = hhmm.split(":");
		return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
	}

	public static String hhmm(int minutes) {
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}
}
