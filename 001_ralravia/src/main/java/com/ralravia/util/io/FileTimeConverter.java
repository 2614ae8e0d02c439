package com.ralravia.util.io;

import java.nio.file.attribute.FileTime;

import org.joda.time.DateTime;

/**
 * Converts between NIO file times and Joda date-times; null converts to null.
 */
public final class FileTimeConverter {

	private FileTimeConverter() {
	}

	public static DateTime toDateTime(FileTime time) {
		// Only millisecond precision is kept. The DateTime takes the default time zone.
		return time == null ? null : new DateTime(time.toMillis());
	}

	public static FileTime toFileTime(DateTime time) {
		return time == null ? null : FileTime.fromMillis(time.getMillis());
	}
}
