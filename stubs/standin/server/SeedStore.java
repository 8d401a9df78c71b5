/*
 * Stand-in for the app's learning server: the in-memory store seeded from the JSON seed files and
 * the route operations that answer the app's paths (format and options: see StandInServer).
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class SeedStore {

	private final Map<String, JSONArray> collections = new LinkedHashMap<>();
	private final Map<String, JSONObject> routes = new LinkedHashMap<>();
	/** the user each login's sid belongs to */
	private final Map<String, JSONObject> sessions = new LinkedHashMap<>();
	private final String baseUrl;

	private SeedStore(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	static SeedStore load(File seedDir, String host, String baseUrl) throws IOException {
		SeedStore store = new SeedStore(baseUrl);
		File[] files = seedDir.listFiles();
		if (files == null) {
			System.err.println("[stand-in] no seed folder: " + seedDir.getAbsolutePath());
			return store;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (!file.getName().endsWith(".json")) continue;
			String text = new String(Files.readAllBytes(file.toPath()), "UTF-8")
					.replace("${mlds}", baseUrl).replace("${host}", host);
			JSONObject seed = JSON.parseObject(text, Feature.OrderedField);
			JSONObject cols = seed.getJSONObject("collections");
			if (cols != null) {
				for (String name : cols.keySet()) {
					if (!store.collections.containsKey(name)) store.collections.put(name, new JSONArray());
					store.collections.get(name).addAll(cols.getJSONArray(name));
				}
			}
			JSONObject rts = seed.getJSONObject("routes");
			if (rts != null) {
				for (String path : rts.keySet()) {
					if (store.routes.containsKey(path)) {
						System.err.println("[stand-in] route " + path + " redefined in " + file.getName());
					}
					store.routes.put(path, rts.getJSONObject(path));
				}
			}
		}
		return store;
	}

	synchronized String answer(String path, Map<String, String> params) {
		JSONObject route = routes.get(path);
		if (route == null) {
			System.err.println("[stand-in] no such path: " + path + " " + params);
			return envelope("9999", "no such path: " + path, null);
		}
		String answer = answer(route, params);
		JSONObject done = route.containsKey("then") ? JSON.parseObject(answer) : null;
		if (done != null && "0000".equals(done.getString("code"))) {
			Map<String, String> more = new LinkedHashMap<>(params);
			if (done.get("data") instanceof JSONObject) {
				for (Map.Entry<String, Object> e : done.getJSONObject("data").entrySet()) more.put(e.getKey(), String.valueOf(e.getValue()));
			}
			for (Object then : route.getJSONArray("then")) answer(then instanceof String ? routes.get(then) : (JSONObject) then, new LinkedHashMap<>(more));
		}
		return answer;
	}

	private String answer(JSONObject route, Map<String, String> params) {
		if (route.containsKey("desKey") && params.get("password") != null) {
			params.put("password", desDecrypt(params.get("password"), route.getString("desKey")));
		}
		JSONObject rename = route.getJSONObject("rename");
		if (rename != null) {
			for (String param : rename.keySet()) {
				if (params.containsKey(param)) params.put(rename.getString(param), params.remove(param));
			}
		}
		JSONObject answers = route.getJSONObject("answers");
		if (answers != null && !answered(answers, params)) return envelope("0005", answers.getString("message"), null);
		String op = route.getString("op");
		JSONArray items = collection(route.getString("collection"));
		if (route.containsKey("collections") && ("list".equals(op) || "search".equals(op))) {
			items = new JSONArray();
			for (Object name : route.getJSONArray("collections")) items.addAll(collection(String.valueOf(name)));
		}
		JSONObject item;
		switch (op == null ? "" : op) {
			case "list":
				return envelope("0000", "success", list(route, items, params));
			case "get":
				item = find(route, items, params);
				return item == null ? envelope("0001", "not found", null) : envelope("0000", "success", shown(route, item, params));
			case "add":
				JSONObject required = route.getJSONObject("required");
				if (required != null) {
					for (String param : required.keySet()) {
						if (params.get(param) == null || params.get(param).trim().isEmpty()) return envelope("0005", required.getString(param), null);
					}
				}
				item = new JSONObject(true);
				if (route.getJSONObject("data") != null) item.putAll(route.getJSONObject("data"));
				item.putAll(params);
				item.remove("sid");
				JSONObject images = route.getJSONObject("images");
				if (images != null) {
					JSONArray list = new JSONArray();
					for (String param : params.keySet()) {
						if (!param.startsWith(images.getString("prefix"))) continue;
						JSONObject image = new JSONObject(true);
						for (Object field : images.getJSONArray("keys")) image.put(String.valueOf(field), params.get(param));
						list.add(image);
						item.remove(param);
					}
					item.put(images.getString("field"), list);
				}
				putUser(item, route.getJSONObject("user"), sessions.get(params.get("sid")));
				if (route.containsKey("idAs") && params.get("id") != null) item.put(route.getString("idAs"), params.get("id"));
				lookup(item, route.getJSONObject("lookup"), null, params);
				item.put("id", newId());
				item.put("createTime", now());
				if (route.containsKey("time")) item.put(route.getString("time"), item.get("createTime"));
				if (route.getJSONArray("idFields") != null) {
					for (Object field : route.getJSONArray("idFields")) item.put(String.valueOf(field), item.get("id"));
				}
				items.add(item);
				return envelope("0000", "success", shown(route, item, params));
			case "update":
				item = find(route, items, params);
				if (item == null) return envelope("0001", "not found", null);
				JSONArray fields = route.getJSONArray("fields");
				for (Map.Entry<String, String> param : params.entrySet()) {
					if (fields == null ? !"sid".equals(param.getKey()) : fields.contains(param.getKey())) {
						item.put(param.getKey(), param.getValue());
					}
				}
				if (route.getJSONObject("data") != null) item.putAll(route.getJSONObject("data"));
				return envelope("0000", "success", shown(route, item, params));
			case "delete":
				item = find(route, items, params);
				if (item == null) return envelope("0001", "not found", null);
				items.remove(item);
				return envelope("0000", "success", ok(null));
			case "object":
				return items.isEmpty() ? envelope("0001", "not found", null)
						: envelope("0000", "success", shown(route, (JSONObject) items.get(0), params));
			case "ok":
				return envelope("0000", "success", ok(route.getJSONObject("data")));
			case "any":
				JSONObject any = new JSONObject(true);
				any.put("result", find(route, items, params) == null ? "0" : "1");
				return envelope("0000", "success", any);
			case "login":
				return login(route, params);
			case "logout":
				sessions.remove(params.get("sid"));
				return envelope("0000", "success", ok(route.getJSONObject("data")));
			case "self":
				JSONObject self = sessions.get(params.get("sid"));
				if (self == null) return envelope("0003", "Please log in again", null);
				JSONObject changed = new JSONObject(true);
				for (Object field : route.getJSONArray("fields")) {
					if (params.get(String.valueOf(field)) != null) changed.put(String.valueOf(field), params.get(String.valueOf(field)));
				}
				self.putAll(changed);
				return envelope("0000", "success", ok(changed));
			case "password":
				return password(route, params);
			case "checkPassword":
				return checkPassword(route, params);
			case "exchange":
				return exchange(route, items, params);
			case "search":
				return envelope("0000", "success", search(route, items, params));
			case "score":
				return score(route, items, params);
			case "mark":
				return mark(route, params);
			case "append":
				return append(route, params);
			case "play":
				return play(route, items, params);
			case "batch":
				return batch(route, params);
			case "copy":
				return copy(route, items, params);
			case "raw":
				return JSON.toJSONString(route.get("data"));
			default:
				System.err.println("[stand-in] a route has unknown op " + op);
				return envelope("9999", "unknown op: " + op, null);
		}
	}

	/**
	 * Whether the param "param" (a JSON array of {"question_id", "answer"}) gives a non-blank
	 * answer (text, or a non-empty array of choices) to every item of "collection" whose "match"
	 * field equals the param of that name and whose "required" is "1".
	 */
	private boolean answered(JSONObject rule, Map<String, String> params) {
		JSONArray given;
		try {
			given = JSON.parseArray(params.get(rule.getString("param")));
		} catch (Exception e) {
			given = null;
		}
		String match = rule.getString("match");
		for (Object o : collection(rule.getString("collection"))) {
			JSONObject question = (JSONObject) o;
			if (!"1".equals(question.getString("required")) || !String.valueOf(question.get(match)).equals(params.get(match))) continue;
			boolean found = false;
			for (Object a : given == null ? new JSONArray() : given) {
				if (!(a instanceof JSONObject) || !String.valueOf(question.get("id")).equals(((JSONObject) a).getString("question_id"))) continue;
				Object answer = ((JSONObject) a).get("answer");
				found |= answer instanceof JSONArray ? !((JSONArray) answer).isEmpty() : answer != null && !answer.toString().trim().isEmpty();
			}
			if (!found) return false;
		}
		return true;
	}

	private JSONArray collection(String name) {
		if (name == null) return new JSONArray();
		if (!collections.containsKey(name)) collections.put(name, new JSONArray());
		return collections.get(name);
	}

	private Object list(JSONObject route, JSONArray items, Map<String, String> params) {
		JSONArray matching = new JSONArray();
		JSONObject filter = route.getJSONObject("filter");
		JSONObject filterAny = route.getJSONObject("filterAny");
		JSONObject ignore = route.getJSONObject("ignore");
		JSONObject min = route.getJSONObject("min");
		JSONObject max = route.getJSONObject("max");
		JSONObject where = route.getJSONObject("where");
		for (Object o : items) {
			JSONObject it = (JSONObject) o;
			boolean keep = where == null || matches(where, it, null, params);
			if (filterAny != null) {
				for (String param : filterAny.keySet()) {
					String value = params.get(param);
					if (value == null || value.isEmpty() || (ignore != null && value.equals(ignore.getString(param)))) continue;
					boolean any = false;
					for (Object field : filterAny.getJSONArray(param)) {
						any |= value.equals(String.valueOf(it.get(field)));
					}
					keep &= any;
				}
			}
			if (min != null) {
				for (String param : min.keySet()) {
					Double bound = decimal(params.get(param)), v = decimal(String.valueOf(it.get(min.getString(param))));
					if (bound != null && (v == null || v < bound)) keep = false;
				}
			}
			if (max != null) {
				for (String param : max.keySet()) {
					Double bound = decimal(params.get(param)), v = decimal(String.valueOf(it.get(max.getString(param))));
					if (bound != null && (v == null || v > bound)) keep = false;
				}
			}
			if (filter != null) {
				for (String param : filter.keySet()) {
					String value = params.get(param);
					if (value != null && !value.isEmpty()
							&& !value.equals(String.valueOf(((JSONObject) o).get(filter.getString(param))))) {
						keep = false;
					}
				}
			}
			if (keep) matching.add(shown(route, (JSONObject) o, params));
		}
		JSONObject sort = route.getJSONObject("sort");
		if (sort != null) {
			for (String param : sort.keySet()) {
				final String dir = params.get(param), field = sort.getString(param);
				if (!"asc".equalsIgnoreCase(dir) && !"desc".equalsIgnoreCase(dir)) continue;
				matching.sort(new java.util.Comparator<Object>() {
					@Override
					public int compare(Object a, Object b) {
						String x = String.valueOf(((JSONObject) a).get(field)), y = String.valueOf(((JSONObject) b).get(field));
						Double dx = decimal(x), dy = decimal(y);
						int c = dx != null && dy != null ? Double.compare(dx, dy) : x.compareTo(y);
						return "desc".equalsIgnoreCase(dir) ? -c : c;
					}
				});
				break;
			}
		}
		int pageNumber = Math.max(1, number(params.get("pageNumber"), 1));
		int pageSize = Math.max(1, number(params.get("pageSize"), 10));
		int from = Math.min(matching.size(), (pageNumber - 1) * pageSize);
		JSONArray page = new JSONArray(matching.subList(from, Math.min(matching.size(), from + pageSize)));
		String wrap = route.getString("wrap");
		if (wrap == null) return page;
		JSONObject data = new JSONObject(true);
		data.put(wrap, page);
		data.put("total", matching.size());
		data.put("totalRow", matching.size());
		data.put("totalPage", (matching.size() + pageSize - 1) / pageSize);
		data.put("pageNumber", pageNumber);
		data.put("pageSize", pageSize);
		return data;
	}

	/**
	 * Whether the item has the values of a "where" ({"field": V, ...}, V {"user": "userField"}
	 * for that field of the logged-in user, {"item": "itemField"} for that field of the item
	 * shown, owner; a field holding an array matches when one of its entries is V or holds V).
	 */
	private boolean matches(JSONObject where, JSONObject it, JSONObject owner, Map<String, String> params) {
		for (String field : where.keySet()) {
			Object want = where.get(field);
			if (want instanceof JSONObject && ((JSONObject) want).containsKey("item")) {
				want = owner == null ? null : owner.get(((JSONObject) want).getString("item"));
			} else if (want instanceof JSONObject) {
				JSONObject user = sessions.get(params.get("sid"));
				want = user == null ? null : user.get(((JSONObject) want).getString("user"));
			}
			boolean any = false;
			for (Object v : it.get(field) instanceof JSONArray ? it.getJSONArray(field) : Arrays.asList(it.get(field))) {
				for (Object value : v instanceof JSONObject ? ((JSONObject) v).values() : Arrays.asList(v)) {
					any |= want != null && String.valueOf(want).equals(String.valueOf(value));
				}
			}
			if (!any) return false;
		}
		return true;
	}

	/**
	 * The item as answered: a copy without the route's "omit" fields and with its "counts"
	 * ({"field": {"collection": C, "where": {...}}}): the number of items of C that match the
	 * "where" as a list's "where" does ({"item": "itemField"}: that field of this item).
	 */
	private JSONObject shown(JSONObject route, JSONObject item, Map<String, String> params) {
		JSONArray omit = route.getJSONArray("omit");
		JSONObject counts = route.getJSONObject("counts");
		if (omit == null && counts == null) return item;
		JSONObject copy = new JSONObject(true);
		copy.putAll(item);
		for (Object field : omit == null ? new JSONArray() : omit) copy.remove(field);
		for (String field : counts == null ? new HashSet<String>() : counts.keySet()) {
			JSONObject where = counts.getJSONObject(field).getJSONObject("where");
			int n = 0;
			for (Object o : collection(counts.getJSONObject(field).getString("collection"))) {
				if (matches(where, (JSONObject) o, item, params)) n++;
			}
			copy.put(field, n);
		}
		return copy;
	}

	private JSONObject find(JSONObject route, JSONArray items, Map<String, String> params) {
		String key = route.containsKey("key") ? route.getString("key") : "id";
		String field = route.containsKey("field") ? route.getString("field") : "id";
		String value = params.get(key);
		for (Object o : items) {
			if (value != null && value.equals(String.valueOf(((JSONObject) o).get(field)))) return (JSONObject) o;
		}
		return null;
	}

	private String login(JSONObject route, Map<String, String> params) {
		String account = params.get("login_id");
		String password = params.get("password");
		for (Object o : collection(route.containsKey("collection") ? route.getString("collection") : "users")) {
			JSONObject user = (JSONObject) o;
			if (account != null && account.equals(user.getString("login_id")) && password != null
					&& password.equals(user.getString("password"))) {
				JSONObject data = new JSONObject(true);
				data.putAll(user);
				data.remove("password");
				data.put("siteAddr", baseUrl);
				data.put("sid", UUID.randomUUID().toString().replace("-", ""));
				sessions.put(data.getString("sid"), user);
				return envelope("0000", "success", data);
			}
		}
		return envelope("0002", "Wrong account or password", null);
	}

	/**
	 * Changes the password of the user the request's sid belongs to: old_password must match the
	 * stored one (both passwords DES-decrypted with the route's desKey first).
	 */
	private String password(JSONObject route, Map<String, String> params) {
		JSONObject user = sessions.get(params.get("sid"));
		if (user == null) return envelope("0003", "Please log in again", null);
		String key = route.getString("desKey");
		String old = key == null ? params.get("old_password") : desDecrypt(params.get("old_password"), key);
		String fresh = key == null ? params.get("new_password") : desDecrypt(params.get("new_password"), key);
		if (old == null || !old.equals(user.getString("password"))) {
			return envelope("0001", "The current password is wrong", null);
		}
		user.put("password", fresh);
		return envelope("0000", "success", ok(null));
	}

	private static Double decimal(String value) {
		try {
			return value == null || value.trim().isEmpty() ? null : Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** result "1" when the decrypted "password" param is the login password of the sid's user. */
	private String checkPassword(JSONObject route, Map<String, String> params) {
		JSONObject user = sessions.get(params.get("sid"));
		if (user == null) return envelope("0003", "Please log in again", null);
		JSONObject data = new JSONObject(true);
		String password = params.get("password");
		data.put("result", password != null && password.equals(user.getString("password")) ? "1" : "0");
		return envelope("0000", "success", data);
	}

	/**
	 * Pays an order of goods with the pay password of the account (first item of "account"):
	 * refused ({"result":"0"}) for a wrong pay password, goods off sale, too little stock or too
	 * few points; otherwise takes the points and stock, adds the order to "collection" and answers
	 * {"result":"1","order_no":...}.
	 */
	private String exchange(JSONObject route, JSONArray orders, Map<String, String> params) {
		JSONArray accounts = collection(route.getString("account"));
		JSONObject account = accounts.isEmpty() ? null : (JSONObject) accounts.get(0);
		JSONObject goods = null;
		for (Object o : collection(route.getString("goods"))) {
			if (String.valueOf(((JSONObject) o).get("id")).equals(params.get("goods_id"))) goods = (JSONObject) o;
		}
		int count = number(params.get("count"), 0);
		String password = params.get("password");
		JSONObject data = new JSONObject(true);
		data.put("result", "0");
		if (account == null || goods == null || count < 1 || password == null || password.isEmpty()
				|| !password.equals(account.getString("password")) || "0".equals(goods.getString("is_selling"))) {
			return envelope("0000", "success", data);
		}
		int stock = goods.getIntValue("stock"), price = goods.getIntValue("point");
		int points = account.getIntValue("point");
		if (count > stock || count * price > points) return envelope("0000", "success", data);
		goods.put("stock", stock - count);
		account.put("point", points - count * price);
		account.put("order_count", account.getIntValue("order_count") + 1);
		String id = newId();
		Date now = new Date();
		JSONObject order = new JSONObject(true);
		order.put("id", id);
		order.put("order_no", "MO" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id);
		order.put("order_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.put("status", 1);
		order.put("goods_id", goods.get("id"));
		order.put("product_name", goods.get("name"));
		JSONArray pictures = goods.getJSONArray("list");
		order.put("image", pictures == null || pictures.isEmpty() ? "" : pictures.getJSONObject(0).getString("image"));
		order.put("price", String.valueOf(price));
		order.put("count", String.valueOf(count));
		order.put("sum_point", String.valueOf(count * price));
		order.put("delivery_method", number(params.get("delivery_method"), 1));
		for (String key : new String[] {"gotusername", "phone", "address", "post_code", "address_id"}) {
			order.put(key, params.get(key) == null ? "" : params.get(key));
		}
		orders.add(order);
		data.put("result", "1");
		data.put("order_no", order.getString("order_no"));
		return envelope("0000", "success", data);
	}

	/**
	 * The items in which the param "param" (default "content") occurs, ignoring case, in one of
	 * "fields", answered as list answers them; with "groups" and its "param" equal to its "all"
	 * value, data is {NAME: the first pageSize matches whose "field" is the NAME's kind, ...}.
	 */
	private Object search(JSONObject route, JSONArray items, Map<String, String> params) {
		String word = params.get(route.containsKey("param") ? route.getString("param") : "content");
		word = word == null ? "" : word.trim().toLowerCase();
		JSONArray found = new JSONArray();
		for (Object o : items) {
			for (Object field : route.getJSONArray("fields")) {
				Object value = ((JSONObject) o).get(field);
				if (value != null && String.valueOf(value).toLowerCase().contains(word)) {
					found.add(o);
					break;
				}
			}
		}
		JSONObject groups = route.getJSONObject("groups");
		if (groups == null || !groups.getString("all").equals(params.get(groups.getString("param")))) {
			return list(route, found, params);
		}
		int pageSize = Math.max(1, number(params.get("pageSize"), 10));
		JSONObject names = groups.getJSONObject("names");
		JSONObject data = new JSONObject(true);
		for (String name : names.keySet()) {
			JSONArray group = new JSONArray();
			for (Object o : found) {
				if (group.size() < pageSize
						&& names.getString(name).equals(String.valueOf(((JSONObject) o).get(groups.getString("field"))))) {
					group.add(shown(route, (JSONObject) o, params));
				}
			}
			data.put(name, group);
		}
		return data;
	}

	/**
	 * Marks the "answerJson" param (question id to the chosen option ids, joined by commas, or to
	 * a text) against the paper of "papers" found as get finds items: a choice question scores
	 * when the chosen ids are those of the options at its "answer" indexes. An answered open
	 * question (type "5") waits for a teacher (type "9"); otherwise the objective score passes
	 * (type "6") from the paper's "pass_score" on, or fails ("8"). The result is put first in
	 * "collection" under a new "result_id" and the paper's "field"; "history" gets the attempt.
	 */
	private String score(JSONObject route, JSONArray results, Map<String, String> params) {
		JSONObject paper = find(route, collection(route.getString("papers")), params);
		if (paper == null) return envelope("0001", "not found", null);
		JSONObject answers;
		try {
			answers = JSON.parseObject(params.get("answerJson"), Feature.OrderedField);
		} catch (Exception e) {
			answers = null;
		}
		if (answers == null) answers = new JSONObject(true);
		JSONObject typeMap = paper.getJSONObject("paper").getJSONObject("questionJson").getJSONObject("typeMap");
		JSONObject questionScores = new JSONObject(true);
		double score = 0, paperScore = 0;
		int right = 0;
		boolean marking = false;
		for (String type : typeMap.keySet()) {
			for (Object o : typeMap.getJSONObject(type).getJSONArray("questions")) {
				JSONObject question = (JSONObject) o;
				Double points = decimal(question.getString("score"));
				double full = points == null ? 0 : points;
				paperScore += full;
				String given = answers.getString(question.getString("id"));
				given = given == null ? "" : given.trim();
				if ("5".equals(type)) {
					marking |= !given.isEmpty();
					continue;
				}
				StringBuilder correct = new StringBuilder();
				JSONArray options = question.getJSONArray("options");
				for (int i = 0; i < options.size(); i++) {
					if (question.getJSONArray("answer").contains(i)) {
						correct.append(correct.length() == 0 ? "" : ",").append(options.getJSONObject(i).getString("id"));
					}
				}
				boolean ok = !given.isEmpty() && given.equals(correct.toString());
				questionScores.put(question.getString("id"), ok ? full : 0.0);
				if (ok) {
					score += full;
					right++;
				}
			}
		}
		String field = route.containsKey("field") ? route.getString("field") : "id";
		String id = resultId(results);
		JSONObject result = new JSONObject(true);
		result.put(field, paper.get(field));
		result.put("result_id", id);
		JSONObject analysis = new JSONObject(true);
		analysis.put("examName", paper.getJSONObject("examInfoDto").getString("name"));
		analysis.put("stuScore", String.valueOf(score));
		analysis.put("paperScore", String.valueOf(Math.round(paperScore)));
		result.put("examScoreAnalysisDtoJson", analysis);
		result.put("paperJson", paper.get("paper"));
		JSONObject answerJson = new JSONObject(true);
		answerJson.put("answerMap", answers);
		JSONObject contentJson = new JSONObject(true);
		contentJson.put("questionScoreMap", questionScores);
		JSONObject resultJson = new JSONObject(true);
		resultJson.put("answerJson", answerJson);
		resultJson.put("contentJson", contentJson);
		result.put("resultJson", resultJson);
		results.add(0, result);
		if (route.containsKey("history")) {
			JSONObject attempt = new JSONObject(true);
			attempt.put("id", id);
			attempt.put(field, paper.get(field));
			attempt.put("correct_num", right);
			attempt.put("answer_time", now());
			collection(route.getString("history")).add(0, attempt);
		}
		Double pass = decimal(paper.getString("pass_score"));
		JSONObject data = new JSONObject(true);
		data.put("code", "1");
		data.put("type", marking ? "9" : pass != null && score >= pass ? "6" : "8");
		data.put("objectScore", String.valueOf(Math.round(score)));
		data.put("resultId", id);
		if (route.getJSONObject("data") != null) data.putAll(route.getJSONObject("data"));
		return envelope("0000", "success", data);
	}

	/**
	 * Records a user's toggle (follow, praise, collect ...) on every item of "collections" (or
	 * "collection") found as get finds items: "set": {"field": "param"} stores the param, or
	 * {"field": {"param": P, "values": {"sent": "stored"}}} the stored value for the sent one, or
	 * {"field": {"value": V}} V; "count": {"field": {"param": P, "values": {"sent": step}}} adds
	 * the step to the field. "entries": {"field": F, "param": P, "add": V, "user": {"entryField": "userField"}} adds the
	 * logged-in user's entry to the item's array F when P is V, else takes it out. "split": true:
	 * the key param holds comma-joined ids. "remove": true takes the items out instead, into the
	 * collection "moveTo": {"param": P, "values": {"sent": "NAME"}} names for the sent P. data is
	 * {"result":"1"} merged with the route's "data"; no item: code "0001". With "inside": F the
	 * key is matched in the entries of the items' arrays F instead, and those entries are taken out.
	 */
	private String mark(JSONObject route, Map<String, String> params) {
		JSONArray names = route.getJSONArray("collections");
		if (names == null) names = new JSONArray(Arrays.<Object>asList(route.getString("collection")));
		String key = route.containsKey("key") ? route.getString("key") : "id";
		String field = route.containsKey("field") ? route.getString("field") : "id";
		String sentKey = params.get(key) == null ? "" : params.get(key);
		List<String> ids = route.getBooleanValue("split") ? Arrays.asList(sentKey.split(",")) : Arrays.asList(sentKey);
		JSONObject moveTo = route.getJSONObject("moveTo");
		JSONObject user = sessions.get(params.get("sid"));
		boolean found = false;
		for (Object name : names) {
			for (Object o : collection(String.valueOf(name)).toArray()) {
				JSONObject item = (JSONObject) o;
				JSONArray inside = route.containsKey("inside") ? item.getJSONArray(route.getString("inside")) : null;
				for (Object e : inside == null ? new Object[0] : inside.toArray()) {
					if (ids.contains(String.valueOf(((JSONObject) e).get(field))) && inside.remove(e)) found = true;
				}
				if (params.get(key) == null || route.containsKey("inside") || !ids.contains(String.valueOf(item.get(field)))) continue;
				found = true;
				if (route.getBooleanValue("remove")) {
					collection(String.valueOf(name)).remove(item);
					String target = moveTo == null ? null : moveTo.getJSONObject("values").getString(String.valueOf(params.get(moveTo.getString("param"))));
					if (target != null) collection(target).add(item);
					continue;
				}
				JSONObject entries = route.getJSONObject("entries");
				if (entries != null && user != null) {
					JSONArray list = item.getJSONArray(entries.getString("field"));
					if (list == null) item.put(entries.getString("field"), list = new JSONArray());
					JSONObject entry = putUser(new JSONObject(true), entries.getJSONObject("user"), user);
					String who = entries.getJSONObject("user").keySet().iterator().next();
					for (Object e : list.toArray()) {
						if (String.valueOf(entry.get(who)).equals(String.valueOf(((JSONObject) e).get(who)))) list.remove(e);
					}
					if (entries.getString("add").equals(params.get(entries.getString("param")))) list.add(entry);
				}
				JSONObject set = route.getJSONObject("set");
				for (String target : set == null ? new HashSet<String>() : set.keySet()) {
					Object rule = set.get(target);
					if (rule instanceof JSONObject && ((JSONObject) rule).containsKey("value")) {
						item.put(target, ((JSONObject) rule).get("value"));
						continue;
					}
					String sent = params.get(rule instanceof JSONObject ? ((JSONObject) rule).getString("param") : String.valueOf(rule));
					if (sent == null) continue;
					if (!(rule instanceof JSONObject)) {
						item.put(target, sent);
					} else if (((JSONObject) rule).getJSONObject("values").containsKey(sent)) {
						item.put(target, ((JSONObject) rule).getJSONObject("values").get(sent));
					}
				}
				JSONObject count = route.getJSONObject("count");
				for (String target : count == null ? new HashSet<String>() : count.keySet()) {
					JSONObject rule = count.getJSONObject(target);
					Double step = decimal(rule.getJSONObject("values").getString(String.valueOf(params.get(rule.getString("param")))));
					Double now = decimal(String.valueOf(item.get(target)));
					if (step != null) item.put(target, String.valueOf(Math.max(0, Math.round((now == null ? 0 : now) + step))));
				}
			}
		}
		return found ? envelope("0000", "success", ok(route.getJSONObject("data"))) : envelope("0001", "not found", null);
	}

	/**
	 * Adds an entry to the array "into" of every item of "collections" found as get finds items:
	 * the route's "data", the params named in "params" ({"entryField": "param"}), the logged-in
	 * user's fields named in "user" ({"entryField": "userField"}) and a new number under "id"
	 * (one more than any in those arrays); "lookup": {"entryField": {"param": P, "match": M,
	 * "take": T}} copies T from the entry of the array whose M is the param P. data is the entry;
	 * no item: code "0001".
	 */
	private String append(JSONObject route, Map<String, String> params) {
		String key = route.containsKey("key") ? route.getString("key") : "id";
		String field = route.containsKey("field") ? route.getString("field") : "id";
		String into = route.getString("into"), idField = route.getString("id");
		List<JSONObject> found = new ArrayList<>();
		long max = 0;
		for (Object name : route.getJSONArray("collections")) {
			for (Object o : collection(String.valueOf(name))) {
				JSONArray list = ((JSONObject) o).getJSONArray(into);
				for (Object e : list == null ? new JSONArray() : list) {
					Double id = decimal(String.valueOf(((JSONObject) e).get(idField)));
					if (id != null) max = Math.max(max, id.longValue());
				}
				if (params.get(key) != null && params.get(key).equals(String.valueOf(((JSONObject) o).get(field)))) found.add((JSONObject) o);
			}
		}
		if (found.isEmpty()) return envelope("0001", "not found", null);
		JSONObject entry = new JSONObject(true);
		if (route.getJSONObject("data") != null) entry.putAll(route.getJSONObject("data"));
		entry.put(idField, String.valueOf(max + 1));
		putUser(entry, route.getJSONObject("user"), sessions.get(params.get("sid")));
		JSONObject sent = route.getJSONObject("params");
		for (String entryField : sent == null ? new HashSet<String>() : sent.keySet()) {
			if (params.get(sent.getString(entryField)) != null) entry.put(entryField, params.get(sent.getString(entryField)));
		}
		lookup(entry, route.getJSONObject("lookup"), found.get(0).getJSONArray(into), params);
		for (JSONObject item : found) {
			if (item.getJSONArray(into) == null) item.put(into, new JSONArray());
			item.getJSONArray(into).add(entry);
		}
		return envelope("0000", "success", entry);
	}

	/**
	 * Copies the item of "collection" found as get finds items once for each of the comma-joined
	 * ids in the param "to".param, with that id in the field "to".field, a new "id", the route's
	 * "data", the logged-in user's fields named in "user" and the creation time in "time"; data
	 * as ok; no item: code "0001".
	 */
	private String copy(JSONObject route, JSONArray items, Map<String, String> params) {
		JSONObject item = find(route, items, params);
		if (item == null) return envelope("0001", "not found", null);
		JSONObject to = route.getJSONObject("to");
		JSONObject user = sessions.get(params.get("sid"));
		String sent = params.get(to.getString("param"));
		for (String target : sent == null ? new String[0] : sent.split(",")) {
			if (target.trim().isEmpty()) continue;
			JSONObject copy = JSON.parseObject(JSON.toJSONString(item), Feature.OrderedField);
			if (route.getJSONObject("data") != null) copy.putAll(route.getJSONObject("data"));
			putUser(copy, route.getJSONObject("user"), user);
			copy.put(to.getString("field"), target.trim());
			copy.put("id", newId());
			if (route.containsKey("time")) copy.put(route.getString("time"), now());
			items.add(0, copy);
		}
		return envelope("0000", "success", ok(null));
	}

	/**
	 * Where the user is in a section (course_id, item_id): a save (a "lesson_location" param, or
	 * the "jsonStr" param AES-encrypted with "aesKey" holding lessonLocation, lessonStatus and
	 * sessionTime) keeps the location and status in "collection" and adds a numeric session time
	 * to totalTime; data is {"status":"1", "lessonLocation", "lessonStatus", "totalTime"} (the
	 * last save; "0" before any) merged with the item of "merge" found as get finds items and the
	 * route's "data". "rate": {"collection", "key", "field", "list", "items", "id", "store",
	 * "mine"} names a course directory (chapters "list", their sections "items" with the id field
	 * "id"): the saved section takes the sent lesson_status there as rate() keeps it, and
	 * completedRate is the course's new share of finished sections.
	 */
	private String play(JSONObject route, JSONArray records, Map<String, String> params) {
		Map<String, String> info = new LinkedHashMap<>(params);
		if (params.get("jsonStr") != null && route.containsKey("aesKey")) {
			JSONObject saved = JSON.parseObject(aesDecrypt(params.get("jsonStr"), route.getString("aesKey")));
			info.put("lesson_location", saved.getString("lessonLocation"));
			info.put("lesson_status", saved.getString("lessonStatus"));
			info.put("session_time", saved.getString("sessionTime"));
		}
		JSONObject record = info.get("lesson_location") == null ? playRecord(records, params.get("course_id"), params.get("item_id"), false)
				: savePlay(records, params.get("course_id"), params.get("item_id"), info.get("lesson_location"), info.get("lesson_status"), info.get("session_time"));
		JSONObject data = new JSONObject(true);
		data.put("status", "1");
		data.put("lessonLocation", record == null ? "0" : record.getString("lessonLocation"));
		data.put("lessonStatus", record == null ? "" : record.getString("lessonStatus"));
		data.put("totalTime", record == null ? "0" : record.getString("totalTime"));
		if (route.containsKey("merge")) {
			JSONObject status = find(route, collection(route.getString("merge")), params);
			if (status != null) data.putAll(status);
		}
		JSONObject rate = route.getJSONObject("rate");
		Integer completed = rate == null ? null : rate(rate, params.get(rate.getString("key")), params.get("item_id"), info.get("lesson_status"));
		if (completed != null) data.put("completedRate", completed);
		if (route.getJSONObject("data") != null) data.putAll(route.getJSONObject("data"));
		return envelope("0000", "success", data);
	}

	/**
	 * The course of the "rate" directory found as get finds items (its "key" param is courseId):
	 * the section itemId takes status (a finished one stays finished), and the course's "store"
	 * field (when named) the share of sections completed, passed or browsed, which is returned
	 * (null: no such course). "mine": {"collection", "from", "list", "studying", "finished"}: the course's item
	 * there (a copy of the "from" item when there is none) takes the same share and, in "list",
	 * "finished" once every section is finished, else "studying".
	 */
	private Integer rate(JSONObject rate, String courseId, String itemId, String status) {
		JSONObject course = find(rate, collection(rate.getString("collection")), Collections.singletonMap(rate.getString("key"), courseId));
		if (course == null) return null;
		int all = 0, done = 0;
		List<String> finished = Arrays.asList("completed", "passed", "browsed");
		for (Object chapter : course.getJSONArray(rate.getString("list"))) {
			for (Object o : ((JSONObject) chapter).getJSONArray(rate.getString("items"))) {
				JSONObject item = (JSONObject) o;
				if (status != null && String.valueOf(item.get(rate.getString("id"))).equals(itemId)
						&& !finished.contains(item.getString("lesson_status"))) {
					item.put("lesson_status", status);
				}
				all++;
				if (finished.contains(item.getString("lesson_status"))) done++;
			}
		}
		int completed = all == 0 ? 0 : Math.round(done * 100f / all);
		if (rate.containsKey("store")) course.put(rate.getString("store"), completed);
		JSONObject mine = rate.getJSONObject("mine");
		if (mine != null) {
			JSONObject entry = find(mine, collection(mine.getString("collection")), Collections.singletonMap("id", courseId));
			JSONObject from = entry != null ? null : find(mine, collection(mine.getString("from")), Collections.singletonMap("id", courseId));
			if (from != null) {
				entry = JSON.parseObject(JSON.toJSONString(from), Feature.OrderedField);
				collection(mine.getString("collection")).add(entry);
			}
			if (entry != null) {
				entry.put(rate.getString("store"), completed);
				entry.put(mine.getString("list"), all > 0 && done == all ? mine.getString("finished") : mine.getString("studying"));
			}
		}
		return completed;
	}

	/** The play record of a section; with create, a new one when there is none. */
	private static JSONObject playRecord(JSONArray records, String courseId, String itemId, boolean create) {
		for (Object o : records) {
			JSONObject r = (JSONObject) o;
			if (String.valueOf(r.get("course_id")).equals(courseId) && String.valueOf(r.get("item_id")).equals(itemId)) return r;
		}
		if (!create) return null;
		JSONObject record = new JSONObject(true);
		record.put("course_id", courseId);
		record.put("item_id", itemId);
		record.put("totalTime", "0");
		records.add(record);
		return record;
	}

	/** Keeps where the user is in a section and adds a numeric session time to its total. */
	private static JSONObject savePlay(JSONArray records, String courseId, String itemId, String location, String status, String sessionTime) {
		JSONObject record = playRecord(records, courseId, itemId, true);
		record.put("lessonLocation", location);
		record.put("lessonStatus", status);
		Double session = decimal(sessionTime), total = decimal(record.getString("totalTime"));
		if (session != null) record.put("totalTime", String.valueOf(Math.round((total == null ? 0 : total) + session)));
		return record;
	}

	/**
	 * The study done offline: the param "offLineJsonString" is a JSON array of {"courseId",
	 * "result": [{"scormItemId", "lessonLocation", "lessonStatus", "sessionTime"}, ...]}; every
	 * section goes to the route "save" (a play route) as the app's online save of that section
	 * would; data is {"status":"1", "result": [{"courseId", "status":"1"}, ...]} for the courses
	 * sent.
	 */
	private String batch(JSONObject route, Map<String, String> params) {
		JSONArray courses;
		try {
			courses = JSON.parseArray(params.get("offLineJsonString"));
		} catch (Exception e) {
			courses = null;
		}
		if (courses == null) return envelope("0005", "no study records", null);
		JSONArray result = new JSONArray();
		for (Object c : courses) {
			JSONObject course = (JSONObject) c;
			JSONArray sections = course.getJSONArray("result");
			for (Object o : sections == null ? new JSONArray() : sections) {
				JSONObject section = (JSONObject) o;
				Map<String, String> save = new LinkedHashMap<>();
				save.put("course_id", course.getString("courseId"));
				save.put("item_id", section.getString("scormItemId"));
				save.put("lesson_location", section.getString("lessonLocation"));
				save.put("lesson_status", section.getString("lessonStatus"));
				save.put("session_time", section.getString("sessionTime"));
				answer(routes.get(route.getString("save")), save);
			}
			JSONObject done = new JSONObject(true);
			done.put("courseId", course.getString("courseId"));
			done.put("status", "1");
			result.add(done);
		}
		JSONObject data = new JSONObject(true);
		data.put("status", "1");
		data.put("result", result);
		return envelope("0000", "success", data);
	}

	/**
	 * Undoes the app's AESUtils.encrypt(text, key): AES/CBC/PKCS5Padding with the key as IV,
	 * Base64 text, "0102030405060708" appended to the plain text.
	 */
	static String aesDecrypt(String value, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			byte[] raw = key.getBytes("UTF-8");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(raw, "AES"), new IvParameterSpec(raw));
			String plain = new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), "UTF-8");
			return plain.endsWith("0102030405060708") ? plain.substring(0, plain.length() - 16) : plain;
		} catch (Exception e) {
			return "{}";
		}
	}

	/** One more than the largest numeric "result_id" of the items. */
	private static String resultId(JSONArray items) {
		long max = 0;
		for (Object o : items) {
			Double id = decimal(String.valueOf(((JSONObject) o).get("result_id")));
			if (id != null) max = Math.max(max, id.longValue());
		}
		return String.valueOf(max + 1);
	}

	/**
	 * Puts into target, for each field of rules ({"field": {"param": P, "match": M, "take": T}}),
	 * T of the item of the rule's "collection" (else of items) whose M is the param P.
	 */
	private void lookup(JSONObject target, JSONObject rules, JSONArray items, Map<String, String> params) {
		for (String field : rules == null ? new HashSet<String>() : rules.keySet()) {
			JSONObject rule = rules.getJSONObject(field);
			JSONArray from = rule.containsKey("collection") ? collection(rule.getString("collection")) : items;
			for (Object o : from == null ? new JSONArray() : from) {
				if (String.valueOf(((JSONObject) o).get(rule.getString("match"))).equals(params.get(rule.getString("param")))) {
					target.put(field, ((JSONObject) o).get(rule.getString("take")));
				}
			}
		}
	}

	/** Puts the user's fields named in mapping ({"field": "userField"}) into target; no user or mapping: nothing. */
	private static JSONObject putUser(JSONObject target, JSONObject mapping, JSONObject user) {
		for (String field : mapping == null || user == null ? new HashSet<String>() : mapping.keySet()) {
			target.put(field, user.get(mapping.getString(field)));
		}
		return target;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static JSONObject ok(JSONObject extra) {
		JSONObject data = new JSONObject(true);
		data.put("result", "1");
		if (extra != null) data.putAll(extra);
		return data;
	}

	/** One more than any numeric "id" in the store: new items of different collections never share an id. */
	private String newId() {
		long max = 0;
		for (JSONArray items : collections.values()) {
			for (Object o : items) {
				try {
					max = Math.max(max, Long.parseLong(String.valueOf(((JSONObject) o).get("id"))));
				} catch (NumberFormatException e) {
					// a non-numeric id takes no part in numbering
				}
			}
		}
		return String.valueOf(max + 1);
	}

	private static int number(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Undoes the app's DESUtils.encryptStr(text, key): DES/ECB/PKCS5Padding, the key's first 8
	 * UTF-8 bytes (zero-padded), Base64 text. A value that does not decrypt is kept as sent.
	 */
	static String desDecrypt(String value, String key) {
		try {
			byte[] keyBytes = Arrays.copyOf(key.getBytes("UTF-8"), 8);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(value)), "UTF-8");
		} catch (Exception e) {
			return value;
		}
	}

	private static String envelope(String code, String msg, Object data) {
		JSONObject answer = new JSONObject(true);
		answer.put("code", code);
		answer.put("msg", msg);
		answer.put("data", data == null ? "" : data);
		return JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect);
	}
}
