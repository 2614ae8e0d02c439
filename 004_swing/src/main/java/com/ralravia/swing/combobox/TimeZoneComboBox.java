/*
 * Filterable combo box listing every zone from DateTimeZones, shown as a current-offset
 * description and starting on the JVM default zone. An item listener turns selections into a bound
 * selectedTimeZone property change, remembering the last zone it reported so repeats fire nothing.
 */
package com.ralravia.swing.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.ralravia.util.time.DateTimeUtils;
import com.ralravia.util.time.DateTimeZones;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Objects;

import org.joda.time.DateTimeZone;

public class TimeZoneComboBox extends FilterableListExComboBox {
  
  public TimeZoneComboBox() {
    super(new ComboBoxListModel<>(DateTimeZones.getAllZones()), new TimeZoneConverter());
    
    // This runs before the listener is added, so the initial selection fires no selectedTimeZone
    // change. The listener's starting value is this default zone.
    setSelectedTimeZone(DateTimeZone.getDefault());
    
    addItemListener(new ItemListener() {
      
      DateTimeZone previous = getSelectedTimeZone();
      
      @Override
      public void itemStateChanged(ItemEvent ie) {
        // Only SELECTED events count and the DESELECTED event for the old item is ignored, so a
        // switch yields at most one property change.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
          DateTimeZone selected = (DateTimeZone)ie.getItem();
          if (!Objects.equals(previous, selected)) {
            firePropertyChange("selectedTimeZone", previous, selected);
            previous = selected;
          }
        }
      }
    });
  }
  
  public DateTimeZone getSelectedTimeZone() {
    return (DateTimeZone)getSelectedItem();
  }
  
  public void setSelectedTimeZone(DateTimeZone timeZone) {
    setSelectedItem(timeZone);
  }
  
  //------------------------------------------------------------------ TimeZoneConverter
  private static class TimeZoneConverter implements ObjectConverter {

    @Override
    public String toString(Object o, ConverterContext cc) {
      if (o == null) {
        return "";
      } else {
        return DateTimeUtils.currentOffsetDescription((DateTimeZone)o);
      }
    }

    @Override
    public boolean supportToString(Object value, ConverterContext context) {
      return true;
    }

    @Override
    public boolean supportFromString(String string, ConverterContext cc) { return false; }

    @Override
    public Object fromString(String string, ConverterContext cc) {
      return null;
    }

  }
}
