/*
 * Stand-in server (not part of the app): the sign-in routes of the sign-in SDK stand-in
 * (com.yuewen.ywlogin) and the hanzo/Api routes of the second code set's sign-in, comment, book
 * detail, search and book list screens, working on the seed data of StandInServer. Replies are
 * {"Result":0,"Message":"","Data":...}; the user is the one whose ticket the "ywkey" cookie holds.
 */
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

class Qd2Api {
    static final int NOT_LOGGED_IN = -2, BAD_REQUEST = -1, NOT_FOUND = -3;

    static JSONObject reply(int result, String message, Object data) {
        JSONObject r = new JSONObject();
        r.put("Result", result);
        r.put("Message", message);
        r.put("Data", data);
        return r;
    }

    static JSONObject ok(Object data) {
        return reply(0, "", data);
    }

    /** a route answering JSON; the handler gets the params and the signed-in user (or null) */
    static void json(StandInServer s, String path, BiFunction<Map<String, String>, JSONObject, JSONObject> handler) {
        s.route(path, ex -> {
            Map<String, String> p = StandInServer.params(ex);
            JSONObject r;
            synchronized (s) {
                r = handler.apply(p, user(s, ex));
            }
            StandInServer.send(ex, 200, "application/json; charset=utf-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
        });
    }

    static JSONObject user(StandInServer s, HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null)
            for (String part : cookie.split(";\\s*"))
                if (part.startsWith("ywkey="))
                    return XsApi.find(s.data.getJSONArray("users"), "uid", s.data.getJSONObject("qd2_tickets").getString(part.substring(6)));
        return null;
    }

    static JSONObject signedIn(StandInServer s, JSONObject u) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        s.data.getJSONObject("qd2_tickets").put(ticket, u.getString("uid"));
        JSONObject d = new JSONObject();
        d.put("ywGuid", u.getLongValue("uid"));
        d.put("ywKey", ticket);
        d.put("UserId", u.getLongValue("uid"));
        d.put("NickName", u.getString("username"));
        return login(0, "", d);
    }

    static JSONObject login(int code, String message, Object data) {
        JSONObject r = new JSONObject();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    static long num(Map<String, String> p, String key) {
        try {
            return Long.parseLong(p.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    static JSONObject book(StandInServer s, long bookId) {
        return XsApi.find(s.data.getJSONArray("books"), "bid", String.valueOf(bookId));
    }

    /** a book as the second code set's lists show it */
    static JSONObject bookItem(StandInServer s, JSONObject b) {
        JSONObject i = new JSONObject();
        i.put("BookId", b.getLongValue("bid"));
        i.put("BookName", b.getString("title"));
        i.put("Author", b.getString("author"));
        i.put("AuthorId", authorId(s, b.getString("author")));
        i.put("Description", b.getString("intro"));
        i.put("CategoryName", s.data.getJSONObject("qd2").getJSONObject("categories").getString(b.getString("bid")));
        return i;
    }

    static JSONArray tags(StandInServer s, JSONObject b) {
        JSONArray tags = s.data.getJSONObject("qd2").getJSONObject("tags").getJSONArray(b.getString("bid"));
        return tags == null ? new JSONArray() : tags;
    }

    static int authorId(StandInServer s, String author) {
        JSONArray books = s.data.getJSONArray("books");
        for (int i = 0; i < books.size(); i++)
            if (books.getJSONObject(i).getString("author").equals(author))
                return i + 1;
        return -1;
    }

    static JSONArray comments(StandInServer s, long bookId) {
        JSONArray list = new JSONArray();
        JSONArray all = s.data.getJSONArray("qd2_comments");
        for (int i = all.size() - 1; i >= 0; i--)
            if (all.getJSONObject(i).getLongValue("BookId") == bookId)
                list.add(all.getJSONObject(i));
        return list;
    }

    /** the tickets and donations a book has had */
    static JSONObject votes(StandInServer s, String bookId) {
        JSONObject all = s.data.getJSONObject("qd2_votes");
        if (!all.containsKey(bookId))
            all.put(bookId, new JSONObject());
        return all.getJSONObject(bookId);
    }

    static JSONObject booklist(StandInServer s, long id) {
        return XsApi.find(s.data.getJSONArray("qd2_booklists"), "Id", String.valueOf(id));
    }

    static void install(StandInServer s) {
        JSONObject d = s.data;
        d.putIfAbsent("qd2_tickets", new JSONObject());
        d.putIfAbsent("qd2_comments", new JSONArray());
        d.putIfAbsent("qd2_votes", new JSONObject());
        d.putIfAbsent("qd2_booklists", d.getJSONObject("qd2").getJSONArray("booklists"));
        JSONArray users = d.getJSONArray("users");
        JSONArray books = d.getJSONArray("books");

        json(s, "/ywlogin/login", (p, u) -> {
            JSONObject user = XsApi.find(users, "username", p.get("account"));
            if (user == null)
                user = XsApi.find(users, "mobile", p.get("account"));
            if (user == null || !user.getString("password").equals(p.get("password")))
                return login(XsApi.PASSWORD_ERR, "账号或密码错误", null);
            return signedIn(s, user);
        });
        json(s, "/ywlogin/check", (p, u) -> XsApi.find(users, "mobile", p.get("phone")) != null
                ? login(XsApi.USER_EXISTS, "该手机号已注册", null) : login(0, "", null));
        json(s, "/ywlogin/register", (p, u) -> {
            String phone = p.get("phone"), password = p.get("password");
            if (phone == null || !phone.matches("\\d{5,15}") || password == null || password.length() < 6)
                return login(BAD_REQUEST, "手机号或密码不合规则", null);
            if (XsApi.find(users, "mobile", phone) != null)
                return login(XsApi.USER_EXISTS, "该手机号已注册", null);
            JSONObject user = new JSONObject();
            user.put("uid", String.valueOf(users.size() + 1));
            user.put("username", phone);
            user.put("password", password);
            user.put("coin", "0");
            user.put("vip_level", "0");
            user.put("mobile", phone);
            users.add(user);
            return signedIn(s, user);
        });
        json(s, "/ywlogin/visitor", (p, u) -> {
            JSONObject v = new JSONObject();
            v.put("ywGuid", 0);
            v.put("ywKey", "");
            v.put("UserId", 0);
            v.put("NickName", "");
            return login(0, "", v);
        });
        json(s, "/ywlogin/auto", (p, u) -> {
            String uid = d.getJSONObject("qd2_tickets").getString(String.valueOf(p.get("ywKey")));
            JSONObject user = XsApi.find(users, "uid", uid);
            if (user == null || !uid.equals(p.get("ywGuid")))
                return login(XsApi.NO_USER, "登录已失效", null);
            d.getJSONObject("qd2_tickets").remove(p.get("ywKey"));
            return signedIn(s, user);
        });

        json(s, "/hanzo/Api/User/CheckRealName", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            JSONObject r = new JSONObject();
            r.put("IsRealName", d.getJSONObject("qd2").getJSONArray("real_name_uids").contains(u.getString("uid")) ? 1 : 0);
            return ok(r);
        });
        BiFunction<Map<String, String>, JSONObject, JSONObject> addComment = (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            JSONObject b = book(s, num(p, "bookId"));
            String content = p.get("content");
            if (b == null)
                return reply(NOT_FOUND, "书不存在", null);
            if (content == null || content.trim().isEmpty())
                return reply(BAD_REQUEST, "内容不能为空", null);
            JSONObject c = new JSONObject();
            JSONArray all = d.getJSONArray("qd2_comments");
            c.put("Id", all.size() + 1);
            c.put("BookId", b.getLongValue("bid"));
            c.put("UserId", u.getLongValue("uid"));
            c.put("UserName", u.getString("username"));
            c.put("Content", content);
            c.put("Title", "");
            c.put("CreateTime", System.currentTimeMillis());
            c.put("ChapterId", num(p, "chapterId"));
            JSONArray chapters = b.getJSONArray("chapters");
            for (int i = 0; i < chapters.size(); i++)
                if (chapters.getJSONObject(i).getLongValue("chapter_id") == num(p, "chapterId"))
                    c.put("ChapterName", chapters.getJSONObject(i).getString("chapter_title"));
            c.put("ReplyCount", 0);
            c.put("LikeCount", 0);
            c.put("Replies", new JSONArray());
            c.put("Likers", new JSONArray());
            all.add(c);
            return ok(c);
        };
        json(s, "/hanzo/Api/BookComment/AddComment", addComment);
        json(s, "/hanzo/Api/BookComment/AddReply", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            JSONObject c = XsApi.find(d.getJSONArray("qd2_comments"), "Id", p.get("commentId"));
            String content = p.get("content");
            if (c == null)
                return reply(NOT_FOUND, "书评不存在", null);
            if (content == null || content.trim().isEmpty())
                return reply(BAD_REQUEST, "内容不能为空", null);
            JSONObject r = new JSONObject();
            r.put("UserId", u.getLongValue("uid"));
            r.put("UserName", u.getString("username"));
            r.put("ReplyUserId", num(p, "replyUserId"));
            r.put("Content", content);
            r.put("CreateTime", System.currentTimeMillis());
            c.getJSONArray("Replies").add(r);
            c.put("ReplyCount", c.getJSONArray("Replies").size());
            return ok(r);
        });
        json(s, "/hanzo/Api/BookComment/LikeComment", (p, u) -> {
            JSONObject c = XsApi.find(d.getJSONArray("qd2_comments"), "Id", p.get("commentId"));
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            if (c == null)
                return reply(NOT_FOUND, "书评不存在", null);
            if (!c.getJSONArray("Likers").contains(u.getString("uid")))
                c.getJSONArray("Likers").add(u.getString("uid"));
            c.put("LikeCount", c.getJSONArray("Likers").size());
            JSONObject r = new JSONObject();
            r.put("LikeCount", c.getIntValue("LikeCount"));
            return ok(r);
        });
        json(s, "/hanzo/Api/BookComment/BookCommentArea", (p, u) -> {
            JSONArray list = comments(s, num(p, "bookId"));
            for (int i = 0; i < list.size(); i++)
                list.getJSONObject(i).put("LikeStatus", u != null && list.getJSONObject(i).getJSONArray("Likers").contains(u.getString("uid")) ? 1 : 0);
            JSONObject r = new JSONObject();
            r.put("Count", list.size());
            r.put("Comments", list);
            return ok(r);
        });

        json(s, "/hanzo/Api/Book/Get", (p, u) -> {
            JSONObject b = book(s, num(p, "bookId"));
            if (b == null)
                return reply(NOT_FOUND, "书不存在", null);
            JSONObject r = bookItem(s, b);
            JSONArray chapters = b.getJSONArray("chapters");
            int words = 0;
            for (int i = 0; i < chapters.size(); i++)
                words += chapters.getJSONObject(i).getString("chapter_content").length();
            r.put("WordsCount", words);
            r.put("TotalChapterCount", chapters.size());
            r.put("BookStatus", "连载");
            r.put("LastChapterUpdateTime", b.getLongValue("pubtime") * 1000);
            r.put("SubCategoryName", "");
            JSONObject yinXiang = new JSONObject();
            yinXiang.put("DefaultLabel", tags(s, b));
            r.put("YinXiang", yinXiang);
            JSONObject author = new JSONObject();
            author.put("AuthorName", b.getString("author"));
            author.put("AuthorLevel", "");
            r.put("AuthorInfo", author);
            JSONArray same = new JSONArray(), others = new JSONArray();
            for (int i = 0; i < books.size(); i++) {
                JSONObject o = books.getJSONObject(i);
                if (o != b)
                    (o.getString("author").equals(b.getString("author")) ? others : same).add(bookItem(s, o));
            }
            r.put("AuthorBooks", others);
            r.put("AuthorOtherBooksCount", others.size());
            r.put("SameBooks", same);
            JSONArray lists = new JSONArray(), all = d.getJSONArray("qd2_booklists");
            for (int i = 0; i < all.size(); i++)
                for (Object o : all.getJSONObject(i).getJSONArray("Books"))
                    if (((JSONObject) o).getLongValue("BookId") == b.getLongValue("bid"))
                        lists.add(all.getJSONObject(i));
            r.put("RelativeBooklists", lists);
            return ok(r);
        });
        for (String[] vote : new String[][]{{"VoteMonthTicket", "MonthTicketCount"}, {"VoteRecomTicket", "RecommentTicketCount"}, {"AddDonate", "DonateCount"}})
            json(s, "/hanzo/Api/InterAction/" + vote[0], (p, u) -> {
                if (u == null)
                    return reply(NOT_LOGGED_IN, "请先登录", null);
                if (book(s, num(p, "bookId")) == null)
                    return reply(NOT_FOUND, "书不存在", null);
                JSONObject counts = votes(s, p.get("bookId"));
                counts.put(vote[1], counts.getIntValue(vote[1]) + 1);
                return ok(counts);
            });
        json(s, "/hanzo/Api/InterAction/GetInteractionInfo", (p, u) -> {
            JSONObject r = new JSONObject();
            JSONArray fans = d.getJSONObject("qd2").getJSONObject("fans").getJSONArray(p.get("bookId"));
            JSONObject counts = votes(s, p.get("bookId"));
            for (String k : new String[]{"MonthTicketCount", "RecommentTicketCount", "DonateCount"}) {
                r.put(k, counts.getIntValue(k));
                r.put("Enable" + k.replace("Count", ""), 1);
            }
            r.put("FansCount", fans == null ? 0 : fans.size());
            return ok(r);
        });
        json(s, "/hanzo/Api/Book/FansList", (p, u) -> {
            JSONArray fans = d.getJSONObject("qd2").getJSONObject("fans").getJSONArray(p.get("bookId"));
            return ok(fans == null ? new JSONArray() : fans);
        });
        json(s, "/hanzo/Api/Search/GetBookStore", (p, u) -> {
            String key = p.get("key");
            long authorId = num(p, "authorId");
            if (authorId == 0 && (key == null || key.trim().isEmpty()))
                return reply(BAD_REQUEST, "请输入关键字", null);
            JSONArray list = new JSONArray();
            for (int i = 0; i < books.size(); i++) {
                JSONObject b = books.getJSONObject(i);
                if (authorId != 0 ? authorId(s, b.getString("author")) == authorId
                        : b.getString("title").contains(key.trim()) || b.getString("author").contains(key.trim()) || tags(s, b).contains(key.trim()))
                    list.add(bookItem(s, b));
            }
            return ok(list);
        });
        json(s, "/hanzo/Api/Ranking/RankingBooks", (p, u) -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < books.size(); i++)
                list.add(bookItem(s, books.getJSONObject(i)));
            return ok(list);
        });
        json(s, "/hanzo/Api/UpdateNotice/GetList", (p, u) -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < books.size(); i++) {
                JSONObject item = bookItem(s, books.getJSONObject(i));
                JSONArray chapters = books.getJSONObject(i).getJSONArray("chapters");
                item.put("LastChapterName", chapters.getJSONObject(chapters.size() - 1).getString("chapter_title"));
                list.add(item);
            }
            return ok(list);
        });
        json(s, "/hanzo/Api/Message/GetMessageList", (p, u) -> u == null ? reply(NOT_LOGGED_IN, "请先登录", null)
                : ok(d.getJSONObject("qd2").getJSONArray("messages")));

        json(s, "/hanzo/Api/Booklist/List", (p, u) -> ok(d.getJSONArray("qd2_booklists")));
        json(s, "/hanzo/Api/Booklist/MyCreate", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            JSONArray mine = new JSONArray();
            JSONArray all = d.getJSONArray("qd2_booklists");
            for (int i = 0; i < all.size(); i++)
                if (all.getJSONObject(i).getString("OwnerId").equals(u.getString("uid")))
                    mine.add(all.getJSONObject(i));
            return ok(mine);
        });
        json(s, "/hanzo/Api/Booklist/Detail", (p, u) -> {
            JSONObject l = booklist(s, num(p, "booklistId"));
            return l == null ? reply(NOT_FOUND, "书单不存在", null) : ok(l);
        });
        json(s, "/hanzo/Api/Booklist/Add", (p, u) -> {
            if (u == null)
                return reply(NOT_LOGGED_IN, "请先登录", null);
            String name = p.get("name");
            if (name == null || name.trim().isEmpty())
                return reply(BAD_REQUEST, "书单名不能为空", null);
            JSONArray all = d.getJSONArray("qd2_booklists");
            JSONObject l = new JSONObject();
            l.put("Id", all.isEmpty() ? 1 : all.getJSONObject(all.size() - 1).getLongValue("Id") + 1);
            l.put("Name", name);
            l.put("Description", p.getOrDefault("description", ""));
            l.put("OwnerId", u.getString("uid"));
            l.put("Books", new JSONArray());
            all.add(l);
            return ok(l);
        });
        json(s, "/hanzo/Api/Booklist/Update", (p, u) -> {
            JSONObject l = booklist(s, num(p, "booklistId"));
            String name = p.get("name");
            if (u == null || l == null || !l.getString("OwnerId").equals(u.getString("uid")))
                return reply(NOT_FOUND, "书单不存在", null);
            if (name == null || name.trim().isEmpty())
                return reply(BAD_REQUEST, "书单名不能为空", null);
            l.put("Name", name);
            l.put("Description", p.getOrDefault("description", ""));
            return ok(l);
        });
        json(s, "/hanzo/Api/Booklist/Delete", (p, u) -> {
            JSONObject l = booklist(s, num(p, "booklistId"));
            if (u == null || l == null || !l.getString("OwnerId").equals(u.getString("uid")))
                return reply(NOT_FOUND, "书单不存在", null);
            d.getJSONArray("qd2_booklists").remove(l);
            return ok(null);
        });
        json(s, "/hanzo/Api/Booklist/AddBook", (p, u) -> {
            JSONObject l = booklist(s, num(p, "booklistId"));
            JSONObject b = book(s, num(p, "bookId"));
            if (u == null || l == null || b == null || !l.getString("OwnerId").equals(u.getString("uid")))
                return reply(NOT_FOUND, "书单或书不存在", null);
            JSONObject item = bookItem(s, b);
            item.put("RecomWord", p.getOrDefault("recomWord", ""));
            l.getJSONArray("Books").removeIf(o -> ((JSONObject) o).getLongValue("BookId") == b.getLongValue("bid"));
            l.getJSONArray("Books").add(item);
            return ok(l);
        });
        json(s, "/hanzo/Api/Booklist/DeleteBook", (p, u) -> {
            JSONObject l = booklist(s, num(p, "booklistId"));
            if (u == null || l == null || !l.getString("OwnerId").equals(u.getString("uid")))
                return reply(NOT_FOUND, "书单不存在", null);
            l.getJSONArray("Books").removeIf(o -> ((JSONObject) o).getLongValue("BookId") == num(p, "bookId"));
            return ok(l);
        });
    }
}
