/*
 * Holder for the primary key that a save generated or reused.
 */
package com.lc.ibps.api.bo.vo;

/**
 * BO数据保存结果
 */
public class BoResultVo {
	private String pk;

	public BoResultVo(String pk) {
		this.pk = pk;
	}

	public String getPk() {
		return pk;
	}
}
