/*
 * Stand-in server (not part of the app): the default.ashx methods of the book store's API that
 * HttpInterfaceWrap calls, working on the seed data of StandInServer.
 */
package stub.server;

import static stub.server.StandInServer.err;
import static stub.server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

class XsApi {
	static final int PASSWORD_ERR = 1001, USER_EXISTS = 1002, NOT_BOUND = 1003, NO_USER = 1004,
			HAS_PUNCH = 1101, COIN_LESS = 1201, NO_BOOK = 2001;

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** sign = MD5(client key + each sorted param's lower-case name and value + session key) */
	static boolean signed(StandInServer s, Map<String, String> p) {
		String key = s.data.getJSONObject("sessions").getString(p.get("ssid"));
		if (key == null)
			return false;
		StringBuilder sb = new StringBuilder(s.data.getString("client_key"));
		for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
			if (!e.getKey().equals("sign"))
				sb.append(e.getKey().toLowerCase()).append(e.getValue());
		return md5(sb.append(key).toString()).equals(p.get("sign"));
	}

	static JSONObject find(JSONArray list, String field, String value) {
		if (value != null)
			for (int i = 0; i < list.size(); i++)
				if (value.equals(list.getJSONObject(i).getString(field)))
					return list.getJSONObject(i);
		return null;
	}

	/** the user as the app sees it, without the password */
	static JSONObject userView(JSONObject u) {
		JSONObject v = new JSONObject();
		for (String k : new String[] { "uid", "username", "coin", "vip_level", "mobile" })
			v.put(k, u.get(k));
		v.put("client_auth", md5(u.getString("uid") + u.getString("password")));
		return v;
	}

	static void install(StandInServer s) {
		JSONObject d = s.data;
		d.putIfAbsent("sessions", new JSONObject());
		d.putIfAbsent("favorites", new JSONObject());
		d.putIfAbsent("comments", new JSONArray());
		d.putIfAbsent("feedback", new JSONArray());
		d.putIfAbsent("rewards", new JSONArray());
		d.putIfAbsent("punches", new JSONObject());
		d.putIfAbsent("points", new JSONObject());
		d.putIfAbsent("punch_days", new JSONObject());
		d.putIfAbsent("orders", new JSONArray());
		d.putIfAbsent("avatars", new JSONObject());
		JSONArray users = d.getJSONArray("users");
		JSONArray books = d.getJSONArray("books");

		s.method("sys.session", p -> {
			JSONObject session = new JSONObject();
			session.put("ssid", UUID.randomUUID().toString());
			session.put("sskey", UUID.randomUUID().toString().replace("-", ""));
			d.getJSONObject("sessions").put(session.getString("ssid"), session.getString("sskey"));
			return ok(session);
		});
		s.method("user.login", p -> {
			JSONObject u = find(users, "username", p.get("username"));
			if (u == null)
				return err(NO_USER, "用户不存在");
			String pw = u.getString("password");
			if (!pw.equals(p.get("password")) && !md5(pw).equals(p.get("password")))
				return err(PASSWORD_ERR, "密码错误");
			return ok(userView(u));
		});
		s.method("user.signup", p -> {
			String name = p.get("username"), pw = p.get("password");
			if (name == null || name.isEmpty() || pw == null || pw.isEmpty())
				return err(1005, "用户名和密码不能为空");
			if (find(users, "username", name) != null)
				return err(USER_EXISTS, "用户名已存在");
			return ok(userView(newUser(users, name, pw)));
		});
		s.method("user.quick_signup", p -> {
			JSONObject u = newUser(users, "u" + (10000 + users.size()), UUID.randomUUID().toString().substring(0, 6));
			u.put("outsite_uid", p.get("outsite_uid"));
			u.put("outsite", p.get("outsite"));
			JSONObject v = userView(u);
			v.put("raw_pass", u.getString("password"));
			return ok(v);
		});
		s.method("user.bind_user", p -> {
			JSONObject u = find(users, "username", p.get("username"));
			if (u == null)
				u = newUser(users, p.get("username"), p.get("password"));
			else if (!u.getString("password").equals(p.get("password")) && !md5(u.getString("password")).equals(p.get("password")))
				return err(PASSWORD_ERR, "密码错误");
			u.put("outsite_uid", p.get("outsite_uid"));
			u.put("outsite", p.get("outsite"));
			return ok(userView(u));
		});
		s.method("user.outsite_login", p -> {
			for (int i = 0; i < users.size(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (p.get("outsite_uid") != null && p.get("outsite_uid").equals(u.getString("outsite_uid"))
						&& String.valueOf(p.get("outsite")).equals(u.getString("outsite")))
					return ok(userView(u));
			}
			return err(NOT_BOUND, "该账号尚未绑定");
		});
		s.method("user.get_alipay_user_info", p -> {
			if (p.get("code") == null || p.get("code").isEmpty())
				return err(1006, "授权码无效");
			JSONObject t = new JSONObject();
			t.put("access_token", md5("token" + p.get("code")));
			t.put("access_token_expires", "7200");
			t.put("refresh_token", md5("refresh" + p.get("code")));
			return ok(t);
		});
		s.method("user.coin", p -> {
			JSONObject u = find(users, "uid", p.get("uid"));
			return u == null ? err(NO_USER, "用户不存在") : ok(userView(u));
		});
		s.method("user.punch", p -> {
			String today = LocalDate.now().toString();
			if (today.equals(d.getJSONObject("punches").getString(p.get("device_id"))))
				return err(HAS_PUNCH, "今天已经签到过了");
			d.getJSONObject("punches").put(p.get("device_id"), today);
			d.getJSONObject("points").put(p.get("device_id"), d.getJSONObject("points").getIntValue(p.get("device_id")) + d.getIntValue("punch_point"));
			d.getJSONObject("punch_days").put(p.get("device_id"), d.getJSONObject("punch_days").getIntValue(p.get("device_id")) + 1);
			JSONObject r = new JSONObject();
			r.put("point", d.getJSONObject("punch_days").getIntValue(p.get("device_id")));
			return ok(r);
		});
		s.method("user.reward", p -> {
			JSONObject u = find(users, "uid", p.get("uid"));
			if (u == null)
				return err(NO_USER, "用户不存在");
			int cost = Integer.parseInt(p.get("cost")), coin = u.getIntValue("coin");
			if (cost > coin)
				return err(COIN_LESS, "余额不足");
			u.put("coin", String.valueOf(coin - cost));
			JSONObject reward = new JSONObject(Map.of("uid", p.get("uid"), "bid", p.get("bid"), "cost", cost));
			d.getJSONArray("rewards").add(reward);
			NewsApi.add(d.getJSONObject("news"), "costs", p.get("uid"), "打赏《" + NewsApi.title(books, reward) + "》 " + cost + " 书币");
			JSONObject r = new JSONObject();
			r.put("coin", u.getString("coin"));
			return ok(r);
		});
		s.method("user.comment", p -> {
			if (find(users, "uid", p.get("uid")) == null)
				return err(NO_USER, "用户不存在");
			if (p.get("content") == null || p.get("content").trim().isEmpty())
				return err(1007, "评论内容不能为空");
			d.getJSONArray("comments").add(new JSONObject(Map.of("uid", p.get("uid"), "bid", p.get("bid"), "content", p.get("content"))));
			JSONObject r = new JSONObject();
			r.put("msg", "评论成功");
			return ok(r);
		});
		s.method("user.feedback", p -> {
			String content = String.valueOf(p.get("content"));
			if (content.substring(content.indexOf("content:") + "content:".length()).trim().isEmpty())
				return err(1008, "反馈内容不能为空");
			JSONObject f = new JSONObject();
			f.put("uid", p.get("uid"));
			f.put("content", p.get("content"));
			f.put("contact", p.get("contact"));
			d.getJSONArray("feedback").add(f);
			JSONObject r = new JSONObject();
			r.put("msg", "感谢您的反馈");
			return ok(r);
		});
		s.method("user.favorite.get", p -> {
			JSONArray bids = d.getJSONObject("favorites").getJSONArray(p.get("uid"));
			if (bids == null || bids.isEmpty())
				return ok(null);
			JSONArray list = new JSONArray();
			for (Object bid : bids) {
				JSONObject b = find(books, "bid", bid.toString());
				if (b != null) {
					JSONObject f = new JSONObject();
					for (String k : new String[] { "bid", "title", "author", "pubtime" })
						f.put(k, b.get(k));
					list.add(f);
				}
			}
			JSONObject r = new JSONObject();
			r.put("1", list);
			return ok(r);
		});
		s.method("user.favorite.add", p -> {
			if (find(books, "bid", p.get("bid")) == null)
				return err(NO_BOOK, "书籍不存在");
			JSONArray bids = favorites(d, p.get("uid"));
			if (!bids.contains(p.get("bid")))
				bids.add(p.get("bid"));
			return ok(null);
		});
		s.method("user.favorite.batch_del", p -> {
			favorites(d, p.get("uid")).removeAll(java.util.Arrays.asList(p.get("bids").split(",")));
			return ok(null);
		});
		s.method("user.favorite.del", methodOf(s, "user.favorite.batch_del"));
		s.method("user.bind_mobile", p -> {
			JSONObject u = find(users, "uid", p.get("uid"));
			if (u == null)
				return err(NO_USER, "用户不存在");
			u.put("mobile", p.get("mobile"));
			return ok(null);
		});
		s.method("user.get_mobile", p -> {
			JSONObject u = find(users, "uid", p.get("uid"));
			if (u == null)
				return err(NO_USER, "用户不存在");
			JSONObject r = new JSONObject();
			r.put("mobile", u.getString("mobile"));
			return ok(r);
		});
		s.method("user.change_pass", p -> {
			JSONObject u = find(users, "uid", p.get("uid"));
			if (u == null)
				return err(NO_USER, "用户不存在");
			if (!u.getString("password").equals(p.get("oldpassword")))
				return err(PASSWORD_ERR, "原密码错误");
			u.put("password", p.get("password"));
			return ok(null);
		});
		s.method("user.upload_avatar", p -> {
			if (find(users, "uid", p.get("uid")) == null)
				return err(NO_USER, "用户不存在");
			Base64.getMimeDecoder().decode(p.get("avatar"));
			d.getJSONObject("avatars").put(p.get("uid"), p.get("avatar"));
			return ok(null);
		});
		s.method("book.info", p -> {
			JSONObject b = find(books, "bid", p.get("bid"));
			if (b == null)
				return err(NO_BOOK, "书籍不存在");
			JSONObject r = new JSONObject();
			for (String k : new String[] { "bid", "title", "author", "intro", "pubtime" })
				r.put(k, b.get(k));
			return ok(r);
		});
		s.method("book.checkupdate", p -> {
			JSONObject r = new JSONObject();
			for (String bid : String.valueOf(p.get("bids")).split(",")) {
				JSONObject b = find(books, "bid", bid);
				if (b != null)
					r.put(bid, new JSONObject(Map.of("dateline", b.getString("pubtime"))));
			}
			return ok(r);
		});
		s.method("book.chapter.list", p -> {
			JSONObject b = find(books, "bid", p.get("bid"));
			if (b == null)
				return err(NO_BOOK, "书籍不存在");
			JSONArray list = new JSONArray();
			for (Object o : b.getJSONArray("chapters")) {
				JSONObject c = (JSONObject) o, e = new JSONObject();
				for (String k : new String[] { "chapter_id", "chapter_title", "is_vip" })
					e.put(k, c.get(k));
				list.add(e);
			}
			return ok(list);
		});
		s.method("book.chapter.get", p -> chapters(books, p, false));
		s.method("book.chapter.get_vip", p -> {
			JSONObject u = find(users, "uid", p.get("uid"));
			if (u == null)
				return err(NO_USER, "用户不存在");
			int cost = p.get("tids").split(",").length * d.getIntValue("vip_chapter_price");
			if (u.getIntValue("coin") < cost)
				return err(COIN_LESS, "余额不足");
			StandInServer.Reply r = chapters(books, p, true);
			if (r.code == 0)
				u.put("coin", String.valueOf(u.getIntValue("coin") - cost));
			return r;
		});
		s.method("book.chapter.get.vip", methodOf(s, "book.chapter.get_vip"));
		s.method("book.pointpurchase", p -> {
			int points = d.getJSONObject("points").getIntValue(p.get("device_id"));
			int cost = p.get("tids").split(",").length * d.getIntValue("vip_chapter_price");
			if (points < cost)
				return err(COIN_LESS, "积分不足");
			StandInServer.Reply r = chapters(books, p, true);
			if (r.code != 0)
				return r;
			d.getJSONObject("points").put(p.get("device_id"), points - cost);
			JSONObject punch = new JSONObject();
			punch.put("chapters", ((JSONObject) r.payload).toJSONString());
			return ok(punch);
		});
		s.method("sys.version", p -> ok(HomeApi.linked(s, d.getJSONObject("version"))));
		s.method("sys.pop", p -> ok(HomeApi.linked(s, d.getJSONObject("pop"))));
		s.method("sys.sms_price", p -> ok(d.get("sms_price")));
		for (String m : new String[] { "sys.alipay_pre_order", "sys.alipay_pre_order2", "sys.tenpay_pre_order", "sys.sms_pre_order" })
			s.method(m, p -> {
				if (find(users, "uid", p.get("uid")) == null)
					return err(NO_USER, "用户不存在");
				JSONObject order = new JSONObject();
				order.put("order_id", "o" + (d.getJSONArray("orders").size() + 1));
				order.put("uid", p.get("uid"));
				order.put("money", p.get("money"));
				order.put("paid", false);
				d.getJSONArray("orders").add(order);
				return ok(new JSONObject(Map.of("order_id", order.getString("order_id"))));
			});
	}

	private static java.util.function.Function<Map<String, String>, StandInServer.Reply> methodOf(StandInServer s, String name) {
		return p -> s.methods.get(name).apply(p);
	}

	static JSONArray favorites(JSONObject d, String uid) {
		JSONArray bids = d.getJSONObject("favorites").getJSONArray(uid);
		if (bids == null)
			d.getJSONObject("favorites").put(uid, bids = new JSONArray());
		return bids;
	}

	static JSONObject newUser(JSONArray users, String name, String pw) {
		JSONObject u = new JSONObject();
		u.put("uid", String.valueOf(1 + users.size()));
		u.put("username", name);
		u.put("password", pw);
		u.put("coin", "0");
		u.put("vip_level", "0");
		u.put("mobile", "");
		users.add(u);
		return u;
	}

	/** the asked chapters of a book, free ones or VIP ones, keyed by tid */
	static StandInServer.Reply chapters(JSONArray books, Map<String, String> p, boolean vip) {
		JSONObject b = find(books, "bid", p.get("bid"));
		if (b == null)
			return err(NO_BOOK, "书籍不存在");
		JSONObject r = new JSONObject();
		for (String tid : String.valueOf(p.get("tids")).split(",")) {
			JSONObject c = find(b.getJSONArray("chapters"), "chapter_id", tid);
			if (c != null && (c.getIntValue("is_vip") != 0) == vip) {
				JSONObject e = new JSONObject();
				for (String k : new String[] { "chapter_id", "chapter_title", "chapter_content" })
					e.put(k, c.get(k));
				r.put(tid, e);
			}
		}
		return r.isEmpty() ? err(2002, vip ? "没有可订阅的章节" : "章节需要订阅") : ok(r);
	}
}
