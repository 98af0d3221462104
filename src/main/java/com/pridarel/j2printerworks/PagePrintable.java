/*
 * Binds a J2Pageable to one page number. Printing then calls J2Pageable.paginate with that page
 * and the requested index, and the passed page format is not forwarded. The graphics must be a
 * Graphics2D, as the cast requires.
 */
package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * The <code>Printable</code> of one page of a <code>J2Pageable</code>.
 */
class PagePrintable implements Printable {

    private final J2Pageable pageable;
    private final int page;

    PagePrintable(J2Pageable pageable, int page) {
        this.pageable = pageable;
        this.page = page;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        return J2Pageable.paginate(pageable, (Graphics2D) g, page, pageIndex);
    }
}
