/*
 * Page scaling choices. Each constant either multiplies the page by a fixed factor or fits the
 * page to a target paper size, and each loads an icon from a class resource. computeScale picks
 * the rule from whichever of the two settings is positive. fromNameIgnoreCase looks up a constant
 * by name.
 */
package com.ralravia.util.pdf.scaling;

import javax.swing.ImageIcon;

public enum PageScale {
    FIFTY("fifty.png", 0.5),
    NINETY("ninety.png", 0.9),
    ONE_TEN("oneTen.png", 1.1),
    TWO_HUNDRED("twoHundred.png", 2),
    TABLOID("tabloid.png", 11 * 72, 17 * 72),
    LETTER("letter.png", 8.5 * 72, 11 * 72),
    LEGAL("legal.png", 8.5 * 72, 14 * 72),
    A4("a4.png", 595.0, 842.0),
    A3("a3.png", 842.0, 1190.0),;

    /**
     * The system property overrides the default 4200 before multiplying by 2.83 and truncating to
     * int. For example, the default gives 11886.
     */
    private static final int maxDimension = (int)(Integer.getInteger("nuix.pdf.scaling.maxDimension", 4200).intValue() * 2.83);

    private final ImageIcon icon;
    private final double baseWidth;
    private final double baseHeight;
    private final double fixedScale;

    PageScale(String resourceName, double fixedScale) {
        this.icon = new ImageIcon(PageScale.class.getResource(resourceName));
        this.fixedScale = fixedScale;
        // -1 marks the base size as unused; computeScale takes the fixed-factor branch whenever
        // fixedScale is positive.
        this.baseWidth = -1.0D;
        this.baseHeight = -1.0D;
    }

    PageScale(String resourceName, double baseWidth, double baseHeight) {
        this.icon = new ImageIcon(PageScale.class.getResource(resourceName));
        this.fixedScale = -1.0D;
        this.baseWidth = baseWidth;
        this.baseHeight = baseHeight;
    }

    public double computeScale(double width, double height) {
        if (width > 0.0D && height > 0.0D) {
            if (this.fixedScale > 0.0D) {
                // Factors at or below 1 always apply. Larger factors apply only if both sides are
                // under maxDimension; otherwise the page stays at 1.0. For example, TWO_HUNDRED on
                // a 20000-wide page returns 1.0.
                if (this.fixedScale <= 1.0D || width < (double)maxDimension && height < (double)maxDimension) {
                    return this.fixedScale;
                } else {
                    return 1.0D;
                }
            } else {
                // The base size is oriented to match the page, and the smaller ratio keeps the
                // whole page inside it. For example, A4 on a 612x792 page gives min(595/612,
                // 842/792) ≈ 0.972. A square page takes the landscape pairing.
                double scaleWidth = width < height ? this.baseWidth / width : this.baseHeight / width;
                double scaleHeight = width < height ? this.baseHeight / height : this.baseWidth / height;
                return Math.min(scaleWidth, scaleHeight);
            }
        } else {
            throw new IllegalArgumentException("Width and height must be greater than 0.");
        }
    }

    public ImageIcon getIcon() {
        return this.icon;
    }

    /**
     * Returns null when no constant matches, including when name is null.
     */
    public static PageScale fromNameIgnoreCase(String name) {
        PageScale[] vals = values();
        int i = vals.length;

        for(int ii = 0; ii < i; ++ii) {
            PageScale psl = vals[ii];
            if (psl.name().equalsIgnoreCase(name)) {
                return psl;
            }
        }

        return null;
    }
}
