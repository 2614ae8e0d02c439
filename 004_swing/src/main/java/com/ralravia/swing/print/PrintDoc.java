package com.ralravia.swing.print;

import com.ralravia.util.SelectionListener;

import javax.print.Doc;

/**
 * A print document, not to be confused with a printable thing. Mostly an
 * abstraction of {@link javax.print.Doc}.
 */
public interface PrintDoc extends SelectionListener, Doc {}
