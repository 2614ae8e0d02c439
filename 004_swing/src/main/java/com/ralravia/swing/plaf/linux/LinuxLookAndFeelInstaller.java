/*
 * Sets the system look and feel and, when it is GTK, adjusts some menu styles.
 * installGtkStyleFixes installs a wrapping Synth style factory and creates a menu bar, a menu, a
 * popup menu and a separator so that their styles are requested through the wrapper. It then puts
 * the original factory back.
 */
package com.ralravia.swing.plaf.linux;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.ralravia.swing.plaf.common.HyperlinkDefaultsCustomizer;
import com.ralravia.swing.plaf.common.NuixLookAndFeelSetup;

import java.lang.reflect.Field;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.plaf.synth.Region;
import javax.swing.plaf.synth.SynthLookAndFeel;
import javax.swing.plaf.synth.SynthStyle;
import javax.swing.plaf.synth.SynthStyleFactory;

import org.apache.log4j.Logger;

public class LinuxLookAndFeelInstaller extends NuixLookAndFeelSetup {

	@Override
	protected void configureLookAndFeel() {
		try
		{
			// The customizer is registered before the look and feel is set, so it stays registered
			// even if setting the look and feel fails below.
			LookAndFeelFactory.addUIDefaultsCustomizer(new HyperlinkDefaultsCustomizer());

			String systemLaf = UIManager.getSystemLookAndFeelClassName();
			UIManager.setLookAndFeel(systemLaf);
			if(systemLaf.equals("com.sun.java.swing.plaf.gtk.GTKLookAndFeel"))
				installGtkStyleFixes();
		}
		catch(Exception ex)
		{
			Logger.getLogger(LinuxLookAndFeelInstaller.class).error("Error setting look and feel, proceeding with the default",ex);
		}
	}

	// Temporarily wraps the GTK style factory: popup menu and separator styles with a zero
	// thickness get a non-zero one, and menu bars and menus use the menu item style.
	private static void installGtkStyleFixes()
	{
		final SynthStyleFactory originalFactory = SynthLookAndFeel.getStyleFactory();
		SynthLookAndFeel.setStyleFactory(new SynthStyleFactory(){
			@Override
			public SynthStyle getStyle(JComponent c, Region region)
			{
				// The original factory is asked first for every region. The thickness fixes then
				// change that returned style object in place.
				SynthStyle base = originalFactory.getStyle(c, region);
				if (region.equals(Region.POPUP_MENU)) {
					fixPopupMenuThickness(base);
				} else if (region.equals(Region.POPUP_MENU_SEPARATOR)) {
					fixSeparatorThickness(base);
				}
				// Menu bars and menus get the menu item style instead of their own. This
				// substitution only happens while the wrapper is installed.
				if(region == Region.MENU_BAR){
					return originalFactory.getStyle(c, Region.MENU_ITEM);
				}
				if(region == Region.MENU){
					return originalFactory.getStyle(c, Region.MENU_ITEM);
				}
				return base;
			}

            private void fixPopupMenuThickness(SynthStyle base) {
                try {
                    Field field = getDeclaredFieldAccessible(base, "xThickness");
                    final Object menuThickness = field.get(base);
                    // Only a zero xThickness triggers the change: x becomes 1 and y becomes 3,
                    // whatever y was before. A value that is not an Integer leaves the style as it
                    // is.
                    if (menuThickness instanceof Integer && (Integer) menuThickness == 0) {
                        field.set(base, 1);
                        getDeclaredFieldAccessible(base, "yThickness").set(base, 3);
                    }
                } catch (final Exception ignored) { }
            }
            
            private void fixSeparatorThickness(SynthStyle base) {
                try {
                    Field field = getDeclaredFieldAccessible(base, "yThickness");
                    final Object bottomThickness = field.get(base);
                    // A zero yThickness becomes 2, and any other value is kept.
                    if (bottomThickness instanceof Integer && (Integer) bottomThickness == 0) {
                        field.set(base, 2);
                    }
                } catch (final Exception ignored) { }
            }

            private Field getDeclaredFieldAccessible(
                    final SynthStyle base, final String fieldName)
                    throws IllegalAccessException, NoSuchFieldException {
                // getDeclaredField only sees fields declared on the style's own runtime class, not
                // inherited ones. A missing field throws NoSuchFieldException, which the callers
                // swallow, so the style is left unchanged.
                final Field field = base.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            }

        });
		// Create menu components so their styles are fetched through the wrapping factory
		new JMenuBar().add(new JMenu("foo"));
		new JPopupMenu();
		new JPopupMenu.Separator();
		// After the factory is restored, later Synth style lookups no longer go through the
		// wrapper.
		SynthLookAndFeel.setStyleFactory(originalFactory);
	}

}
