package com.ralravia.swing.print;

import com.ralravia.util.SelectionListener;
import com.ralravia.util.print.PageSetup;

import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.DialogTypeSelection;
import javax.print.attribute.standard.JobName;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;

import org.apache.log4j.Logger;

/**
 * Runs a print job. (Duh.)
 */
public class PrintJobRunner {
    /** Remember native print dialog setting. */
    private static final boolean useNativeDialog = Boolean.parseBoolean(System.getProperty("nuix.print.useNativeDialog", "true"));
    
    /**
     * Static helpers only, so no instances are created.
     */
    private PrintJobRunner() {}
    
    /** Listen for the end of the print job and close the document once. */
    private static class CloseOnJobEnd extends PrintJobAdapter {
        private final SelectionListener sink;
        /**
         * Several of the events below can fire for one job, so this flag ensures close runs once.
         */
        private boolean closed = false;
        
        private CloseOnJobEnd(final SelectionListener inSelectionListener) {
            sink = inSelectionListener;
        }
        
        private void closeOnce() {
            if (!closed) {
                // Close is called before the flag is set, so if it throws, a later event will try
                // to close again.
                sink.close();
                closed = true;
            }
        }
        
        @Override
        public void printDataTransferCompleted(final PrintJobEvent inPrintJobEvent) {
            closeOnce();
        }
        
        @Override
        public void printJobCanceled(final PrintJobEvent inPrintJobEvent) {
            closeOnce();
        }
        
        @Override
        public void printJobFailed(final PrintJobEvent inPrintJobEvent) {
            closeOnce();
        }
        
        @Override
        public void printJobCompleted(final PrintJobEvent inPrintJobEvent) {
            closeOnce();
        }
        
        @Override
        public void printJobNoMoreEvents(final PrintJobEvent inPrintJobEvent) {
            closeOnce();
        }
    }
    
    /**
     * Print something using the given print and page formats and a name for the job (which could be anything - the doc name or whatever).
     * 
     * @param usingService
     *            remember the print service that was used and maybe redisplay the dialog with fake defaults or something, who knows.
     *            
     * @param usingAttributes
     *            the printing attributes requested (obtained from a dialog presumably).
     *            
     * @param fromFactory
     *            something to print.
     *            
     * @param asJob
     *            Name the job whatever makes sense.
     *            
     * @return true if printing occurred OK, false if the user cancelled the print dialog.
     * 
     * 
     * @throws PrintException
     *             bad stuff.
     */
    public static boolean printWithDialog(final PrintServiceAttributeSet usingService, final PrintRequestAttributeSet usingAttributes, final DocumentFactory fromFactory, final String asJob) throws PrintException {
        // Name the AWT job so the dialog and the spooler show it.
        final PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setJobName(asJob);
        
        // The service attributes saved from the last run pick the printer, so the dialog opens on
        // the one used before.
        final PrintService[] services = PrintServiceLookup.lookupPrintServices(null, usingService);
        if (services != null && services.length > 0) {
            try {
                printerJob.setPrintService(services[0]);
            } catch (PrinterException e) {
                // A saved printer that no longer accepts jobs is only logged, and the dialog falls
                // back to the default printer.
                Logger.getLogger(PrintJobRunner.class).warn("Previous print service " + services[0] + " now claims not to support printing");
            }
        }
        
        final JobName name = new JobName(asJob, null);
        // The job name is added only so the dialog shows it, and it is removed again so it does
        // not stay in the caller's set.
        usingAttributes.add(name);
        // The nuix.print.useNativeDialog system property chooses the dialog and defaults to the
        // native one; the value sticks in usingAttributes.
        if (useNativeDialog) {
            usingAttributes.add(DialogTypeSelection.NATIVE);            
        } else {
            usingAttributes.add(DialogTypeSelection.COMMON);
        }
        final boolean printed = printerJob.printDialog(usingAttributes);
        usingAttributes.remove(name);
        
        if (printed) {
            final DocPrintJob printJob = printerJob.getPrintService().createPrintJob();
            
            // The document is built after the dialog, so it uses the page format and attributes
            // the user picked.
            final PrintDoc doc = fromFactory.createDocument(PageSetup.fromPageFormat(printerJob.getPageFormat(usingAttributes), usingAttributes));
            // The print service calls the listener to close the document, because the caller never
            // gets a reference to it.
            final CloseOnJobEnd listener = new CloseOnJobEnd(doc);
            printJob.addPrintJobListener(listener);
            try {
                printJob.print(doc, usingAttributes);
            } catch (Exception e) {
                // An abort wrapped as the cause counts as a user cancel, so false is returned just
                // as for a cancelled dialog.
                if (e.getCause() instanceof PrinterAbortException) {
                    return false;
                } else {
                    throw e;
                }
            }
            
            // The chosen printer's attributes replace the caller's set, and the next call reads
            // them to preselect this printer.
            usingService.clear();
            usingService.addAll(printerJob.getPrintService().getAttributes());
            return true;
        } else {
            return false;
        }
    }
}
