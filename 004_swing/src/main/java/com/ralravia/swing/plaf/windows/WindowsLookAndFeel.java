/*
 * Sets up the Windows look and feel. It registers a defaults customizer, picks the gray Office
 * 2003 style when XP visual styles are off, installs the default look and feel and then changes
 * global tooltip, font and popup settings. The customizer swaps stock UI class names in the
 * defaults for the classes in this package, builds table colors and borders and sets the hex
 * viewer cursor colors. A listener on the defaults repeats each step when one of its keys changes.
 */
package com.ralravia.swing.plaf.windows;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.XPUtils;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.ralravia.swing.borders.MarginLineBorder;
import com.ralravia.swing.plaf.common.HyperlinkDefaultsCustomizer;
import com.ralravia.swing.plaf.common.NuixLookAndFeelSetup;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * Default look and feel for Windows.
 */
public class WindowsLookAndFeel extends NuixLookAndFeelSetup {

    /**
     * Used as the saturation of the alternate row color and as the step that shifts its
     * brightness.
     */
    private static final float ALTERNATE_SATURATION = 0.05f;
    /**
     * Sixty seconds, in milliseconds.
     */
    private static final int TOOLTIP_DISMISS_DELAY = 60 * 1000;

    @Override
    protected void configureLookAndFeel() {
        // Added before installDefaultLookAndFeel is called below, so that the install can apply
        // it.
        LookAndFeelFactory.addUIDefaultsCustomizer(new DefaultsCustomizer());

        // Use the gray Office 2003 style when XP visual styles are off
        if (!XPUtils.isXPStyleOn()) {
            LookAndFeelFactory.setDefaultStyle(LookAndFeelFactory.OFFICE2003_STYLE);
            // The cast assumes the shared painter instance is an Office2003Painter.
            Office2003Painter g2003 = (Office2003Painter)Office2003Painter.getInstance();
            g2003.setColorName("Gray");
        }
        LookAndFeelFactory.installDefaultLookAndFeel();

        ToolTipManager.sharedInstance().setDismissDelay(TOOLTIP_DISMISS_DELAY);
        System.setProperty("sun.swing.enableImprovedDragGesture", "");
        // The fonts are read after the install, so they come from the newly installed defaults.
        UIManager.put("DockableFrameTitlePane.font", UIManager.getFont("Panel.font"));
        UIManager.put("CollapsiblePane.titleFont", UIManager.getFont("Label.font"));
        // Only popup menus created after this call use heavyweight popups by default.
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
    }

    /**
     * The steps run once when customize is called, and then again from the listener when their
     * keys change.
     */
    private static class DefaultsCustomizer extends HyperlinkDefaultsCustomizer {

        @Override
        public void customize(final UIDefaults defaults) {
            installHyperlinkDefaults(defaults);
            replaceMenuUI(defaults);
            replaceTextAreaUI(defaults);
            replaceTableUI(defaults);
            replaceTreeUI(defaults);
            replaceCollapsiblePaneUI(defaults);
            setHexViewerColors(defaults);

            // A stock value put back into these keys later is swapped again, because each branch
            // reruns the same step as the first pass.
            defaults.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    String key = evt.getPropertyName();

                    if ("MenuUI".equals(key)) {
                        replaceMenuUI(defaults);
                    } else if ("TextAreaUI".equals(key) || "TextField.font".equals(key) ||
                            "TextArea.font".equals(key) || "TextField.inactiveBackground".equals(key) ||
                            "TextArea.inactiveBackground".equals(key)) {
                        replaceTextAreaUI(defaults);
                    } else if ("TableUI".equals(key) || "Table.background".equals(key) ||
                            "Table.selectionBackground".equals(key)) {
                        replaceTableUI(defaults);
                    } else if ("TreeUI".equals(key)) {
                        replaceTreeUI(defaults);
                    } else if ("CollapsiblePaneUI".equals(key)) {
                        replaceCollapsiblePaneUI(defaults);
                    } else if ("TextArea.selectionForeground".equals(key) ||
                            "TextArea.selectionBackground".equals(key)) {
                        setHexViewerColors(defaults);
                    }
                }
            });
        }

        private void installHyperlinkDefaults(UIDefaults defaults) {
            // Install our own UI for menu bars.
            if ("com.sun.java.swing.plaf.windows.WindowsMenuBarUI".equals(defaults.get("MenuBarUI"))) {
                defaults.put("MenuBarUI", MenuBarUI.class.getName());
            }
        }

        /**
         * Replaces MenuUI with our version.
         */
        private void replaceMenuUI(UIDefaults defaults) {
            // Only the stock menu UI name is replaced.
            if ("com.jidesoft.plaf.vsnet.VsnetMenuUI".equals(defaults.get("MenuUI"))) {
                defaults.put("MenuUI", MenuUI.class.getName());
            }
        }

        /**
         * Replaces TextAreaUI with our version, and overrides the TextArea font so that
         * it matches the field font.
         */
        private void replaceTextAreaUI(UIDefaults defaults) {
            if ("com.sun.java.swing.plaf.windows.WindowsTextAreaUI".equals(defaults.get("TextAreaUI"))) {
                defaults.put("TextAreaUI", TextAreaUI.class.getName());
            }
            // These copies are made every time, even when the UI class was not swapped, so text
            // areas follow the text field font and inactive background.
            defaults.put("TextArea.font", defaults.get("TextField.font"));
            defaults.put("TextArea.inactiveBackground", defaults.get("TextField.inactiveBackground"));
        }

        /**
         * Generates an alternate row color that mirrors the selection and normal backgrounds.
         */
        private void replaceTableUI(UIDefaults defaults) {
            Color normal = defaults.getColor("Table.background");
            if (normal == null) {
                // Falls back to the UIManager defaults when this table has no value for the key;
                // either way, normal must be non-null for the HSB conversion.
                normal = UIManager.getDefaults().getColor("Table.background");
            }
            float[] normalHsv = Color.RGBtoHSB(normal.getRed(), normal.getGreen(), normal.getBlue(), null);

            Color selection = defaults.getColor("Table.selectionBackground");
            if (selection == null) {
                selection = UIManager.getDefaults().getColor("Table.selectionBackground");
            }
            float[] selectionHsv = Color.RGBtoHSB(selection.getRed(), selection.getGreen(), selection.getBlue(), null);

            // The hue comes from the selection color and the saturation is 0.05. A brightness
            // above 0.5 drops by 0.05, so 1.0 becomes 0.95; otherwise it rises by 0.2, so 0.2
            // becomes 0.4.
            normalHsv[0] = selectionHsv[0];
            normalHsv[1] = ALTERNATE_SATURATION;
            normalHsv[2] += ((normalHsv[2] > 0.5f) ? -1 : 4) * ALTERNATE_SATURATION;
            defaults.put("Table.alternateRowColor", Color.getHSBColor(normalHsv[0], normalHsv[1], normalHsv[2]));
            defaults.put("TableCell.focused.background", new ColorUIResource(new Color(0xfff8dc)));
            defaults.put("TableCell.focused.border", new MarginLineBorder(Color.ORANGE, 2, 1));
            defaults.put("ThumbnailTable.focused.border", new LineBorder(Color.ORANGE, 3));

            // Use our customized table UI when needed
            if ("javax.swing.plaf.basic.BasicTableUI".equals(defaults.get("TableUI"))) {
                defaults.put("TableUI", TableUI.class.getName());
            } else if ("javax.swing.plaf.synth.SynthLookAndFeel".equals(defaults.get("TableUI"))) {
                defaults.put("Synthetica.table.columnMargin", 0);
                defaults.put("Synthetica.table.rowMargin", 0);
            }
        }

        /**
         * Replaces TreeUI with our version.
         **/
        private void replaceTreeUI(UIDefaults defaults) {
            if ("com.sun.java.swing.plaf.windows.WindowsTreeUI".equals(defaults.get("TreeUI"))) {
                defaults.put("TreeUI", TreeUI.class.getName());
            }
        }

        /**
         * Replaces CollapsiblePaneUI with our version.
         **/
        private void replaceCollapsiblePaneUI(UIDefaults defaults) {
            // Any of these three stock collapsible pane UI names is replaced by
            // CollapsiblePaneUI2.
            if ("com.jidesoft.plaf.basic.BasicCollapsiblePaneUI".equals(defaults.get("CollapsiblePaneUI")) ||
                    "com.jidesoft.plaf.eclipse.EclipseCollapsiblePaneUI".equals(defaults.get("CollapsiblePaneUI")) ||
                    "com.jidesoft.plaf.vsnet.VsnetCollapsiblePaneUI".equals(defaults.get("CollapsiblePaneUI"))) {
                defaults.put("CollapsiblePaneUI", CollapsiblePaneUI2.class.getName());
            }
        }

        /**
         * Sets the hex viewer's cursor colors.
         */
        private void setHexViewerColors(UIDefaults defaults) {
            // Wrapped as ColorUIResource, which marks them as values that came from the defaults.
            defaults.put("HexViewer.cursorForeground", new ColorUIResource(Color.BLACK));
            defaults.put("HexViewer.cursorBackground", new ColorUIResource(new Color(0xf4c946)));
        }
    }
}
