package cn.xs8.app.network;

import android.content.Context;

import cn.xs8.app.Xs8_Application;
import cn.xs8.app.content.BeanParent;
import cn.xs8.app.content.FavoriteBooks;
import cn.xs8.app.content.JsonData;
import cn.xs8.app.content.VipSubscribePage;
import cn.xs8.app.dao.DataCenterHelper;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.util.FileUtils;
import cn.xs8.app.reader.util.PathUtils;

import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task names for HttpInterfaceTask and the helpers that HttpInterfaceWrap's server calls share.
 */
public class HttpInterface {

	public static final String TASK_USER_LOGING_STRING = "user_login";
	public static final String TASK_QUICK_LOGIN_STRING = "user_quick_login";
	public static final String TASK_USER_SIGNUP_STRING = "user_signup";
	public static final String TASK_USER_BINDER_USER_STRING = "user_bind_user";
	public static final String TASK_USER_COIN_STRING = "user_coin";
	public static final String TASK_USER_PUNCH_STRING = "user_punch";
	public static final String TASK_USER_REWARD_STRING = "user_reward";
	public static final String TASK_USER_COMMENT_STRING = "user_comment";
	public static final String TASK_USER_FEEDBACK_STRING = "user_feedback";
	public static final String TASK_USER_FAVORITE_ADD_STRING = "user_favorite_add";
	public static final String TASK_USER_GET_ALIPAY_INFO_STRING = "user_get_alipay_info";
	public static final String TASK_USER_GET_MOBILE = "user_get_mobile";
	public static final String TASK_USER_BIND_MOBILE = "user_bind_mobile";
	public static final String TASK_USER_CHANGE_PASS = "user_change_pass";
	public static final String TASK_USER_UPLOAD_AVATAR = "user_upload_avatar";
	public static final String TASK_USER_INFO_STRING = "user_info";
	public static final String TASK_USER_MY_TICKETS_STRING = "user_my_tickets";
	public static final String TASK_BOOK_INFO_STRING = "book_info";
	public static final String TASK_BOOK_ALL_INFO_STRING = "book_all_info";
	public static final String TASK_BOOK_CHECKUPDATE_STRING = "book_checkupdate";
	public static final String TASK_BOOK_CHAPTER_LIST_STRING = "book_chapter_list";
	public static final String TASK_BOOK_CHAPTER_GET_STRING = "book_chapter_get";
	public static final String TASK_BOOK_CHAPTER_GETVIP_STRING = "book_chapter_getvip";
	public static final String TASK_VIP_SUBSCIBE_STRING = "book_vip_subscibe";
	public static final String TASK_STORE_HOME_STRING = "store_home";
	public static final String TASK_SPLASH_GET_AD = "splash_get_ad";
	public static final String TASK_URL_STRING = "url";
	public static final String TASK_SYS_VERSION_STRING = "sys_version";
	public static final String TASK_SYS_POP_STRING = "sys_pop";
	public static final String TASK_SMS_PRICE_STRING = "sms_price";
	public static final String TASK_SYS_360_ORDER_STRING = "sys_360_order";

	protected static Context getContext() {
		return Xs8_Application.getInstance();
	}

	/** the reply envelope parsed into cls on success, else its error copied onto bean */
	protected static <T extends BeanParent> T nomalBean(T bean, String response, Class<T> cls) {
		JsonData.Response rsp = response == null ? null : FastJsonHelper.getObject(response, JsonData.Response.class);
		if (rsp == null) {
			bean.setErr_code(-1);
			return bean;
		}
		if (rsp.getErr_code() == 0) {
			T parsed = rsp.getResponse() == null ? null : FastJsonHelper.getObject(rsp.getResponse(), cls);
			if (parsed != null)
				return parsed;
			bean.setErr_code(rsp.getResponse() == null ? 0 : -1);
			return bean;
		}
		bean.setErr_code(rsp.getErr_code());
		bean.setErr_msg(rsp.getErr_msg());
		return bean;
	}

	protected static BeanParent nomealBeanDispatch(String response) {
		BeanParent bean = new BeanParent();
		JsonData.Response rsp = response == null ? null : FastJsonHelper.getObject(response, JsonData.Response.class);
		if (rsp == null) {
			bean.setErr_code(-1);
		} else {
			bean.setErr_code(rsp.getErr_code());
			bean.setErr_msg(rsp.getErr_msg());
		}
		return bean;
	}

	protected static JSONObject getJsonObject(String json, boolean unused) {
		try {
			return json == null ? null : new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** the favourites of one shelf key, each book kept in the database and on the user's shelf */
	protected static ArrayList<FavoriteBooks> saveUserfavorite(JSONArray array, String uid, String key) throws JSONException {
		ArrayList<FavoriteBooks> list = new ArrayList<FavoriteBooks>();
		for (int i = 0; i < array.length(); i++) {
			FavoriteBooks book = FastJsonHelper.getObject(array.getJSONObject(i).toString(), FavoriteBooks.class);
			if (book == null || book.getBid() == null)
				continue;
			list.add(book);
			if (DataCenterHelper.getBook(getContext(), book.getBid()) == null)
				DataCenterHelper.addBookInner(getContext(), book.getBid(), book.getTitle(), book.getAuthor());
			DataCenterHelper.addBookShelf(getContext(), book.getBid(), uid);
		}
		return list;
	}

	protected static boolean saveCatalogues(String bid, String json) {
		try {
			FileUtils.write(PathUtils.getChapterPath(bid), PathUtils.getBookCataloguePath(bid), json.getBytes("UTF-8"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected static void saveChapter(String bid, String tid, String json) {
		try {
			FileUtils.write(PathUtils.getChapterPath(bid), PathUtils.getSingleChapterPath(bid, tid), json.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** a VIP chapter is stored DES-encrypted with Constant.password */
	protected static void saveVipChapter(String bid, String tid, byte[] content) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constant.password, 0, 8, "DES"));
			FileUtils.write(PathUtils.getChapterPath(bid), PathUtils.getSingleChapterPath(bid, tid), cipher.doFinal(content));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final String TASK_USER_OUTSITE_LOGIN_STRING = "user_outsite_login";

	/** what a VIP chapter costs the user and whether it is bought already */
	protected static VipSubscribePage vip_subscibe(String uid, String bid, String tid) {
		Xapi xapi = new Xapi();
		xapi.setContext(getContext());
		xapi.addParam("uid", uid);
		xapi.addParam("bid", bid);
		xapi.addParam("tid", tid);
		return nomalBean(new VipSubscribePage(), xapi.run("book.chapter.subscribe_info", true), VipSubscribePage.class);
	}

	public static final String TASK_USER_BALLOT_STRING = "user_ballot";

	/** one monthly ticket of the user voted to the book */
	protected static BeanParent user_ballot(String uid, String bid) {
		Xapi xapi = new Xapi();
		xapi.setContext(getContext());
		xapi.addParam("uid", uid);
		xapi.addParam("bid", bid);
		return nomealBeanDispatch(xapi.run("user.ticket.vote", true));
	}

	public static final String TASK_SYS_ALIPAY_ORDER_STRING = "sys_alipay_order";
}
