package com.ralravia.util;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Closes several resources together. Each one is closed even if another fails; nulls are
 * skipped and failures are logged.
 */
public class CloseableGroup implements Releasable {

    private static final Logger logger = Logger.getLogger(CloseableGroup.class);

    private final List<? extends Closeable> closeables;

    public CloseableGroup(List<? extends Closeable> closeables) {
        // The list is kept, not copied, so close uses whatever it holds at that time.
        this.closeables = closeables;
    }

    @Override
    public void close() {
        // Closed in list order.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException | RuntimeException e) {
                    logger.warn("Failed to close " + closeable, e);
                }
            }
        }
    }
}
