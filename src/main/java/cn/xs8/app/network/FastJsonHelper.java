package cn.xs8.app.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON parsing; each getter gives null for text it cannot parse.
 */
public class FastJsonHelper {

	public static <T> T getObject(String json, Class<T> cls) {
		try {
			return JSON.parseObject(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> getListObject(String json, Class<T> cls) {
		try {
			return JSON.parseArray(json, cls);
		} catch (Exception e) {
			return null;
		}
	}

	/** the members of a JSON object, each value as its JSON text */
	public static Map<String, String> getMapStr(String json) {
		try {
			JSONObject object = JSON.parseObject(json);
			if (object == null)
				return null;
			Map<String, String> map = new HashMap<String, String>();
			for (Map.Entry<String, Object> e : object.entrySet())
				map.put(e.getKey(), JSON.toJSONString(e.getValue()));
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	public static String createJsonString(Object object) {
		return JSON.toJSONString(object);
	}
}
