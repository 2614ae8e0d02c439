/*
 * Gets and stores the print scaling option together with its scale.
 */
package com.ralravia.swing.print;

public interface PrintSettings {

    public PrintScaling getScaling();
    
    public void setScaling(PrintScaling usingScaling);
    
}
