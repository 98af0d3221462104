/*
 * Exercises the printer's exports on a 200-line text: page images at a scale, a JPEG written and
 * read back, HTML export on either thread, and the PDF and viewer calls. Every test first hands
 * the text over with setPageable, since each export works from that document. Images are judged
 * through Printed by size, ink and pixel equality.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TextPrinter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ExportTest {

    /**
     * JUnit supplies a new empty folder for each test, so the file count after HTML export sees
     * only that export's output.
     */
    @TempDir
    Path folder;

    J2Printer printer = new J2Printer();
    J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 200));

    @Test
    void pageImagesHaveThePapersSizeTimesTheScaleAndShowTheirPage() {
        printer.setPageable(text);
        BufferedImage first = printer.getPageImage(1, 0.5, false, false);
        BufferedImage second = printer.getPageImage(2, 0.5, false, false);
        assertEquals((int) (printer.getPaperWidth() * 0.5), first.getWidth());
        assertEquals((int) (printer.getPaperHeight() * 0.5), first.getHeight());
        assertTrue(Printed.ink(first) > 0);
        assertFalse(Printed.same(first, second));
        // The one-argument form gives an image two pixels wider than the paper, unlike the scaled
        // form above.
        BufferedImage bordered = printer.getPageImage(1);
        assertEquals((int) printer.getPaperWidth() + 2, bordered.getWidth());
    }

    @Test
    void jpegOfAPageReadsBackAtThePagesSize() throws Exception {
        printer.setPageable(text);
        BufferedImage page = printer.getPageImage(1);
        File file = folder.resolve("page.jpg").toFile();
        printer.saveImageToJPEG(page, file.getPath());
        BufferedImage read = ImageIO.read(file);
        assertNotNull(read);
        assertEquals(page.getWidth(), read.getWidth());
        assertEquals(page.getHeight(), read.getHeight());
    }

    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void htmlExportWritesAJpegForEveryPage(boolean separateThread) throws Exception {
        printer.setPageable(text);
        printer.setSeparatePrintThread(separateThread);
        int pages = printer.getPageable().getNumberOfPages();

        // Page images are named with the prefix and page number and no extension; ImageIO.read
        // detects the format from the content, so the missing suffix does not matter.
        printer.printToHTML(folder.toString(), "rep", 1.0);
        // Needed in the threaded case, where the files may not exist yet when printToHTML returns.
        Printed.awaitPrinted(printer);

        for (int page = 1; page <= pages; page++) {
            BufferedImage image = ImageIO.read(new File(folder.toFile(), "rep" + page));
            assertEquals((int) printer.getPaperWidth() + 2, image.getWidth());
        }
        // Besides one image per page, the about page included, the folder holds exactly one other
        // file.
        assertEquals(pages + 1, folder.toFile().listFiles().length);
    }

    @Test
    void pdfExportRunsAsWrittenAndViewersDoNotThrow() throws Exception {
        printer.setPageable(text);
        printer.setDebug(false);
        File pdf = folder.resolve("out.pdf").toFile();
        printer.setSeparatePrintThread(true);
        printer.printToPDF(pdf.getPath());
        Printed.awaitPrinted(printer);
        assertNotNull(printer.getException(), "the PDF library is reached only by hidden names");
        // The calls after the threaded export need only return without throwing.
        printer.printToPDF();
        printer.printPDFFile(pdf.getPath());
        printer.displayPDFFile(pdf.getPath());
        printer.setDebug(true);
    }
}
