/*
 * Null-tolerant helpers over json-lib objects, with emptiness delegated to BeanUtils.
 */
package com.lc.ibps.base.core.util.json;

import com.lc.ibps.base.core.util.BeanUtils;

import net.sf.json.JSONObject;

/**
 * JSON工具类
 */
public class JsonUtil {

	public static boolean isEmpty(Object o) {
		return BeanUtils.isEmpty(o);
	}

	public static boolean isNotEmpty(Object o) {
		return BeanUtils.isNotEmpty(o);
	}

	public static JSONObject getJSONobject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static String getString(JSONObject json, String key) {
		// A null object or a missing key both yield null rather than an empty string.
		return json == null ? null : json.optString(key, null);
	}
}
