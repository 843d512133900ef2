/*
 * Stand-in server (not part of the app): what the accounts screens and the collection shelf need
 * beyond XsApi: the avatars users uploaded, the book covers, a book with all its chapters
 * (book.all_info) and the app's update package.
 */
package stub.server;

import static stub.server.StandInServer.err;
import static stub.server.StandInServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

class AccountsApi {

	static void install(StandInServer s) {
		JSONObject d = s.data;
		JSONArray books = d.getJSONArray("books");

		// /avatar/<uid>.jpg: the image of user.upload_avatar
		s.route("/avatar/", ex -> {
			String name = ex.getRequestURI().getPath().substring("/avatar/".length());
			String b64 = d.getJSONObject("avatars").getString(name.replace(".jpg", ""));
			if (b64 == null)
				StandInServer.send(ex, 404, "text/plain", new byte[0]);
			else
				StandInServer.send(ex, 200, "image/jpeg", Base64.getMimeDecoder().decode(b64));
		});
		// /cover/<bid>.png: a plain cover in a colour of its own for each book
		s.route("/cover/", ex -> {
			String bid = ex.getRequestURI().getPath().substring("/cover/".length()).replace(".png", "");
			if (XsApi.find(books, "bid", bid) == null) {
				StandInServer.send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.getHSBColor((bid.hashCode() % 360) / 360f, 0.6f, 0.8f));
			g.fillRect(0, 0, 60, 80);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			StandInServer.send(ex, 200, "image/png", out.toByteArray());
		});
		// the app's package: a zip naming the version that sys.version offers
		s.route("/mobile/apk/app_android.apk", ex -> StandInServer.send(ex, 200, "application/vnd.android.package-archive", apk(d)));

		s.method("book.all_info", p -> {
			JSONObject b = XsApi.find(books, "bid", p.get("bid"));
			if (b == null)
				return err(XsApi.NO_BOOK, "书籍不存在");
			JSONObject r = new JSONObject();
			for (String k : new String[] { "bid", "title", "author", "intro", "pubtime" })
				r.put(k, b.get(k));
			JSONArray chapters = new JSONArray();
			for (Object o : b.getJSONArray("chapters")) {
				JSONObject c = (JSONObject) o, e = new JSONObject();
				for (String k : new String[] { "chapter_id", "chapter_title", "is_vip" })
					e.put(k, c.get(k));
				if (c.getIntValue("is_vip") == 0)
					e.put("chapter_content", c.get("chapter_content"));
				chapters.add(e);
			}
			r.put("chapters", chapters);
			return ok(r);
		});
	}

	static byte[] apk(JSONObject d) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(d.getJSONObject("version").getString("version").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return out.toByteArray();
	}
}
