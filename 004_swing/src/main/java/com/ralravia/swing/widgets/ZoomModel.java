/*
 * Observable bean holding a scaling mode and a zoom factor, defaulting to FIXED_ZOOM at 1. Each
 * setter fires a property change through AbstractBean; setScaling fires only when the mode
 * actually changes. equals and hashCode use both values, so a model's hash changes whenever it is
 * mutated.
 */
package com.ralravia.swing.widgets;

import com.ralravia.util.ArgumentChecks;
import com.ralravia.util.beans.ObservableBean;

import java.beans.PropertyChangeEvent;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jdesktop.beans.AbstractBean;

public class ZoomModel extends AbstractBean implements ObservableBean {
  public static final String ZOOM_PROPERTY = "zoom";
  public static final String SCALING_PROPERTY = "scaling";

  private double zoom = 1;
  private ScalingMode scaling = ScalingMode.FIXED_ZOOM;

  public ZoomModel() {
  }

  /**
   * Goes through the setters, so a null scaling is rejected here as well.
   */
  public ZoomModel(final ScalingMode scaling, final double zoom) {
    setScaling(scaling);
    setZoom(zoom);
  }

  public double getZoom() {
    return zoom;
  }

  public void setZoom(final double zoom) {
    ArgumentChecks.checkNotNull(ZOOM_PROPERTY, zoom);
    final double oldZoom = this.zoom;
    this.zoom = zoom;
    firePropertyChange(ZOOM_PROPERTY, oldZoom, zoom);
  }

  public ScalingMode getScaling() {
    return scaling;
  }

  public void setScaling(final ScalingMode scaling) {
    ArgumentChecks.checkNotNull(SCALING_PROPERTY, scaling);
    if (this.scaling != scaling) {
      final ScalingMode oldScaling = this.scaling;
      this.scaling = scaling;
      firePropertyChange(SCALING_PROPERTY, oldScaling, scaling);
    }
  }

  public ZoomModel copy() {
    // The copy gets the same values but none of the listeners.
    return new ZoomModel(scaling, zoom);
  }

  public ZoomModel scaleZoom(final double factor) {
    // Multiplies the current factor, so 1.5 with a factor of 2 gives 3.0, and returns this for
    // chaining.
    setZoom(getZoom() * factor);
    return this;
  }

  public void firePropertyChangeEvent() {
    // The null old value keeps the event from being treated as unchanged, so listeners get the
    // current scaling even when nothing changed.
    firePropertyChange(new PropertyChangeEvent(this, SCALING_PROPERTY, null, getScaling()));
  }

  @Override
  public int hashCode() {
    // Hashes the ordinal while equals compares the enum itself; equal models still produce equal
    // hashes.
    return new HashCodeBuilder()
            .append(getScaling().ordinal())
            .append(getZoom())
            .toHashCode();
  }

  @Override
  public boolean equals(final Object obj) {
    if (!(obj instanceof ZoomModel))
      return false;
    final ZoomModel other = (ZoomModel) obj;
    return new EqualsBuilder()
            .append(this.getScaling(), other.getScaling())
            .append(this.getZoom(), other.getZoom())
            .isEquals();
  }

  public enum ScalingMode {
    FIXED_ZOOM, FIT_WIDTH, FIT_PAGE;

    public static ScalingMode parse(final String s) {
      return Enum.valueOf(ScalingMode.class, s);
    }
  }

}
