/*
 * Length in millimetres; converting to points multiplies by about 2.835, which is 72 points per
 * 25.4 mm.
 */
package com.ralravia.util.print;

public class Millimeters extends Unit {

  private static final double POINTS_PER_MM = 2.83464567;

  public Millimeters(double value) {
    super(value);
  }

  public double toPoints() {
    return getValue() * POINTS_PER_MM;
  }

  public String getSymbol() {
    return getValue() + "mm";
  }

  public Unit withValue(double newValue) {
    return new Millimeters(newValue);
  }

  /**
   * Inverse of toPoints: 72 points give about 25.4 mm.
   */
  public static Millimeters fromPoints(double points) {
    return new Millimeters(points / POINTS_PER_MM);
  }
}
