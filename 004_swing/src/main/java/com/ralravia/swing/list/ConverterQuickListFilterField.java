/*
 * Quick list filter field whose element strings come from an ObjectConverter, paired with the
 * context fixed at construction.
 */
package com.ralravia.swing.list;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.list.QuickListFilterField;

import javax.swing.ListModel;

/**
 * Quick filter field that uses a converter
 *
 */
public class ConverterQuickListFilterField extends QuickListFilterField {
    /**
     * Stays null until setConverter is called, and convertElementToString reads it directly, so it
     * must be set before filtering runs.
     */
    private ObjectConverter converter;
    private ConverterContext context;
    
    public ConverterQuickListFilterField(ListModel model, ConverterContext context) {
        super(model);
        this.context = context;
    }
    
    public ObjectConverter getConverter() {
        return converter;
    }
    
    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }
    
    protected String convertElementToString(Object element) {
        return converter.toString(element, context);
    }

}
