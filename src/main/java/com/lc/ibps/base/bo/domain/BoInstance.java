/*
 * Writes business-object records to the IBPS_BO_INSTANCE table through the JdbcTemplate passed in,
 * and deletes them by id. A save either updates an existing row and bumps its row version, or
 * inserts a new row at version 1.
 */
package com.lc.ibps.base.bo.domain;

import com.lc.ibps.api.bo.model.IDataObject;
import com.lc.ibps.api.bo.vo.BoResultVo;
import com.lc.ibps.base.core.util.BeanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Bo实例领域对象
 */
public class BoInstance {
	private JdbcTemplate jdbcTemplate;

	public BoInstance(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * The update is tried first. Zero affected rows, meaning the id is unknown under this save
	 * mode, falls through to the insert, which keeps the caller's id. So a new object carrying id
	 * "c1" is stored as "c1" at version 1.
	 */
	public BoResultVo saveDataObject(String saveMode, IDataObject dataObject) {
		String id = dataObject.getId();
		if (BeanUtils.isEmpty(id)) {
			// An id without dashes is 32 hex characters. It is written back into the data so that
			// the JSON stored with the row, and later getId calls, carry it.
			id = UUID.randomUUID().toString().replace("-", "");
			dataObject.getData().put("id", id);
		} else if (jdbcTemplate.update("UPDATE IBPS_BO_INSTANCE SET DATA_ = ?, VERSION_ = VERSION_ + 1 WHERE ID_ = ? AND SAVE_MODE_ = ?",
				dataObject.getData().toString(), id, saveMode) > 0) {
			return new BoResultVo(id);
		}
		// Reached for a freshly generated id or when the update matched no row.
		jdbcTemplate.update("INSERT INTO IBPS_BO_INSTANCE (ID_, SAVE_MODE_, BO_CODE_, BO_VER_, VERSION_, DATA_) VALUES (?, ?, ?, ?, 1, ?)",
				id, saveMode, dataObject.getBoCode(), dataObject.getBoVersion(), dataObject.getData().toString());
		return new BoResultVo(id);
	}

	public void removeDataObject(String saveMode, String pkValue, String[] pkIds) {
		removeDataObject(saveMode, pkValue, null, pkIds);
	}

	public void removeDataObject(String saveMode, String pkValue, Integer boVersion, String[] pkIds) {
		String sql = "DELETE FROM IBPS_BO_INSTANCE WHERE ID_ = ? AND SAVE_MODE_ = ? AND BO_CODE_ = ?";
		// Slot 0 is a placeholder that the loop overwrites with each pkId, so one argument list
		// serves every delete. Note that pkValue is bound to BO_CODE_.
		List<Object> args = new ArrayList<>(Arrays.asList(null, saveMode, pkValue));
		// A BO version of 0 is still non-empty under BeanUtils, so it adds the filter. Only null
		// skips it.
		if (BeanUtils.isNotEmpty(boVersion)) {
			sql += " AND BO_VER_ = ?";
			args.add(boVersion);
		}
		// One DELETE runs per id. An empty array deletes nothing, and ids that match no row are
		// silently ignored.
		for (String pkId : pkIds) {
			args.set(0, pkId);
			jdbcTemplate.update(sql, args.toArray());
		}
	}
}
