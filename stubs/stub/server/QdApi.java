/*
 * Stand-in server (not part of the app): the hanzo/Api routes of the second code set's main
 * screen (user centre, shelf sync, check-in, gifts, update check, cloud config, unread messages)
 * and the H5 pages of its web tabs and profile rows, working on the seed data of StandInServer.
 * Replies are {"Result":0,"Message":"","Data":...}; the user is the one of the "ywkey" cookie.
 */
package stub.server;

import static stub.server.Qd2Api.json;
import static stub.server.Qd2Api.ok;
import static stub.server.Qd2Api.reply;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;

class QdApi {
    static final int NOT_LOGGED_IN = -2, DONE_ALREADY = -4, COIN_LESS = -5;
    static final int CHECK_IN_REWARD = 10, RECHECK_IN_COST = 10, RECHECK_IN_WINDOW = 6;

    static JSONObject of(JSONObject d, String key, String uid) {
        JSONObject all = d.getJSONObject(key);
        if (!all.containsKey(uid))
            all.put(uid, new JSONObject());
        return all.getJSONObject(uid);
    }

    static int coin(JSONObject u) {
        return u.getIntValue("coin");
    }

    /** today's check-in state: days missed in the window since the first check-in, their cost */
    static JSONObject checkInStatus(JSONObject d, JSONObject u) {
        JSONArray days = of(d, "qd_checkins", u.getString("uid")).getJSONArray("days");
        LocalDate today = LocalDate.now();
        int missed = 0, continuous = 0;
        if (days != null && !days.isEmpty()) {
            LocalDate first = LocalDate.parse(days.getString(0));
            for (int i = 1; i <= RECHECK_IN_WINDOW; i++) {
                LocalDate day = today.minusDays(i);
                if (!day.isBefore(first) && !days.contains(day.toString()))
                    missed++;
            }
            for (LocalDate day = today; days.contains(day.toString()); day = day.minusDays(1))
                continuous++;
        }
        JSONObject r = new JSONObject();
        r.put("HasCheckIn", days != null && days.contains(today.toString()) ? 1 : 0);
        r.put("ContinuousDays", continuous);
        r.put("ReCheckInDays", missed);
        r.put("ReCheckInCost", missed * RECHECK_IN_COST);
        r.put("Balance", coin(u));
        return r;
    }

    static void markDay(JSONObject d, JSONObject u, LocalDate day) {
        JSONObject c = of(d, "qd_checkins", u.getString("uid"));
        if (!c.containsKey("days"))
            c.put("days", new JSONArray());
        JSONArray days = c.getJSONArray("days");
        if (!days.contains(day.toString()))
            days.add(day.toString());
        days.sort(null);
    }

    static int unread(JSONObject d, JSONObject u) {
        JSONArray read = of(d, "qd_read_messages", u.getString("uid")).getJSONArray("ids");
        return d.getJSONObject("qd2").getJSONArray("messages").size() - (read == null ? 0 : read.size());
    }

    /** the user centre's view of a user */
    static JSONObject userInfo(JSONObject d, JSONObject u) {
        JSONObject i = new JSONObject();
        String uid = u.getString("uid");
        i.put("UserId", u.getLongValue("uid"));
        i.put("NickName", u.containsKey("nickname") ? u.getString("nickname") : u.getString("username"));
        i.put("HeadImage", d.getJSONObject("qd_head_images").containsKey(uid) ? "hanzo/HeadImage/" + uid + "?v=" + d.getJSONObject("qd_head_images").getJSONObject(uid).getIntValue("v") : "");
        i.put("HeadImageStatus", 1);
        i.put("UserType", u.getIntValue("vip_level"));
        i.put("Balance", u.getString("coin"));
        i.put("MonthTicket", u.getIntValue("month_ticket"));
        i.put("RecommendTicket", u.getIntValue("recommend_ticket"));
        i.put("DiscountCouponCount", u.getIntValue("coupon"));
        i.put("NewMessageCount", unread(d, u));
        i.put("IsFirstModifyNickName", u.containsKey("nickname") ? 1 : 0);
        return i;
    }

    static JSONObject claimGift(JSONObject d, JSONObject u, String id, int type) {
        JSONObject gift = d.getJSONObject("qd").getJSONObject("gift");
        if (u == null)
            return reply(NOT_LOGGED_IN, "请先登录", null);
        if (!String.valueOf(gift.getLongValue("GiftId")).equals(id) || gift.getIntValue("Type") != type)
            return reply(Qd2Api.NOT_FOUND, "礼包不存在", null);
        JSONObject claimed = of(d, "qd_gifts", u.getString("uid"));
        if (claimed.containsKey(id))
            return reply(DONE_ALREADY, "已经领取过了", null);
        claimed.put(id, System.currentTimeMillis());
        u.put("coin", String.valueOf(coin(u) + gift.getIntValue("Coins")));
        return reply(0, "领取成功，获得" + gift.getIntValue("Coins") + "点", null);
    }

    static void install(StandInServer s) {
        JSONObject d = s.data;
        for (String k : new String[]{"qd_checkins", "qd_gifts", "qd_head_images", "qd_read_messages"})
            d.putIfAbsent(k, new JSONObject());
        JSONObject qd = d.getJSONObject("qd");

        json(s, "/hanzo/Api/User/Get", (p, u) -> u == null ? reply(NOT_LOGGED_IN, "请先登录", null) : ok(userInfo(d, u)));
        json(s, "/hanzo/Api/User/ModifyNickName", (p, u) -> {
            String nick = p.get("nickName");
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            if (u.containsKey("nickname"))
                return reply(DONE_ALREADY, "昵称只能修改一次", null);
            if (nick == null || nick.trim().isEmpty() || nick.length() > 20)
                return reply(Qd2Api.BAD_REQUEST, "昵称不合规则", null);
            u.put("nickname", nick.trim());
            return ok(userInfo(d, u));
        });
        json(s, "/hanzo/Api/User/SetHeadImage", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            byte[] image = Base64.getDecoder().decode(String.valueOf(p.get("image")));
            if (image.length == 0)
                return reply(Qd2Api.BAD_REQUEST, "图片为空", null);
            JSONObject old = d.getJSONObject("qd_head_images").getJSONObject(u.getString("uid"));
            JSONObject h = new JSONObject();
            h.put("v", old == null ? 1 : old.getIntValue("v") + 1);
            h.put("data", Base64.getEncoder().encodeToString(image));
            d.getJSONObject("qd_head_images").put(u.getString("uid"), h);
            return ok(userInfo(d, u));
        });
        s.route("/hanzo/HeadImage/", ex -> {
            String uid = ex.getRequestURI().getPath().substring("/hanzo/HeadImage/".length());
            JSONObject h;
            synchronized (s) {
                h = d.getJSONObject("qd_head_images").getJSONObject(uid);
            }
            if (h == null)
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
            else
                StandInServer.send(ex, 200, "image/jpeg", Base64.getDecoder().decode(h.getString("data")));
        });
        json(s, "/hanzo/Api/BookCase/Refresh", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            JSONArray list = new JSONArray();
            JSONArray ids = qd.getJSONObject("shelves").getJSONArray(u.getString("uid"));
            for (int i = 0; ids != null && i < ids.size(); i++)
                list.add(Qd2Api.bookItem(s, Qd2Api.book(s, ids.getLongValue(i))));
            return ok(list);
        });

        json(s, "/hanzo/Api/CheckIn/GetCheckInDetail", (p, u) -> u == null ? reply(NOT_LOGGED_IN, "请先登录", null) : ok(checkInStatus(d, u)));
        json(s, "/hanzo/Api/CheckIn/UserCheckIn", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            if (checkInStatus(d, u).getIntValue("HasCheckIn") == 1)
                return reply(DONE_ALREADY, "今天已经签到过了", null);
            markDay(d, u, LocalDate.now());
            u.put("coin", String.valueOf(coin(u) + CHECK_IN_REWARD));
            JSONObject r = checkInStatus(d, u);
            r.put("Reward", CHECK_IN_REWARD);
            return reply(0, "签到成功，获得" + CHECK_IN_REWARD + "点", r);
        });
        json(s, "/hanzo/Api/CheckIn/UserReCheckInByBatch", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            JSONObject st = checkInStatus(d, u);
            int cost = st.getIntValue("ReCheckInCost");
            if (st.getIntValue("ReCheckInDays") == 0)
                return reply(DONE_ALREADY, "没有需要补签的日子", null);
            if (cost > coin(u))
                return reply(COIN_LESS, "余额不足", null);
            u.put("coin", String.valueOf(coin(u) - cost));
            for (int i = 1; i <= RECHECK_IN_WINDOW; i++)
                if (!LocalDate.now().minusDays(i).isBefore(LocalDate.parse(of(d, "qd_checkins", u.getString("uid")).getJSONArray("days").getString(0))))
                    markDay(d, u, LocalDate.now().minusDays(i));
            return reply(0, "补签成功", checkInStatus(d, u));
        });

        json(s, "/hanzo/Api/NewUserGiftBag/GetUserActivity", (p, u) -> {
            JSONObject gift = qd.getJSONObject("gift");
            if (u != null && of(d, "qd_gifts", u.getString("uid")).containsKey(gift.getString("GiftId")))
                return ok(null);
            return ok(gift);
        });
        json(s, "/hanzo/Api/NewUserGiftBag/GetGiftFromApp", (p, u) -> claimGift(d, u, p.get("id"), 1));
        json(s, "/hanzo/Api/NewUserGiftBag/GetNewUserGiftBag", (p, u) -> claimGift(d, u, p.get("id"), 2));
        json(s, "/hanzo/Api/Client/AndroidUpdate", (p, u) -> ok(qd.getJSONObject("update")));
        json(s, "/hanzo/Api/Client/GetConf", (p, u) -> ok(qd.getJSONObject("conf")));
        json(s, "/hanzo/Api/Message/GetTypeList", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            JSONObject r = new JSONObject();
            r.put("UnreadCount", unread(d, u));
            return ok(r);
        });

        s.route("/views/page/", ex -> {
            String page;
            synchronized (s) {
                page = QdPages.page(s, ex.getRequestURI().getPath().substring("/views/page/".length()), Qd2Api.user(s, ex));
            }
            if (page == null)
                StandInServer.send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            else
                StandInServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }
}
