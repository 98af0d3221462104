/*
 * Presents a delegate Pageable as sheets that each hold several of its pages. Sheet count and
 * formats use the absolute value of pagesPerSheet, and each sheet is rendered by an NUpPrintable
 * given this object and the sheet index.
 */
package com.pridarel.j2printerworks;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

class NUpPageable implements Pageable {
    
    Pageable delegate;
    int pagesPerSheet;
    int sourcePages;
    static final int POINTS_PER_INCH = 72;
    
    public NUpPageable(Pageable delegate, int pagesPerSheet) {
        this.delegate = delegate;
        this.pagesPerSheet = pagesPerSheet;
    }
    
    public int getNumberOfPages() {
        // Also stores the delegate's page count in sourcePages as a side effect.
        sourcePages = delegate.getNumberOfPages();
        int nUp = pagesPerSheet;
        
        if (nUp <= 0)
            nUp = -pagesPerSheet;
        
        // Rounds up, so 10 source pages at 4 per sheet give ceil(2.5) = 3 sheets.
        return (int) Math.ceil(sourcePages / (double) nUp);
    }
    
    public PageFormat getPageFormat(int pageIndex) {
        
        int nUp = pagesPerSheet;
        if (nUp <= 0)
            nUp = -pagesPerSheet;
        
        // handle multiple pages per sheet
        if (nUp == 2 || nUp == 4 || nUp == 6
                || nUp == 9 || nUp == 16) {
            
            PageFormat pageFormat = new PageFormat();
            Paper paper = new Paper();
            // The imageable area equals the full paper, so the sheet has no margins of its own.
            paper.setImageableArea(0, 0, PrintLayout.getPaperWidth(), PrintLayout.getPaperHeight());
            paper.setSize(PrintLayout.getPaperWidth(), PrintLayout.getPaperHeight());
            pageFormat.setPaper(paper);
            
            // Two and six per sheet use landscape; four, nine and sixteen stay portrait.
            if (nUp == 2 || nUp == 6)
                pageFormat.setOrientation(PageFormat.LANDSCAPE);
            else
                pageFormat.setOrientation(PageFormat.PORTRAIT);
            
            return pageFormat;
        }
        
        // Any other count, including 1, keeps the delegate's own format for that index.
        return delegate.getPageFormat(pageIndex);
    }
    
    public Printable getPrintable(int pageIndex) {
        return new NUpPrintable(this, pageIndex);
    }
}
