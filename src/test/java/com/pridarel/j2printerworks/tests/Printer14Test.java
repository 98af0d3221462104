/*
 * Exercises J2Printer14 on a 200-line J2TextPrinter in several ways: PostScript output to a file,
 * a stream and a byte array, printing through the "PDF" print service, printing from a request
 * attribute set, sending raw PostScript bytes, and layout setters mirrored into the attribute set.
 * create() gives each test a fresh printer and records its page format before the pageable is set.
 * restorePageFormat writes that format back through a new J2Printer, so the tests rely on the page
 * format outliving a single printer instance. Output is checked only after Printed.awaitPrinted or
 * Printed.awaitPdf, because printing may run on its own thread.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2Printer14;
import com.pridarel.j2printerworks.J2TextPrinter;

import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class Printer14Test {

    /**
     * The PDF tests need a print service with exactly this name, and it must also be the default
     * one.
     */
    static final String PDF_PRINTER = "PDF";

    @TempDir
    Path folder;

    PageFormat before;
    J2Printer14 printer;
    /**
     * Two hundred lines make the text span several pages, so page counts are more than trivial.
     */
    J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 200));

    @BeforeEach
    void create() {
        printer = new J2Printer14();
        // Captured before setPageable, so the format restored after the test is the one in effect
        // when the test began.
        before = printer.getPageFormat();
        printer.setPageable(text);
    }

    @AfterEach
    void restorePageFormat() {
        new J2Printer().setPageFormat(before);
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void postScriptToAFileAStreamAndBytes(boolean separateThread) throws Exception {
        // Every path here is expected to give one page more than getNumberOfPages(), the same
        // offset the other tests in these files apply to Printed.pages.
        int pages = text.getNumberOfPages() + 1;
        printer.setSeparatePrintThread(separateThread);

        File file = folder.resolve("out.ps").toFile();
        printer.printToPS(file.getPath());
        // When printing runs on its own thread, printToPS can return before the file is complete,
        // so reading waits for the printer first.
        Printed.awaitPrinted(printer);
        assertEquals(pages, Printed.pages(Files.readAllBytes(file.toPath())));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        printer.printToPS(stream);
        Printed.awaitPrinted(printer);
        assertEquals(pages, Printed.pages(stream.toByteArray()));

        // There is no wait here, so the byte-array form must be complete when it returns, whatever
        // the thread setting.
        assertEquals(pages, Printed.pages(printer.printToPS()));
        assertEquals(separateThread, printer.isSeparatePrintThread());
    }

    @Test
    void choosingThePdfPrinterAndPrintingToIt() throws Exception {
        assertTrue(Arrays.asList(printer.getPrinterNames()).contains(PDF_PRINTER));
        assertTrue(Arrays.asList(printer.getAllPrinterNames()).contains(PDF_PRINTER));
        assertEquals(PDF_PRINTER, printer.getDefaultPrinterName());
        // An unknown name is refused with false, while the known name below is accepted.
        assertFalse(printer.setPrinter("no such printer"));
        assertTrue(printer.setPrinter(PDF_PRINTER));
        // Checks that the selection reached the underlying PrinterJob, not only the bean.
        assertEquals(PDF_PRINTER, printer.getPrinterJob().getPrintService().getName());

        // Snapshot of the PDFs already present, so awaitPdf can tell which file is the new one.
        Set<String> before = Printed.pdfsSoFar();
        printer.setPrintDialogUsed(false);
        // Printing on the calling thread means print() has handed off the job when it returns.
        printer.setSeparatePrintThread(false);
        printer.print();
        File pdf = Printed.awaitPdf(before);
        // pdfInfo returns text, hence the number is turned into a string for the comparison.
        assertEquals("" + (text.getNumberOfPages() + 1), Printed.pdfInfo(pdf, "Pages"));

        // no copies: printing ends without an error
        printer.setNumberOfCopies(0);
        printer.print();
        // With printing on the calling thread, nothing may still be underway after the zero-copy
        // print returns.
        assertFalse(printer.isPrintingUnderway());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void printWithAnAttributeSetPrintsLandscape(boolean separateThread) throws Exception {
        PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(OrientationRequested.LANDSCAPE);
        // The page count checked below is that of one copy, so two copies must not double the
        // pages in the PDF.
        attributes.add(new Copies(2));
        printer.setPrintRequestAttributeSet(attributes);
        // Setting the attribute set alone changes the orientation the bean reports.
        assertEquals(J2Printer.LANDSCAPE, printer.getOrientation());
        printer.setPrinter(PDF_PRINTER);
        printer.setPrintDialogUsed(false);
        printer.setSeparatePrintThread(separateThread);
        Set<String> before = Printed.pdfsSoFar();

        printer.print();
        Printed.awaitPrinted(printer);

        File pdf = Printed.awaitPdf(before);
        // A landscape job shows up as a page rotation of 90 in the PDF.
        assertEquals("90", Printed.pdfInfo(pdf, "Page rot"));
        assertEquals("" + (text.getNumberOfPages() + 1), Printed.pdfInfo(pdf, "Pages"));
    }

    @Test
    void postScriptBytesSentToThePrinterComeOutAsAPdf() throws Exception {
        // The bytes are made before a printer is chosen, so the PostScript does not depend on the
        // selected service.
        byte[] postScript = printer.printToPS();
        printer.setPrinter(PDF_PRINTER);
        Set<String> before = Printed.pdfsSoFar();
        printer.sendBytesToPrinter(postScript);
        File pdf = Printed.awaitPdf(before);
        // There is no +1 here, because the extra page is already inside the bytes being sent.
        assertEquals("" + Printed.pages(postScript), Printed.pdfInfo(pdf, "Pages"));
    }

    @Test
    void layoutSettersKeepTheAttributeSetInStep() {
        printer.setOrientation(J2Printer.LANDSCAPE);
        assertEquals(OrientationRequested.LANDSCAPE,
                printer.getPrintRequestAttributeSet().get(OrientationRequested.class));

        MediaSize letter = MediaSize.getMediaSizeForName(MediaSizeName.NA_LETTER);
        // setPaperSize takes points: 8.5 by 11 inches times 72 gives 612 by 792, which the bean
        // maps to the NA_LETTER media name.
        printer.setPaperSize(letter.getX(MediaSize.INCH) * 72, letter.getY(MediaSize.INCH) * 72);
        assertEquals(MediaSizeName.NA_LETTER, printer.getPrintRequestAttributeSet().get(javax.print.attribute.standard.Media.class));

        // Portrait is restored first so that the printable area's x and y stay the left and top
        // margins.
        printer.setOrientation(J2Printer.PORTRAIT);
        printer.setLeftMargin(1.0);
        MediaPrintableArea area = (MediaPrintableArea) printer.getPrintRequestAttributeSet().get(MediaPrintableArea.class);
        assertEquals(1.0, area.getX(MediaPrintableArea.INCH), 0.01);
        printer.setTopMargin(0.5);
        area = (MediaPrintableArea) printer.getPrintRequestAttributeSet().get(MediaPrintableArea.class);
        assertEquals(0.5, area.getY(MediaPrintableArea.INCH), 0.01);

        PageFormat landscape = new PageFormat();
        landscape.setOrientation(PageFormat.LANDSCAPE);
        // A new PageFormat has 1-inch margins, so this call replaces the earlier left 1.0 and top
        // 0.5 with 1 and 1, as the next assertion expects.
        printer.setPageFormat(landscape);
        assertEquals(OrientationRequested.LANDSCAPE,
                printer.getPrintRequestAttributeSet().get(OrientationRequested.class));
        area = (MediaPrintableArea) printer.getPrintRequestAttributeSet().get(MediaPrintableArea.class);
        assertArrayEquals(new float[] {1, 1}, new float[] {area.getX(MediaPrintableArea.INCH), area.getY(MediaPrintableArea.INCH)}, 0.01f);
        // Margins and orientation are reset as well as the page format restored after each test.
        printer.setLeftMargin(0);
        printer.setTopMargin(0);
        printer.setOrientation(J2Printer.PORTRAIT);
    }
}
