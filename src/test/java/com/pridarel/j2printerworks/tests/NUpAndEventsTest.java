/*
 * Checks n-up printing, where several pages share one sheet, and checks that a listener on the
 * printer's property changes leaves printing and the preview working. The n-up test needs a text
 * of exactly seven pages so that sheet counts are fixed. It then counts PostScript pages and
 * measures ink in halves and quarters of rendered sheets. The listener test opens the modal
 * preview on its own thread and closes it with the toolbar's close button.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TextPrinter;
import com.pridarel.j2printerworks.PrintingEventHandler;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;

import org.junit.jupiter.api.Test;

class NUpAndEventsTest {

    J2Printer printer = new J2Printer();

    /** A text of seven pages. */
    J2TextPrinter sevenPages() {
        // Drops ten lines at a time from 400 until the text fits in seven pages; the assertion
        // catches a step that skips from eight pages straight to six.
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 400));
        int lines = 400;
        while (text.getNumberOfPages() > 7) {
            lines -= 10;
            text = new J2TextPrinter(Printed.lines("Line ", lines));
        }
        assertEquals(7, text.getNumberOfPages());
        return text;
    }

    /**
     * Counts non-white pixels in the columns from fromX up to but not including toX, over the full
     * height.
     */
    static int inkBetween(BufferedImage image, int fromX, int toX) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = fromX; x < toX; x++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    void twoAndFourPagesASheetThenTheAboutPage() {
        printer.setPageable(sevenPages());
        printer.setNup(2);
        Pageable document = printer.getPageable();
        // Seven pages, two to a sheet, need four sheets, plus the about page.
        assertEquals(4 + 1, document.getNumberOfPages());
        assertEquals(PageFormat.LANDSCAPE, document.getPageFormat(0).getOrientation());
        assertEquals(4 + 1, Printed.pages(Printed.postScript(printer)));
        BufferedImage sheet = printer.getPageImage(document, 1, 1.0, false, false);
        assertTrue(sheet.getWidth() > sheet.getHeight());
        int half = sheet.getWidth() / 2;
        assertTrue(inkBetween(sheet, 0, half) > 1000 && inkBetween(sheet, half, sheet.getWidth()) > 1000,
                "two pages side by side");

        printer.setNup(4);
        document = printer.getPageable();
        // Four to a sheet, seven pages fill one sheet and three cells of a second, plus the about
        // page.
        assertEquals(2 + 1, document.getNumberOfPages());
        assertEquals(PageFormat.PORTRAIT, document.getPageFormat(0).getOrientation());
        assertEquals(2 + 1, Printed.pages(Printed.postScript(printer)));
        sheet = printer.getPageImage(document, 2, 1.0, false, false);
        // pages 5 to 7: the bottom right cell stays empty
        half = sheet.getWidth() / 2;
        int top = sheet.getHeight() / 2;
        assertTrue(inkBetween(sheet.getSubimage(0, top, sheet.getWidth(), top), 0, half) > 1000);
        // Counting starts five pixels past the middle, so ink just beside the centre line is not
        // held against the empty cell.
        assertEquals(0, inkBetween(sheet.getSubimage(0, top, sheet.getWidth(), top), half + 5, sheet.getWidth()));
        printer.setNup(1);
    }

    static class Recorder extends PrintingEventHandler {
        int events;
        public void propertyChange(java.beans.PropertyChangeEvent evt) {
            events++;
            // Forwarding keeps PrintingEventHandler's own handling of each event.
            super.propertyChange(evt);
        }
    }

    @Test
    void aRegisteredEventHandlerLeavesPrintingAndPreviewAsTheyWere() throws Exception {
        Recorder handler = new Recorder();
        printer.addPropertyChangeListener(handler);
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 150));
        printer.setPageable(text);
        assertEquals(text.getNumberOfPages() + 1, Printed.pages(Printed.postScript(printer)));
        assertNull(printer.getException());
        assertTrue(handler.events > 0);

        Thread preview = new Thread(() -> printer.showPrintPreviewDialog());
        preview.start();
        // Waits up to ten seconds for the preview to report itself open, then half a second more
        // before reaching into its toolbar.
        for (int i = 0; i < 100 && printer.isPrintPreviewClosed(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(500);
        javax.swing.SwingUtilities.invokeAndWait(() -> ((javax.swing.AbstractButton)
                printer.getPrintPreviewToolBar().getComponent(PreviewTest.CLOSE)).doClick());
        preview.join(10000);
        assertTrue(printer.isPrintPreviewClosed());
    }
}
