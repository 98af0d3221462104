/*
 * A worker thread whose run hands its J2Printer and output stream to J2Printer.writePDFFor, so the
 * PDF is written off the caller's thread.
 */
package com.pridarel.j2printerworks;

import java.io.OutputStream;

/**
 * Writes the PDF version of a <code>J2Printer</code>'s document in its own thread.
 */
class PdfPrintThread extends Thread {

    private final J2Printer printer;
    private final OutputStream os;

    PdfPrintThread(J2Printer printer, OutputStream os) {
        this.printer = printer;
        this.os = os;
    }

    public void run() {
        J2Printer.writePDFFor(printer, os);
    }
}
