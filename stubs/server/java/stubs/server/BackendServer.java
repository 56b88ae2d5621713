/*
 * Stand-in for the app's backend server, which can't be had. It answers the JSON the app POSTs to
 * <address>/<endpoint> (updateFile_1, updateMoreFile, deleteMoreFile, commet, Registration,
 * Registration_1, news_news_1, cardshow/weixinWebOpen, behaviormessage1_1), serves the data files
 * and bundles as GET downloadFile?FILEID=<id>, the news and hot-recommendation pages, and the pages
 * and images of its data folder (stubs/server/data). It runs on the JDK's own HTTP server, on
 * loopback only.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The data folder holds one folder per edition, named by its EventEditionId, with files/ (the
 * data files, AppBean JSON), map/ and exhibition/ (the bundles), news.json, pages/ and img/; and,
 * beside the editions, cardshow/<CompanyRef>.html (the exhibitors' micro-sites) and site pages.
 * A file or bundle is "newer" by the last-modified time of its files.
 */
public class BackendServer {

	/** Data fields holding a path of the edition folder, made absolute on this server's address. */
	private static final List<String> URL_FIELDS = Arrays.asList("Logo", "ImageUrls", "ImageUrl", "Portrait", "Link");

	/** One updateMoreFile export: the data files as they were asked for, by file id. */
	public static class Export {
		public final long readyAt;
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Export(long readyAt) {
			this.readyAt = readyAt;
		}
	}

	private final ObjectMapper json = new ObjectMapper();
	private final File data;
	private final HttpServer http;
	private final ExecutorService pool;

	/** The messages received by commet, as sent (EVENTEDITIONID, PHONE, EMAIL, MESSAGE, OBJECTTYPE, OBJECTID). */
	public final List<Map<String, Object>> commets = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	/** The records received by behaviormessage1_1, one map per DATA element. */
	public final List<Map<String, Object>> behaviours = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
	/** The exports that updateMoreFile made and deleteMoreFile has not yet dropped, by RANDOMUUID. */
	public final Map<String, Export> exports = new ConcurrentHashMap<String, Export>();
	/** How long an export takes to prepare; until then updateMoreFile answers WAIT. */
	public volatile long exportMillis;

	/** Starts serving data on 127.0.0.1:port; port 0 takes any free port. */
	public BackendServer(int port, File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts serving stubs/server/data (from the project's root) on port. */
	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port, new File("stubs/server/data"));
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The address to put in Versions.setServerUrl, ending in "/". */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Arguments: [port, default 8080] [data folder, default stubs/server/data]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File folder = new File(args.length > 1 ? args[1] : "stubs/server/data");
		System.out.println("Serving " + folder + " at " + new BackendServer(port, folder).getUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod()) && !path.equals("downloadFile")) {
				JsonNode request = json.readTree(read(ex.getRequestBody()));
				if (request == null || !request.isObject()) {
					throw new IllegalArgumentException("The body is not a JSON object");
				}
				ObjectNode reply = answer(path, request);
				if (reply == null) {
					send(ex, 404, "text/plain", ("No endpoint " + path).getBytes("UTF-8"));
				} else {
					send(ex, 200, "application/json; charset=utf-8", json.writeValueAsBytes(reply));
				}
			} else if (path.equals("downloadFile")) {
				download(ex, query.get("FILEID"));
			} else if (path.equals("newsById_CN") || path.equals("newsById_EN")) {
				newsPage(ex, query.get("ID"), path.substring(9));
			} else if (path.equals("recommended_1")) {
				File edition = edition(query.get("EVENTEDITIONID"));
				String page = "pages/recommended" + lang(query.get("LANGUAGE")) + ".html";
				serve(ex, edition == null ? null : new File(edition, page));
			} else {
				serve(ex, new File(data, path.isEmpty() ? "index.html" : path));
			}
		} catch (IllegalArgumentException | IOException e) {
			send(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes("UTF-8"));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	private ObjectNode answer(String endpoint, JsonNode request) throws IOException {
		switch (endpoint) {
		case "updateFile_1":
			return updateFile(request);
		case "updateMoreFile":
			return updateMoreFile(request);
		case "deleteMoreFile":
			return exports.remove(text(request, "RANDOMUUID")) != null ? result("SUCCESS", "")
					: result("FAIL", "No export " + text(request, "RANDOMUUID"));
		case "commet":
			return commet(request);
		case "Registration":
		case "Registration_1":
			return registration(request, endpoint.equals("Registration_1"));
		case "news_news_1":
			return news(request);
		case "cardshow/weixinWebOpen":
			return microSite(text(request, "companyRef"));
		case "behaviormessage1_1":
			return behaviour(request);
		default:
			return null;
		}
	}

	/** YES and a file id for each bundle of the edition newer than the date sent, else NO. */
	private ObjectNode updateFile(JsonNode request) {
		File edition = edition(text(request, "EVENTEDITIONID"));
		ObjectNode reply = edition == null ? result("FAIL", "No edition " + text(request, "EVENTEDITIONID")) : result("SUCCESS", "");
		ObjectNode d = reply.putObject("DATA");
		bundle(d, edition, "map", number(text(request, "MAPDATE")), "ISFOOLPLANUPDED", "FLOORPLANFILEID");
		bundle(d, edition, "exhibition", number(text(request, "EXHIBITIONDATE")), "ISEXHIBITIONUPDED", "EXHIBITIONFILEID");
		return reply;
	}

	private void bundle(ObjectNode d, File edition, String kind, long since, String flag, String idKey) {
		File folder = edition == null ? null : new File(edition, kind);
		boolean newer = folder != null && folder.isDirectory() && newest(folder) > since;
		d.put(flag, newer ? "YES" : "NO");
		if (newer) {
			d.put(idKey, edition.getName() + "/" + kind);
		}
	}

	/**
	 * A first call exports the edition's data files newer than FROMDATE under a new RANDOMUUID;
	 * a call with that RANDOMUUID asks again for it. WAIT while the export is being prepared.
	 */
	private ObjectNode updateMoreFile(JsonNode request) throws IOException {
		String uuid = text(request, "RANDOMUUID");
		if (!uuid.isEmpty()) {
			Export export = exports.get(uuid);
			return export == null ? result("FAIL", "No export " + uuid) : exportReply(uuid, export);
		}
		File edition = edition(text(request, "EVENTEDITIONID"));
		if (edition == null) {
			return result("FAIL", "No edition " + text(request, "EVENTEDITIONID"));
		}
		long since = number(text(request, "FROMDATE"));
		Export export = new Export(System.currentTimeMillis() + exportMillis);
		for (File f : files(edition)) {
			if (f.lastModified() > since) {
				JsonNode tree = json.readTree(f);
				absolute(tree, getUrl() + edition.getName() + "/");
				export.files.put(f.getName().replace(".json", ""), json.writeValueAsBytes(tree));
			}
		}
		if (export.files.isEmpty()) {
			ObjectNode reply = result("SUCCESS", "");
			reply.putObject("DATA").put("ISDATAUPDED", "NO").put("RANDOMUUID", "");
			return reply;
		}
		uuid = UUID.randomUUID().toString();
		exports.put(uuid, export);
		return exportReply(uuid, export);
	}

	private ObjectNode exportReply(String uuid, Export export) {
		boolean ready = System.currentTimeMillis() >= export.readyAt;
		ObjectNode reply = result(ready ? "SUCCESS" : "WAIT", "");
		ObjectNode d = reply.putObject("DATA").put("RANDOMUUID", uuid);
		if (ready) {
			d.put("ISDATAUPDED", "YES");
			ArrayNode ids = d.putArray("DATAFILEID");
			for (String name : export.files.keySet()) {
				ids.add(uuid + "/" + name);
			}
		}
		return reply;
	}

	private ObjectNode commet(JsonNode request) {
		if (edition(text(request, "EVENTEDITIONID")) == null) {
			return result("FAIL", "No edition " + text(request, "EVENTEDITIONID"));
		}
		commets.add(map(request));
		return result("SUCCESS", "Thank you for your message");
	}

	/** The edition's registration page (Registration) or pages (Registration_1) in the language asked. */
	private ObjectNode registration(JsonNode request, boolean all) {
		File edition = edition(text(request, "EVENTEDITIONID"));
		List<String> urls = new ArrayList<String>();
		for (String page : all ? new String[] { "registration", "matchmaking" } : new String[] { "registration" }) {
			String path = "pages/" + page + lang(text(request, "LANGUAGE")) + ".html";
			if (edition != null && new File(edition, path).isFile()) {
				urls.add(getUrl() + edition.getName() + "/" + path);
			}
		}
		if (urls.isEmpty()) {
			return result("FAIL", "No registration for " + text(request, "EVENTEDITIONID"));
		}
		ObjectNode reply = result("SUCCESS", "");
		if (all) {
			reply.putObject("DATA").set("URL", json.valueToTree(urls));
		} else {
			reply.putObject("DATA").put("URL", urls.get(0));
		}
		return reply;
	}

	/** Page PAGE of PAGESIZE of the edition's news, newest first, in the language asked. */
	private ObjectNode news(JsonNode request) throws IOException {
		File edition = edition(text(request, "EVENTEDITIONID"));
		if (edition == null || !new File(edition, "news.json").isFile()) {
			return result("FAIL", "No news for " + text(request, "EVENTEDITIONID"));
		}
		List<JsonNode> items = new ArrayList<JsonNode>();
		json.readTree(new File(edition, "news.json")).forEach(items::add);
		items.sort((a, b) -> Long.compare(time(b), time(a)));
		int size = Math.max(1, request.path("PAGESIZE").asInt(10));
		int page = Math.max(1, request.path("PAGE").asInt(1));
		String lang = lang(text(request, "LANGUAGE"));
		ObjectNode reply = result("SUCCESS", "");
		ObjectNode d = reply.putObject("DATA").put("PAGESIZE", size).put("PAGE", page)
				.put("MAXPAGE", (items.size() + size - 1) / size);
		ArrayNode list = d.putArray("LIST");
		for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
			JsonNode n = items.get(i);
			list.addObject().put("NEWSID", n.path("NEWSID").asInt()).put("TITLE", n.path("TITLE").path(lang).asText())
					.put("BODY", n.path("BODY").path(lang).asText())
					.put("IMAGEURL", getUrl() + edition.getName() + "/" + n.path("IMAGEURL").asText())
					.put("HAPPENTIME", time(n)).put("TIME", System.currentTimeMillis());
		}
		return reply;
	}

	/** The micro-site of the company, or OK with an empty URL (the app's "none") when it has none. */
	private ObjectNode microSite(String companyRef) {
		ObjectNode reply = json.createObjectNode().put("RESULT", "OK").put("URL", "");
		if (safe(companyRef) && new File(data, "cardshow/" + companyRef + ".html").isFile()) {
			reply.put("URL", getUrl() + "cardshow/" + companyRef + ".html");
		}
		return reply;
	}

	private ObjectNode behaviour(JsonNode request) {
		if (!request.path("DATA").isArray()) {
			throw new IllegalArgumentException("No DATA list");
		}
		for (JsonNode record : request.path("DATA")) {
			behaviours.add(map(record));
		}
		return json.createObjectNode().put("RESULT", "SUCCESS").put("RESULTDESC", "");
	}

	/** An export's data file as JSON, or an edition's bundle folder as a zip. */
	private void download(HttpExchange ex, String id) throws IOException {
		String[] part = id == null ? new String[0] : id.split("/", 2);
		Export export = part.length == 2 ? exports.get(part[0]) : null;
		File edition = part.length == 2 ? edition(part[0]) : null;
		if (export != null && export.files.containsKey(part[1])) {
			send(ex, 200, "application/json; charset=utf-8", export.files.get(part[1]));
		} else if (edition != null && (part[1].equals("map") || part[1].equals("exhibition"))) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				zip(zip, new File(edition, part[1]), "");
			}
			send(ex, 200, "application/zip", bytes.toByteArray());
		} else {
			send(ex, 404, "text/plain", ("No file " + id).getBytes("UTF-8"));
		}
	}

	private void zip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		for (File f : sorted(folder.listFiles())) {
			if (f.isDirectory()) {
				zip(zip, f, prefix + f.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
	}

	private void newsPage(HttpExchange ex, String id, String lang) throws IOException {
		for (File edition : sorted(data.listFiles())) {
			File file = new File(edition, "news.json");
			if (edition(edition.getName()) != null && file.isFile()) {
				for (JsonNode n : json.readTree(file)) {
					if (n.path("NEWSID").asText().equals(id)) {
						String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + n.path("TITLE").path(lang).asText()
								+ "</title></head>\n<body>\n<h1>" + n.path("TITLE").path(lang).asText() + "</h1>\n<img src=\"/"
								+ edition.getName() + "/" + n.path("IMAGEURL").asText() + "\">\n<p>" + n.path("BODY").path(lang).asText()
								+ "</p>\n</body></html>\n";
						send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
						return;
					}
				}
			}
		}
		send(ex, 404, "text/plain", ("No news " + id).getBytes("UTF-8"));
	}

	/** A file of the data folder, if it is one. */
	private void serve(HttpExchange ex, File file) throws IOException {
		if (file == null || !file.isFile() || !file.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator)) {
			send(ex, 404, "text/plain", "Not found".getBytes("UTF-8"));
			return;
		}
		String name = file.getName();
		String type = name.endsWith(".html") ? "text/html; charset=utf-8" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream";
		send(ex, 200, type, Files.readAllBytes(file.toPath()));
	}

	/** The edition folder of that id, or null when the server holds no such edition. */
	private File edition(String id) {
		File folder = safe(id) ? new File(data, id) : null;
		return folder != null && new File(folder, "files").isDirectory() ? folder : null;
	}

	private List<File> files(File edition) {
		List<File> files = new ArrayList<File>();
		for (File f : sorted(new File(edition, "files").listFiles())) {
			if (f.isFile() && f.getName().endsWith(".json")) {
				files.add(f);
			}
		}
		return files;
	}

	/** Puts this server's address and the edition before each relative path in the data's URL fields. */
	private void absolute(JsonNode node, String base) {
		if (node.isObject()) {
			for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> field = it.next();
				if (URL_FIELDS.contains(field.getKey()) && field.getValue().isTextual()) {
					List<String> urls = new ArrayList<String>();
					for (String url : field.getValue().asText().split(",")) {
						urls.add(url.isEmpty() || url.startsWith("http") ? url : base + url);
					}
					field.setValue(json.getNodeFactory().textNode(String.join(",", urls)));
				} else {
					absolute(field.getValue(), base);
				}
			}
		} else if (node.isArray()) {
			for (JsonNode element : node) {
				absolute(element, base);
			}
		}
	}

	private long newest(File file) {
		long newest = file.isFile() ? file.lastModified() : 0;
		for (File f : file.isDirectory() ? file.listFiles() : new File[0]) {
			newest = Math.max(newest, newest(f));
		}
		return newest;
	}

	/** A news item's HAPPENTIME ("yyyy-MM-dd HH:mm", local time) in epoch ms. */
	private long time(JsonNode news) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(news.path("HAPPENTIME").asText()).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** "CN" for Chinese ("CN", "zh", "zh-HK"), else "EN". */
	private static String lang(String language) {
		return language != null && (language.toUpperCase().startsWith("CN") || language.toUpperCase().startsWith("ZH")) ? "CN" : "EN";
	}

	private ObjectNode result(String result, String desc) {
		return json.createObjectNode().put("RESULT", result).put("DESC", desc);
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> map(JsonNode node) {
		return json.convertValue(node, LinkedHashMap.class);
	}

	private static String text(JsonNode request, String key) {
		return request.path(key).asText("");
	}

	/** The number in the text, 0 for none ("0" is what the app sends when it has nothing). */
	private static long number(String text) {
		try {
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** A name that stays inside its folder. */
	private static boolean safe(String name) {
		return name != null && name.matches("[A-Za-z0-9_-]+");
	}

	private static List<File> sorted(File[] files) {
		List<File> list = new ArrayList<File>(Arrays.asList(files == null ? new File[0] : files));
		Collections.sort(list);
		return list;
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		return query;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
