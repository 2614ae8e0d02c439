/*
 * Immutable holder for up to four file timestamps, any of which may be null; subclasses only
 * choose which values to pass to the constructor. Equality, hashing and the string form all cover
 * the same four fields, so two instances built from the same times are interchangeable as map
 * keys.
 */
package com.ralravia.os.file;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.joda.time.DateTime;

public class BasicFileTimes implements FileTimes {
  private final DateTime createdDate;
  private final DateTime lastAccessedDate;
  private final DateTime lastModifiedDate;
  /**
   * AbstractFileSystem.readFileTimes and the subclasses here always pass null for this one, so
   * only direct construction sets it.
   */
  private final DateTime lastChangedDate;

  /**
   * Create a new instance with the given times.
   *
   * @param createdDate the created date or null.
   * @param lastAccessedDate the last accessed date or null.
   * @param lastModifiedDate the last modified date or null.
   * @param lastChangedDate the last changed date or null.
   */
  public BasicFileTimes(
    final DateTime createdDate,
    final DateTime lastAccessedDate,
    final DateTime lastModifiedDate,
    final DateTime lastChangedDate
  ) {
    this.createdDate = createdDate;
    this.lastAccessedDate = lastAccessedDate;
    this.lastModifiedDate = lastModifiedDate;
    this.lastChangedDate = lastChangedDate;
  }

  public DateTime getCreatedDate() {
    return createdDate;
  }

  public DateTime getLastAccessedDate() {
    return lastAccessedDate;
  }

  public DateTime getLastModifiedDate() {
    return lastModifiedDate;
  }

  public DateTime getLastChangedDate() {
    return lastChangedDate;
  }

  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    // Using instanceof rather than a class check lets a subclass instance equal a plain
    // BasicFileTimes holding the same four times.
    if (!(o instanceof BasicFileTimes)) {
      return false;
    }
    final BasicFileTimes rhs = (BasicFileTimes)o;
    // EqualsBuilder is null-safe and relies on DateTime.equals, which also compares chronology, so
    // the same instant held in two different time zones counts as unequal.
    return new EqualsBuilder()
               .append(createdDate, rhs.createdDate)
               .append(lastAccessedDate, rhs.lastAccessedDate)
               .append(lastChangedDate, rhs.lastChangedDate)
               .append(lastModifiedDate, rhs.lastModifiedDate)
               .isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields as equals, so equal instances always get equal hash codes.
    return new HashCodeBuilder(211, 1187)
               .append(createdDate)
               .append(lastAccessedDate)
               .append(lastChangedDate)
               .append(lastModifiedDate)
               .toHashCode();
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
               .append("createdDate", createdDate)
               .append("lastAccessedDate", lastAccessedDate)
               .append("lastChangedDate", lastChangedDate)
               .append("lastModifiedDate", lastModifiedDate)
               .toString();
  }
}
