/*
 * Draws one sheet of an N-up layout. The sheet holds source pages sheet*n up to sheet*n+n-1 of the
 * owner's delegate, laid out in a near-square grid. Each page is scaled uniformly to fit its cell
 * and is centered there. The graphics transform and clip are saved once and restored after every
 * cell, so the cells do not compound each other's translation or scale.
 */
package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

/**
 * The <code>Printable</code> of one sheet of an <code>NUpPageable</code>: it draws
 * the source pages that fall on the sheet, each scaled into its cell.
 */
class NUpPrintable implements Printable {

    private final NUpPageable owner;
    private final int sheet;

    NUpPrintable(NUpPageable owner, int sheet) {
        this.owner = owner;
        this.sheet = sheet;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // A zero or negative pagesPerSheet counts by its absolute value, and a sheet always holds
        // at least one page.
        int nUp = Math.max(1, Math.abs(owner.pagesPerSheet));
        int sourcePages = owner.delegate.getNumberOfPages();
        // A sheet whose first cell would lie past the last source page reports NO_SUCH_PAGE.
        if (sheet * nUp >= sourcePages) {
            return NO_SUCH_PAGE;
        }
        // Columns are the rounded-up square root, and rows are as many as the rest needs. 4-up
        // gives 2 by 2, 6-up gives 3 columns by 2 rows, and 2-up gives 2 columns by 1 row.
        int columns = (int) Math.ceil(Math.sqrt(nUp));
        int rows = (int) Math.ceil(nUp / (double) columns);
        double cellWidth = pageFormat.getWidth() / columns;
        double cellHeight = pageFormat.getHeight() / rows;

        Graphics2D g2 = (Graphics2D) g;
        AffineTransform transform = g2.getTransform();
        Shape clip = g2.getClip();
        for (int cell = 0; cell < nUp && sheet * nUp + cell < sourcePages; cell++) {
            int source = sheet * nUp + cell;
            PageFormat sourceFormat = owner.delegate.getPageFormat(source);
            // The smaller ratio keeps the page's aspect. A 612x792 page in a 612x396 cell scales
            // by 0.5 and is centered with (612-306)/2 = 153 points on each side.
            double scale = Math.min(cellWidth / sourceFormat.getWidth(),
                                    cellHeight / sourceFormat.getHeight());
            g2.translate((cell % columns) * cellWidth + (cellWidth - scale * sourceFormat.getWidth()) / 2,
                         (cell / columns) * cellHeight + (cellHeight - scale * sourceFormat.getHeight()) / 2);
            g2.scale(scale, scale);
            // The clip is set in the source page's own units after scaling, so a page cannot draw
            // into the neighbouring cells.
            g2.clipRect(0, 0, (int) sourceFormat.getWidth(), (int) sourceFormat.getHeight());
            owner.delegate.getPrintable(source).print(g2, sourceFormat, source);
            // Restoring both before the next cell makes each translate and scale start again from
            // the sheet's own transform.
            g2.setTransform(transform);
            g2.setClip(clip);
        }
        return PAGE_EXISTS;
    }
}
