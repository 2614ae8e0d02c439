/*
 * Immutable two-dimensional position whose coordinates are Units, convertible to AWT points
 * measured in points and movable by unit offsets.
 */
package com.ralravia.util.print;

import java.awt.Point;
import java.awt.geom.Point2D;

public final class UnitPoint {

  private final Unit x;
  private final Unit y;

  public UnitPoint(Unit x, Unit y) {
    this.x = x;
    this.y = y;
  }

  public Unit getX() {
    return x;
  }

  public Unit getY() {
    return y;
  }

  public Point2D toPoint2D() {
    return new Point2D.Double(x.toPoints(), y.toPoints());
  }

  /**
   * Coordinates are truncated to whole points.
   */
  public Point toPoint() {
    return new Point((int) x.toPoints(), (int) y.toPoints());
  }

  /**
   * Each offset must be the same Unit subclass as its coordinate, because add rejects mixed kinds.
   */
  public UnitPoint offset(Unit dx, Unit dy) {
    return new UnitPoint(x.add(dx), y.add(dy));
  }

  public boolean equals(Object o) {
    if (!(o instanceof UnitPoint))
      return false;
    UnitPoint up = (UnitPoint) o;
    return x.equals(up.getX()) && y.equals(up.getY());
  }

  public int hashCode() {
    return 57 * x.hashCode() + y.hashCode();
  }

  public String toString() {
    return "X=" + x + " : Y=" + y;
  }
}
