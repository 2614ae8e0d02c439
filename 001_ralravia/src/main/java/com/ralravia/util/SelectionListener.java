package com.ralravia.util;

/**
 * A registration or component that is ended by {@link #close()}; the same contract as
 * {@link Releasable}.
 */
public interface SelectionListener extends Releasable {
}
