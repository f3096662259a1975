/*
 * Stand-in for the music store's webservice (musiclist.php), which can't be had here: a small
 * HTTP server on 127.0.0.1 that answers a POST with action=getList by the JSON array the app
 * reads, built from a catalog file (tab-separated: id, name, price, musicFile path, category;
 * a line that stops early gives a song without the keys it lacks).
 * Any other action gets an error answer.
 */

package musicstore;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicStoreStub {

	final HttpServer server;
	final Path catalog;

	public MusicStoreStub(Path catalog) throws IOException {
		this.catalog = catalog;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/musiclist.php", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/musiclist.php";
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String action = null;
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("action")) {
				action = URLDecoder.decode(kv[1], "UTF-8");
			}
		}
		int status = HttpURLConnection.HTTP_OK;
		String answer;
		if ("POST".equals(exchange.getRequestMethod()) && "getList".equals(action)) {
			answer = list();
		} else {
			status = HttpURLConnection.HTTP_BAD_REQUEST;
			answer = "{\"error\":\"unknown action\"}";
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	String list() throws IOException {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		JSONArray songs = new JSONArray();
		try {
			for (String line : Files.readAllLines(catalog, StandardCharsets.UTF_8)) {
				String[] f = Arrays.copyOf(line.split("\t"), 5);
				if (f[1] == null) {
					continue;
				}
				JSONObject song = new JSONObject();
				song.put("id", f[0]);
				song.put("name", f[1]);
				song.put("nonExlusivePrice", f[2]);
				song.put("musicFile", f[3] == null ? null : base + f[3]);
				song.put("MusicCategory", f[4] == null ? null : f[4].replace("&", "&amp;"));
				songs.put(song);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		return songs.toString();
	}
}
