/*
 * Stand-in for the app's learning server (the "mlds" site the app talks to over HTTP). It is a
 * small HTTP server on 127.0.0.1 that answers the app's paths from an in-memory store seeded by
 * JSON files; nothing here is the real server. Plain JVM code, no Android class.
 *
 * Requests: the app posts to <base>/<path> (base = getBaseUrl(), ".../zxy-mobile-new"); the
 * "/zxy-mobile-new/" prefix is stripped and <path> is looked up in the routes. Params come from
 * the query string, a form body or a multipart body (file parts are ignored); the app's HttpUtils
 * sends its whole map as one JSON text in the form field "json", whose members become params.
 * Answer envelope: {"code":"0000","msg":"success","data":...} (error codes below).
 * GET/HEAD /files/NAME serves stubs/standin/files/NAME (system property standin.files), with
 * Range support (206) for resumable downloads. A multipart file part is kept in a temporary
 * folder, served at /uploads/NAME, and its param's value is that address.
 *
 * Seed format: every *.json file in stubs/standin/seed/ (system property standin.seed), read in
 * name order, one file per app part (main.json, course.json ...):
 *   {"collections": {"NAME": [ {...}, ... ]}, "routes": {"path/x": {"op": ..., ...}, ...}}
 * Files merge: collections are concatenated by name, routes by path (a later file wins, which
 * is logged). In the seed text "${mlds}" becomes getBaseUrl() and "${host}" becomes
 * "http://127.0.0.1:PORT" (e.g. "${host}/files/intro.mp4"). Seed items use "id": the app renames
 * every "id" key to "my_id" itself. Top-level and route keys starting with "_" ("_comment")
 * are notes.
 * Route options ("op" and the rest):
 *   list    items of "collection"; "filter": {"param": "field"} keeps items whose field equals
 *           the param (when the param is given and not empty); paged by pageNumber (1-based) /
 *           pageSize (default 10). "wrap" absent: data is the array; "wrap": "K": data is
 *           {K: array, "total", "totalRow", "totalPage", "pageNumber", "pageSize"}.
 *   get     the item of "collection" whose "field" (default "id") equals the param named "key"
 *           (default "id"); not found: code "0001", msg "not found".
 *   add     appends the params (without "sid"; over the route's "data" defaults) plus a new
 *           "id" (one more than any numeric id in the store, so new items of any collection
 *           never share one) and "createTime" to "collection"; data is the new item.
 *   update  finds the item as get does and puts the params (all but "sid", or those in "fields")
 *           into it; data is the item.
 *   delete  removes the item found as get does; data is {"result":"1"}.
 *   object  data is the first item of "collection" (singletons: a config, an about text).
 *   ok      data is {"result":"1"} merged with the route's "data" object.
 *   any     data is {"result": "1"} when get would find an item, else {"result": "0"}.
 *   raw     the answer is the route's "data" as it is, with no envelope (plain JSON files the
 *           app reads whole, such as a configuration).
 *   login   finds the item of "collection" (default "users") whose "login_id" equals the param
 *           "login_id" and whose "password" equals the param "password"; data is that user
 *           without its password, with "siteAddr" = getBaseUrl() and a fresh "sid";
 *           otherwise code "0002", msg "Wrong account or password".
 *   logout  forgets the login the param "sid" was given to; data as ok.
 *   password  changes the password of the user the param "sid" was given to at login: the
 *           param "old_password" must equal the stored one (code "0001" otherwise), which
 *           "new_password" then replaces; with "desKey" both are decrypted first.
 *           List options too: "filterAny": {"param": ["field", ...]} keeps items where any of
 *           the fields equals the param; "ignore": {"param": "value"} a param value meaning no
 *           filter; "min"/"max": {"param": "field"} numeric bounds; "sort": {"param": "field"}
 *           orders by the field when the param is "asc" or "desc". "where": {"field": V} keeps
 *           items whose field is V, or for V {"user": "userField"} that field of the user the
 *           "sid" was given to at login (none without a login); a field holding an array matches
 *           when one of its entries is V or holds V (the entries mark's "entries" keeps). List
 *           and search take "collections": ["NAME", ...] instead of "collection": their items
 *           one after the other.
 *           "add" and "update" also take "data" (stored into the item); "add" takes "time": a
 *           field that gets the creation time as well. "add" takes "idFields": ["field", ...],
 *           fields that get the new "id" as well (items the app opens by another id field).
 *           "add" takes "user": {"field": "userField", ...}: fields of the user the "sid" was
 *           given to at login (the author of a new comment, question or talk).
 *           "add" takes "images": {"prefix": P, "field": F, "keys": [K, ...]}: the params
 *           named P... (uploaded files) become the array F of {K: address, ...}.
 *           "add" takes "required": {"param": "message"}: a param missing or blank is refused
 *           with code "0005" and that message (the app shows the server's message).
 *           "add" takes "idAs": "field": the sent "id" is kept under that field before the
 *           new item's own id replaces it. "add" takes "lookup": {"field": {"collection": C,
 *           "param": P, "match": M, "take": T}}: the field gets T of the item of C whose M is
 *           the param P (a new discussion takes its question's title).
 *   play    where the user is in a section (course_id, item_id): a save (param
 *           "lesson_location", or "jsonStr" AES-encrypted with the route's "aesKey" as the app's
 *           AESUtils.encrypt does) keeps location and status in "collection" and adds a numeric
 *           session time to totalTime; data {"status":"1", "lessonLocation", "lessonStatus",
 *           "totalTime"} of the last save ("0" before any), merged with the item of the
 *           collection "merge" found as get finds items, and the route's "data"; "rate":
 *           {"collection", "key", "field", "list", "items", "id", "store"} names a course
 *           directory (chapters "list", sections "items", section id field "id"): the saved
 *           section takes the sent lesson_status there (a finished one stays finished), the
 *           course's field "store" and data's completedRate the share of sections completed,
 *           passed or browsed; "mine": {"collection", "from", "list", "studying", "finished"}:
 *           the course's item there (copied from "from" when missing) takes that share and in
 *           "list" "finished" once all sections are finished, else "studying".
 *   batch   the study done offline: the param "offLineJsonString" (a JSON array of {"courseId",
 *           "result": [{"scormItemId", "lessonLocation", "lessonStatus", "sessionTime"}]}) is
 *           sent section by section to the play route "save" as course_id, item_id,
 *           lesson_location, lesson_status and session_time, as the app's online save sends
 *           them; data {"status":"1", "result": [{"courseId", "status":"1"}, ...]} for the
 *           courses sent.
 *   self    stores the params named in "fields" into the user the "sid" was given to at login
 *           (the users item); data as ok, with those fields.
 *   checkPassword  data {"result": "1"|"0"}: whether the "password" param is the login
 *           password of the user the "sid" was given to.
 *   exchange  pays "count" of the goods "goods_id" (in collection "goods") with the pay
 *           "password" of the first item of collection "account": refused ({"result":"0"}) for
 *           a wrong password, goods off sale, too little stock or points; else takes points and
 *           stock and adds the order to "collection" ({"result":"1","order_no":...}).
 *   search  like list, over the items of "collection" in which the param "param" (default
 *           "content") occurs, ignoring case, in one of "fields"; with "groups": {"param": P,
 *           "all": V, "field": F, "names": {"NAME": "kind", ...}} and the param P equal to V,
 *           data is {NAME: the first pageSize matches whose F is the kind, ...} instead.
 *   score   marks the "answerJson" param (question id to chosen option ids joined by commas, or
 *           a text) against the paper of collection "papers" found as get finds items (its
 *           paper.questionJson.typeMap): a choice question scores when the chosen ids are those
 *           at its "answer" indexes; an answered open question (type "5") waits for marking.
 *           The result (as the app views it) goes first into "collection" under a new
 *           "result_id"; "history" (optional) gets the attempt. data: {"code":"1", "type": "9"
 *           waiting for marking, "6" passed (from the paper's "pass_score" on) or "8" failed,
 *           "objectScore", "resultId"} merged with the route's "data".
 *   mark    records a user's toggle on every item of "collections" (["NAME", ...]; or
 *           "collection") found as get finds items: "set": {"field": "param"} stores the param,
 *           or {"field": {"param": P, "values": {"sent": "stored", ...}}} the stored value for
 *           the sent one, or {"field": {"value": V}} V; "count": {"field": {"param": P, "values": {"sent": step}}} adds the
 *           step to a counter (not below 0); "entries": {"field": F, "param": P, "add": V,
 *           "user": {"entryField": "userField", ...}} adds the logged-in user's entry (matched
 *           by the first entry field) to the item's array F when P is V, else takes it out;
 *           "split": true: the key param holds comma-joined ids; "remove": true takes the
 *           items out instead, into the collection "moveTo": {"param": P, "values": {"sent":
 *           "NAME"}} names for the sent P; "inside": F matches the key in the entries of the
 *           items' arrays F instead and takes those entries out.
 *   append  adds an entry to the array "into" of every item of "collections" found as get finds
 *           items: the route's "data", the params named in "params" ({"entryField": "param"}),
 *           the logged-in user's fields named in "user" ({"entryField": "userField"}) and a new
 *           number under "id"; "lookup": {"entryField": {"param": P, "match": M, "take": T}}
 *           copies T from the entry of that array whose M is the param P. data is the entry.
 *   copy    copies the item of "collection" found as get finds items once per comma-joined id
 *           in the param "to".param, into the field "to".field, with a new "id", the route's
 *           "data", the logged-in user's fields named in "user" and the time in "time".
 *           data as ok; no such item: code "0001".
 *   "omit": ["field", ...] on any route: answered items leave these fields out.
 *   "counts": {"field": {"collection": C, "where": {...}}} on any route: answered items get
 *           the field, the number of items of C that match the "where" as a list's "where" does
 *           (a value {"item": "itemField"} there is that field of the answered item).
 *   "answers": {"param": P, "collection": C, "match": M, "message": T} on any route: the param
 *           P holds answers as a JSON array of {"question_id", "answer"} (a text or an array of
 *           choices); every item of C whose field M equals the param M and whose "required" is
 *           "1" needs a non-blank answer under its "id", else code "0005" with message T.
 *   "rename": {"param": "field"} on any route: the param is taken as if sent under the field
 *           name (stored, filtered and looked up under it), for params the app sends under
 *           another name than the one it reads back.
 *   "then": [{route} or "path", ...] on any route: after a successful answer, these routes
 *           (given whole or by path) run in turn on the params plus the fields of the answer's data, e.g. a mark
 *           that files what a score op found; their answers are dropped.
 *   "desKey": "K" on any route: a "password" param is first DES-decrypted with key K, the way
 *           the app encrypts it (see SeedStore.desDecrypt), so seeds keep plain passwords.
 * Unknown path: code "9999", msg "no such path: ...", also logged to stderr.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StandInServer {

	public static final String CONTEXT = "/zxy-mobile-new";

	private HttpServer http;
	private ExecutorService executor;
	private SeedStore store;
	private File filesDir;
	/** the files the app uploaded, served at /uploads/NAME */
	private File uploadsDir;

	private StandInServer() {
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static StandInServer start(int port) throws IOException {
		final StandInServer server = new StandInServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.reload();
		server.filesDir = new File(System.getProperty("standin.files", "stubs/standin/files"));
		server.uploadsDir = java.nio.file.Files.createTempDirectory("standin-uploads").toFile();
		server.http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					server.handle(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					exchange.sendResponseHeaders(500, -1);
				} finally {
					exchange.close();
				}
			}
		});
		server.executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "standin-server");
				t.setDaemon(true);
				return t;
			}
		});
		server.http.setExecutor(server.executor);
		server.http.start();
		return server;
	}

	/** Starts again from the seeds: what the app changed and the logins are forgotten. */
	public void reload() throws IOException {
		String host = "http://127.0.0.1:" + getPort();
		store = SeedStore.load(new File(System.getProperty("standin.seed", "stubs/standin/seed")), host, host + CONTEXT);
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + CONTEXT;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Manual runs: port from -Dstandin.port (default 8090). */
	public static void main(String[] args) throws IOException {
		StandInServer server = start(Integer.parseInt(System.getProperty("standin.port", "8090")));
		System.out.println("stand-in server at " + server.getBaseUrl());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			serveFile(exchange, filesDir, path.substring("/files/".length()));
			return;
		}
		if (path.startsWith("/uploads/")) {
			serveFile(exchange, uploadsDir, path.substring("/uploads/".length()));
			return;
		}
		if (path.startsWith(CONTEXT + "/")) {
			path = path.substring(CONTEXT.length() + 1);
		} else if (path.startsWith("/")) {
			path = path.substring(1);
		}
		String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body = readAll(exchange.getRequestBody());
		String answer = store.answer(path, Params.parse(exchange.getRequestURI().getRawQuery(), contentType, body, new Params.Uploads() {
			@Override
			public String keep(String fileName, byte[] content) throws IOException {
				String name = (uploadsDir.list().length + 1) + "-" + new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
				java.nio.file.Files.write(new File(uploadsDir, name).toPath(), content);
				return "http://127.0.0.1:" + getPort() + "/uploads/" + name;
			}
		}));
		byte[] bytes = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private void serveFile(HttpExchange exchange, File filesDir, String name) throws IOException {
		File file = new File(filesDir, name.replace('/', File.separatorChar));
		boolean inside = file.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator);
		if (!inside || !file.isFile()) {
			System.err.println("[stand-in] no such file: " + name);
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		long length = file.length();
		long start = 0, end = length - 1;
		int status = 200;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
			String[] ends = range.substring(6).trim().split("-", -1);
			try {
				if (ends[0].isEmpty()) {
					start = Math.max(0, length - Long.parseLong(ends[1]));
				} else {
					start = Long.parseLong(ends[0]);
					if (!ends[1].isEmpty()) end = Math.min(end, Long.parseLong(ends[1]));
				}
			} catch (NumberFormatException e) {
				start = length;
			}
			if (start >= length || start > end) {
				exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
				exchange.sendResponseHeaders(416, -1);
				return;
			}
			status = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream");
		long count = end - start + 1;
		if ("HEAD".equals(exchange.getRequestMethod())) {
			exchange.getResponseHeaders().set("Content-Length", String.valueOf(count));
			exchange.sendResponseHeaders(status, -1);
			return;
		}
		exchange.sendResponseHeaders(status, count);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		OutputStream out = exchange.getResponseBody();
		try {
			in.seek(start);
			byte[] buffer = new byte[8192];
			while (count > 0) {
				int n = in.read(buffer, 0, (int) Math.min(buffer.length, count));
				if (n < 0) break;
				out.write(buffer, 0, n);
				count -= n;
			}
		} finally {
			in.close();
			out.close();
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
