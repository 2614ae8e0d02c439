/*
 * Length already expressed in points, so toPoints returns the stored value unchanged.
 */
package com.ralravia.util.print;

public class Points extends Unit {

  public Points(double value) {
    super(value);
  }

  public double toPoints() {
    return getValue();
  }

  public String getSymbol() {
    return getValue() + "pt";
  }

  public Unit withValue(double newValue) {
    return new Points(newValue);
  }
}
