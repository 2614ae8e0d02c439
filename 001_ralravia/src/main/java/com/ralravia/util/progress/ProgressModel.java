package com.ralravia.util.progress;

import javax.swing.BoundedRangeModel;

/**
 * Swing range model extended with a status message, a reset and a cancellation flag.
 */
public interface ProgressModel extends BoundedRangeModel {

  String getMessage();

  void setMessage(String message);

  void reset();

  boolean isCancelled();

  void setCancelled(boolean cancelled);
}
