/*
 * Stand-in for the app's catalog server (hosts catalog.example and wallpapers.example), which
 * cannot be had here: an HTTP server on a loopback port that answers fetch-category.php and
 * fetch-image.php from a folder and serves that folder's images. Each subfolder "<id>-<name>"
 * is a category, with cover.png as its picture and each other "<id>-<name>.png" in it as one of
 * its wallpapers; files at the top (the banners) are served too. The app reaches it through the
 * JVM's http.proxyHost and http.proxyPort, so the URLs in the app stay as they are.
 */
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class CatalogServer {

	private final File folder;
	private final HttpServer server;

	public CatalogServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Sends the JVM's plain HTTP through this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", server.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		exchange.getRequestBody().readAllBytes();
		byte[] body = null;
		if (path.endsWith("/api/fetch-category.php") || path.endsWith("/api/fetch-image.php")) {
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + path.substring(0, path.indexOf("/api/"));
			body = (path.endsWith("fetch-category.php") ? categories(base) : images(base, query)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
		} else {
			int images = Math.max(path.indexOf("/images/"), path.indexOf("/thumbs/"));
			File file = images < 0 ? null : new File(folder, path.substring(images + 8));
			if (file != null && file.isFile()) {
				body = Files.readAllBytes(file.toPath());
				exchange.getResponseHeaders().set("Content-Type", "image/png");
			}
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	// {"category":[{"id","name","image"}...]}, one per subfolder.
	private String categories(String base) {
		StringBuilder json = new StringBuilder("{\"category\":[");
		for (String category : sorted(folder.list((dir, name) -> new File(dir, name).isDirectory()))) {
			entry(json, category).append(",\"image\":").append(quote(url(base, "/images/", category + "/cover.png"))).append('}');
		}
		return json.append("]}").toString();
	}

	// {"images":[{"id","name","imageThumbPath","imagePath"}...]} of the category cateId names.
	private String images(String base, String query) {
		String cateId = query == null ? "" : query.replaceFirst("^.*cateId=([^&]*).*$", "$1");
		StringBuilder json = new StringBuilder("{\"images\":[");
		for (String category : sorted(folder.list((dir, name) -> name.startsWith(cateId + "-")))) {
			for (String file : sorted(new File(folder, category).list((dir, name) -> name.endsWith(".png") && !name.equals("cover.png")))) {
				entry(json, file.substring(0, file.length() - 4)).append(",\"imageThumbPath\":").append(quote(url(base, "/thumbs/", category + "/" + file)))
						.append(",\"imagePath\":").append(quote(url(base, "/images/", category + "/" + file))).append('}');
			}
		}
		return json.append("]}").toString();
	}

	// Opens the next entry of the array with the id and name that "<id>-<name>" gives.
	private static StringBuilder entry(StringBuilder json, String idName) {
		String[] parts = idName.split("-", 2);
		if (json.charAt(json.length() - 1) == '}') {
			json.append(',');
		}
		return json.append("{\"id\":").append(quote(parts[0])).append(",\"name\":").append(quote(parts[1]));
	}

	private static String[] sorted(String[] names) {
		Arrays.sort(names);
		return names;
	}

	private static String url(String base, String kind, String file) {
		return base + kind + file.replace(" ", "%20");
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
