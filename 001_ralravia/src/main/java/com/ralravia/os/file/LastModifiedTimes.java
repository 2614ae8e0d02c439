/*
 * Holds the file and its last-modified time, read once at construction; a missing file yields the
 * epoch, not null.
 */
package com.ralravia.os.file;

import java.io.File;

import org.joda.time.DateTime;

public class LastModifiedTimes extends BasicFileTimes {
  private File file;

  protected LastModifiedTimes(final File file) {
    super(null,null,new DateTime(file.lastModified()),null);
    this.file = file;
  }

  protected File getFile() {
    return file;
  }
}
