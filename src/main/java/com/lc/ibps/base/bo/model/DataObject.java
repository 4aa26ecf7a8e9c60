/*
 * In-memory business-object record whose id lives inside its JSON data rather than in a field. The
 * BO code, BO version and row version are fixed at construction, while page version and form
 * options are set later by callers.
 */
package com.lc.ibps.base.bo.model;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.base.core.util.json.JsonUtil;

import net.sf.json.JSONObject;

/**
 * BO数据对象
 */
public class DataObject implements IDataObject {
	private String boCode;
	private Integer boVersion;
	private int version;
	/**
	 * Not set by the constructor, so they start at 0 and null until a caller sets them.
	 */
	private int pageVersion;
	private String formOptions;
	private JSONObject data;

	public DataObject(String boCode, Integer boVersion, int version, JSONObject data) {
		this.boCode = boCode;
		this.boVersion = boVersion;
		this.version = version;
		this.data = data;
	}

	@Override
	public String getId() {
		// Read from the data on each call, so it follows later changes to the "id" key. It returns
		// null when the key is absent.
		return JsonUtil.getString(data, "id");
	}

	@Override
	public String getBoCode() {
		return boCode;
	}

	@Override
	public Integer getBoVersion() {
		return boVersion;
	}

	@Override
	public int getVersion() {
		return version;
	}

	@Override
	public int getPageVersion() {
		return pageVersion;
	}

	@Override
	public void setPageVersion(int pageVersion) {
		this.pageVersion = pageVersion;
	}

	@Override
	public String getFormOptions() {
		return formOptions;
	}

	@Override
	public void setFormOptions(String formOptions) {
		this.formOptions = formOptions;
	}

	@Override
	public JSONObject getData() {
		return data;
	}
}
