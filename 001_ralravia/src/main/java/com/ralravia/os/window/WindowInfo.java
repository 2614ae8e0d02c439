/*
 * An immutable snapshot of one window: its title, owning process id, hidden and visible flags, and
 * a platform handle held as a plain Object. Equality and hash code use the process id, title and
 * both flags but not the handle. Two snapshots of different windows with equal fields therefore
 * compare equal and collapse to one entry in a set.
 */
package com.ralravia.os.window;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class WindowInfo {

    private final String title;
    private final long processId;
    private final boolean hidden;
    private final boolean visible;
    /**
     * Typed as Object so the class stays platform-neutral. Win32WindowSource casts it back to a
     * HWND.
     */
    private final Object handle;

    public WindowInfo(String title,
                      long processId,
                      boolean hidden,
                      boolean visible,
                      Object handle) {
        this.title = title;
        this.processId = processId;
        this.hidden = hidden;
        this.visible = visible;
        this.handle = handle;
    }

    public String getTitle() {
        return title;
    }

    public long getProcessId() {
        return processId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isVisible() {
        return visible;
    }

    public Object getHandle() {
        return handle;
    }

    @Override
    public String toString() {
        // Returns only the title, which may be null.
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WindowInfo)) return false;
        WindowInfo other = (WindowInfo) o;
        // The handle is left out of the comparison, matching hashCode below so that equal objects
        // hash alike.
        return new EqualsBuilder()
                .append(processId, other.processId)
                .append(title, other.title)
                .append(hidden, other.hidden)
                .append(visible, other.visible)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(processId)
                .append(title)
                .append(hidden)
                .append(visible)
                .toHashCode();
    }
}
