package com.ralravia.swing.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.Random;

import javax.swing.border.AbstractBorder;

import org.jdesktop.swingx.graphics.ShadowRenderer;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jdesktop.swingx.painter.Painter;

/**
 * A border with shadows, possibly 'curled' on the top, bottom, or both.
 */
public class ShadowBorder extends AbstractBorder
{

    /**
     * Drives the curl outline; pass a seeded Random to get repeatable shapes.
     */
    private final Random random;

    private final int top;

    private final int left;

    private final int bottom;

    private final int right;

    private static final ShadowRenderer shadowRenderer =
            new ShadowRenderer();

    private static final int shadowSize = shadowRenderer.getSize();

    /**
     * Height of the background image that the slices are cut from; topSlices sum to exactly this
     * (8+8+8), bottomSlices to 26 sizes, which extends below it.
     */
    private static final int shadowHeight = shadowSize * 24;

    private static final int[] topSlices = new int[] { shadowSize * 8,
            shadowSize * 8, shadowSize * 8 };

    private static final int[] bottomSlices = new int[] { shadowSize * 8,
            shadowSize * 10, shadowSize * 8 };

    private static final int steps = 4;

    private static final float halfFactor = 0.5f;

    private static final float maxStep = 0.3f;

    private final boolean hasLeftCurl;

    private final boolean hasRightCurl;

    /**
     * Curl shapes are rebuilt only when the painted width changes, so a component keeps the same
     * curls while it isn't resized.
     */
    private int cachedWidth;

    private Shape leftCurlShape;

    private Shape rightCurlShape;

    public ShadowBorder(final int top, final int left, final int bottom,
            final int right, final boolean hasLeftCurl,
            final boolean hasRightCurl)
    {
        this(top, left, bottom, right, hasLeftCurl, hasRightCurl, new Random());
    }

    public ShadowBorder(final int top, final int left, final int bottom,
            final int right, final boolean hasLeftCurl,
            final boolean hasRightCurl, final Random random)
    {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.hasLeftCurl = hasLeftCurl;
        this.hasRightCurl = hasRightCurl;
        this.random = random;
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation paints no-content window shadows that fill the
     * component size, excluding the given insets.
     */
    @Override
    public void paintBorder(final Component c, final Graphics g, final int x,
            final int y, final int width, final int height)
    {
        // Make sure we don't mess up the context
        final Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            // Clip the shadow so it doesn't overlap the component(s)...
            final Area clip = new Area(new Rectangle(x, y, width, height));
            // The hole spans the content area inside the margins and shadow, so only the border
            // region is painted.
            clip.subtract(new Area(new Rectangle(x + left + shadowSize, y + top,
                    width - 2 * shadowSize - left - right, height - 2
                            * shadowSize - bottom - top)));

            g2.clip(clip);

            // ...and paint the correct shadow on the background
            final BufferedImage backgroundImage =
                    createBackground(width, c.getBackground());

            // Calculate the background image's drop shadow
            final BufferedImage shadow =
                    shadowRenderer.createShadow(backgroundImage);

            // The shadow includes some transparent area(s) so we have to
            // translate back the painted image
            g2.translate(x - shadowSize, y);
            // The shadow image is wider than the background by a shadow size each side, hence the
            // left shift and the extra 2*shadowSize.
            createPainter(shadow, bottomSlices).paint(g2, null,
                    width + shadowSize * 2, height + shadowSize * 2);
            // Undo the shift before the background translation so the two offsets don't add up.
            g2.translate(-(x - shadowSize), -y);

            g2.translate(x, y);
            createPainter(backgroundImage, topSlices).paint(g2, null, width,
                    height);
        } finally
        {
            g2.dispose();
        }
    }

    private BufferedImage createBackground(final int width, final Color colour)
    {
        final int absX = shadowSize;
        final int absY = 0;
        // Top of the bottom strip; the bottom rectangle is placed bottom pixels above it.
        final int absBottomY = shadowHeight - 2 * shadowSize;
        final int insetWidth = width - 2 * shadowSize;
        final int insetHeight = shadowHeight - 2 * shadowSize;

        // Use cached curl shapes if possible, for consistency
        if ((hasLeftCurl || hasRightCurl) && cachedWidth != width)
        {
            if (hasLeftCurl)
            {
                leftCurlShape = createCurlShape(width, true);
            }

            if (hasRightCurl)
            {
                rightCurlShape = createCurlShape(width, false);
            }

            cachedWidth = width;
        }

        // Middle body between the top and bottom bands, inset by one shadow size on the left.
        final Area area =
                new Area(new Rectangle(absX, top, insetWidth, insetHeight - top
                        - bottom));
        // The curl shape replaces the plain top rectangle when a left curl is requested.
        area.add(hasLeftCurl ? (new Area(leftCurlShape))
                .createTransformedArea(AffineTransform.getTranslateInstance(
                        shadowSize, 0)) : new Area(new Rectangle(absX, absY,
                insetWidth, top)));
        // The right-curl flag controls the bottom band: withCurls passes the bottom flag as
        // hasRightCurl.
        area.add(hasRightCurl ? (new Area(rightCurlShape))
                .createTransformedArea(AffineTransform.getTranslateInstance(
                        shadowSize, insetHeight - bottom)) : new Area(
                new Rectangle(absX, absBottomY - bottom, insetWidth, bottom)));

        final BufferedImage image =
                new BufferedImage(width, shadowHeight,
                        BufferedImage.TYPE_INT_ARGB);

        final Graphics2D g2 = image.createGraphics();
        try
        {
            g2.setColor(colour);
            g2.fill(area);
        } finally
        {
            g2.dispose();
        }

        return image;
    }

    private Shape createCurlShape(final int width, final boolean top)
    {
        final int insetWidth = width - 2 * shadowSize;
        final int curlHeight;
        final int absOffset;

        if (top)
        {
            // The curl occupies half the band, centred: e.g. top 20 gives curlHeight 10 and offset
            // 5.
            curlHeight = (int) (this.top * halfFactor);
            absOffset = (this.top - curlHeight) / 2;
        } else
        {
            curlHeight = (int) (this.bottom * halfFactor);
            absOffset = (this.bottom - curlHeight) / 2;

        }

        // Try to draw a curvy line across the top, by using a smaller set
        // of points
        final int quotient = insetWidth / steps;
        // Three extra points for the final curve point and the two closing corners.
        final int[] xPoints = new int[quotient + 3];
        final int[] yPoints = new int[quotient + 3];
        // Negative marks that no previous point exists yet, so the first value is accepted as is.
        double accumulatedDiff = -1;
        for (int i = 0; i < quotient; i++)
        {
            xPoints[i] = i * steps;
            double diff = random.nextDouble();

            // Make sure we don't have too big a difference from the previous
            // point
            if ((accumulatedDiff < 0)
                    || (Math.abs(diff - accumulatedDiff) <= maxStep))
            {
                accumulatedDiff = diff;
            } else
            {
                // A jump larger than maxStep is clamped to 0.3 (random values are non-negative, so
                // signum is 1 or 0).
                accumulatedDiff = diff = Math.signum(diff) * maxStep;
            }

            yPoints[i] = absOffset + (int) (diff * curlHeight);
        }

        // Add the far-right and top-right (or bottom-right) corners to fill
        // everything nicely
        xPoints[xPoints.length - 3] = insetWidth;
        yPoints[xPoints.length - 3] =
                absOffset + (int) (random.nextDouble() * curlHeight);
        xPoints[xPoints.length - 2] = insetWidth;
        // Closing corners sit on the outer edge of the band: y equals the top height for the top
        // curl, 0 for the bottom.
        yPoints[xPoints.length - 2] = top ? this.top : 0;
        xPoints[xPoints.length - 1] = 0;
        yPoints[xPoints.length - 1] = top ? this.top : 0;

        return new Polygon(xPoints, yPoints, xPoints.length);
    }

    private Painter<?> createPainter(final BufferedImage image,
            final int[] verticalSlices)
    {
        // Slices must fit inside the image height or getSubimage throws.
        final int width = image.getWidth();

        final ImagePainter topPainter =
                new ImagePainter(image.getSubimage(0, 0, width,
                        verticalSlices[0]));

        final ImagePainter middlePainter =
                new ImagePainter(image.getSubimage(0, verticalSlices[0], width,
                        verticalSlices[1]));
        // Only the middle slice repeats; the caps are drawn once at their slice heights.
        middlePainter.setVerticalRepeat(true);
        middlePainter.setCacheable(false);

        final ImagePainter bottomPainter =
                new ImagePainter(image.getSubimage(0, verticalSlices[0]
                        + verticalSlices[1], width, verticalSlices[2]));
        return new VerticalCappedPainter(topPainter, verticalSlices[0],
                bottomPainter, verticalSlices[2], middlePainter);
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation allocates a new Insets instance on each call.
     * </p>
     */
    @Override
    public Insets getBorderInsets(final Component c)
    {
        return getBorderInsets(c, new Insets(0, 0, 0, 0));
    }

    /**
     * {@inheritDoc}
     * <p>
     * This implementation computes the insets from the margins and the shadow
     * size.
     * </p>
     */
    @Override
    public Insets getBorderInsets(final Component c, final Insets insets)
    {
        insets.top = top;
        // Add the shadow size, as we'll draw some of the background
        insets.left = left + shadowSize;
        // Add twice the shadow size, as there'll be one in the foreground and
        // we'll draw another as a background
        insets.bottom = bottom + 2 * shadowSize;
        // Again add the shadow size
        insets.right = right + shadowSize;
        return insets;
    }

    public int getShadowSize()
    {
        return shadowSize;
    }

    public ShadowBorder withCurls(final boolean top, final boolean bottom)
    {
        // Returns a new border with a fresh Random, so its curls differ from this one's.
        return new ShadowBorder(this.top, left, this.bottom, right, top, bottom);
    }
}
