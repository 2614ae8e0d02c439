package com.ralravia.text;

/**
 * The progress of some work, as shown to the user.
 *
 * @see com.ralravia.util.progress.AbstractProgress
 */
public interface Progress {
}
