package cn.xs8.app.reader.wrap;

import android.content.Context;

import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.i._ReaderChapterProviderI;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.PathUtils;
import cn.xs8.app.utils.GeneralUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * The chapters of one book as they are on disk: its catalogue file and the chapter files
 * {"tid":{"chapter_id","chapter_title","chapter_content"}}, VIP ones DES-encrypted with
 * Constant.password. Integer.MAX_VALUE stands for the last chapter.
 */
public class ReaderChapterProvider implements _ReaderChapterProviderI {
	private final String dir;
	private final List<BookCatalogue> catalogue;
	private final Map<Integer, ChapterInfo> placeholders = new HashMap<Integer, ChapterInfo>();
	private boolean subCoinLack;

	public ReaderChapterProvider(Context context, int bid) throws IOException {
		String id = String.valueOf(bid);
		dir = id.equals(GeneralUtil.getLimitBookId(context)) ? "limit" : id;
		catalogue = CatalogueAnalysis.analysisInfos(new File(PathUtils.getBookCataloguePath(dir)));
	}

	public boolean initOk() {
		return !catalogue.isEmpty();
	}

	private int indexOf(int tid) {
		if (tid == Integer.MAX_VALUE && initOk())
			return catalogue.size() - 1;
		for (int i = 0; i < catalogue.size(); i++)
			if (catalogue.get(i).getTid() == tid)
				return i;
		return -1;
	}

	private int tidAt(int index) {
		return index < 0 || index >= catalogue.size() ? -1 : (int) catalogue.get(index).getTid();
	}

	public int getFirstChapterTid() {
		return tidAt(0);
	}

	public boolean isVipChapter(int tid) {
		int i = indexOf(tid);
		return i >= 0 && catalogue.get(i).isVip();
	}

	private File file(int tid) {
		return new File(PathUtils.getSingleChapterPath(dir, tid));
	}

	public boolean isExist(int tid) {
		int i = indexOf(tid);
		return i >= 0 && file(tidAt(i)).exists();
	}

	/** the chapter from its file, else a registered placeholder, else null */
	public ChapterInfo requestChapter(int tid) {
		int i = indexOf(tid);
		if (i < 0)
			return null;
		tid = tidAt(i);
		if (file(tid).exists()) {
			try {
				byte[] data = new byte[(int) file(tid).length()];
				DataInputStream in = new DataInputStream(new FileInputStream(file(tid)));
				in.readFully(data);
				in.close();
				if (catalogue.get(i).isVip()) {
					Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
					cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Constant.password, 0, 8, "DES"));
					data = cipher.doFinal(data);
				}
				JSONObject o = new JSONObject(new AssertFileReader(new ByteArrayInputStream(data)).string).getJSONObject(String.valueOf(tid));
				ChapterInfo c = new ChapterInfo(tid, o.optString("chapter_title", catalogue.get(i).getTitle()));
				c.setChapter_content(o.optString("chapter_content"));
				c.setVip(catalogue.get(i).isVip());
				placeholders.remove(tid);
				return c;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return placeholders.get(tid);
	}

	@Override
	public ChapterInfo requestPreChapter(ChapterInfo current) {
		int tid = getPreChapterId(current.getChapter_id());
		return tid < 0 ? null : requestChapter(tid);
	}

	@Override
	public ChapterInfo requestNextChapter(ChapterInfo current) {
		int tid = getNextChapterId(current.getChapter_id());
		return tid < 0 ? null : requestChapter(tid);
	}

	/** the id of the chapter before, -1 when there is none */
	public int getPreChapterId(int tid) {
		int i = indexOf(tid);
		return i <= 0 ? -1 : tidAt(i - 1);
	}

	/** the id of the chapter after, -1 when there is none */
	public int getNextChapterId(int tid) {
		int i = indexOf(tid);
		return i < 0 ? -1 : tidAt(i + 1);
	}

	public boolean isFirstChapter(int tid) {
		return indexOf(tid) == 0;
	}

	public boolean isLastChapter(int tid) {
		return initOk() && indexOf(tid) == catalogue.size() - 1;
	}

	/** the 1-based place of the chapter in the catalogue */
	public int getCurrentChapter(int tid) {
		return indexOf(tid) + 1;
	}

	public int getChapterCount() {
		return catalogue.size();
	}

	public String getChaloguesName(int tid) {
		int i = indexOf(tid);
		return i < 0 ? "" : catalogue.get(i).getTitle();
	}

	/** a VIP chapter's placeholder, given until its file is there */
	public void setChapterInfo(ChapterInfo chapter) {
		placeholders.put(chapter.getChapter_id(), chapter);
	}

	public boolean getSubCoinLack() {
		return subCoinLack;
	}

	public void setSubCoinLack(boolean lack) {
		subCoinLack = lack;
	}
}
