/*
 * Stand-in for ch.randelshofer.quaqua.QuaquaLookAndFeel (Quaqua Mac look and feel, not served by
 * any registry): a look and feel that passes everything to a target look and feel. The stand-in has
 * no UIs of its own, so it adds nothing to the target's defaults.
 */
package ch.randelshofer.quaqua;

import javax.swing.LookAndFeel;
import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** The target is the Metal look and feel until another is set. */
public class QuaquaLookAndFeel extends LookAndFeel {

	private LookAndFeel target = new MetalLookAndFeel();

	public QuaquaLookAndFeel() {
	}

	/** A null target keeps the current one. */
	public void setTarget(LookAndFeel target) {
		if (target != null) {
			this.target = target;
		}
	}

	@Override
	public UIDefaults getDefaults() {
		return target.getDefaults();
	}

	@Override
	public void initialize() {
		target.initialize();
	}

	@Override
	public void uninitialize() {
		target.uninitialize();
	}

	@Override
	public String getName() {
		return "Quaqua (" + target.getName() + ")";
	}

	@Override
	public String getID() {
		return "Quaqua";
	}

	@Override
	public String getDescription() {
		return "Passes all UIs to " + target.getName();
	}

	@Override
	public boolean isNativeLookAndFeel() {
		return target.isNativeLookAndFeel();
	}

	@Override
	public boolean isSupportedLookAndFeel() {
		return target.isSupportedLookAndFeel();
	}
}
