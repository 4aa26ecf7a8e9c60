/*
 * Checks a data object against field rules in its form options and records a global error on the
 * given Errors for each failed rule, without throwing. Only fields of type datePicker are checked,
 * each by a new DateValidator fed the field's value from the data.
 */
package com.lc.ibps.base.bo.validator;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.base.bo.validator.constraints.AbstractValidator;
import com.lc.ibps.base.bo.validator.constraints.impl.DateValidator;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.json.JsonUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Component;
import org.springframework.validation.Errors;

/**
 * BO数据对象校验器
 */
@Component
public class DataObjectValidator {

	public void validate(IDataObject dataObject, Errors errors) {
		// Form options are expected to be a JSON object whose "fields" entry is an array of field
		// rules.
		JSONArray fields = JSONObject.fromObject(dataObject.getFormOptions()).optJSONArray("fields");
		// A missing or empty fields array means there is nothing to check.
		if (BeanUtils.isEmpty(fields)) {
			return;
		}
		for (Object field : fields) {
			JSONObject rule = (JSONObject) field;
			// 只有日期控件有校验规则
			if (!"datePicker".equals(JsonUtil.getString(rule, "field_type"))) {
				continue;
			}
			// A new validator per field keeps value and rule state from leaking between fields.
			AbstractValidator validator = new DateValidator();
			// The value is looked up by the field's name in the data. opt yields null when the
			// data has no such key.
			validator.initialize(dataObject.getData().opt(JsonUtil.getString(rule, "name")), rule);
			if (!validator.isValid()) {
				// The arguments start with the field label, so a code of mindate can carry args
				// like [label, bound].
				errors.reject(validator.getCode(), validator.getErrorArgs().toArray(), validator.getMessage());
			}
		}
	}
}
