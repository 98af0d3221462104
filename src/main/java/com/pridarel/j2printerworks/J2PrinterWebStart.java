/*
 * Extends J2Printer so that printing and page setup go through the Java Web Start print service
 * instead of a PrinterJob. The constructor looks up that service and, when it exists, copies its
 * default page size, orientation and margins into the printer and PrintLayout. Page setup shows
 * the service's dialog and stores the result either in the given pageable or in the shared
 * defaults. Printing either runs at once under PrintLayout.lock or runs on a PrintThread that
 * cancelPrinting can stop. The PrinterJob, job name, copy count and dialog-flag accessors are
 * reduced to fixed answers, because the service does not use them.
 */
package com.pridarel.j2printerworks;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterJob;

import javax.jnlp.PrintService;
import javax.jnlp.ServiceManager;
import javax.jnlp.UnavailableServiceException;

/**
 * J2Printer extension that uses JWS Printing Services for its print output.
 */

public class J2PrinterWebStart
    extends J2Printer {

  /**
   * Holds the thread started by printInThread; it stays null when no thread has been started or
   * after cancelPrinting.
   */
  private PrintThread printThread = null;
  /**
   * This field is static, so every instance shares it. A successful lookup is cached for good,
   * while a failed lookup leaves it null so the next call tries again.
   */
  private static PrintService printService = null;

  private static String[] messages = {
      decodeString(encodeChars("")), //0
      decodeString(encodeChars("")) //1
  };

  public J2PrinterWebStart() {
    this("");
  }

  /**
   * Constructor
   */
  public J2PrinterWebStart(String fontName) {
    super(fontName, true);
    printService = lookupService();
    if (printService != null) {
      PageFormat format = printService.getDefaultPage();
      setPaperSize(format.getWidth(), format.getHeight());
      // The same orientation constant is passed both to PrintLayout.setPageIndex and to this
      // printer's orientation. The cast on the next line selects the PrinterJob form of
      // initMargins for the null argument.
      PrintLayout.setPageIndex(format.getOrientation());
      setOrientation(format.getOrientation());
      PrintLayout.initMargins( (PrinterJob) null);
    }
  }

  private PrintService lookupService() {
    if (printService != null) {
      return printService;
    }
    try {
      printService = (PrintService) ServiceManager.
          lookup(PrintService.class.getName());
    }
    catch (UnavailableServiceException e) {
      printService = null;
      // The failure is recorded on the printer instead of being thrown, so construction and page
      // setup still finish without a service.
      setException(e);
    }
    return printService;
  }

  PageFormat runPageSetup(J2Pageable pageable) {
    PrintService service = lookupService();
    // Uses the pageable's own format when there is one, otherwise a format built from the shared
    // PrintLayout defaults. Without a service no dialog is shown, and that format is applied back
    // unchanged.
    PageFormat errFormat =
        (pageable == null) ? PrintLayout.defaults.createPageFormat() :
        pageable.getPageFormat();
    PageFormat format = service == null ? errFormat : service.showPageFormatDialog(errFormat);
    if (pageable == null) {
      PrintLayout.defaults.applyPageFormat(format);
    }
    else {
      pageable.setPageFormat(format);
    }
    return format;
  }

  void printNow() {
    Point location = getLocation();
    try {
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      // Moves the component to the screen's far bottom-right corner during printing. If the screen
      // size cannot be read, the component simply stays where it is.
      setLocation(dim.width - 1, dim.height - 1);
    }
    catch (Exception e) {
      //Ignore
    }
    PrintService service = lookupService();
    Pageable pageable = getPageable();
    Pageable dataPageable = new PageableWrapper(this, pageable);
    // Prints only if a service exists and the wrapped pageable has at least one page. Holding
    // PrintLayout.lock keeps this print from overlapping other code that locks on the same object.
    if (service != null && dataPageable.getNumberOfPages() > 0) {
      synchronized (PrintLayout.lock) {
        service.print(dataPageable);
      }
    }

    // Restoring the location and clearing the printing flag and page counter happen whether or not
    // anything was printed.
    setLocation(location);
    repaint();
    setPrintingUnderway(false);
    setPageBeingPrinted(0);
  }

  public void cancelPrinting() {
    if (printThread != null) {
      // stop ends the thread abruptly; clearing the reference makes a second cancel do nothing
      // until a new thread is started.
      printThread.stop();
      printThread = null;
    }
  }

  void printInThread() {
    Point location = getLocation();
    try {
      Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation(dim.width - 1, dim.height - 1);
    }
    catch (Exception e) {
      //Ignore
    }

    try {
      // The instance is passed twice to the PrintThread constructor. A failure to create or start
      // the thread is logged to standard error and not rethrown.
      printThread = new PrintThread(this, this);
      printThread.start();
    }
    catch (Exception e) {
      System.err.println(messages[0] + e);
      e.printStackTrace();
    }
    // The location is restored right after the thread starts, not when its printing ends.
    setLocation(location);
    repaint();
  }

  /**
   * Ignored by this printer.
   */
  public void setPrinterJob(PrinterJob job) {
  }

  /**
   * Always returns null.
   *
   * @return null
   */
  public synchronized PrinterJob getPrinterJob() {
    return null;
  }

  /**
   * Ignored by this printer.
   */
  public void setPrintJobName(String jobName) {
  }

  /**
   * Always returns null.
   *
   * @return null
   */
  public synchronized String getPrintJobName() {
    return null;
  }

  /**
   * Ignored by this printer.
   */
  public void setNumberOfCopies(int copies) {
  }

  /**
   * Always returns 1.
   *
   * @return int
   */
  public synchronized int getNumberOfCopies() {
    return 1;
  }

  /**
   * Ignored by this printer.
   */
  public void setPrintDialogUsed(boolean flag) {
  }

  /**
   * Always returns true.
   *
   * @return boolean
   */
  public synchronized boolean isPrintDialogUsed() {
    return true;
  }

  static PrintService serviceOf(J2PrinterWebStart p) {
    // Gives other code in the package access to the same cached-or-retried lookup.
    return p.lookupService();
  }

  static PrintThread setPrintThread(J2PrinterWebStart p, PrintThread t) {
    // Returns the assigned value, so a caller can set the field and use the thread in one
    // expression.
    return p.printThread = t;
  }

  private static char[] encodeChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ (char)61);
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // Keys cycle by position modulo 5 (52, 28, 52, 54, 61), and encodeChars changes only
      // one-character strings, using 61.
      chars[i] = (char)(chars[i] ^ (char)( (i % 5 == 0) ? 52 :
                                          (i % 5 == 1) ? 28 :
                                          (i % 5 == 2) ? 52 :
                                          (i % 5 == 3) ? 54 :
                                          61));
    }
    return new String(chars).intern();
  }

}
