/*
 * String emptiness check where a whitespace-only string also counts as empty.
 */
package com.lc.ibps.base.core.util.string;

import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

	public static boolean isNotEmpty(String str) {
		return BeanUtils.isNotEmpty(str);
	}
}
