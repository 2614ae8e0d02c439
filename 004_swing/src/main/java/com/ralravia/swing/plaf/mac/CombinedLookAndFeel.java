package com.ralravia.swing.plaf.mac;

import ch.randelshofer.quaqua.QuaquaLookAndFeel;
import ch.randelshofer.quaqua.QuaquaManager;

import com.google.common.collect.Sets;
import com.ralravia.util.KeepClassName;
import com.ralravia.util.reflect.ReflectionHelper;

import java.util.Arrays;
import java.util.Map;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * A look and feel that targets Haqua and adds the file chooser related
 * UI defaults collected from Quaqua.
 */
@KeepClassName
public class CombinedLookAndFeel extends QuaquaLookAndFeel {
	static {
		// This limits Quaqua to its FileChooser UI before any Quaqua instance is created.
		QuaquaManager.setIncludedUIs(Sets.newHashSet("FileChooser"));
	}

	private final LookAndFeel haquaLookAndFeel =
			(LookAndFeel) ReflectionHelper.getInstance(
					ReflectionHelper.getClassIgnoreExceptions(
							"org.trypticon.haqua.HaquaLookAndFeel", LookAndFeel
									.class));

	/**
	 * Field initializers run before the constructor body, so the snapshot is taken before the
	 * target is set.
	 */
	private final Object[] defaultsSnapshot = collectFileChooserDefaults();
	
	public CombinedLookAndFeel() {
		/*
		* Haqua is loaded by name so this class still links when it is
		* missing.
		*/
		setTarget(haquaLookAndFeel);
	}

    @Override
    public UIDefaults getDefaults() {
        return super.getDefaults();
    }

    @Override
	public void initialize() {
		// The snapshot is applied after super.initialize, so its values replace any the target
		// installed under the same keys.
		super.initialize();
		/*
		* Put the collected file chooser defaults into the UI defaults.
		*/
		UIManager.getDefaults().putDefaults(defaultsSnapshot);
	}

    private static Object[] collectFileChooserDefaults() {
		// Set again so the restriction holds right before this temporary instance initializes.
		QuaquaManager.setIncludedUIs(Sets.newHashSet("FileChooser"));
		QuaquaLookAndFeel q = new QuaquaLookAndFeel();
		// Keys and values alternate, the layout putDefaults expects. The 1024 slots hold 512
		// pairs.
		Object[] fileChooserDefaults = new Object[1024];
		int index = 0;
		q.initialize();
		for (Map.Entry<Object,Object> e : q.getDefaults().entrySet()) {
			Object key = e.getKey();
			Object value = e.getValue();
			// Keys are matched by their text, so non-String keys are tested through toString.
			String skey = key.toString();
			if (skey.startsWith("FileChooser.") ||
					"FileChooserUI".equals(skey) ||
					skey.startsWith("Browser.") ||
					"BrowserUI".equals(skey) ||
					skey.startsWith("Tree.sideBar.") ||
					skey.startsWith("Tree.sideBarCategory.")) {
				fileChooserDefaults[index++] = key;
				fileChooserDefaults[index++] = value;
			}
		}
		q.uninitialize();
		// This trims the array to the pairs found. For example, three matches give a length of 6.
		return Arrays.copyOf(fileChooserDefaults,index);
	}
}
