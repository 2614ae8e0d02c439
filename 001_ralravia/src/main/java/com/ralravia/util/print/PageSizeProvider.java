/*
 * Supplies the default printer page size in points, asking the printing system at most once a
 * minute and reusing the cached answer in between.
 */
package com.ralravia.util.print;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.concurrent.TimeUnit;

import javax.print.attribute.HashPrintRequestAttributeSet;

public class PageSizeProvider implements PageSizeSource {

  /**
   * memoizeWithExpiration recomputes only once the cached value is older than one minute.
   */
  private final Supplier<PageSize> pageSizeCache = Suppliers.memoizeWithExpiration(new Supplier<PageSize>() {

    private PageSize computePageSize() {
      PageFormat defaultPageFormat;
      // Any exception from the printer query is swallowed and replaced by a fresh PageFormat's
      // dimensions.
      try {
        defaultPageFormat = PrinterJob.getPrinterJob().getPageFormat(new HashPrintRequestAttributeSet());
      } catch (Exception e) {
        // fall back to the default page format
        defaultPageFormat = new PageFormat();
      }
      return new PageSize(
          new Points(defaultPageFormat.getWidth()),
          new Points(defaultPageFormat.getHeight()));
    }

    @Override
    public PageSize get() {
      return computePageSize();
    }
  }, 1L, TimeUnit.MINUTES);

  @Override
  public PageSize getPageSize() {
    return pageSizeCache.get();
  }
}
