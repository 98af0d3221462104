/*
 * Supplies the pages appended after each document. getNumberOfPages asks PrintLayout.isLicensed,
 * and every index is given the default page format and its own AboutPagePrintable.
 */
package com.pridarel.j2printerworks;

import java.awt.Font;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Joined after every document: one page, the about page, while the library
 * is not licensed, and no page once it is.
 */
class EmptyPageable implements Pageable {

    static Font titleFont = new Font(Font.SANS_SERIF, Font.BOLD, 14);
    static Font bodyFont = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

    public int getNumberOfPages() {
        return PrintLayout.isLicensed() ? 0 : 1;
    }

    /**
     * Every index gets the same default format, and the index is not checked.
     */
    public PageFormat getPageFormat(int pageIndex) {
        return PrintLayout.defaults.createPageFormat();
    }

    public Printable getPrintable(int pageIndex) {
        return new AboutPagePrintable(this, pageIndex);
    }

    /**
     * Loads the named image resource; a blank or missing one is null.
     */
    static Image findImage(EmptyPageable owner, String name) {
        // A zero-length name short-circuits to null before getResource runs. Otherwise getResource
        // resolves the name against the runtime class's package unless the name starts with a
        // slash, and it returns null when nothing is found.
        URL url = name.length() == 0 ? null : owner.getClass().getResource(name);
        return url == null ? null : new ImageIcon(url).getImage();
    }
}
