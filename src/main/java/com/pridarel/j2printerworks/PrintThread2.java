package com.pridarel.j2printerworks;

/**
 * Prints the previewed document off the event thread.
 */
class PrintThread2 extends Thread {

    private final PrintPreviewDialog dialog;

    PrintThread2(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void run() {
        PrintPreviewDialog.printer.print();
    }
}
