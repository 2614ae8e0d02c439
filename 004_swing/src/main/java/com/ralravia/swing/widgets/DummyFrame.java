/*
 * Shows an empty, undecorated frame with the given title and icons, centred on screen as soon as
 * it is built.
 */
package com.ralravia.swing.widgets;

import java.awt.Image;
import java.util.List;

import javax.swing.JFrame;

public class DummyFrame extends JFrame {

    public DummyFrame(String title, List<Image> images) {
        super(title);
        setIconImages(images);
        setUndecorated(true);
        setVisible(true);
        setLocationRelativeTo(null);
    }

}
