/*
 * Tests J2PrinterWebStart against a JNLP client played by Client, installed once as the service
 * manager so that a PrintService lookup returns it. Client records how many pages it receives and
 * prints the Pageable as PostScript into out. It answers page setup with chosen, and its flags
 * make the service unavailable or hold print() so cancelling can be tested. All tests share the
 * single CLIENT, and reset() clears its output and chosen format and restores the page format
 * after each test.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2PrinterWebStart;
import com.pridarel.j2printerworks.J2TextPrinter;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;

import javax.jnlp.PrintService;
import javax.jnlp.ServiceManager;
import javax.jnlp.ServiceManagerStub;
import javax.jnlp.UnavailableServiceException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The test plays the JNLP client: its PrintService prints to PostScript and shows no dialog. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WebStartTest {

    static class Client implements ServiceManagerStub, PrintService {
        /**
         * Gathers the PostScript of every print call until reset() clears it after the test.
         */
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pagesReceived;
        /**
         * When null, the page setup dialog hands back the format it was given unchanged.
         */
        PageFormat chosen;
        /**
         * hold is written by the test thread and read by the print thread, hence volatile.
         */
        volatile boolean hold;
        /**
         * Tells the test that print() has reached the waiting loop; it is cleared in finally once
         * print() leaves.
         */
        volatile boolean holding;
        /**
         * While set, every lookup fails, including the one for PrintService.
         */
        volatile boolean unavailable;

        public Object lookup(String name) throws UnavailableServiceException {
            if (!unavailable && PrintService.class.getName().equals(name)) {
                return this;
            }
            throw new UnavailableServiceException(name);
        }

        public String[] getServiceNames() {
            return new String[] {PrintService.class.getName()};
        }

        public PageFormat getDefaultPage() {
            return PrinterJob.getPrinterJob().defaultPage();
        }

        public PageFormat showPageFormatDialog(PageFormat page) {
            // Stands in for the user's choice without showing any dialog.
            return chosen == null ? page : chosen;
        }

        public boolean print(Pageable document) {
            // Recorded before anything can fail, so the count is there even if printing stops
            // early.
            pagesReceived = document.getNumberOfPages();
            try {
                if (hold) {
                    // When holding, page 0 is first drawn into a 1x1 image, so printing has really
                    // begun before the wait.
                    Graphics page = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics();
                    document.getPrintable(0).print(page, document.getPageFormat(0), 0);
                }
                holding = true;
                while (hold) {
                    // Polls every 20 ms; an interrupt during the wait ends up in the catch below
                    // with false, leaving out empty.
                    Thread.sleep(20);
                }
                PrinterJob job = Printed.postScriptJob(out);
                job.setPageable(document);
                job.print();
                return true;
            } catch (Exception e) {
                return false;
            } finally {
                holding = false;
            }
        }

        public boolean print(Printable page) {
            // Printing a single Printable always fails in this client.
            return false;
        }
    }

    /**
     * A single instance for the whole class, because the service manager is installed just once in
     * startTheClient.
     */
    static final Client CLIENT = new Client();

    @BeforeAll
    static void startTheClient() {
        ServiceManager.setServiceManagerStub(CLIENT);
    }

    PageFormat before = new J2Printer().getPageFormat();

    @AfterEach
    void reset() {
        CLIENT.out.reset();
        CLIENT.chosen = null;
        // The format is restored through a fresh J2Printer, like the other test classes do.
        new J2Printer().setPageFormat(before);
    }

    @Test
    @Order(1) // first: the bean keeps the service that a lookup finds
    void withoutAPrintServicePageSetupAndPrintingEndQuietly() {
        CLIENT.unavailable = true;
        try {
            J2PrinterWebStart printer = new J2PrinterWebStart();
            printer.setPageable(new J2TextPrinter("Some words"));
            // With no service, page setup must return a format of the same orientation rather than
            // fail.
            assertEquals(printer.getPageFormat().getOrientation(), printer.showPageSetupDialog().getOrientation());
            printer.setSeparatePrintThread(false);
            printer.print();
            assertFalse(printer.isPrintingUnderway());
            // The lookup failure is kept as the printer's exception instead of being thrown.
            assertTrue(printer.getException() instanceof UnavailableServiceException);
        } finally {
            // Cleared in finally so later tests can find the service even if an assertion fails.
            CLIENT.unavailable = false;
        }
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void printGoesThroughTheWebStartPrintService(boolean separateThread) throws Exception {
        J2PrinterWebStart printer = new J2PrinterWebStart();
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 150));
        printer.setPageable(text);
        printer.setSeparatePrintThread(separateThread);
        printer.print();
        Printed.awaitPrinted(printer);
        // The pageable handed to the service already includes the extra page.
        assertEquals(text.getNumberOfPages() + 1, CLIENT.pagesReceived);
        assertEquals(text.getNumberOfPages() + 1, Printed.pages(CLIENT.out.toByteArray()));
    }

    @Test
    void pageSetupGoesThroughTheServicesDialog() {
        J2PrinterWebStart printer = new J2PrinterWebStart();
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 150));
        printer.setPageable(text);
        int portrait = text.getNumberOfPages();
        CLIENT.chosen = new PageFormat();
        // The same paper is used so that only the orientation differs.
        CLIENT.chosen.setPaper(printer.getPageFormat().getPaper());
        CLIENT.chosen.setOrientation(PageFormat.LANDSCAPE);
        PageFormat result = printer.showPageSetupDialog();
        assertEquals(PageFormat.LANDSCAPE, result.getOrientation());
        assertEquals(J2Printer.LANDSCAPE, printer.getOrientation());
        // Landscape leaves room for fewer lines per page, so the same text needs more pages.
        assertTrue(text.getNumberOfPages() > portrait);
    }

    @Test
    void cancelPrintingStopsThePrintThread() throws Exception {
        J2PrinterWebStart printer = new J2PrinterWebStart();
        printer.setPageable(new J2TextPrinter(Printed.lines("Line ", 50)));
        // No separate-thread setting is made, yet the test runs on while the client holds, so it
        // relies on the default printing off the calling thread.
        CLIENT.hold = true;
        try {
            printer.print();
            // Waits up to 100 times 50 ms, about 5 seconds, for print() to reach the hold.
            for (int i = 0; i < 100 && !CLIENT.holding; i++) {
                Thread.sleep(50);
            }
            assertTrue(CLIENT.holding);
            printer.cancelPrinting();
            Printed.awaitPrinted(printer);
            // holding goes false only in the finally of print(), so this shows the print call has
            // ended.
            assertFalse(CLIENT.holding, "the print thread still runs");
            assertEquals(0, printer.getPageBeingPrinted());
            assertEquals(0, CLIENT.out.size());
        } finally {
            // Cleared in finally so that a failed assertion does not leave the print thread
            // looping.
            CLIENT.hold = false;
        }
    }
}
