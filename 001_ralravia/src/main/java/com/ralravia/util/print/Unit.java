/*
 * Immutable length tied to a measuring scale; subclasses supply the factor to points, a display
 * string and a factory for the same kind. Arithmetic works on raw values within one kind and
 * builds results through withValue, while equality and ordering compare lengths in points, so one
 * inch equals 72 points.
 */
package com.ralravia.util.print;

import com.ralravia.util.math.MathUtils;

import java.io.Serializable;

public abstract class Unit implements Serializable, Comparable {

  private final double value;

  /**
   * Rejects NaN and infinities so every stored value is finite.
   */
  protected Unit(double value) {
    if (Double.isInfinite(value) || Double.isNaN(value))
      throw new IllegalArgumentException("units cannot be infinity or NaN");
    this.value = value;
  }

  public double getValue() {
    return value;
  }

  public abstract double toPoints();

  /**
   * Both operands must be the exact same subclass; Millimeters(10).add(Inches(1)) throws instead
   * of converting.
   */
  public Unit add(Unit augend) {
    if (augend.getClass() != getClass()) {
      throw new IllegalArgumentException("PFUnit doesn't support adding different unit types. "
          + "current class: " + getClass() + " parameter's class: " + augend.getClass());
    }
    return withValue(getValue() + augend.getValue());
  }

  public Unit subtract(Unit subtrahend) {
    if (subtrahend.getClass() != getClass()) {
      throw new IllegalArgumentException("PFUnit doesn't support subtracting different unit types. "
          + "current class: " + getClass() + " parameter's class: " + subtrahend.getClass());
    }
    return withValue(getValue() - subtrahend.getValue());
  }

  public Unit scale(double factor) {
    return withValue(getValue() * factor);
  }

  public boolean equals(Object o) {
    return o == this ||
           o instanceof Unit && MathUtils.approxEquals(toPoints(), ((Unit) o).toPoints());
  }

  /**
   * Approximately equal lengths return 0 before the exact comparison, keeping ordering consistent
   * with equals.
   */
  public int compareUnit(Unit second) {
    if (equals(second)) return 0;
    return Double.compare(toPoints(), second.toPoints());
  }

  public boolean isLessThan(Unit second) {
    return compareUnit(second) < 0;
  }

  public boolean isGreaterThan(Unit second) {
    return compareUnit(second) > 0;
  }

  /**
   * Returns a constant, since approximate equality by point length admits no finer hash.
   */
  public int hashCode() {
    return 13;
  }

  public abstract Unit withValue(double newValue);
  public abstract String getSymbol();

  public String toString() {
    return getSymbol();
  }

  /**
   * Throws ClassCastException for arguments that are not Units.
   */
  public int compareTo(Object o) {
    return compareUnit((Unit) o);
  }
}
