package com.ralravia.util.pdf;

import com.ralravia.util.concurrent.LazySupplier;
import com.ralravia.util.pdf.scaling.PageScale;

import pdftron.Common.PDFNetException;
import pdftron.PDF.PDFNet;
import pdftron.PDF.Page;
import pdftron.PDF.Rect;

public class PdfNet {
    /**
     * Lazily runs PDFNet.initialize on first get(); later calls reuse the stored result.
     */
    private static final LazySupplier<Void> pdfNetInit = new LazySupplier<Void>() {
        @Override
        protected Void compute() {
            PDFNet.initialize("YOUR_PDFNET_LICENSE_KEY"); //$NON-NLS-1$
            return null;
        }
    };

    private PdfNet() {
    }

    /**
     * Initializes PDFNet. This method may be called multiple times but will only
     * perform the actual work one time.
     */
    public static void initialize() {
        pdfNetInit.get();
    }

    /**
     * @param page The page to rotate.
     * @param clockwise Rotate clockwise.
     * @throws PDFNetException
     */
    public static void rotatePage(Page page, boolean clockwise) throws PDFNetException {
        page.setRotation(rotateQuarter(page.getRotation(), clockwise));
    }

    /**
     * Get the next quarter rotation over.
     *
     * @param quarter Quarter rotation. Must be between 0 and 3.
     * @param clockwise Whether to rotate clockwise or not.
     * @return If {@code clockwise} then if {@code quarter} is less than 3, then
     *         {@code quarter + 1} else {@code 0}, or if counterclockwise, if {@code quarter > 0}
     *         then {@code quarter - 1}, else {@code 3}.
     */
    public static int rotateQuarter(int quarter, boolean clockwise) {
        // Wraps within 0..3: clockwise 3 becomes 0, counterclockwise 0 becomes 3. Inputs outside
        // 0..3 are only moved one step, not brought into range.
        int next = clockwise
                ? quarter + 1
                : quarter - 1;

        if (clockwise) {
            if (next > 3) {
                next = 0;
            }
        } else if (next < 0) {
            next = 3;
        }

        return next;
    }

    /**
     * Compute how much to scale a page to fit a {@link PageScale}.
     *
     * @param page Current page.
     * @param scale Scaling to compute.
     * @return Multiplication to apply to the page to achieve specified scale.
     * @throws PDFNetException Problem getting page size.
     */
    public static double computeScaleFactor(Page page, PageScale scale) throws PDFNetException {
        Rect rect = page.getMediaBox();
        // Normalized first so a box stored with swapped corners still yields positive width and
        // height for computeScale.
        rect.normalize();
        double pageWidth = rect.getWidth();
        double pageHeight = rect.getHeight();

        return scale.computeScale(pageWidth, pageHeight);
    }
}
