package com.ralravia.os.file;

import com.ralravia.util.time.LegacyDateUtils;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * File times built from native file time values. A value of zero means the time is not set.
 */
public class NativeFileTimes extends BasicFileTimes {
  protected NativeFileTimes(final long createdDate, final long lastAccessedDate, final long lastModifiedDate) {
    super(fromFileTime(createdDate), fromFileTime(lastAccessedDate), fromFileTime(lastModifiedDate), null);
  }

  private static DateTime fromFileTime(final long fileTime) {
    // Zero means the native time was not set, so it becomes null instead of the 1601 file time
    // epoch.
    if (fileTime == 0) {
      return null;
    }
    return new DateTime(LegacyDateUtils.fromFileTime(fileTime), DateTimeZone.UTC);
  }
}
