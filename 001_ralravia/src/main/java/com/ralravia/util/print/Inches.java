/*
 * Length in inches, converted to points at 72 per inch, so 2 inches give 144 points.
 */
package com.ralravia.util.print;

public class Inches extends Unit {

  private static final int POINTS_PER_INCH = 72;

  public Inches(double value) {
    super(value);
  }

  public double toPoints() {
    return getValue() * POINTS_PER_INCH;
  }

  public String getSymbol() {
    return getValue() + "in";
  }

  public Unit withValue(double newValue) {
    return new Inches(newValue);
  }
}
