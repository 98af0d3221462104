/*
 * Carries a printer, an output path, a file name and a scale into a worker thread, whose run hands
 * all four to J2Printer.writeHTMLFor. The thread must be started with start() rather than run()
 * for the export to leave the caller's thread.
 */
package com.pridarel.j2printerworks;

/**
 * Writes the HTML version of a <code>J2Printer</code>'s document in its own thread.
 */
class HtmlPrintThread extends Thread {

    private final J2Printer printer;
    private final String path;
    private final String htmlFileName;
    private final double scale;

    HtmlPrintThread(J2Printer printer, String path, String htmlFileName, double scale) {
        this.printer = printer;
        this.path = path;
        this.htmlFileName = htmlFileName;
        this.scale = scale;
    }

    public void run() {
        J2Printer.writeHTMLFor(printer, path, htmlFileName, scale);
    }
}
