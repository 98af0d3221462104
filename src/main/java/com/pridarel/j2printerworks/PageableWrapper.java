/*
 * Passes the page count and formats straight through from the wrapped Pageable. Each Printable is
 * wrapped so that printing a page first records its one-based number on the J2Printer.
 */
package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * The <code>Pageable</code> that print, export and preview hand on: it serves
 * the document's pages and reports the page being printed to its <code>J2Printer</code>.
 */
class PageableWrapper implements Pageable {

    private final J2Printer printer;
    private final Pageable pageable;

    PageableWrapper(J2Printer printer, Pageable pageable) {
        this.printer = printer;
        this.pageable = pageable;
    }

    public int getNumberOfPages() {
        return pageable.getNumberOfPages();
    }

    public PageFormat getPageFormat(int pageIndex) {
        return pageable.getPageFormat(pageIndex);
    }

    public Printable getPrintable(final int pageIndex) {
        // The delegate's printable is fetched once, when getPrintable is called, and not again on
        // every print call.
        final Printable printable = pageable.getPrintable(pageIndex);
        return new Printable() {
            public int print(Graphics g, PageFormat pageFormat, int index) throws PrinterException {
                // Indexes are zero-based, so page 0 is reported as 1. The page is recorded before
                // the delegate prints, even if the delegate then throws or returns NO_SUCH_PAGE.
                printer.setPageBeingPrinted(index + 1);
                return printable.print(g, pageFormat, index);
            }
        };
    }
}
