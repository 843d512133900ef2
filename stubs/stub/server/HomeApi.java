/*
 * Stand-in server (not part of the app): the shop's web pages under /wap/ that the book shop and
 * web screens load, and the member's pay page and logs. Plain HTML built from the seed data; its
 * links and buttons call the app's JavaScript objects "book" (download, mulu, read, addfav,
 * pointpurchase) and "user" (login, reward, comment).
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class HomeApi {

	static void install(StandInServer s) {
		s.route("/wap/", ex -> page(s, ex));
	}

	/** a copy of o whose link, a path of this server, is made a whole URL */
	static JSONObject linked(StandInServer s, JSONObject o) {
		JSONObject c = new JSONObject();
		c.putAll(o);
		c.put("link", s.base() + o.getString("link"));
		return c;
	}

	static String esc(String t) {
		return t == null ? "" : t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	private static void page(StandInServer s, HttpExchange ex) throws IOException {
		Map<String, String> p = StandInServer.params(ex);
		String name = ex.getRequestURI().getPath().substring("/wap/".length());
		StringBuilder b = new StringBuilder();
		int status = 200;
		synchronized (s) {
			JSONArray books = s.data.getJSONArray("books");
			JSONObject user = null;
			for (Object o : s.data.getJSONArray("users"))
				if (XsApi.userView((JSONObject) o).getString("client_auth").equals(p.get("client_auth")))
					user = (JSONObject) o;
			JSONObject order = XsApi.find(s.data.getJSONArray("orders"), "order_id", p.get("order_id"));
			if (user == null && order != null)
				user = XsApi.find(s.data.getJSONArray("users"), "uid", order.getString("uid"));
			String auth = "client_auth=" + (user == null ? "" : XsApi.userView(user).getString("client_auth"));
			b.append("<p>").append(user == null ? "<a href=\"javascript:user.login()\">登录</a>" : "欢迎，" + esc(user.getString("username")))
					.append(" | <a href=\"index.html?").append(auth).append("\">书城首页</a> | <a href=\"search.html?").append(auth).append("\">搜索</a></p>");
			switch (name) {
			case "index.html":
				title(b, "书城");
				for (Object o : books)
					row(b, (JSONObject) o, auth);
				break;
			case "search.html":
				title(b, "搜索");
				String q = p.getOrDefault("q", "").trim();
				b.append("<form action=\"search.html\"><input type=\"hidden\" name=\"client_auth\" value=\"").append(esc(user == null ? "" : p.get("client_auth")))
						.append("\"><input name=\"q\" value=\"").append(esc(q)).append("\"><input type=\"submit\" value=\"搜索\"></form>");
				for (Object o : books) {
					JSONObject bk = (JSONObject) o;
					if (!q.isEmpty() && (bk.getString("title").contains(q) || bk.getString("author").contains(q)))
						row(b, bk, auth);
				}
				break;
			case "book.html":
				JSONObject bk = XsApi.find(books, "bid", p.get("bid"));
				if (bk == null) {
					status = 404;
					title(b, "书籍不存在");
					break;
				}
				title(b, bk.getString("title"));
				String bid = bk.getString("bid"), q2 = "'" + esc(bk.getString("title").replace("'", "")) + "'";
				b.append("<p>作者：").append(esc(bk.getString("author"))).append("</p><p>").append(esc(bk.getString("intro"))).append("</p><p>")
						.append(button("book.read(" + bid + ",1)", "开始阅读")).append(button("book.mulu(" + bid + ")", "目录"))
						.append(button("book.addfav(" + bid + ")", "加入书架")).append(button("book.download(" + bid + ")", "下载"))
						.append(button("user.reward(" + bid + "," + q2 + ")", "打赏")).append(button("user.comment(" + bid + "," + q2 + ")", "评论"))
						.append("</p><ol>");
				for (Object o : bk.getJSONArray("chapters")) {
					JSONObject c = (JSONObject) o;
					b.append("<li><a href=\"javascript:book.read(").append(bid).append(',').append(c.getIntValue("chapter_id")).append(")\">")
							.append(esc(c.getString("chapter_title"))).append(c.getIntValue("is_vip") != 0 ? " [VIP]" : "").append("</a></li>");
				}
				b.append("</ol>");
				break;
			case "punch.html":
				title(b, "签到领书");
				b.append("<p>今天已签到。签到积分可兑换VIP章节：</p>");
				for (Object o : books) {
					JSONObject v = (JSONObject) o;
					if (v.getJSONArray("chapters").stream().anyMatch(c -> ((JSONObject) c).getIntValue("is_vip") != 0))
						b.append("<p>").append(esc(v.getString("title"))).append(button("book.pointpurchase(" + v.getString("bid") + ")", "积分兑换")).append("</p>");
				}
				break;
			case "pay.html":
				title(b, "充值");
				if (order != null)
					b.append("<p>订单 ").append(esc(order.getString("order_id"))).append("：充值 ").append(esc(order.getString("money"))).append(" 元，")
							.append(order.getBooleanValue("paid") ? "已到账" : "未支付").append("</p>");
				if (user != null)
					b.append("<p>余额：").append(user.getIntValue("coin")).append(" 书币</p>");
				break;
			case "consumption.html":
				title(b, "消费记录");
				rows(b, user == null ? null : NewsApi.list(s.data.getJSONObject("news"), "costs", user.getString("uid")));
				break;
			case "recharge.html":
				title(b, "充值记录");
				rows(b, user == null ? null : NewsApi.payRows(s.data, user.getString("uid")));
				break;
			case "help.html":
				title(b, "帮助");
				b.append("<p>书城：浏览书籍，点“开始阅读”即可阅读，点“下载”可离线阅读。</p><p>书架：加入书架的书籍登录后同步。</p>")
						.append("<p>签到：每天签到一次，积分可兑换VIP章节。</p>");
				break;
			default:
				status = 404;
				title(b, "页面不存在");
			}
		}
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + b.substring(b.indexOf("<h1>") + 4, b.indexOf("</h1>"))
				+ "</title></head><body>" + b + "</body></html>";
		StandInServer.send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static void title(StringBuilder b, String t) {
		b.append("<h1>").append(esc(t)).append("</h1>");
	}

	/** a member log, newest first */
	private static void rows(StringBuilder b, JSONArray rows) {
		if (rows == null) {
			b.append("<p>请先登录</p>");
			return;
		}
		if (rows.isEmpty())
			b.append("<p>暂无记录</p>");
		for (int i = rows.size() - 1; i >= 0; i--)
			b.append("<p>").append(esc(rows.getString(i))).append("</p>");
	}

	private static String button(String js, String text) {
		return "<button onclick=\"" + js + "\">" + text + "</button>";
	}

	private static void row(StringBuilder b, JSONObject bk, String auth) {
		b.append("<p><a href=\"book.html?bid=").append(bk.getString("bid")).append('&').append(auth).append("\">").append(esc(bk.getString("title")))
				.append("</a> ").append(esc(bk.getString("author"))).append("<br>").append(esc(bk.getString("intro")))
				.append(button("book.read(" + bk.getString("bid") + ",1)", "阅读")).append(button("book.addfav(" + bk.getString("bid") + ")", "加入书架"))
				.append(button("book.download(" + bk.getString("bid") + ")", "下载")).append("</p>");
	}
}
