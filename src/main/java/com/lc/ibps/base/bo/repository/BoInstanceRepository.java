/*
 * Spring repository that builds new business-object records in memory, merges data into them and
 * loads stored ones from IBPS_BO_INSTANCE. It also hands out BoInstance objects that share its
 * JdbcTemplate for writing. The create overloads all funnel into the two-argument version form and
 * then merge any supplied data.
 */
package com.lc.ibps.base.bo.repository;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.base.bo.domain.BoInstance;
import com.lc.ibps.base.bo.model.DataObject;
import com.lc.ibps.base.core.util.BeanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * Bo实例数据仓库
 */
@Repository
public class BoInstanceRepository {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	public IDataObject getDataObjectByCode(String boCode) {
		// The cast selects the Integer overload. A bare null would be ambiguous with the Object
		// overload.
		return getDataObjectByCode(boCode, (Integer) null);
	}

	public IDataObject getDataObjectByCode(String boCode, Integer version) {
		// A new record has row version 0 and empty data; nothing is written to the database.
		return new DataObject(boCode, version, 0, new JSONObject());
	}

	public IDataObject getDataObjectByCode(String boCode, Object data) {
		return getDataObjectByCode(boCode, null, data);
	}

	public IDataObject getDataObjectByCode(String boCode, Integer version, Object data) {
		IDataObject dataObject = getDataObjectByCode(boCode, version);
		mergerDataObject(dataObject, data);
		return dataObject;
	}

	public void mergerDataObject(IDataObject dataObject, Object data) {
		// fromObject accepts a JSON string, a map or a bean. putAll overwrites matching keys, so
		// merging {age:21} into {name,age:20} yields {name,age:21}.
		dataObject.getData().putAll(JSONObject.fromObject(data));
	}

	public IDataObject getDataObject(String saveMode, String pkValue, String boCode) {
		return getDataObject(saveMode, pkValue, boCode, null);
	}

	public IDataObject getDataObject(String saveMode, String pkValue, String boCode, Integer version) {
		// All of save mode, id and BO code must match; the BO version is only added when one is
		// given.
		String sql = "SELECT BO_VER_, VERSION_, DATA_ FROM IBPS_BO_INSTANCE WHERE SAVE_MODE_ = ? AND ID_ = ? AND BO_CODE_ = ?";
		List<Object> args = new ArrayList<>(Arrays.asList(saveMode, pkValue, boCode));
		if (BeanUtils.isNotEmpty(version)) {
			sql += " AND BO_VER_ = ?";
			args.add(version);
		}
		// getObject with Integer.class keeps a NULL BO_VER_ as null instead of 0. The BO code
		// comes from the argument, not from the row.
		List<IDataObject> list = jdbcTemplate.query(sql, (rs, rowNum) -> new DataObject(boCode,
				rs.getObject("BO_VER_", Integer.class), rs.getInt("VERSION_"), JSONObject.fromObject(rs.getString("DATA_"))), args.toArray());
		// Returns null when nothing matches; otherwise the first row found.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Each call returns a new BoInstance that shares this repository's JdbcTemplate.
	 */
	public BoInstance newInstance() {
		return new BoInstance(jdbcTemplate);
	}
}
