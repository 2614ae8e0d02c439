/*
 * An immutable snapshot of one process: a name, a pid and a parent pid that may be null, which the
 * manager's tree searches treat as having no parent. Equality and the hash cover all three fields.
 */
package com.ralravia.os.process;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ProcessInfo {
	private final String name;
	private final long pid;
	private final Long parentPid;

	public ProcessInfo(String name, long pid, Long parentPid) {
		this.name = name;
		this.pid = pid;
		this.parentPid = parentPid;
	}

	public String getName() {
		return name;
	}

	public long getPid() {
		return pid;
	}

	public Long getParentPid() {
		return parentPid;
	}

	@Override
	public String toString() {
		// Returns only the name, so two distinct processes may print alike.
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof ProcessInfo)) {
			return false;
		}
		ProcessInfo other = (ProcessInfo) obj;
		return new EqualsBuilder().append(pid, other.pid).append(name, other.name).append(parentPid, other.parentPid)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder().append(pid).append(name).append(parentPid).toHashCode();
	}
}
