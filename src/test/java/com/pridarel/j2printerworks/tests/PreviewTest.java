/*
 * Drives the print preview through its toolbar: paging, zoom, one and two page views, printing
 * under each close-on-print setting, and page setup. showPrintPreviewDialog blocks until the
 * dialog closes, so open runs it on its own thread and finds the dialog among the open windows.
 * Controls are reached by toolbar index and used on the event dispatch thread with invokeAndWait,
 * so the printer's state is current when the call returns. closePreview ends any preview a test
 * left open.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TextPrinter;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.print.Pageable;
import java.io.ByteArrayOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PreviewTest {

    // the toolbar's controls, in the order the dialog lays them out
    static final int PRINT = 0, PAGE_SETUP = 2, PREVIOUS = 4, FIRST = 5, PAGE = 7, PAGE_COUNT = 9,
            NEXT = 10, LAST = 11, ZOOM_OUT = 13, ZOOM = 14, ZOOM_IN = 15, TWO_PAGES = 17, ONE_PAGE = 18,
            CLOSE = 20;

    J2Printer printer = new J2Printer();
    J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 200));
    /**
     * Set by open; closePreview and awaitClosed check it to learn whether the modal preview is
     * still running.
     */
    Thread previewThread;

    @AfterEach
    void closePreview() throws Exception {
        if (previewThread != null && previewThread.isAlive()) {
            click(CLOSE);
            previewThread.join(10000);
        }
        // Undoes the landscape orientation that the page setup test sets.
        printer.setOrientation(J2Printer.PORTRAIT);
    }

    /** Opens the modal preview from another thread, as a program's button would, and waits for it. */
    JDialog open() throws Exception {
        printer.setPageable(text);
        previewThread = new Thread(() -> printer.showPrintPreviewDialog());
        previewThread.start();
        // Polls for up to 30 seconds; the empty invokeAndWait lets events already queued on the
        // event thread run, so the dialog is built before the test reads it.
        for (int i = 0; i < 300; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    SwingUtilities.invokeAndWait(() -> { });
                    return (JDialog) window;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no preview dialog");
    }

    java.awt.Component control(int index) {
        JToolBar toolBar = printer.getPrintPreviewToolBar();
        return toolBar.getComponent(index);
    }

    void click(int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) control(index)).doClick());
    }

    void type(int index, String value) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = (JTextField) control(index);
            field.setText(value);
            // Fires the field's action listeners as pressing Enter would, which is what makes the
            // preview apply the typed value in these tests.
            field.postActionEvent();
        });
    }

    void awaitClosed() throws InterruptedException {
        // Waits up to a minute for showPrintPreviewDialog to return, then also requires the
        // printer to report the preview closed.
        previewThread.join(60000);
        assertFalse(previewThread.isAlive(), "the preview did not close");
        assertTrue(printer.isPrintPreviewClosed());
    }

    @Test
    void previewOpensPagesAndCloses() throws Exception {
        JDialog dialog = open();
        // The count shown includes the about page after the text's pages.
        int pages = text.getNumberOfPages() + 1;
        assertFalse(printer.isPrintPreviewClosed());
        assertEquals("" + pages, ((JLabel) control(PAGE_COUNT)).getText());
        assertTrue(dialog.getHeight() > 300, "sized by the page");

        click(NEXT);
        assertEquals(2, printer.getCurrentPrintPreviewPageNumber());
        click(LAST);
        assertEquals(pages, printer.getCurrentPrintPreviewPageNumber());
        assertFalse(control(NEXT).isEnabled());
        click(PREVIOUS);
        assertEquals(pages - 1, printer.getCurrentPrintPreviewPageNumber());
        click(FIRST);
        assertEquals(1, printer.getCurrentPrintPreviewPageNumber());
        type(PAGE, "3");
        assertEquals(3, printer.getCurrentPrintPreviewPageNumber());
        assertEquals("3", ((JTextField) control(PAGE)).getText());

        click(CLOSE);
        awaitClosed();
        assertFalse(dialog.getOwner().isDisplayable(), "the hidden owner window is released");
    }

    @Test
    void zoomAndTwoPageView() throws Exception {
        JDialog dialog = open();
        int width = dialog.getWidth();
        click(ZOOM_OUT);
        assertTrue(printer.getCurrentPrintPreviewScale() < 1.0);
        assertTrue(dialog.getWidth() < width, "the dialog follows the page's size");
        click(ZOOM_IN);
        assertEquals(1.0, printer.getCurrentPrintPreviewScale(), 0.001);
        type(ZOOM, "50");
        assertEquals(0.5, printer.getCurrentPrintPreviewScale(), 0.001);
        // Zoom is typed in percent; 1000 is held to 4.0, the largest scale, at which zoom in is
        // disabled.
        type(ZOOM, "1000");
        assertEquals(4.0, printer.getCurrentPrintPreviewScale(), 0.001);
        assertFalse(control(ZOOM_IN).isEnabled());
        type(ZOOM, "50");

        width = dialog.getWidth();
        click(TWO_PAGES);
        assertTrue(printer.isCurrentPrintPreviewTwoPageDisplay());
        assertTrue(dialog.getWidth() > width, "two pages side by side");
        click(ONE_PAGE);
        assertFalse(printer.isCurrentPrintPreviewTwoPageDisplay());

        // A window-closing event, as the title bar would send, ends the preview just as the close
        // button does.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        awaitClosed();
    }

    @Test
    void printFromThePreviewWaitsThenCloses() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrinterJob(Printed.postScriptJob(out));
        printer.setPrintDialogUsed(false);
        printer.setSeparatePrintThread(false);
        // With WAIT the preview is expected to close after the job, which runs with no print
        // dialog and no thread of its own and writes PostScript into out.
        printer.setPrintPreviewCloseOnPrint(J2Printer.WAIT);
        open();
        click(PRINT);
        awaitClosed();
        assertEquals(text.getNumberOfPages() + 1, Printed.pages(out.toByteArray()));
    }

    @Test
    void printFromThePreviewWithNeverLeavesItOpen() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrinterJob(Printed.postScriptJob(out));
        printer.setPrintDialogUsed(false);
        printer.setSeparatePrintThread(false);
        printer.setPrintPreviewCloseOnPrint(J2Printer.NEVER);
        JDialog dialog = open();
        click(PRINT);
        // Polls up to 30 seconds until every page, the about page included, is in the stream, then
        // waits for printing to end and a further half second in which a close would have shown.
        for (int i = 0; i < 300 && Printed.pages(out.toByteArray()) < text.getNumberOfPages() + 1; i++) {
            Thread.sleep(100);
        }
        Printed.awaitPrinted(printer);
        Thread.sleep(500);
        assertEquals(text.getNumberOfPages() + 1, Printed.pages(out.toByteArray()));
        assertTrue(dialog.isShowing());
        assertTrue(previewThread.isAlive());
    }

    @Test
    void pageSetupFromThePreviewRecountsThePages() throws Exception {
        // Page setup is replaced by a dialog whose setVisible only turns the printer to landscape,
        // so the click needs no user; landscape pages take fewer lines, which raises the count.
        printer.setPrintPreviewPageSetupDialog(new JDialog() {
            public void setVisible(boolean visible) {
                printer.setOrientation(J2Printer.LANDSCAPE);
            }
        });
        open();
        int portrait = Integer.parseInt(((JLabel) control(PAGE_COUNT)).getText());
        click(PAGE_SETUP);
        assertTrue(Integer.parseInt(((JLabel) control(PAGE_COUNT)).getText()) > portrait);
    }
}
