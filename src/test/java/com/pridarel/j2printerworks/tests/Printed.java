/*
 * Reads printed output back in two ways. postScriptJob and postScript send a J2Printer's job into
 * an in-memory PostScript stream on the calling thread, and pages counts its page comments.
 * pdfsSoFar, awaitPdf, pdfInfo and pdfText watch the PDF folder and call lpstat, pdfinfo and
 * pdftotext through run. pdfsSoFar must be called before printing and its set handed to awaitPdf.
 * Waits poll every 100 ms and fail with an assertion rather than hang.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.pridarel.j2printerworks.J2Printer;

import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.print.DocFlavor;
import javax.print.StreamPrintServiceFactory;

/**
 * Test helper: prints a document where a test can read it back (PostScript from the
 * JDK's stream print service, or the PDF that the CUPS PDF printer writes), and
 * compares page images.
 */
final class Printed {

    static final File PDF_FOLDER = new File(System.getProperty("user.home"), "PDF");

    private Printed() {
    }

    /** A PrinterJob whose output is PostScript written to the stream. */
    static PrinterJob postScriptJob(OutputStream out) {
        // Looks up stream print services that take a Pageable and produce PostScript; if there are
        // none, factories[0] throws inside the try and the test fails with an AssertionError.
        StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
                DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
        PrinterJob job = PrinterJob.getPrinterJob();
        try {
            job.setPrintService(factories[0].getPrintService(out));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return job;
    }

    /** Prints the document on this thread, with no dialog, and returns the PostScript. */
    static String postScript(J2Printer printer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        printer.setPrinterJob(postScriptJob(out));
        printer.setPrintDialogUsed(false);
        printer.setSeparatePrintThread(false);
        printer.print();
        // ISO-8859-1 maps each byte to one char, so binary data in the stream cannot disturb the
        // search for page comments.
        return out.toString(StandardCharsets.ISO_8859_1);
    }

    /** The number of pages in a PostScript document. */
    static int pages(String postScript) {
        int count = 0;
        // Counts each %%Page: comment, which PostScript's document structure gives once per page;
        // each search resumes one character past the last match.
        for (int at = postScript.indexOf("%%Page: "); at >= 0; at = postScript.indexOf("%%Page: ", at + 1)) {
            count++;
        }
        return count;
    }

    static int pages(byte[] postScript) {
        return pages(new String(postScript, StandardCharsets.ISO_8859_1));
    }

    /** Waits until the printer reports that its printing has ended. */
    static void awaitPrinted(J2Printer printer) throws InterruptedException {
        for (int i = 0; i < 600 && printer.isPrintingUnderway(); i++) {
            Thread.sleep(100);
        }
        assertTrue(!printer.isPrintingUnderway(), "printing did not end");
    }

    /** Waits until the printer's queue is empty, then names the PDFs it has written so far. */
    static Set<String> pdfsSoFar() throws InterruptedException {
        // lpstat -o lists queued jobs; waiting up to a minute for empty output lets earlier jobs
        // finish, so their PDFs are in the returned set.
        for (int i = 0; i < 600 && !run("lpstat", "-o").trim().isEmpty(); i++) {
            Thread.sleep(100);
        }
        String[] names = PDF_FOLDER.list();
        // A folder that does not exist yet gives null, taken as no PDFs.
        return new HashSet<>(Arrays.asList(names == null ? new String[0] : names));
    }

    /** The PDF that the PDF printer writes next, once it is complete. */
    static File awaitPdf(Set<String> before) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            File[] files = PDF_FOLDER.listFiles();
            for (int f = 0; files != null && f < files.length; f++) {
                // A name absent from before marks this job's file, and pdfinfo reporting a page
                // count shows the file is complete enough to read.
                if (files[f].getName().endsWith(".pdf") && !before.contains(files[f].getName())
                        && run("pdfinfo", files[f].getPath()).contains("Pages:")) {
                    return files[f];
                }
            }
            Thread.sleep(100);
        }
        fail("the PDF printer wrote no PDF");
        return null;
    }

    /** A field of pdfinfo's report, such as "Pages" or "Page size". */
    static String pdfInfo(File pdf, String field) {
        for (String line : run("pdfinfo", pdf.getPath()).split("\n")) {
            if (line.startsWith(field + ":")) {
                // For a line such as Pages: 5 this returns 5; a field not found gives the empty
                // string.
                return line.substring(field.length() + 1).trim();
            }
        }
        return "";
    }

    static String pdfText(File pdf) {
        return run("pdftotext", "-layout", pdf.getPath(), "-");
    }

    static String run(String... command) {
        try {
            // Merging stderr into stdout leaves one stream to drain, and reading it fully before
            // waitFor keeps a full pipe from stalling the process.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            process.waitFor();
            return output;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Numbered lines of text, one a line. */
    static String lines(String prefix, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            text.append(prefix).append(i).append('\n');
        }
        return text.toString();
    }

    /** The number of pixels that are not white. */
    static int ink(BufferedImage image) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The mask drops the alpha byte, so any colour but pure white counts, whatever its
                // transparency.
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * True only for images of equal size whose every pixel, alpha included, matches.
     */
    static boolean same(BufferedImage a, BufferedImage b) {
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }
}
