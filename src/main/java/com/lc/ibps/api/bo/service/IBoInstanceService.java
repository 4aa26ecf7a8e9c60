/*
 * Service contract for creating, merging, saving, loading and deleting business-object records.
 * The saveMode argument scopes both saves and lookups, and the optional version arguments narrow
 * by BO version.
 */
package com.lc.ibps.api.bo.service;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.api.bo.vo.BoResultVo;

/**
 * Bo实例数据服务接口
 */
public interface IBoInstanceService {

	/**
	 * The four overloads differ only in whether a BO version and initial data are supplied.
	 */
	IDataObject createDataObject(String boCode);

	IDataObject createDataObject(String boCode, Integer version);

	IDataObject createDataObject(String boCode, Object data);

	IDataObject createDataObject(String boCode, Integer version, Object data);

	BoResultVo save(String saveMode, IDataObject dataObject);

	void mergerDataObject(IDataObject dataObject, Object data);

	IDataObject getDataObject(String saveMode, String pkValue, String boCode);

	IDataObject getDataObject(String saveMode, String pkValue, String boCode, Integer version);

	void removeDataObject(String saveMode, String pkValue, String[] pkIds);

	void removeDataObject(String saveMode, String pkValue, Integer boVersion, String[] pkIds);
}
