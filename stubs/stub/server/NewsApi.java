/*
 * Stand-in server (not part of the app): the methods of the news build that XsApi lacks (splash
 * ad, store home, book search, member info, tickets and logs, 360 pay orders) and its images, from the seed's "news"
 * data. Pictures are served under /news/ (one placeholder image). A 360 order is paid when the
 * pay app's stand-in calls /qihoopay/notify; the user's coins grow only then.
 */
package stub.server;

import static stub.server.StandInServer.err;
import static stub.server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;

class NewsApi {
	static void install(StandInServer s) {
		JSONObject d = s.data, news = d.getJSONObject("news");
		JSONArray users = d.getJSONArray("users"), books = d.getJSONArray("books");
		news.putIfAbsent("qihoo_orders", new JSONArray());

		s.method("sys.splash_ad", p -> {
			JSONObject ad = (JSONObject) news.getJSONObject("splash").clone();
			ad.put("pic", s.base() + ad.getString("pic"));
			return ok(ad);
		});
		s.method("store.home", p -> {
			JSONObject home = news.getJSONObject("home"), r = new JSONObject();
			JSONArray ads = new JSONArray();
			for (Object o : home.getJSONArray("ad")) {
				JSONObject ad = (JSONObject) ((JSONObject) o).clone();
				ad.put("pic", s.base() + ad.getString("pic"));
				ads.add(ad);
			}
			JSONArray recs = new JSONArray();
			for (Object o : home.getJSONArray("rec_area")) {
				JSONObject area = new JSONObject();
				area.put("title", ((JSONObject) o).getString("title"));
				JSONArray data = new JSONArray();
				for (Object bid : ((JSONObject) o).getJSONArray("books")) {
					JSONObject b = XsApi.find(books, "bid", bid.toString()), rec = new JSONObject();
					for (String k : new String[] { "bid", "title", "author" })
						rec.put(k, b.get(k));
					data.add(rec);
				}
				area.put("data", data);
				recs.add(area);
			}
			// the areas come as JSON text, as the app reads them
			r.put("ad", ads.toJSONString());
			r.put("announce", home.getJSONArray("announce").toJSONString());
			r.put("tab_area", home.getJSONArray("tab_area").toJSONString());
			r.put("rec_area", recs.toJSONString());
			r.put("limit", home.getJSONArray("limit").toJSONString());
			return ok(r);
		});
		s.method("book.search", p -> {
			String key = p.get("keyword");
			if (key == null || key.trim().isEmpty())
				return err(1008, "请输入关键字");
			JSONArray found = new JSONArray();
			for (Object o : books) {
				JSONObject b = (JSONObject) o;
				if (b.getString("title").contains(key) || b.getString("author").contains(key) || key.equals(news.getJSONObject("categories").getString(b.getString("bid")))) {
					JSONObject rec = new JSONObject();
					for (String k : new String[] { "bid", "title", "author" })
						rec.put(k, b.get(k));
					found.add(rec);
				}
			}
			JSONObject r = new JSONObject();
			r.put("books", found);
			return ok(r);
		});
		s.method("user.info", p -> {
			if (XsApi.find(users, "uid", p.get("uid")) == null)
				return err(XsApi.NO_USER, "用户不存在");
			JSONObject r = new JSONObject();
			r.put("author_msg", news.getJSONObject("author_msg").getString(p.get("uid")));
			return ok(r);
		});
		s.method("user.my_tickets", p -> {
			if (XsApi.find(users, "uid", p.get("uid")) == null)
				return err(XsApi.NO_USER, "用户不存在");
			JSONObject r = new JSONObject();
			r.put("ticket", String.valueOf(d.getJSONObject("reader_tickets").getIntValue(p.get("uid"))));
			return ok(r);
		});
		logs(s, "user.cost_log", uid -> list(news, "costs", uid));
		logs(s, "user.pay_log", uid -> payRows(d, uid));
		logs(s, "user.my_comments", uid -> {
			JSONArray rows = new JSONArray();
			for (Object o : of(d.getJSONArray("comments"), uid))
				rows.add("《" + title(books, o) + "》 " + ((JSONObject) o).getString("content"));
			return rows;
		});
		logs(s, "user.my_comment_books", uid -> {
			JSONArray rows = new JSONArray();
			for (Object o : of(d.getJSONArray("comments"), uid))
				if (!rows.contains("《" + title(books, o) + "》"))
					rows.add("《" + title(books, o) + "》");
			return rows;
		});
		logs(s, "user.reward_log", uid -> {
			JSONArray rows = new JSONArray();
			for (Object o : of(d.getJSONArray("rewards"), uid))
				rows.add("《" + title(books, o) + "》 " + ((JSONObject) o).get("cost") + " 书币");
			return rows;
		});
		logs(s, "user.ticket_log", uid -> list(news, "ticket_log", uid));
		logs(s, "user.concern_authors", uid -> list(news, "concerns", uid));
		s.method("sys.360_pre_order", p -> {
			if (XsApi.find(users, "uid", p.get("uid")) == null)
				return err(XsApi.NO_USER, "用户不存在");
			JSONObject order = new JSONObject();
			order.put("token", UUID.randomUUID().toString().replace("-", ""));
			order.put("seckey", XsApi.md5(order.getString("token") + p.get("uid")));
			order.put("uid", p.get("uid"));
			order.put("money", p.get("money"));
			order.put("paid", false);
			news.getJSONArray("qihoo_orders").add(order);
			JSONObject r = new JSONObject();
			r.put("token", order.getString("token"));
			r.put("seckey", order.getString("seckey"));
			return ok(r);
		});
		s.route("/qihoopay/notify", ex -> {
			java.util.Map<String, String> p = StandInServer.params(ex);
			String answer = "fail";
			synchronized (s) {
				JSONObject order = XsApi.find(news.getJSONArray("qihoo_orders"), "token", p.get("token"));
				if (order != null && order.getString("seckey").equals(p.get("seckey")) && !order.getBooleanValue("paid") && "100".equals(p.get("pay_state"))) {
					order.put("paid", true);
					JSONObject u = XsApi.find(users, "uid", order.getString("uid"));
					u.put("coin", String.valueOf(u.getIntValue("coin") + order.getIntValue("money") * news.getIntValue("coin_per_yuan")));
					answer = "ok";
				}
			}
			StandInServer.send(ex, 200, "text/plain", answer.getBytes());
		});
		s.route("/news/", ex -> StandInServer.send(ex, 200, "image/png", Files.readAllBytes(Paths.get(System.getProperty("standin.image", "stubs/news_image.png")))));
		s.route("/spread/", ex -> StandInServer.send(ex, 200, "application/json; charset=GB18030",
				news.getJSONArray("spreads").toJSONString().replace("news/", s.base() + "news/").getBytes("GB18030")));
	}

	/** a member log method: the user's rows, newest first */
	static void logs(StandInServer s, String method, java.util.function.Function<String, JSONArray> rows) {
		s.method(method, p -> {
			if (XsApi.find(s.data.getJSONArray("users"), "uid", p.get("uid")) == null)
				return err(XsApi.NO_USER, "用户不存在");
			JSONArray r = rows.apply(p.get("uid"));
			java.util.Collections.reverse(r);
			JSONObject log = new JSONObject();
			log.put("rows", r);
			return ok(log);
		});
	}

	/** the user's orders and their state, oldest first */
	static JSONArray payRows(JSONObject d, String uid) {
		JSONArray rows = new JSONArray();
		for (Object o : of(d.getJSONArray("orders"), uid))
			rows.add("充值 " + ((JSONObject) o).getString("money") + " 元 " + (((JSONObject) o).getBooleanValue("paid") ? "已到账" : "未支付"));
		for (Object o : of(d.getJSONObject("news").getJSONArray("qihoo_orders"), uid))
			rows.add("360支付 " + ((JSONObject) o).getString("money") + " 元 " + (((JSONObject) o).getBooleanValue("paid") ? "已到账" : "未支付"));
		return rows;
	}

	/** adds a row to the user's log under key (costs, ticket_log) */
	static void add(JSONObject news, String key, String uid, String row) {
		if (!news.getJSONObject(key).containsKey(uid))
			news.getJSONObject(key).put(uid, new JSONArray());
		news.getJSONObject(key).getJSONArray(uid).add(row);
	}

	static JSONArray list(JSONObject news, String key, String uid) {
		JSONArray seeded = news.getJSONObject(key).getJSONArray(uid);
		return seeded == null ? new JSONArray() : (JSONArray) seeded.clone();
	}

	/** the entries of one user */
	static JSONArray of(JSONArray all, String uid) {
		JSONArray r = new JSONArray();
		for (Object o : all)
			if (uid.equals(((JSONObject) o).getString("uid")))
				r.add(o);
		return r;
	}

	static String title(JSONArray books, Object entry) {
		JSONObject b = XsApi.find(books, "bid", ((JSONObject) entry).getString("bid"));
		return b == null ? ((JSONObject) entry).getString("bid") : b.getString("title");
	}
}
