/*
 * Gives access to the HTML editor kit's style sheet, which is created through Lazy from a
 * throwaway JEditorPane when getStyleSheet is first called.
 */
package com.ralravia.swing.utils;

import com.ralravia.util.Lazy;

import javax.swing.JEditorPane;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * A class that keeps HTML styles.
 */
public class HtmlStyles {
    private static final Lazy<StyleSheet> STYLE_SHEET = new Lazy<>(() -> ((HTMLEditorKit) (new JEditorPane()).getEditorKitForContentType("text/html")).getStyleSheet());

    private HtmlStyles() {
    }

    public static StyleSheet getStyleSheet() {
        return STYLE_SHEET.get();
    }
}
