/*
 * A worker thread whose run calls print on the printer held in the static
 * PrintPreviewDialog.printer.
 */
package com.pridarel.j2printerworks;

/**
 * Prints the previewed document off the event thread.
 */
class PreviewPrintThread extends Thread {

    PreviewPrintThread(PrintPreviewDialog dialog) {
    }

    public void run() {
        PrintPreviewDialog.printer.print();
    }
}
