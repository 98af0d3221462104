package com.pridarel.j2printerworks;

import java.awt.print.Pageable;
import java.awt.print.PrinterJob;

import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Runs a print job for a <code>J2Printer</code>, showing the print
 * dialog first when the printer is set to use it.
 */
class PrintJobThread extends Thread {
    
    private final J2Printer printer;
    
    PrinterJob printerJob;
    Pageable pageable;
    private J2Printer14 printer14;
    private PrintRequestAttributeSet attributes;
    
    /**
     * Creates a new <code>PrintJobThread</code> for the
     * specified <code>J2Printer</code>.
     *
     * @param printer the <code>J2Printer</code> requesting printing.
     * @param printerJob where output is directed.
     * @param toPrint the object to print on <code>printerJob</code>.
     */
    PrintJobThread(J2Printer printer, PrinterJob printerJob, Pageable toPrint) {
        super();
        this.printer = printer;
        this.printerJob = printerJob;
        this.pageable = toPrint;
    }

    /**
     * Creates the print thread of a <code>J2Printer14</code>, which prints
     * with its attribute set and, when they are on, its cross-platform dialogs.
     */
    PrintJobThread(J2Printer printer, J2Printer14 printer14, PrinterJob printerJob,
                   Pageable toPrint, PrintRequestAttributeSet attributes) {
        this(printer, printerJob, toPrint);
        this.printer14 = printer14;
        this.attributes = attributes;
    }

    private boolean isCrossPlatform() {
        if (printer14 == null) {
            return false;
        }
        J2Printer14.waitForInitFor(printer14);
        return printer14.isCrossPlatformDialogs();
    }
    
    /**
     * Ask the associated <code>PrinterJob</code> to print
     * the <code>Pageable</code> object, unless there are no copies
     * or no pages to print.
     */
    public void run() {
        
        boolean canPrint = true;
        
        if (printer.getNumberOfCopies() > 0 && pageable.getNumberOfPages() > 0) {
            
            try {
                
                if (printer.isPrintDialogUsed()) {
                    
                    synchronized (PrintLayout.lock) {
                        PrintLayout.initMargins(printerJob);
                        canPrint = isCrossPlatform() ? printerJob.printDialog(attributes)
                                : printerJob.printDialog();
                    }
                    
                    printer.setPrintDialogResponse(canPrint);
                    Thread.currentThread().yield();
                }
                
                if (canPrint) {
                    
                    synchronized (PrintLayout.lock) {
                        PrintLayout.initMargins(printerJob);
                        if (isCrossPlatform()) {
                            printerJob.print(attributes);
                        } else {
                            printerJob.print();
                        }
                    }
                }
                
            } catch (Exception e) {
                printer.setException(e);
            }
        }
        
        printer.setPrintingUnderway(false);
        printer.setPageBeingPrinted(0);
    }
}
