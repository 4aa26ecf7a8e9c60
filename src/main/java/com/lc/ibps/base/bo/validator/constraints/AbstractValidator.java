/*
 * Base for one field-rule check. initialize must be called with the field value and its rule JSON
 * before isValid, getMessage, getCode or getErrorArgs are used. Subclasses read their settings
 * from the rule's field_options object.
 */
package com.lc.ibps.base.bo.validator.constraints;

import com.lc.ibps.base.core.util.json.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

/**
 * 字段校验规则抽象类
 */
@SuppressWarnings("serial")
public abstract class AbstractValidator implements Serializable {
	protected Object value;
	protected JSONObject rule;

	public void initialize(Object value, JSONObject rule) {
		this.value = value;
		this.rule = rule;
	}

	protected String getFieldOptionByKey(String key) {
		// Yields null when the rule, its field_options object or the key is missing.
		return JsonUtil.getString(JsonUtil.getJSONobject(rule, "field_options"), key);
	}

	/**
	 * The list is mutable so that subclasses can append more message arguments after the label.
	 */
	public List<Object> getErrorArgs() {
		List<Object> args = new ArrayList<>();
		args.add(JsonUtil.getString(rule, "label"));
		return args;
	}

	public abstract boolean isValid();

	public abstract String getMessage();

	public abstract String getCode();
}
