/*
 * Runs one Web Start print job. It looks up the service and wraps the owner's pageable so that
 * pages are reported back. It prints only when a service exists and there is at least one page.
 */
package com.pridarel.j2printerworks;

import java.awt.print.Pageable;

import javax.jnlp.PrintService;

/**
 * Prints a <code>J2PrinterWebStart</code>'s document through the Web Start
 * print service in its own thread; <code>cancelPrinting</code> stops it.
 */
class PrintThread extends Thread {

    private final J2PrinterWebStart printer;
    private final J2Printer owner;

    PrintThread(J2PrinterWebStart printer, J2Printer owner) {
        this.printer = printer;
        this.owner = owner;
    }

    public void run() {
        try {
            PrintService service = J2PrinterWebStart.serviceOf(printer);
            Pageable pageable = new PageableWrapper(owner, owner.getPageable());
            if (service != null && pageable.getNumberOfPages() > 0) {
                // Printing holds PrintLayout.lock, so it waits for, and shuts out, any other code
                // that locks it.
                synchronized (PrintLayout.lock) {
                    service.print(pageable);
                }
            }
        } finally {
            owner.setPageBeingPrinted(0);
            owner.setPrintingUnderway(false);
            J2PrinterWebStart.setPrintThread(printer, null);
        }
    }
}
