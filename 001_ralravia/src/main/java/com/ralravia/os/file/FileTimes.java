package com.ralravia.os.file;

import org.joda.time.DateTime;

/**
 * The times of a file; each is null when unknown.
 */
public interface FileTimes {
  DateTime getCreatedDate();

  DateTime getLastAccessedDate();

  DateTime getLastModifiedDate();

  /**
   * Kept apart from the last modified date; either may be null.
   */
  DateTime getLastChangedDate();
}
