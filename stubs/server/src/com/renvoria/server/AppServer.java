/*
 * Stand-in for the app's server, used for running and testing the app here.
 * Serves on localhost what the app's MLHttpUtil asks for (a form POST to the method's name):
 * getImage, getTime, getSat, getAllSat1, getMoniSat, and the intro images under /images/,
 * every answer computed from the request and the files of the data folder.
 */
package com.renvoria.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppServer {
	private final HttpServer server;
	private final File dataDir;
	private final Gson gson = new Gson();

	private AppServer(HttpServer server, File dataDir) {
		this.server = server;
		this.dataDir = dataDir;
	}

	/** Binds 127.0.0.1:port and starts serving the data folder's answers. */
	public static AppServer start(int port, File dataDir) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final AppServer app = new AppServer(server, dataDir);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				app.handle(exchange);
			}
		});
		server.start();
		return app;
	}

	public void stop() {
		server.stop(0);
	}

	/** Port from args[0] (8765), data folder from args[1] (stubs/server/data). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
		start(port, dataDir);
		System.out.println("App server stand-in listening on http://localhost:" + port + "/ (data: "
				+ dataDir.getPath() + ")");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			Map<String, String> params = readForm(exchange);
			if (path.equals("/getImage")) {
				send(exchange, 200, "application/json", getImage(exchange));
			} else if (path.equals("/getTime")) {
				send(exchange, 200, "text/plain", format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
			} else if (path.equals("/getSat")) {
				send(exchange, 200, "application/json", getSat());
			} else if (path.equals("/getAllSat1")) {
				send(exchange, 200, "application/json", getAllSat1(params));
			} else if (path.equals("/getMoniSat")) {
				send(exchange, 200, "application/json", getMoniSat(params));
			} else if (path.startsWith("/images/") && imageLinks().contains(path.substring(8))) {
				byte[] bytes = Files.readAllBytes(new File(dataDir, path.substring(8)).toPath());
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				exchange.sendResponseHeaders(200, bytes.length);
				exchange.getResponseBody().write(bytes);
				exchange.close();
			} else {
				send(exchange, 404, "text/plain", "not found: " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", e.toString());
		}
	}

	/** [{"image": title, "link": URL on this server}] from images.json. */
	private String getImage(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null) {
			host = "localhost:" + server.getAddress().getPort();
		}
		JsonArray images = JsonParser.parseString(readText(new File(dataDir, "images.json"))).getAsJsonArray();
		for (JsonElement image : images) {
			JsonObject obj = image.getAsJsonObject();
			obj.addProperty("link", "http://" + host + "/images/" + obj.get("link").getAsString());
		}
		return gson.toJson(images);
	}

	private List<String> imageLinks() throws IOException {
		List<String> links = new ArrayList<String>();
		for (JsonElement image : JsonParser.parseString(readText(new File(dataDir, "images.json"))).getAsJsonArray()) {
			links.add(image.getAsJsonObject().get("link").getAsString());
		}
		return links;
	}

	/** [{"name", "sensors": [{"name"}]}] */
	private String getSat() throws IOException {
		JsonArray result = new JsonArray();
		for (Orbit orbit : Orbit.load(dataDir)) {
			JsonObject sat = new JsonObject();
			sat.addProperty("name", orbit.name);
			JsonArray sensors = new JsonArray();
			for (Orbit.Sensor sensor : orbit.sensors) {
				JsonObject obj = new JsonObject();
				obj.addProperty("name", sensor.name);
				sensors.add(obj);
			}
			sat.add("sensors", sensors);
			result.add(sat);
		}
		return gson.toJson(result);
	}

	/**
	 * time ("yyyy-MM-dd HH:mm:ss[.SSS]"), satellites (JSON array of names): for each satellite,
	 * the widest swath's edges every 60 s from time to time + 600 s, both ends included (the next
	 * page starts at this one's last record).
	 */
	private String getAllSat1(Map<String, String> params) throws IOException {
		List<Orbit> orbits = Orbit.load(dataDir);
		long time = parseTime(params.get("time"));
		JsonArray result = new JsonArray();
		for (JsonElement name : JsonParser.parseString(params.get("satellites")).getAsJsonArray()) {
			Orbit orbit = Orbit.find(orbits, name.getAsString());
			if (orbit == null) {
				continue;
			}
			for (int i = 0; i <= 10; i++) {
				long t = time + i * 60000L;
				double[][] edges = orbit.edges(t, orbit.widestSwath() / 2);
				JsonObject record = new JsonObject();
				record.addProperty("satellite", orbit.name);
				record.addProperty("time", format(t, "yyyy-MM-dd HH:mm:ss"));
				record.add("left", point(edges[0]));
				record.add("right", point(edges[1]));
				result.add(record);
			}
		}
		return gson.toJson(result);
	}

	/**
	 * geom ([{"lat","lon"}] x 4), period ({"start","stop"}), satsen ([{"satellite","sensor":[..]}]):
	 * a record per pass per sensor whose swath meets the area, ordered by start.
	 */
	private String getMoniSat(Map<String, String> params) throws IOException {
		List<Orbit> orbits = Orbit.load(dataDir);
		JsonArray geom = JsonParser.parseString(params.get("geom")).getAsJsonArray();
		double[][] area = new double[geom.size()][];
		for (int i = 0; i < area.length; i++) {
			JsonObject corner = geom.get(i).getAsJsonObject();
			area[i] = new double[] { corner.get("lat").getAsDouble(), corner.get("lon").getAsDouble() };
		}
		JsonObject period = JsonParser.parseString(params.get("period")).getAsJsonObject();
		long from = parseTime(period.get("start").getAsString());
		long to = parseTime(period.get("stop").getAsString());
		List<JsonObject> records = new ArrayList<JsonObject>();
		for (JsonElement element : JsonParser.parseString(params.get("satsen")).getAsJsonArray()) {
			JsonObject satsen = element.getAsJsonObject();
			Orbit orbit = Orbit.find(orbits, satsen.get("satellite").getAsString());
			if (orbit == null) {
				continue;
			}
			for (JsonElement sensorName : satsen.get("sensor").getAsJsonArray()) {
				Orbit.Sensor sensor = orbit.sensor(sensorName.getAsString());
				if (sensor == null) {
					continue;
				}
				for (long[] pass : orbit.passes(from, to, area, sensor.swath / 2)) {
					double[][] first = orbit.edges(pass[0], sensor.swath / 2);
					double[][] last = orbit.edges(pass[1], sensor.swath / 2);
					JsonObject record = new JsonObject();
					record.addProperty("satellite", orbit.name);
					record.addProperty("sensor", sensor.name);
					record.addProperty("start", format(pass[0], "yyyy-MM-dd HH:mm:ss.SSS"));
					record.addProperty("stop", format(pass[1], "yyyy-MM-dd HH:mm:ss.SSS"));
					JsonArray corners = new JsonArray();
					corners.add(point(first[0]));
					corners.add(point(first[1]));
					corners.add(point(last[1]));
					corners.add(point(last[0]));
					record.add("geom", corners);
					records.add(record);
				}
			}
		}
		// the start texts sort as the times do
		Collections.sort(records, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return a.get("start").getAsString().compareTo(b.get("start").getAsString());
			}
		});
		JsonArray result = new JsonArray();
		for (JsonObject record : records) {
			result.add(record);
		}
		return gson.toJson(result);
	}

	private static JsonObject point(double[] p) {
		JsonObject obj = new JsonObject();
		obj.addProperty("lat", Math.round(p[0] * 1e6) / 1e6);
		obj.addProperty("lon", Math.round(p[1] * 1e6) / 1e6);
		return obj;
	}

	// ---- text, times (Beijing time, GMT+8) and the exchange

	static String readText(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** "yyyy-MM-dd HH:mm:ss" in GMT+8 to millis; anything after the seconds is left out. */
	static long parseTime(String text) {
		try {
			return dateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException("bad time: " + text);
		}
	}

	static String format(long time, String pattern) {
		return dateFormat(pattern).format(time);
	}

	private static SimpleDateFormat dateFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format;
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
