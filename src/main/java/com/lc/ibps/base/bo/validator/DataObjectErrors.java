/*
 * Error collection for data-object validation that holds only object-level errors, since it has no
 * target bean. toString turns each error into a localized message through the given accessor and
 * joins them with newlines.
 */
package com.lc.ibps.base.bo.validator;

import java.util.stream.Collectors;

import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.validation.AbstractBindingResult;

/**
 * BO数据对象校验错误集合
 */
@SuppressWarnings("serial")
public class DataObjectErrors extends AbstractBindingResult {
	private MessageSourceAccessor messages;

	public DataObjectErrors(MessageSourceAccessor messages) {
		// The object name given to every error recorded here.
		super("dataObject");
		this.messages = messages;
	}

	@Override
	public Object getTarget() {
		// Field values are never resolved, so errors should be added with reject, not rejectValue.
		return null;
	}

	@Override
	protected Object getActualFieldValue(String field) {
		return null;
	}

	@Override
	public String toString() {
		// Each ObjectError is resolved by its codes and arguments, falling back to its default
		// message when no code matches.
		return getAllErrors().stream().map(messages::getMessage).collect(Collectors.joining("\n"));
	}
}
