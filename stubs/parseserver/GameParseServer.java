// Stand-in for the game's Parse server (not rebuilt): a small in-memory server on this machine that
// keeps what the app saves: objects (POST /classes/<name>, PUT /classes/<name>/<id>), analytics
// events (POST /events/<name>) and files (POST /files/<name>, served back under the url it answers).
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike Parse Server, no header is checked, so a request needs no application id or key, and
 * nothing goes to disk, so all data ends with the process.
 */
public class GameParseServer implements HttpHandler {
	private static GameParseServer running;

	private final String serverUrl;
	private final Map<String, Map<String, JSONObject>> objects = new HashMap<String, Map<String, JSONObject>>();
	private final Map<String, List<JSONObject>> events = new HashMap<String, List<JSONObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	private GameParseServer(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	/** Starts the server at serverUrl (such as http://127.0.0.1:1337/parse/) once; later calls get it. */
	public static synchronized GameParseServer start(String serverUrl) throws IOException {
		if (running == null) {
			URI uri = URI.create(serverUrl);
			HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
			running = new GameParseServer(serverUrl);
			server.createContext(uri.getPath(), running);
			server.start();
		}
		return running;
	}

	/** The objects of a class, in the order they were created. */
	public synchronized List<JSONObject> objects(String className) {
		Map<String, JSONObject> stored = objects.get(className);
		return stored == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(stored.values());
	}

	/** The analytics events of a name, in the order they arrived. */
	public synchronized List<JSONObject> events(String name) {
		List<JSONObject> stored = events.get(name);
		return stored == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(stored);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath()
				.substring(URI.create(serverUrl).getPath().length()).split("/");
		String method = exchange.getRequestMethod();
		byte[] body = readAll(exchange.getRequestBody());
		try {
			synchronized (this) {
				if (path.length == 2 && path[0].equals("classes") && method.equals("POST")) {
					JSONObject object = new JSONObject(new String(body, StandardCharsets.UTF_8));
					// Parse Server makes alphanumeric ids, while these are the first ten hex
					// digits of a random UUID.
					String objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
					String now = now();
					object.put("objectId", objectId).put("createdAt", now).put("updatedAt", now);
					if (!objects.containsKey(path[1])) {
						objects.put(path[1], new LinkedHashMap<String, JSONObject>());
					}
					objects.get(path[1]).put(objectId, object);
					send(exchange, 201, new JSONObject().put("objectId", objectId).put("createdAt", now)
							.toString().getBytes(StandardCharsets.UTF_8));
				} else if (path.length == 3 && path[0].equals("classes") && method.equals("PUT")) {
					JSONObject object = objects.containsKey(path[1]) ? objects.get(path[1]).get(path[2]) : null;
					if (object == null) {
						send(exchange, 404, "{\"code\":101,\"error\":\"object not found for update\"}"
								.getBytes(StandardCharsets.UTF_8));
						return;
					}
					JSONObject changes = new JSONObject(new String(body, StandardCharsets.UTF_8));
					for (Iterator<String> keys = changes.keys(); keys.hasNext();) {
						String key = keys.next();
						// Values are stored as sent: a Parse operator such as an Increment or
						// AddUnique object is not applied but saved as the field's value.
						object.put(key, changes.get(key));
					}
					object.put("updatedAt", now());
					send(exchange, 200, new JSONObject().put("updatedAt", object.getString("updatedAt"))
							.toString().getBytes(StandardCharsets.UTF_8));
				} else if (path.length == 2 && path[0].equals("events") && method.equals("POST")) {
					if (!events.containsKey(path[1])) {
						events.put(path[1], new ArrayList<JSONObject>());
					}
					events.get(path[1]).add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
					send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
				} else if (path.length == 2 && path[0].equals("files") && method.equals("POST")) {
					String name = UUID.randomUUID().toString().replace("-", "") + "-" + path[1];
					files.put(name, body);
					send(exchange, 201, new JSONObject().put("name", name).put("url", serverUrl + "files/" + name)
							.toString().getBytes(StandardCharsets.UTF_8));
				} else if (path.length == 2 && path[0].equals("files") && files.containsKey(path[1])) {
					send(exchange, 200, files.get(path[1]));
				} else {
					// Queries and GET on /classes, which Parse Server answers, fall through to
					// here with code 119.
					send(exchange, 404, ("{\"code\":119,\"error\":\"unsupported: " + method + "\"}")
							.getBytes(StandardCharsets.UTF_8));
				}
			}
		} catch (JSONException e) {
			send(exchange, 400, ("{\"code\":107,\"error\":" + JSONObject.quote(e.getMessage()) + "}")
					.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
