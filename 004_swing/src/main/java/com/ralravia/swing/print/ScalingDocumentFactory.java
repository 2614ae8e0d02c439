package com.ralravia.swing.print;

import com.ralravia.util.print.PageSetup;

/**
 * A <code>{@link DocumentFactory}</code> that scales the printable source
 * during print.
 */
public class ScalingDocumentFactory implements DocumentFactory {
    private final PrintableSource source;
    private final PrintScaling scaling;
    
    /**
     * Factory that creates a document that will be scaled when laid out on the
     * page.
     * 
     * @param inSource
     *            printable thing we will paint.
     * 
     * @param scaleTo
     *            the scaling to apply.
     */
    public ScalingDocumentFactory(final PrintableSource inSource, final PrintScaling scaleTo) {
        // The scaling is kept here and applied each time a document is created, using the page
        // setup passed in then.
        source = inSource;
        scaling = scaleTo;
    }
    
    @Override
    public PrintDoc createDocument(final PageSetup pageSetup) {
        // A new printable is made per document, so its page count reflects the page setup given to
        // this call.
        final ComponentPrintable printable = new ComponentPrintable(source, pageSetup, scaling);
        return new PageablePrintDoc(printable);
    }

}
