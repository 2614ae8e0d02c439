/*
 * Single lookup that yields the page size to use by default.
 */
package com.ralravia.util.print;

public interface PageSizeSource {

  PageSize getPageSize();
}
