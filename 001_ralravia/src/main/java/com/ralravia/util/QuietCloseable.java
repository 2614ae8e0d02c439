package com.ralravia.util;

/**
 * A resource that closes without throwing; the same contract as {@link Releasable}.
 */
public interface QuietCloseable extends Releasable {
}
