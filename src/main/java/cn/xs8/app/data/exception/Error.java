package cn.xs8.app.data.exception;

import java.util.HashMap;
import java.util.Map;

/** the messages of the errors a use case reports, by code */
public class Error {
	public static final Map<Integer, String> MESSAGE = new HashMap<Integer, String>();
	static {
		MESSAGE.put(-1, "网络请求失败");
		MESSAGE.put(-300, "订阅失败");
		MESSAGE.put(-1021, "余额不足");
	}
}
