package com.ralravia.swing.print;

/**
 * A scaling of a list of page in some way.
 */
public class PrintScaling {
    /**
     * An immutable pair; the scale only matters when the option is SCALE_MANUALLY, but it is
     * always kept.
     */
    private final ScalingOption option;
    private final double scale;
    
    /**
     * Create our scaler.
     * 
     * @param useOption
     *            the type of scaling to use.
     * 
     * @param withScale
     *            if that's manual, the scale to use.
     */
    public PrintScaling(final ScalingOption useOption, final double withScale) {
        // Neither value is checked; a null option makes applyScaling throw NullPointerException.
        option = useOption;
        scale = withScale;
    }
    
    /** Report what type of scaling we're doing. */
    public ScalingOption getOption() {
        return option;
    }
    
    /** Get the current scale. */
    public double getScale() {
        return scale;
    }
    
}
