package com.ralravia.util.print;

import com.ralravia.util.dependency.ServiceLocator;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.OrientationRequested;

/**
 * Mutable paper size and margins, in any mix of units.
 */
public class PageSetup {

  private Unit paperWidth;
  private Unit paperHeight;
  private Unit marginTop;
  private Unit marginRight;
  private Unit marginBottom;
  private Unit marginLeft;

  /**
   * Paper size comes from whatever PageSizeSource the ServiceLocator returns; every margin starts
   * at 10 mm, about 28.35 pt.
   */
  public PageSetup() {
    PageSize defaultPageSize = ServiceLocator.get(PageSizeSource.class).getPageSize();
    paperWidth = defaultPageSize.getWidth();
    paperHeight = defaultPageSize.getHeight();
    marginTop = marginBottom = new Millimeters(10);
    marginLeft = marginRight = new Millimeters(10);
  }

  /** The paper width. */
  public Unit getPaperWidth() {
    return paperWidth;
  }

  public void setPaperWidth(Unit paperWidth) {
    this.paperWidth = paperWidth;
  }

  /** The paper height. */
  public Unit getPaperHeight() {
    return paperHeight;
  }

  public void setPaperHeight(Unit paperHeight) {
    this.paperHeight = paperHeight;
  }

  /** The margin at the top of the page. */
  public Unit getMarginTop() {
    return marginTop;
  }

  public void setMarginTop(Unit marginTop) {
    this.marginTop = marginTop;
  }

  /** The margin at the right of the page. */
  public Unit getMarginRight() {
    return marginRight;
  }

  public void setMarginRight(Unit marginRight) {
    this.marginRight = marginRight;
  }

  /** The margin at the bottom of the page. */
  public Unit getMarginBottom() {
    return marginBottom;
  }

  public void setMarginBottom(Unit marginBottom) {
    this.marginBottom = marginBottom;
  }

  /** The margin at the left of the page. */
  public Unit getMarginLeft() {
    return marginLeft;
  }

  public void setMarginLeft(Unit marginLeft) {
    this.marginLeft = marginLeft;
  }

  /**
   * Starts from a fresh PageSetup, so it also looks up the default page size.
   */
  public PageSetup copy() {
    final PageSetup dest = new PageSetup();
    dest.setPaperHeight(getPaperHeight());
    dest.setPaperWidth(getPaperWidth());

    dest.setMarginLeft(getMarginLeft());
    dest.setMarginTop(getMarginTop());
    dest.setMarginRight(getMarginRight());
    dest.setMarginBottom(getMarginBottom());
    return dest;
  }

  /**
   * Converts everything to points for java.awt.print; the imageable area is the paper minus the
   * four margins.
   */
  public PageFormat toPageFormat() {
    final Paper paper = new Paper();
    // For example, a 612 x 792 pt page with 28.35 pt margins leaves an area of about 555.3 x 735.3
    // pt at (28.35, 28.35).
    paper.setSize(paperWidth.toPoints(), paperHeight.toPoints());
    // Compute the imageable area
    paper.setImageableArea(marginLeft.toPoints(), marginTop.toPoints(),
        paperWidth.toPoints() - marginLeft.toPoints() - marginRight.toPoints(),
        paperHeight.toPoints() - marginTop.toPoints() - marginBottom.toPoints());
    final PageFormat toReturn = new PageFormat();
    toReturn.setPaper(paper);
    return toReturn;
  }

  /**
   * Builds a setup in points, turning the printer's imageable rectangle back into margins for the
   * requested orientation.
   */
  public static PageSetup fromPageFormat(PageFormat selectedFormat, PrintRequestAttributeSet printAttributes) {
    final double paperWidth = selectedFormat.getWidth();
    final double paperHeight = selectedFormat.getHeight();

    double leftMargin, topMargin, rightMargin, bottomMargin;

    final MediaPrintableArea mediaPrintableArea = (MediaPrintableArea)
        printAttributes.get(MediaPrintableArea.class);
    double imX, imY, imW, imH;
    // A MediaPrintableArea attribute takes precedence over the PageFormat's own imageable area.
    if (mediaPrintableArea != null) {
      // Incredibly, the MediaPrintableArea class takes x,y,width,height
      // of the imageable area, NOT left,top,right,bottom
      imX = mediaPrintableArea.getX(MediaPrintableArea.INCH) * 72f;
      // Inches times 72 gives points, the same unit as the PageFormat values.
      imY = mediaPrintableArea.getY(MediaPrintableArea.INCH) * 72f;
      imW = mediaPrintableArea.getWidth(MediaPrintableArea.INCH) * 72f;
      imH = mediaPrintableArea.getHeight(MediaPrintableArea.INCH) * 72f;
    } else {
      imX = selectedFormat.getImageableX();
      imY = selectedFormat.getImageableY();
      imW = selectedFormat.getImageableWidth();
      imH = selectedFormat.getImageableHeight();
    }
    /*
     * vms/vme = left/right margin, hms/hme = top/bottom margin
     */

    //Get the orientation from the printAttributes
    OrientationRequested orientationRequested =
        (OrientationRequested) printAttributes.get(OrientationRequested.class);
    // Each branch maps the imageable rectangle's edges onto page sides for its orientation; each
    // far-side margin is the paper extent minus the area's size and its near offset.
    double vms, vme, hms, hme;
    // In landscape, x and width run along the paper height and y and height along the paper width.
    if (OrientationRequested.LANDSCAPE.equals(orientationRequested)) {
      // Left and Right are really Bottom and Top
      hme = imX;
      hms = paperHeight - imW - imX;
      // Top and bottom are really Left and Right
      vms = imY;
      vme = paperWidth - imH - imY;
    } else if (OrientationRequested.REVERSE_LANDSCAPE.equals(orientationRequested)) {
      // Left and Right are really Top and Bottom
      hms = imX;
      hme = paperHeight - imW - imX;
      // Top and bottom are really Right and Left
      vme = imY;
      vms = paperWidth - imH - imY;
    } else if (OrientationRequested.REVERSE_PORTRAIT.equals(orientationRequested)) {
      // Left and Right are really Right and Left
      vme = imX;
      vms = paperWidth - imW - imX;
      // Top and bottom are really Bottom and Top
      hme = imY;
      hms = paperHeight - imH - imY;
    } else {
      // Left and Right really are Left and Right
      vms = imX;
      // For example, width 612, imX 36 and imW 540 give a right margin of 36.
      vme = paperWidth - imW - imX;
      // Top and bottom really are Top and Bottom
      hms = imY;
      hme = paperHeight - imH - imY;
    }
    leftMargin = vms;
    rightMargin = vme;
    topMargin = hms;
    bottomMargin = hme;
    // Clamp negative margins to zero
    leftMargin = Math.max(0.0, leftMargin);
    rightMargin = Math.max(0.0, rightMargin);
    topMargin = Math.max(0.0, topMargin);
    bottomMargin = Math.max(0.0, bottomMargin);
    final PageSetup pageSetup = new PageSetup();
    pageSetup.setPaperWidth(new Points(paperWidth));
    pageSetup.setPaperHeight(new Points(paperHeight));
    pageSetup.setMarginLeft(new Points(leftMargin));
    pageSetup.setMarginTop(new Points(topMargin));
    pageSetup.setMarginRight(new Points(rightMargin));
    pageSetup.setMarginBottom(new Points(bottomMargin));
    return pageSetup;

  }

}
