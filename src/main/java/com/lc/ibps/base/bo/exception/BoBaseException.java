package com.lc.ibps.base.bo.exception;

/**
 * BO异常类
 */
@SuppressWarnings("serial")
public class BoBaseException extends RuntimeException {

	/**
	 * Unchecked, so service methods can throw it without declaring it.
	 */
	public BoBaseException(String message) {
		super(message);
	}
}
