/*
 * Checks printing and page layout. It prints PostScript on the calling thread and sends a real
 * threaded print to the PDF printer, reading it back line by line. It also checks how margins,
 * scale, orientation, headers and footers change page counts and images, how documents combine,
 * and the static clone and main. Printed page counts always include the about page the printer
 * adds after the document. resetGlobalSettings undoes the layout settings after each test.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.CloneException;
import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TextPrinter;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.io.File;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PrintTest {

    @AfterEach
    void resetGlobalSettings() {
        // These settings are global, so a fresh instance can reset them; left in place, a header,
        // font, margin, scale or landscape orientation would change the pages of later tests.
        J2Printer printer = new J2Printer();
        printer.clearHeaders();
        printer.setHeaderStyle(J2Printer.BOX);
        printer.setHeaderFont(new Font(Font.DIALOG, Font.PLAIN, 10));
        printer.setLeftMargin(-1);
        printer.setScale(1.0);
        printer.setOrientation(J2Printer.PORTRAIT);
    }

    @Test
    void printOnThisThreadPrintsEveryPageThenTheAboutPage() {
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 200));
        J2Printer printer = new J2Printer();
        printer.setPageable(text);
        int textPages = text.getNumberOfPages();
        assertTrue(textPages > 1);

        // Printed.postScript prints on this thread with no dialog, so the stream is complete on
        // return; it holds each text page and the about page.
        assertEquals(textPages + 1, Printed.pages(Printed.postScript(printer)));
        assertNull(printer.getException());
        Pageable document = printer.getPageable();
        assertEquals(textPages + 1, document.getNumberOfPages());
        // the about page, last, has nothing of the text on it
        assertTrue(Printed.ink(printer.getPageImage(document, textPages, 1.0, false, false)) > 0);
        assertEquals(0, Printed.ink(printer.getPageImage(document, textPages + 1, 1.0, false, false)));
    }

    @Test
    void printInItsOwnThreadToThePdfPrinterPrintsEveryLineInOrderWithTheHeaderOnEachPage() throws Exception {
        J2Printer printer = new J2Printer();
        printer.setLeftHeader("Quarterly report");
        printer.setPrintDialogUsed(false);
        // Each line becomes #n#; the closing mark keeps #1# from matching inside #10# or #12#.
        J2TextPrinter text = new J2TextPrinter(Printed.lines("#", 200).replace("\n", "#\n"));
        // Taken before printing so the PDF this job writes can be told apart from older ones.
        Set<String> before = Printed.pdfsSoFar();

        // Goes to the system's default printer, which this test needs to be the PDF printer
        // writing into Printed.PDF_FOLDER.
        printer.print(text);
        Printed.awaitPrinted(printer);

        File pdf = Printed.awaitPdf(before);
        int pages = Integer.parseInt(Printed.pdfInfo(pdf, "Pages"));
        assertEquals(text.getNumberOfPages() + 1, pages);
        // Whitespace is stripped so pdftotext's line breaks and column spacing cannot split a
        // marker or the header.
        String printed = Printed.pdfText(pdf).replaceAll("\\s+", "");
        int last = -1;
        for (int i = 1; i <= 200; i++) {
            int at = printed.indexOf("#" + i + "#");
            // A missing line (-1) or one out of order fails, since each marker must come after the
            // one before.
            assertTrue(at > last, "line " + i);
            last = at;
        }
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one counts every
        // header; all pages but the about page carry one.
        assertEquals(pages - 1, printed.split("Quarterlyreport", -1).length - 1);
    }

    @Test
    void globalLayoutSettingsChangeThePrintedPages() {
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 200));
        J2Printer printer = new J2Printer();
        printer.setPageable(text);
        int pages = text.getNumberOfPages();
        BufferedImage plain = printer.getPageImage(1);

        double top = printer.getTopMargin();
        // Each setting is changed alone and restored before the next; the text's page count
        // follows the printer's settings without a new setPageable.
        printer.setTopMargin(3);
        assertTrue(text.getNumberOfPages() > pages, "top margin");
        printer.setTopMargin(top);
        printer.setScale(0.5);
        assertTrue(text.getNumberOfPages() < pages, "scale");
        printer.setScale(1.0);
        printer.setOrientation(J2Printer.LANDSCAPE);
        assertTrue(text.getNumberOfPages() > pages, "orientation");
        printer.setOrientation(J2Printer.PORTRAIT);
        assertEquals(pages, text.getNumberOfPages());
        // With all three restored, both the count and the first page must match the start, pixel
        // for pixel.
        assertTrue(Printed.same(plain, printer.getPageImage(1)));

        printer.setLeftHeader("Left header");
        BufferedImage header = printer.getPageImage(1);
        assertFalse(Printed.same(plain, header), "header text");
        printer.setHeaderFont(new Font(Font.SERIF, Font.BOLD, 18));
        BufferedImage font = printer.getPageImage(1);
        assertFalse(Printed.same(header, font), "header font");
        printer.setHeaderStyle(J2Printer.NONE);
        assertFalse(Printed.same(font, printer.getPageImage(1)), "header style");
        printer.setRightFooter("Right footer");
        // Checked by ink count, not pixel equality, against the image taken before the style
        // change.
        assertNotEquals(Printed.ink(font), Printed.ink(printer.getPageImage(1)), "footer text");
    }

    @Test
    void aPageablesOwnHeaderWinsOverTheGlobalOne() {
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 20));
        J2Printer printer = new J2Printer();
        printer.setPageable(text);
        printer.setCenterHeader("Global");
        BufferedImage global = printer.getPageImage(1);
        // The text's own header replaces the global one; once it is set to the global words, the
        // page renders exactly as before.
        text.setCenterHeader("Own header of the text");
        assertFalse(Printed.same(global, printer.getPageImage(1)));
        text.setCenterHeader("Global");
        assertTrue(Printed.same(global, printer.getPageImage(1)));
    }

    @Test
    void aPageablesOwnMarginsAndOrientationChangeOnlyItsPages() {
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 200));
        int pages = text.getNumberOfPages();
        text.setBottomMargin(4);
        assertTrue(text.getNumberOfPages() > pages);
        text.setOrientation(J2Printer.LANDSCAPE);
        assertEquals(J2Printer.LANDSCAPE, text.getPageFormat(0).getOrientation());
        // A new text still has PageFormat.PORTRAIT, value 1, so the changes above stayed with that
        // one text.
        assertEquals(1, new J2TextPrinter("x").getPageFormat(0).getOrientation());
    }

    @Test
    void severalDocumentsMakeOne() {
        J2TextPrinter first = new J2TextPrinter(Printed.lines("First ", 100));
        J2TextPrinter second = new J2TextPrinter(Printed.lines("Second ", 150));
        int pages = first.getNumberOfPages() + second.getNumberOfPages();
        J2Printer printer = new J2Printer();

        printer.setPageable(first);
        printer.addPageable(second);
        assertEquals(pages + 1, Printed.pages(Printed.postScript(printer)));

        // joinPageables adds no about page, so the count is the plain sum.
        assertEquals(pages, printer.joinPageables(first, second).getNumberOfPages());
        // Joining first with an empty merge yields a document equal to first.
        assertEquals(first, printer.joinPageables(first, printer.mergePageables(new Vector())));
        Vector both = new Vector();
        both.add(first);
        both.add(second);
        Pageable merged = printer.mergePageables(both);
        assertEquals(pages, merged.getNumberOfPages());
        printer.setPageable(merged);
        assertEquals(pages + 1, Printed.pages(Printed.postScript(printer)));
        // the page format of each page is its own document's
        second.setOrientation(J2Printer.LANDSCAPE);
        Pageable joined = printer.joinPageables(first, second);
        assertEquals(J2Printer.PORTRAIT, joined.getPageFormat(0).getOrientation());
        assertEquals(J2Printer.LANDSCAPE, joined.getPageFormat(joined.getNumberOfPages() - 1).getOrientation());
    }

    @Test
    void bodySizeAndPagePanelForLaterPages() {
        J2Printer printer = new J2Printer();
        printer.setLeftHeader("Header");
        assertTrue(printer.getBodyHeight(2) > 0);
        // The panel for a page is as tall as that page's body height, truncated to int, and as
        // wide as the body.
        assertEquals((int) printer.getBodyHeight(3), printer.makePagePanel(3).getHeight());
        assertEquals((int) printer.getBodyWidth(), printer.makePagePanel(1).getWidth());
    }

    @Test
    void cloneCopiesAndRefusesWhatCannotBeCopied() {
        Vector list = new Vector();
        list.add("a");
        assertEquals(list, J2Printer.clone(list));
        // A plain Object cannot be copied, and clone reports that with CloneException.
        assertThrows(CloneException.class, () -> J2Printer.clone(new Object()));
    }

    @Test
    void mainOpensTheAboutWindowAndClosingEndsIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> J2Printer.main(new String[0]));
        Frame about = null;
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                about = frame;
            }
        }
        assertTrue(about != null && about.isShowing());
        Window window = about;
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        // A disposed window is no longer displayable, so this shows that closing released the
        // window.
        assertFalse(window.isDisplayable());
    }
}
