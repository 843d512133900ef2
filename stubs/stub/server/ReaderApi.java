/*
 * Stand-in server (not part of the app): the reader's methods, a VIP chapter's offer, buying a
 * VIP chapter once (a bought chapter is given again without charge) and monthly-ticket votes.
 * Seed data: "reader_tickets" (uid -> monthly tickets, as the news member centre shows them too);
 * "reader_orders" (uid -> bought "bid:tid"). Votes and purchases add rows to the news ticket and cost logs.
 */
package stub.server;

import static stub.server.StandInServer.err;
import static stub.server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.function.Function;

class ReaderApi {
	static final int NOT_VIP_CHAPTER = 1205, NO_TICKET = 1301;

	static void install(StandInServer s) {
		JSONObject d = s.data;
		JSONArray users = d.getJSONArray("users"), books = d.getJSONArray("books");
		d.putIfAbsent("reader_orders", new JSONObject());
		s.method("book.chapter.subscribe_info", p -> {
			if (XsApi.find(users, "uid", p.get("uid")) == null)
				return err(XsApi.NO_USER, "用户不存在");
			JSONObject b = XsApi.find(books, "bid", p.get("bid"));
			JSONObject c = b == null ? null : XsApi.find(b.getJSONArray("chapters"), "chapter_id", p.get("tid"));
			if (c == null || c.getIntValue("is_vip") == 0)
				return err(NOT_VIP_CHAPTER, "章节订阅信息有误");
			String text = c.getString("chapter_content");
			JSONObject r = new JSONObject();
			r.put("title", c.getString("chapter_title"));
			r.put("short_content", text.substring(0, Math.min(60, text.length())) + "……");
			r.put("cost_coin", d.getIntValue("vip_chapter_price"));
			r.put("is_ordered", orders(d, p.get("uid")).contains(p.get("bid") + ":" + p.get("tid")));
			return ok(r);
		});
		Function<Map<String, String>, StandInServer.Reply> buy = s.methods.get("book.chapter.get_vip");
		s.method("book.chapter.get_vip", p -> {
			JSONArray bought = orders(d, p.get("uid"));
			boolean all = true;
			for (String tid : String.valueOf(p.get("tids")).split(","))
				all &= bought.contains(p.get("bid") + ":" + tid);
			StandInServer.Reply r = all ? XsApi.chapters(books, p, true) : buy.apply(p);
			if (r.code == 0 && !all) {
				String title = NewsApi.title(books, new JSONObject(Map.of("bid", p.get("bid"))));
				for (String tid : p.get("tids").split(",")) {
					bought.add(p.get("bid") + ":" + tid);
					NewsApi.add(d.getJSONObject("news"), "costs", p.get("uid"), "订阅《" + title + "》第" + tid + "章 " + d.getIntValue("vip_chapter_price") + " 书币");
				}
			}
			return r;
		});
		s.method("user.ticket.vote", p -> {
			JSONObject tickets = d.getJSONObject("reader_tickets");
			int left = tickets.getIntValue(p.get("uid"));
			if (left <= 0)
				return err(NO_TICKET, "月票不足");
			tickets.put(p.get("uid"), left - 1);
			NewsApi.add(d.getJSONObject("news"), "ticket_log", p.get("uid"), "《" + NewsApi.title(books, new JSONObject(Map.of("bid", p.get("bid")))) + "》 投月票 1 张");
			return ok(new JSONObject(Map.of("tickets", left - 1)));
		});
	}

	static JSONArray orders(JSONObject d, String uid) {
		JSONObject all = d.getJSONObject("reader_orders");
		if (!all.containsKey(uid))
			all.put(uid, new JSONArray());
		return all.getJSONArray(uid);
	}
}
