package com.ralravia.swing.text;

import javax.swing.JTextArea;

/**
 * A text area showing a document made of text fragments; it takes the look and feel's text area
 * font and colours.
 */
public class FragmentedTextArea extends JTextArea {
}
