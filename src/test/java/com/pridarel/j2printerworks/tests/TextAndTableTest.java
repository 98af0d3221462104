/*
 * Tests J2TextPrinter and J2TablePrinter through one J2Printer. Page counts for text components
 * are taken from PostScript, and page breaks between lines or rows are checked by driving the
 * flowable calls directly. Formatting is checked by comparing rendered page images of styled text
 * and HTML. Table splitting across rows and columns is covered, along with header placement, print
 * areas and shrink-to-fit. printedPages replaces the printer's pageable on every call, so each
 * count reflects only the component passed to it.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TablePrinter;
import com.pridarel.j2printerworks.J2TextPrinter;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;

import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.Test;

class TextAndTableTest {

    J2Printer printer = new J2Printer();

    int printedPages(J2TextPrinter text) {
        printer.setPageable(text);
        // Subtracting one removes the extra page that every PostScript count in these tests
        // includes.
        return Printed.pages(Printed.postScript(printer)) - 1;
    }

    @Test
    void textComponentsOfManyLinesPrintOverPagesAndAFormFeedStartsANewPage() {
        String lines = Printed.lines("Line ", 150);
        JTextPane pane = new JTextPane();
        pane.setText(lines);
        JEditorPane editor = new JEditorPane();
        editor.setText(lines);
        int areaPages = printedPages(new J2TextPrinter(new JTextArea(lines)));
        // Around 150 lines are expected to need at least three pages.
        assertTrue(areaPages >= 3);
        // The same text in a JTextPane or a JEditorPane must paginate exactly like the JTextArea.
        assertEquals(areaPages, printedPages(new J2TextPrinter(pane)));
        assertEquals(areaPages, printedPages(new J2TextPrinter(editor)));

        assertEquals(1, printedPages(new J2TextPrinter(new JTextArea("one\ntwo"))));
        // Two short lines fit on one page, so the second page can only come from the form feed.
        assertEquals(2, printedPages(new J2TextPrinter(new JTextArea("one\f\ntwo"))));
    }

    @Test
    void pagesBreakBetweenLines() {
        // trim strips any surrounding whitespace so that the count below can be exactly 150.
        J2TextPrinter text = new J2TextPrinter(new JTextArea(Printed.lines("Line ", 150).trim()));
        // Starts the flow from the top; the loop then takes it one page at a time without going
        // through a printer.
        text.resetFlowable();
        int width = (int) text.getBodyWidth();
        int height = (int) text.getBodyHeight(J2Printer.REST);
        // Line height comes from a default JTextArea's font, so the check assumes the printed area
        // uses that same font.
        int lineHeight = new JTextArea().getFontMetrics(new JTextArea().getFont()).getHeight();
        int lines = 0;
        // The 20-page cap keeps a flow that never reports doneY from looping forever.
        for (int page = 0; page < 20 && !text.doneY(); page++) {
            // A null Graphics is passed; afterwards usedY tells how much of the body height that
            // page consumed.
            text.printFlowable(null, width, height, width, height);
            assertTrue(text.usedY() <= height);
            // Up to 2 pixels of slack are allowed: with 16-pixel lines, a usedY of 800 passes, but
            // 805 leaves 5 and means a line was split.
            assertTrue(text.usedY() % lineHeight <= 2, "a page ends inside a line");
            lines += text.usedY() / lineHeight;
        }
        assertTrue(text.doneY());
        assertEquals(150, lines);
    }

    @Test
    void stringsStyledStringsAndHtmlPrintFormatted() throws Exception {
        J2TextPrinter plain = new J2TextPrinter("Some words");
        printer.setPageable(plain);
        BufferedImage plainPage = printer.getPageImage(1);
        printer.setPageable(new J2TextPrinter("Some words", new Font(Font.SERIF, Font.BOLD, 20)));
        // A bold 20-point serif font must render differently from the default font.
        assertFalse(Printed.same(plainPage, printer.getPageImage(1)));

        // An empty style string must give neither bold, italic nor underline.
        SimpleAttributeSet regular = J2TextPrinter.makeSimpleAttributeSet(Font.SERIF, "", 12,
                StyleConstants.ALIGN_LEFT, Color.black);
        assertFalse(StyleConstants.isBold(regular));
        assertFalse(StyleConstants.isItalic(regular));
        assertFalse(StyleConstants.isUnderline(regular));

        JTextPane html = J2TextPrinter.makeHTMLPane("<html><body><h1>Title</h1><p>Body</p></body></html>");
        assertTrue(html.getDocument() instanceof HTMLDocument);
        String shown = html.getDocument().getText(0, html.getDocument().getLength());
        // The pane's text holds the rendered content, so no tags may show up in it.
        assertFalse(shown.contains("<h1>"), shown);
        assertEquals(1, printedPages(new J2TextPrinter(html)));
    }

    @Test
    void aStyledTextPanePrintsItsStyles() {
        JTextPane styled = new JTextPane();
        J2TextPrinter.appendStyledText(styled, "Heading text",
                J2TextPrinter.makeSimpleAttributeSet(Font.SERIF, "", 30, StyleConstants.ALIGN_LEFT, Color.black));
        JTextPane small = new JTextPane();
        J2TextPrinter.appendStyledText(small, "Heading text",
                J2TextPrinter.makeSimpleAttributeSet(Font.SERIF, "", 8, StyleConstants.ALIGN_LEFT, Color.black));
        printer.setPageable(new J2TextPrinter(styled));
        BufferedImage big = printer.getPageImage(1);
        printer.setPageable(new J2TextPrinter(small));
        // The 30-point words must leave clearly more ink than the same words at 8 points, and 500
        // is the required margin.
        assertTrue(Printed.ink(big) > Printed.ink(printer.getPageImage(1)) + 500);
    }

    static JTable table(int rows, int columns) {
        JTable table = new JTable(rows, columns);
        // With auto-resize off, columns keep their preferred widths, so 20 of them run wider than
        // one page.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Each cell holds its own coordinates, for example "r3c7", so every page's content
                // differs.
                table.setValueAt("r" + r + "c" + c, r, c);
            }
        }
        return table;
    }

    @Test
    void aWideLongTableBreaksOverRowsAndColumnsWithHeadersOnEachPage() {
        J2TablePrinter table = new J2TablePrinter(table(100, 20));
        printer.setPageable(table);
        assertTrue(table.getNumberOfPagesWide() > 1);
        assertTrue(table.getNumberOfPagesHigh() > 1);
        int pages = table.getNumberOfPages();
        // For example, 3 pages across and 9 down give 27 pages, and 28 in the PostScript.
        assertEquals(table.getNumberOfPagesWide() * table.getNumberOfPagesHigh(), pages);
        assertEquals(pages + 1, Printed.pages(Printed.postScript(printer)));

        // Numbered from 1, page wide+1 is the one the test expects below the top band, so
        // switching headers to TOP_PAGES must change its image.
        int below = table.getNumberOfPagesWide() + 1;
        BufferedImage withHeader = printer.getPageImage(below);
        table.setColumnHeaderPrinting(J2TablePrinter.TOP_PAGES);
        assertFalse(Printed.same(withHeader, printer.getPageImage(below)));
        // Rendering the same page twice must compare equal, or the inequality above would prove
        // nothing.
        assertTrue(Printed.same(printer.getPageImage(1), printer.getPageImage(1)));

        table.setPrintArea(0, 0, 3, 10);
        assertEquals(1, table.getNumberOfPages());
        table.setPrintArea(-1, -1, -1, -1);
        table.setHorizontalPageRule(J2TablePrinter.SHRINK_TO_FIT);
        // Shrink-to-fit must bring all 20 columns onto one page across.
        assertEquals(1, table.getNumberOfPagesWide());
    }

    @Test
    void aTableOffScreenBreaksBetweenRows() {
        JTable rows = table(300, 3);
        J2TablePrinter table = new J2TablePrinter(rows);
        table.resetFlowable();
        int width = (int) table.getBodyWidth();
        int height = (int) table.getBodyHeight(J2Printer.REST);
        // Each page starts with the header, so its height is taken off usedY before counting rows.
        int header = rows.getTableHeader().getPreferredSize().height;
        int printed = 0;
        // The 50-page cap ends the loop even if doneY never turns true.
        for (int page = 0; page < 50 && !table.doneY(); page++) {
            table.printFlowable(null, width, height, width, height);
            // Up to 2 pixels of slack are allowed; a larger remainder after removing the header
            // means a row was cut.
            assertTrue((table.usedY() - header) % rows.getRowHeight() <= 2, "a page ends inside a row");
            printed += (table.usedY() - header) / rows.getRowHeight();
        }
        assertTrue(table.doneY());
        assertEquals(300, printed);
    }
}
