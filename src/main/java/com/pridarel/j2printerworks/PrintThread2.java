package com.pridarel.j2printerworks;

/**
 * Prints the previewed document off the event thread.
 */
class PrintThread2 extends Thread {

    PrintThread2(PrintPreviewDialog dialog) {
    }

    public void run() {
        PrintPreviewDialog.printer.print();
    }
}
