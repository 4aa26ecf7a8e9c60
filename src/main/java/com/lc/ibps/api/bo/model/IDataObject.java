/*
 * Contract for one business-object record: BO code and version, stored row version, caller-set
 * page version and form options, and the JSON payload.
 */
package com.lc.ibps.api.bo.model;

import net.sf.json.JSONObject;

/**
 * BO数据对象接口
 */
public interface IDataObject {

	String getId();

	String getBoCode();

	Integer getBoVersion();

	int getVersion();

	int getPageVersion();

	void setPageVersion(int pageVersion);

	String getFormOptions();

	void setFormOptions(String formOptions);

	JSONObject getData();
}
