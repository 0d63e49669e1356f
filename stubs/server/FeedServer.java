/*
 * Stand-in for the newsletter's feed server (newsletter.exampledental.example and
 * www.exampledental.example), which cannot be reached here. It answers the feeds the app asks
 * for, in the formats its parsers read, from the files of its data folder, read again on every
 * request. Start it with: java stubs/server/FeedServer.java [port] [data folder]
 * (port 80 and stubs/data unless given).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedServer {
	static Path data;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", FeedServer::handle);
		server.start();
		System.out.println("Feed server on 127.0.0.1:" + port + " serving " + data.toAbsolutePath());
	}

	/** Records of a data file: blank-line separated blocks of "key: value" lines; keys may repeat. */
	static List<Map<String, List<String>>> records(String file) throws IOException {
		List<Map<String, List<String>>> list = new ArrayList<>();
		Map<String, List<String>> rec = null;
		for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				rec = null;
				continue;
			}
			if (rec == null) {
				rec = new HashMap<>();
				list.add(rec);
			}
			int colon = line.indexOf(':');
			rec.computeIfAbsent(line.substring(0, colon).trim(), k -> new ArrayList<>())
					.add(line.substring(colon + 1).trim());
		}
		return list;
	}

	static String get(Map<String, List<String>> rec, String key) {
		List<String> values = rec.get(key);
		return values == null ? "" : values.get(0);
	}

	static long num(Map<String, List<String>> rec, String key) {
		String value = get(rec, key);
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	static String esc(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String tag(String name, String text) {
		return "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	static Map<String, String> query(HttpExchange ex) {
		Map<String, String> map = new HashMap<>();
		String q = ex.getRequestURI().getRawQuery();
		if (q != null)
			for (String pair : q.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					map.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return map;
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex);
			String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
			String body;
			if (path.equals("/category_feed.php")) {
				body = categories(base);
			} else if (path.equals("/custom_feed_time.php")) {
				String cat = q.getOrDefault("cat", "");
				body = changes(records("posts.txt"), r -> r.getOrDefault("cat", List.of()).contains(cat), q, base, false);
			} else if (path.equals("/custom_quaterlycheck_time.php")) {
				long from = day(q.get("yearfrom"), q.get("mm_from"), q.get("dd_from"));
				long till = "0".equals(q.get("tilldate")) ? Long.MAX_VALUE : day(q.get("yyyy"), q.get("mm"), q.get("dd")) + 86400;
				body = changes(records("posts.txt"), r -> {
					long t = pubSeconds(get(r, "pubDate"));
					return t >= from && t < till;
				}, q, base, false);
			} else if (path.equals("/advertisement_feed_time.php")) {
				String country = q.getOrDefault("country", "");
				body = changes(records("adverts.txt"), r -> get(r, "country").isEmpty() || get(r, "country").equals(country), q, base, true);
			} else if (path.endsWith("courses-rss___rss_1.aspx")) {
				body = rss(records("courses.txt"), true);
			} else if (path.endsWith("events-rss___rss_1.aspx")) {
				body = rss(records("events.txt"), false);
			} else {
				Path file = data.resolve(path.substring(1)).normalize();
				if (!file.startsWith(data) || !Files.isRegularFile(file)) {
					ex.sendResponseHeaders(404, -1);
					return;
				}
				// Not image/png: for that type the JVM's URL.getContent gives an image producer where
				// Android gives the stream that the app decodes.
				send(ex, "application/octet-stream", Files.readAllBytes(file));
				return;
			}
			send(ex, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static long day(String y, String m, String d) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd Z", Locale.US).parse(y + "-" + m + "-" + d + " +0000").getTime() / 1000;
	}

	static long pubSeconds(String pubDate) {
		try {
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(pubDate).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	static String categories(String base) throws IOException {
		List<Map<String, List<String>>> posts = records("posts.txt");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");
		for (Map<String, List<String>> c : records("categories.txt")) {
			String id = get(c, "id");
			long count = posts.stream().filter(p -> num(p, "deleted") == 0 && p.getOrDefault("cat", List.of()).contains(id)).count();
			sb.append("<HomeCategories>").append(tag("HomeCategoryIdentifier", id)).append(tag("HomeCatTitle", get(c, "title")))
					.append(tag("HomeCatUrl", base + "?cat=" + id)).append(tag("HomeCatCount", "" + count))
					.append(tag("HomeCatShortDescription", get(c, "description"))).append("</HomeCategories>");
		}
		return sb.append("</channel></rss>").toString();
	}

	/**
	 * The records in scope split by timestamp T: added after T, changed after T but added before,
	 * deleted after T. next_timestamp is the newest change in scope, so asking again with it brings
	 * nothing new.
	 */
	static String changes(List<Map<String, List<String>>> all, java.util.function.Predicate<Map<String, List<String>>> scope,
			Map<String, String> q, String base, boolean adverts) {
		String timestamp = q.getOrDefault("timestamp", "");
		long since = timestamp.isEmpty() ? 0 : Long.parseLong(timestamp);
		long next = since;
		StringBuilder added = new StringBuilder(), updated = new StringBuilder(), deleted = new StringBuilder();
		for (Map<String, List<String>> r : all) {
			if (!scope.test(r))
				continue;
			long add = num(r, "added"), change = Math.max(add, num(r, "changed")), del = num(r, "deleted");
			next = Math.max(next, Math.max(change, del));
			String item = adverts ? advert(r, base) : post(r, base);
			if (del > since)
				deleted.append(item);
			else if (del == 0 && add > since)
				added.append(item);
			else if (del == 0 && change > since)
				updated.append(item);
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>" + tag("next_timestamp", "" + next)
				+ "<latestAdded>" + added + "</latestAdded><latestUpdated>" + updated
				+ "</latestUpdated><latestDeleted>" + deleted + "</latestDeleted></channel></rss>";
	}

	static String post(Map<String, List<String>> r, String base) {
		StringBuilder sb = new StringBuilder("<item>").append(tag("id", get(r, "id"))).append(tag("title", get(r, "title")))
				.append(tag("author", get(r, "author"))).append(tag("link", base + "?p=" + get(r, "id")))
				.append(tag("pubDate", get(r, "pubDate"))).append(tag("FeaturedImage", base + get(r, "image")))
				.append(tag("FeaturedImageThumb", base + get(r, "thumb"))).append(tag("description", get(r, "description")))
				.append("<detaildescription><![CDATA[").append(get(r, "body")).append("]]></detaildescription><categories>");
		for (String cat : r.getOrDefault("cat", List.of()))
			sb.append(tag("cat", cat));
		sb.append("</categories><galleryImages>");
		for (String g : r.getOrDefault("gallery", List.of())) {
			String[] f = g.split("\\|");
			sb.append("<image>").append(tag("imageId", f[0])).append(tag("imageDesc", f[1]))
					.append(tag("imageLarge", base + f[2])).append(tag("imageThumb", base + f[3])).append("</image>");
		}
		return sb.append("</galleryImages></item>").toString();
	}

	static String advert(Map<String, List<String>> r, String base) {
		return "<item>" + tag("id", get(r, "id")) + tag("title", get(r, "title")) + tag("author", get(r, "author"))
				+ tag("FeaturedImageLink", get(r, "link")) + tag("pubDate", get(r, "pubDate"))
				+ tag("ModifiedDate", "" + Math.max(num(r, "added"), num(r, "changed")))
				+ tag("FeaturedImage", base + get(r, "image")) + tag("description", get(r, "description")) + "</item>";
	}

	static String rss(List<Map<String, List<String>>> items, boolean courses) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss><channel>");
		for (Map<String, List<String>> r : items) {
			sb.append("<item>").append(tag("title", get(r, "title"))).append(tag("link", get(r, "link")))
					.append(tag("description", get(r, "description"))).append(tag("guid", get(r, "link")))
					.append(tag("country", get(r, "country")));
			if (courses)
				sb.append(tag("pubDate", get(r, "pubDate")));
			sb.append("</item>");
		}
		return sb.append("</channel></rss>").toString();
	}
}
