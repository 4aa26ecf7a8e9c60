package com.lc.ibps.base.bo.exception;

/**
 * BO数据对象异常类
 */
@SuppressWarnings("serial")
public class DataObjectException extends RuntimeException {

	/**
	 * Unchecked; the message is the text the caller shows for a failed check.
	 */
	public DataObjectException(String message) {
		super(message);
	}
}
