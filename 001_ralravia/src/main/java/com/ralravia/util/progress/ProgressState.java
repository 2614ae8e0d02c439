package com.ralravia.util.progress;

import com.ralravia.text.Localisable;

/**
 * A progress that can be shown as a fraction done and as text for the user.
 */
public interface ProgressState extends Localisable {

  /**
   * The fraction done, from 0 to 1.
   */
  double getFraction();
}
