/*
 * Stand-in server (not part of the app): the H5 pages of the second code set's web tabs (book
 * store, welfare, find) and profile rows, plain HTML from the seed data. Their links use the app's
 * scheme (ybreader://app/...) and its JS bridge (jsbridge://<namespace>/<method>?...).
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class QdPages {
    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "<script>window.onload=function(){var f=document.createElement('iframe');f.style.display='none';"
                + "f.src='jsbridge://event/domComplete';document.body.appendChild(f);};</script></body></html>";
    }

    static String bookRow(JSONObject b) {
        String id = b.getString("bid");
        return "<li><b>" + b.getString("title") + "</b> " + b.getString("author") + "<br>" + b.getString("intro")
                + "<br><a href=\"ybreader://app/showbook?bookId=" + id + "\">详情</a> <a href=\"jsbridge://app/read?bookId=" + id + "\">阅读</a></li>";
    }

    /** the page at path under views/page/, for the signed-in user u (or null); null when none */
    static String page(StandInServer s, String path, JSONObject u) {
        JSONArray books = s.data.getJSONArray("books");
        StringBuilder b = new StringBuilder();
        switch (path) {
            case "homepage/index.html":
                b.append("<ul>");
                for (int i = 0; i < books.size(); i++)
                    b.append(bookRow(books.getJSONObject(i)));
                return html("书城", b.append("</ul>").toString());
            case "welfare/index.html": {
                JSONObject gift = s.data.getJSONObject("qd").getJSONObject("gift");
                b.append("<p><a href=\"../signin/detail.html?pkgid=2\">每日签到</a></p>");
                b.append("<p>").append(gift.getString("Title")).append("：").append(gift.getString("Content"))
                        .append(" <a href=\"jsbridge://app/login\">登录领取</a></p>");
                return html("福利", b.toString());
            }
            case "category/index.html": {
                JSONObject cats = s.data.getJSONObject("qd2").getJSONObject("categories");
                for (String name : new java.util.TreeSet<>(cats.values().stream().map(String::valueOf).toList())) {
                    b.append("<h2>").append(name).append("</h2><ul>");
                    for (int i = 0; i < books.size(); i++)
                        if (name.equals(cats.getString(books.getJSONObject(i).getString("bid"))))
                            b.append(bookRow(books.getJSONObject(i)));
                    b.append("</ul>");
                }
                return html("发现", b.toString());
            }
            case "account/index.html":
                return html("余额", u == null ? "<a href=\"jsbridge://app/login\">请先登录</a>" : "<p>余额：" + u.getString("coin") + "点</p>");
            case "signin/detail.html":
                if (u == null)
                    return html("签到", "<a href=\"jsbridge://app/login\">请先登录</a>");
                JSONObject st = QdApi.checkInStatus(s.data, u);
                return html("签到", "<p>" + (st.getIntValue("HasCheckIn") == 1 ? "今日已签到" : "今日未签到") + "，已连续签到"
                        + st.getIntValue("ContinuousDays") + "天</p>");
            case "user/vip.html":
                return html("会员中心", u == null ? "<a href=\"jsbridge://app/login\">请先登录</a>" : "<p>VIP " + u.getIntValue("vip_level") + "</p>");
            case "account/rcm_ticket_detail.html":
                return html("推荐票", "<p>推荐票每天发放，可投给喜欢的作品。</p>");
            case "account/month_ticket_detail.html":
                return html("月票", "<p>月票按当月消费发放，可投给喜欢的作品。</p>");
            case "account/medal.html":
                return html("勋章", "<p>暂无勋章。</p>");
            case "help/index.html":
            case "help/detail.html":
                return html("帮助中心", "<p>签到、充值、阅读的常见问题。</p>");
            default:
                return null;
        }
    }
}
