/*
 * Size variants a component can request through a client property.
 */
package com.ralravia.swing.plaf;

public enum SizeVariant {
  MINI,
  SMALL,
  REGULAR,
  LARGE;

  /**
   * Throws IllegalArgumentException unless the name matches a constant exactly, case included.
   */
  public static SizeVariant fromName(String name) {
    return Enum.valueOf(SizeVariant.class, name);
  }
}
