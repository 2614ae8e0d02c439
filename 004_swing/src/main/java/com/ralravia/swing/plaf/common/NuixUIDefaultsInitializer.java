/*
 * Fills UIDefaults with icons, colours, a border and numbers under application-specific keys, as
 * an initializer registered with JIDE's LookAndFeelFactory. Objects are wrapped in UIResource
 * classes, which Swing uses to tell look-and-feel supplied values from values a program sets
 * directly on a component. Each key is simply put, so a call replaces any earlier value under the
 * same key.
 */
package com.ralravia.swing.plaf.common;

import com.jidesoft.plaf.LookAndFeelFactory;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.IconUIResource;

public class NuixUIDefaultsInitializer implements LookAndFeelFactory.UIDefaultsInitializer {
  @Override
  public void initialize(UIDefaults defaults) {
    // The leading slash makes getResource resolve each image path from the classpath root rather
    // than relative to this class's package.
    defaults.put("Common.close.icon",
        new IconUIResource(new ImageIcon(getClass().getResource("/com/ralravia/swing/images/Close16.png"))));
    defaults.put("Common.error.icon",
        new IconUIResource(new ImageIcon(getClass().getResource("/com/ralravia/swing/images/Error16.png"))));

    // Very light yellow (#FFFFE0)
    defaults.put("WarningLabel.background", new ColorUIResource(new Color(255, 255, 224)));
    defaults.put("WarningLabel.icon",
        new IconUIResource(new ImageIcon(getClass().getResource("/com/ralravia/swing/images/Warning16.png"))));
    // An empty border of 4 pixels on every side pads the warning label without drawing any line.
    defaults.put("WarningLabel.border", new BorderUIResource(BorderFactory.createEmptyBorder(4, 4, 4, 4)));

    defaults.put("DataItem.immaterial.foreground", new ColorUIResource(new Color(149,123,99)));

    defaults.put("CountLabel.foreground", new ColorUIResource(new Color(3,104,90)));
    defaults.put("CountLabel.miss.foreground", new ColorUIResource(new Color(153,191,185)));
    defaults.put("CountLabel.case.foreground", new ColorUIResource(new Color(44,142,190)));
    defaults.put("EvidenceTreeLabel.case.foreground", new ColorUIResource(new Color(235,118,14)));
    defaults.put("EvidenceTreeLabel.busy.foreground", new ColorUIResource(Color.black));
    defaults.put("EvidenceTreeLabel.miss.foreground", new ColorUIResource(new Color(165,165,165)));
    // Integer entries such as this one, the hgap, the highlight count and the gutter alpha are
    // plain values rather than UIResource wrappers. Readers fetch them with UIManager.getInt or a
    // cast, not getColor.
    defaults.put("EvidenceTreeLabel.miss.icon.grayscale-brightness", 63);
    defaults.put("EvidenceTreeLabel.unknown.foreground", new ColorUIResource(new Color(128, 128, 128)));
    defaults.put("EvidenceTreeLabel.hgap", 5);

    // The single-int Color constructor takes a packed 0xRRGGBB value with full opacity and ignores
    // any top byte.
    defaults.put("DocumentNavigator.tree.filterChangedBackground", new ColorUIResource(new Color(0xFFFCE5)));

    defaults.put("ThumbnailList.cell.thumbnailSelectedBackground", new ColorUIResource(new Color(0x1E69A3)));

    defaults.put("PagePanel.background", new ColorUIResource(new Color(64, 64, 64)));

    defaults.put("EventMapNode.focused.foreground", new ColorUIResource(new Color(244,201,70)));
    defaults.put("EventMapNode.foreground", new ColorUIResource(new Color(30,144,255)));
    defaults.put("EventMapLine.directLineColour", new ColorUIResource(new Color(175,0,0)));
    defaults.put("EventMapLine.indirectLineColour", new ColorUIResource(new Color(114,166,255)));
    defaults.put("EventMapLine.hiddenLineColour", new ColorUIResource(new Color(0,124,12)));

    defaults.put("ProgressBar.selectedColour", new ColorUIResource(Color.DARK_GRAY));

    // Seven numbered colour keys follow, colour1 through colour7, so the count and the keys must
    // change together.
    defaults.put("DefaultHighlightController.colourCount", 7);
    // This ColorUIResource constructor takes red, green and blue components, each in 0 to 255.
    defaults.put("DefaultHighlightController.colour1", new ColorUIResource(0,255,255));
    defaults.put("DefaultHighlightController.colour2", new ColorUIResource(255,255,102));
    defaults.put("DefaultHighlightController.colour3", new ColorUIResource(255,0,255));
    defaults.put("DefaultHighlightController.colour4", new ColorUIResource(51,255,0));
    defaults.put("DefaultHighlightController.colour5", new ColorUIResource(255,204,0));
    defaults.put("DefaultHighlightController.colour6", new ColorUIResource(102,153,204));
    defaults.put("DefaultHighlightController.colour7", new ColorUIResource(153,204,102));
    defaults.put("DefaultHighlightController.shingleColour", new ColorUIResource(Color.YELLOW));

    // Each diff state shares one instance across its keys, so changing one of these three values
    // recolours that state's foreground, highlight, gutter and (for inserted and removed)
    // background together. The changed state has no background entry.
    ColorUIResource diffInserted = new ColorUIResource(0xAC,0xE6,0xB8);
    ColorUIResource diffRemoved = new ColorUIResource(0xFF,0xC9,0xC9);
    ColorUIResource diffChanged = new ColorUIResource(0x99,0xC2,0xD6);
    defaults.put("DiffPane.inserted.foreground", diffInserted);
    defaults.put("DiffPane.inserted.background", diffInserted);
    defaults.put("DiffPane.inserted.highlight", diffInserted);
    defaults.put("DiffPane.inserted.gutter", diffInserted);
    defaults.put("DiffPane.removed.foreground", diffRemoved);
    defaults.put("DiffPane.removed.background", diffRemoved);
    defaults.put("DiffPane.removed.highlight", diffRemoved);
    defaults.put("DiffPane.removed.gutter", diffRemoved);
    defaults.put("DiffPane.changed.foreground", diffChanged);
    defaults.put("DiffPane.changed.highlight", diffChanged);
    defaults.put("DiffPane.changed.gutter", diffChanged);
    defaults.put("DiffPane.missing.foreground", new ColorUIResource(Color.GRAY));
    defaults.put("DiffPane.gutter.highlight", new ColorUIResource(Color.DARK_GRAY));
    defaults.put("DiffPane.gutter.highlightAlpha", 25);
    defaults.put("DiffPane.non-printing-characters", new ColorUIResource(Color.GRAY));
  }
}
