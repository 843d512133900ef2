package cn.xs8.app.reader.util;

import cn.xs8.app.content.JsonData;
import cn.xs8.app.content.Session;
import cn.xs8.app.network.FastJsonHelper;
import cn.xs8.app.network.Xapi;

/**
 * The session that signs requests, asked of the server ("sys.session") once and then kept.
 */
public class Hx_SessionHelper {
	private static Session session;

	public static synchronized Session getSession() {
		if (session == null) {
			String response = new Xapi().run("sys.session", false);
			JsonData.Response rsp = response == null ? null : FastJsonHelper.getObject(response, JsonData.Response.class);
			if (rsp != null && rsp.getErr_code() == 0 && rsp.getResponse() != null)
				session = FastJsonHelper.getObject(rsp.getResponse(), Session.class);
		}
		return session;
	}
}
