/*
 * A mutable set of search settings: direction, whole words, case and wrap, plus named attributes
 * that a searcher's option component can store. copy gives an independent attribute map, while the
 * attribute values themselves are shared.
 */
package com.ralravia.swing.find;

import com.ralravia.util.KeepMethodName;

import java.util.HashMap;
import java.util.Map;

public final class SearchOptions implements Cloneable {
	
	private boolean backwards;
	private boolean matchWholeWordsOnly;
	private boolean matchCase;
	private boolean wrap;
	
	/**
	 * A HashMap, so a null key or value is accepted and a missing name reads back as null.
	 */
	private Map<String, Object> attributes = new HashMap<String, Object>(2);

	@KeepMethodName
	public boolean isBackwards() {
		return backwards;
	}

	@KeepMethodName
	public void setBackwards(boolean backwards) {
		this.backwards = backwards;
	}

	@KeepMethodName
	public boolean isMatchWholeWordsOnly() {
		return matchWholeWordsOnly;
	}

	@KeepMethodName
	public void setMatchWholeWordsOnly(boolean matchWholeWordsOnly) {
		this.matchWholeWordsOnly = matchWholeWordsOnly;
	}

	@KeepMethodName
	public boolean isMatchCase() {
		return matchCase;
	}

	@KeepMethodName
	public void setMatchCase(boolean matchCase) {
		this.matchCase = matchCase;
	}

	@KeepMethodName
	public boolean isWrap() {
		return wrap;
	}

	@KeepMethodName
	public void setWrap(boolean wrap) {
		this.wrap = wrap;
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
	
	/**
	 * super.clone copies the four flags. The map is cloned so that setAttribute on the copy leaves
	 * the original unchanged. The cast holds because the field only ever holds a HashMap.
	 */
	public SearchOptions copy() {
		try {
			SearchOptions newOptions = (SearchOptions) super.clone();
			newOptions.attributes = (Map<String, Object>) ((HashMap<String, Object>) attributes).clone();
			return newOptions;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException("Should be no non-cloneable fields", e);
		}
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}
}
