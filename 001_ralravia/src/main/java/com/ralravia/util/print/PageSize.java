/*
 * Immutable pair of width and height units describing a page; it converts to a whole-point AWT
 * Dimension and scales each axis separately.
 */
package com.ralravia.util.print;

import java.awt.Dimension;
import java.io.Serializable;

public final class PageSize implements Serializable {

  private final Unit width;
  private final Unit height;

  public PageSize(Unit width, Unit height) {
    this.width = width;
    this.height = height;
  }

  public Unit getWidth() {
    return width;
  }

  public Unit getHeight() {
    return height;
  }

  /**
   * Casting truncates the point values, so 595.9 points become 595.
   */
  public Dimension toDimension() {
    return new Dimension((int) width.toPoints(), (int) height.toPoints());
  }

  public PageSize scale(double scaleFactorX, double scaleFactorY) {
    return new PageSize(width.scale(scaleFactorX), height.scale(scaleFactorY));
  }

  /**
   * Equality follows Unit.equals, so sizes of equal point length match even when given in
   * different units.
   */
  @Override
  public boolean equals(Object object) {
    if (!(object instanceof PageSize))
      return false;
    PageSize other = (PageSize) object;
    return width.equals(other.width) && height.equals(other.height);
  }

  @Override
  public int hashCode() {
    return 37 * width.hashCode() + height.hashCode();
  }

  @Override
  public String toString() {
    return "Width=" + width + " : Height=" + height;
  }
}
