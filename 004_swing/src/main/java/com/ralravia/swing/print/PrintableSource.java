/*
 * Supplies the bounds to print and paints its content onto a Graphics.
 */
package com.ralravia.swing.print;

import java.awt.Graphics;
import java.awt.Rectangle;

public interface PrintableSource extends PrintSource {

    public Rectangle getPrintBounds();
    
    public void paint(Graphics graphics);
    
}
