package com.pridarel.j2printerworks;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;

/**
 * The <code>J2Printer14</code> class
 * adds some J2SE 1.4-specific printing-related functionality to
 * the base J2Printer class. 
 *  Among other things, it provides methods for sending
 * output to Postscript files or streams rather than to physical printers.
 * 
 *  @see J2Printer
 *
 **/

public class J2Printer14 extends J2Printer {
    private PrintRequestAttributeSet printRequestAttributes;
    private boolean crossPlatformDialogs;
    private PrintService printServices[] = null;
    private boolean initPending = true;
    private volatile boolean initDone = true;
    static Class printableAreaClass;
    static Class orientationClass;
    static Class mediaClass;
    static Class copiesClass;
    static Class jobNameClass;
    private static String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
    };
    
    /**
     * Creates an instance with no printer name,
     * page layout object or print job.
     **/
    public J2Printer14() {
        this("", (PrinterJob)null);
    }

    /**
     * Creates an instance with no printer name or print job,
     * using the specified page layout object.
     *
     * @param pageableToUse The target whose pages are to be printed.
     *
     * @see J2MultiPageComponent
     **/
    public J2Printer14(Pageable pageableToUse) {
        this("", (PrinterJob)null);
        setPageable(pageableToUse);
    }

    /**
     * Creates an instance with no printer name or page layout object,
     * using the specified print job.
     *
     * @param job Specified print job to use.
     **/
    public J2Printer14(PrinterJob job) {
        this("", job);
    }

    /**
     * Creates an instance with no printer name,
     * using the specified print job and page layout object.
     *
     * @param pageableToUse The target whose pages are to be printed.
     * @param job Specified print job to use.
     *
     * @see J2MultiPageComponent
     **/
    public J2Printer14(PrinterJob job, Pageable pageableToUse) {
        this("", job);
        setPageable(pageableToUse);
    }

    /**
     * Creates an instance for the printer by the specified name
     * with no page layout object or print job.
     *
     * @param printerName Name of the printer to use.
     **/
    public J2Printer14(String printerName) {
        this(printerName, (PrinterJob)null);
    }

    /**
     * Creates an instance for the printer by the specified name
     * with the specified page layout object and no print job.
     *
     * @param pageableToUse The target whose pages are to be printed.
     * @param printerName Name of the printer to use.
     *
     * @see J2MultiPageComponent
     **/
    public J2Printer14(String printerName, Pageable pageableToUse) {
        this(printerName, (PrinterJob)null);
        setPageable(pageableToUse);
    }

    /**
     * Creates an instance for the printer by the specified name
     * and the specified print job with no page layout object.
     *
     * @param printerName Name of the printer to use.
     * @param job Specified print job to use.
     **/
    public J2Printer14(String printerName, PrinterJob job) {
        super(printerName, job);
        setCrossPlatformDialogs(true);
        PageFormat pf = super.getPageFormat();
        copyPageFormat(printRequestAttributes, pf);
        startInitThread();
    }

    /**
     * Creates an instance for the printer by the specified name
     * with the specified page layout object and print job.
     *
     * @param pageableToUse The target whose pages are to be printed.
     * @param job Specified print job to use.
     * @param printerName Name of the printer to use.
     *
     * @see J2MultiPageComponent
     **/
    public J2Printer14(String printerName, PrinterJob job, Pageable pageableToUse) {
        this(printerName, job);
        setPageable(pageableToUse);
        if (pageableToUse instanceof J2Pageable) {
            PageFormat pf = ((J2Pageable)pageableToUse).getPageFormat();
            copyPageFormat(printRequestAttributes, pf);
        }
    }


    /* Methods overriding those in the superclass */

    /**
     * Sets this <code>J2Printer</code>'s current
     * printer attributes to what is
     * provided or to an empty set if the
     * value passed in is <code>null</code>.
     *
     * @param attrSet Attribute set to set.
     *
     * @see #getPrintRequestAttributeSet
     **/
    public void setPrintRequestAttributeSet(PrintRequestAttributeSet attrSet) {
        if (attrSet == null) {
            printRequestAttributes = new HashPrintRequestAttributeSet();
        } else {
            printRequestAttributes = new HashPrintRequestAttributeSet(attrSet);
            setPageFormat(pageFormatFromAttributes(printRequestAttributes));
            fire(strings[9]);
        }
    }

    /**
     * Returns this <code>J2Printer</code>'s current
     * printer attributes.
     *
     * @see #setPrintRequestAttributeSet
     **/
    public PrintRequestAttributeSet getPrintRequestAttributeSet() {
        return printRequestAttributes;
    }

    private PrintRequestAttributeSet attributesWithoutPrintableArea() {
        PrintRequestAttributeSet newPRS = new HashPrintRequestAttributeSet(printRequestAttributes);
        newPRS.remove(printableAreaClass == null ? (printableAreaClass = MediaPrintableArea.class) : printableAreaClass);
        return newPRS;
    }

    /**
     * Returns the names of the printers that can image
     * <code>Pageable</code> data.  Compare the
     * <code>getAllPrinterNames</code> method.
     *
     * @return An array of strings with printer names.
     *
     * @see #getAllPrinterNames
     **/
    public String[] getPrinterNames() {
        PrintService ps[] = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE, attributesWithoutPrintableArea());
        String printerNames[] = new String[ps.length];
        for (int i = 0; i < ps.length; i++) {
            printerNames[i] = ps[i].getName();
        }
        return printerNames;
    }

    /**
     * Returns the names of all print services found by
     * <code>PrinterJob</code>.  Compare the
     * <code>getPrinterNames</code> method.
     *
     * @return An array of strings with printer names.
     *
     * @see #getPrinterNames
     **/
    public String[] getAllPrinterNames() {
        if (printServices == null) {
            printServices = PrinterJob.lookupPrintServices();
        }
        String printerNames[] = new String[printServices.length];
        for (int i = 0; i < printServices.length; i++) {
            printerNames[i] = printServices[i].getName();
        }
        return printerNames;
    }

    /**
     * Returns the name of the default print service.
     **/
    public String getDefaultPrinterName() {
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        return service == null ? null : service.getName();
    }

    /**
     * Sets the current printer given the specified printer's
     * name.
     *
     * @param name Name of the new current printer.
     * @return <b>true</b> if the named printer is now
     * the current printer. <br>
     * Return <b>false</b> if the named printer is not
     * available; the default printer is then selected
     * and an event is fired.
     **/
    public boolean setPrinter(String name) {
        PrinterJob pj = getPrinterJob();
        if (printServices == null) {
            printServices = PrinterJob.lookupPrintServices();
        }
        for (int i = 0; i < printServices.length; i++) {
            boolean match = name.equals(printServices[i].getName());
            if (match) {
                applyPrintService(pj, printServices[i]);
                PrintLayout.initMargins(pj);
                return true;
            }
        }
        applyPrintService(pj, PrintServiceLookup.lookupDefaultPrintService());
        PrintLayout.initMargins(pj);
        fire(strings[7]);
        return false;
    }

    private void applyPrintService(PrinterJob pj, PrintService ps) {
        try {
            pj.setPrintService(ps);
        } catch (Exception e) {
            setException(e);
        }
    }

    /**
     * Displays the page setup dialog box for the current printer.
     * If the user clicks the OK button,
     * then the new page setup values are stored in the given
     * pageable (or the defaults if it is <code>null</code>).
     * If the user cancels the cross-platform dialog, the
     * existing page format is returned unchanged.
     *
     * @param jpwToFormat The J2 pageable component whose
     * <code>PageFormat</code> object is to be changed
     * @return A PageFormat object with the specified changes.
     *
     * @see J2MultiPageComponent
     * @see PageFormat
     **/
    PageFormat runPageSetup(J2Pageable jpwToFormat) {
        PrinterJob pj = getPrinterJob();
        PrintLayout.initMargins(pj);
        PageFormat oldPageFormat;
        if (jpwToFormat == null) {
            oldPageFormat = PrintLayout.defaults.createPageFormat();
        } else {
            oldPageFormat = jpwToFormat.getPageFormat();
        }
        waitForInit();
        PageFormat pageFormat;
        if (isCrossPlatformDialogs()) {
            PrintRequestAttributeSet newAttrSet = new HashPrintRequestAttributeSet(printRequestAttributes);
            copyPageFormat(newAttrSet, oldPageFormat);
            pageFormat = pj.pageDialog(newAttrSet);
            if (pageFormat == null) {
                /* User canceled page setup */
                return oldPageFormat;
            } else {
                printRequestAttributes = newAttrSet;
            }
        } else {
            pageFormat = pj.pageDialog(oldPageFormat);
            applyPrintService(pj, pj.getPrintService());
            copyPageFormat(printRequestAttributes, pageFormat);
        }
        if (jpwToFormat == null) {
            PrintLayout.defaults.applyPageFormat(pageFormat);
        } else {
            jpwToFormat.setPageFormat(pageFormat);
        }
        PrintLayout.initMargins(pj);
        return pageFormat;
    }


    /**
     * Prints pages immediately on the calling thread,
     * showing the print dialog first if one is used.
     *
     * @see #printInThread
     **/
    void printNow() {
        /* Move this window to the bottom-right corner of the screen
         * while printing.  The position is memorized and restored
         * after printing is finished.
         */
        Point where = getLocation();
        try {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(d.width - 1, d.height - 1);
        } catch (Exception e) {
            /* invalid location argument */
        }

        PrinterJob pj = getPrinterJob();
        Pageable target = getPageable();
        PageableWrapper wrapper = new PageableWrapper(this, target);
        pj.setPageable(wrapper);
        pj.setJobName(getPrintJobName());
        pj.setCopies(getNumberOfCopies());
        if (getNumberOfCopies() > 0)
            printRequestAttributes.add(new Copies(getNumberOfCopies()));
        printRequestAttributes.add(new JobName(getPrintJobName(), null));
        boolean continuePrinting = true;
        if ((getNumberOfCopies() > 0)
                && (wrapper.getNumberOfPages() > 0)) {
            try {
                if (isPrintDialogUsed()) {

                    synchronized (PrintLayout.lock) {
                        PrintLayout.initMargins(pj);
                        waitForInit();
                        if (isCrossPlatformDialogs()) {

                            /* Cross-platform dialog works on the attribute set;
                             * copies and job name are read back from it.
                             */
                            continuePrinting = pj.printDialog(printRequestAttributes);
                            if (continuePrinting) {
                                setPrintRequestAttributeSet(printRequestAttributes);
                                PrintLayout.initMargins(pj);
                                pj.setPageable(new PageableWrapper(this, getPageable()));
                                setNumberOfCopies(copiesFromAttributes(printRequestAttributes));
                                setPrintJobName(jobNameFromAttributes(printRequestAttributes));
                            }
                        } else {


                            continuePrinting =
                                    pj.printDialog();
                            setNumberOfCopies(pj.getCopies());
                            setPrintJobName(pj.getJobName());
                        }
                    }

                    setPrintDialogResponse(continuePrinting);

                    Thread.currentThread().yield();
                }

                if (continuePrinting) {
                    synchronized (PrintLayout.lock) {
                        PrintLayout.initMargins(pj);
                        waitForInit();
                        if (isCrossPlatformDialogs()) {
                            pj.print(printRequestAttributes);
                        } else {
                            pj.print();
                        }
                    }
                }

            } catch (Exception e) {
                setException(e);
            }
        }


        setLocation(where);
        repaint();

        setPrintingUnderway(false);
        setPageBeingPrinted(0);
    }

    /**
     * Prints pages from a separate thread.
     *
     * @see #printNow
     **/
    void printInThread() {
        /* Move this window to the bottom-right corner of the screen
         * while the print thread is started.  The position is
         * memorized and restored afterwards.
         */
        Point where = getLocation();
        try {
            Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(d.width - 1, d.height - 1);
        } catch (Exception e) {
            /* invalid location argument */
        }

        printerJobSeparateThread = PrinterJob.getPrinterJob();
        applyPrintService(printerJobSeparateThread, getPrinterJob().getPrintService());
        Pageable target = getPageable();
        PageableWrapper wrapper = new PageableWrapper(this, target);
        printerJobSeparateThread.setPageable(wrapper);
        printerJobSeparateThread.setJobName(getPrintJobName());
        printerJobSeparateThread.setCopies(getNumberOfCopies());
        if (getNumberOfCopies() > 0)
            printRequestAttributes.add(new Copies(getNumberOfCopies()));
        printRequestAttributes.add(new JobName(getPrintJobName(), null));
        try {
            PrintJobThread jt = new PrintJobThread(this,
                    this,
                    printerJobSeparateThread,
                    wrapper,
                    printRequestAttributes);
            jt.setPriority(Thread.MIN_PRIORITY);
            jt.start();
        } catch (Exception e) {
            System.err.println(strings[12] + e);
            e.printStackTrace();
        }

        setLocation(where);
        repaint();
    }

    /**
     * Prints pages to the named Postscript file.
     * A default file name is used if the name is <code>null</code>
     * or empty; otherwise the extension is appended if missing.
     *
     * @param psFileName Name of the file to write.
     **/
    public void printToPS(String psFileName) {
        if (psFileName == null || psFileName.equals("")) {
            String defaultName = File.separator + strings[5];
            psFileName = defaultName;
        } else if (!psFileName.toLowerCase().endsWith(strings[6])) {
            psFileName = psFileName + strings[6];
        }
        try {
            printToPS(new FileOutputStream(psFileName));
        } catch (IOException e) {
            setException(e);
        }
    }

    /**
     * Prints pages in Postscript format on the calling thread
     * and returns the print job data stream,
     * for example for storage in a database.
     *
     * @return Byte array of the Postscript print stream.
     **/
    public byte[] printToPS() {
        boolean separateThread = isSeparatePrintThread();
        setSeparatePrintThread(false);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        printToPS(baos);
        setSeparatePrintThread(separateThread);
        return baos.toByteArray();
    }


    /**
     * Prints with the current settings,
     * but does not change the
     * current printer or pop up any dialog.
     * The pages are written to the specified stream in
     * Postscript format, from a separate thread if
     * <code>isSeparatePrintThread</code> is set.
     *
     * @param stream Stream to write the data to.
     **/
    public void printToPS(OutputStream stream) {
        setBusyCursor(getParentFrame(), true);
        setPrintingUnderway(true);
        PrintLayout.resetDate();
        if (isSeparatePrintThread()) {
            Thread t = new StreamPrintThread(this, stream);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        } else {
            writePS(stream);
        }
        setBusyCursor(getParentFrame(), false);
    }

    private void writePS(OutputStream stream) {
        Pageable target = getPageable();
        PageableWrapper wrapper = new PageableWrapper(this, target);
        DocFlavor.SERVICE_FORMATTED simple = DocFlavor.SERVICE_FORMATTED.PAGEABLE;
        StreamPrintServiceFactory factories[] = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(simple, DocFlavor.BYTE_ARRAY.POSTSCRIPT.getMimeType());
        if (factories.length == 0) {
            setBusyCursor(getParentFrame(), false);
            setPrintingUnderway(false);
            setPageBeingPrinted(0);
            closePS(stream);
            setException(new RuntimeException(strings[11]));
            return;
        }
        try {
            PrintService ps = factories[0].getPrintService(stream);
            DocPrintJob pj = ps.createPrintJob();
            Doc doc = new SimpleDoc(wrapper, simple, null);
            pj.print(doc, printRequestAttributes);
        } catch (PrintException pe) {
            setException(pe);
        } finally {
            closePS(stream);
        }
        setPrintingUnderway(false);
        setPageBeingPrinted(0);
    }

    private void closePS(OutputStream stream) {
        try {
            stream.close();
        } catch (IOException ioe) {
            setException(ioe);
        }
    }

    /**
     * Sends the byte array to the current printer,
     * letting the print service detect the data format.
     *
     * @param data Data to send to the printer.
     **/
    public void sendBytesToPrinter(byte[] data) {
        PrintService ps = getPrinterJob().getPrintService();
        DocFlavor flavor = DocFlavor.BYTE_ARRAY.AUTOSENSE;
        DocPrintJob pj = ps.createPrintJob();
        Doc doc = new SimpleDoc(data, flavor, null);
        try {
            pj.print(doc, null);
        } catch (Exception e) {
            setException(e);
        }
    }

    void openWithViewer(String fileName, String appName) {
        if (appName.equals(strings[2])) {
            String psFileName = fileName + strings[1]
                    + getPrinterJob().getPrintService().getName() + "";
            fileName = psFileName;
            appName = strings[0];
        }
        super.openWithViewer(fileName, appName);
    }

    private PageFormat pageFormatFromAttributes(PrintRequestAttributeSet pras) {
        int orientation = orientationFromAttributes(pras);
        if (orientation < 0) {
            orientation = getOrientation();
        }
        double paperWidth = paperWidthFromAttributes(pras);
        double paperHeight = paperHeightFromAttributes(pras);
        if (paperWidth < 0 || paperHeight < 0) {
            paperWidth = getPaperWidth();
            paperHeight = getPaperHeight();
        }
        double imageableX = printableX(pras);
        double imageableY = printableY(pras);
        double imageableWidth = printableWidth(pras);
        double imageableHeight = printableHeight(pras);
        if (imageableX < 0 || imageableY < 0
                || imageableWidth < 0 || imageableHeight < 0) {
            PageFormat pf = getPageFormat();
            imageableX = pf.getImageableX();
            imageableY = pf.getImageableY();
            double rightMargin = pf.getWidth()
                    - pf.getImageableWidth() - imageableX;
            double bottomMargin = pf.getHeight()
                    - pf.getImageableHeight() - imageableY;
            imageableWidth = paperWidth - imageableX - rightMargin;
            imageableHeight = paperHeight - imageableY - bottomMargin;
            if (orientation == PageFormat.LANDSCAPE) {
                imageableX = pf.getImageableY();
                imageableY = rightMargin;
                imageableWidth = paperWidth - imageableX - bottomMargin;
                imageableHeight = paperHeight - imageableY - pf.getImageableX();
            }
            if (orientation == PageFormat.REVERSE_LANDSCAPE) {
                imageableX = bottomMargin;
                imageableY = pf.getImageableX();
                imageableWidth = paperWidth - imageableX - pf.getImageableY();
                imageableHeight = paperHeight - imageableY - rightMargin;
            }
        }
        PageFormat pf = new PageFormat();
        Paper p = new Paper();
        p.setImageableArea(imageableX, imageableY, imageableWidth, imageableHeight);
        p.setSize(paperWidth, paperHeight);
        pf.setPaper(p);
        pf.setOrientation(orientation);
        return pf;
    }

    /* returns a PageFormat orientation code, or -1 if none is set */
    private int orientationFromAttributes(PrintRequestAttributeSet pras) {
        OrientationRequested orReq =
                OrientationRequested.PORTRAIT;
        int o = orReq.getValue();
        int intOrientation;
        try {
            intOrientation = ((OrientationRequested)pras.get(orientationClass == null ? (orientationClass = OrientationRequested.class) : orientationClass)).getValue();
        } catch (Exception e) {
            return -1;
        }
        if (intOrientation == OrientationRequested.PORTRAIT.getValue()) {
            intOrientation = PageFormat.PORTRAIT;
        } else if (intOrientation == OrientationRequested.LANDSCAPE.getValue()) {
            intOrientation = PageFormat.LANDSCAPE;
        } else if (intOrientation == OrientationRequested.REVERSE_LANDSCAPE.getValue()) {
            intOrientation = PageFormat.REVERSE_LANDSCAPE;
        } else {
            intOrientation = PageFormat.PORTRAIT;
        }
        return intOrientation;
    }

    private double paperWidthFromAttributes(PrintRequestAttributeSet pras) {
        MediaSize mediaSize = mediaSizeFromAttributes(pras);
        try {
            return PPI72 * mediaSize.getX(MediaSize.INCH);
        } catch (Exception e) {
            return -1;
        }
    }

    private double paperHeightFromAttributes(PrintRequestAttributeSet pras) {
        MediaSize mediaSize = mediaSizeFromAttributes(pras);
        try {
            return PPI72 * mediaSize.getY(MediaSize.INCH);
        } catch (Exception e) {
            return -1;
        }
    }

    private MediaSize mediaSizeFromAttributes(PrintRequestAttributeSet pras) {
        MediaSizeName msn;
        MediaSize mediaSize = null;
        try {
            Media mediaName = (Media)pras.get(mediaClass == null ? (mediaClass = Media.class) : mediaClass);
            if (mediaName != null) {
                msn = (MediaSizeName)mediaName;
                mediaSize = MediaSize.getMediaSizeForName(msn);
            }
        } catch (Exception e) {
        }
        return mediaSize;
    }

    private double printableX(PrintRequestAttributeSet pras) {
        try {
            return PPI72 * ((MediaPrintableArea)pras.get(printableAreaClass == null ? (printableAreaClass = MediaPrintableArea.class) : printableAreaClass)).getX(MediaPrintableArea.INCH);
        } catch (Exception e) {
            return -1;
        }
    }

    private double printableY(PrintRequestAttributeSet pras) {
        try {
            return PPI72 * ((MediaPrintableArea)pras.get(printableAreaClass == null ? (printableAreaClass = MediaPrintableArea.class) : printableAreaClass)).getY(MediaPrintableArea.INCH);
        } catch (Exception e) {
            return -1;
        }
    }

    private double printableWidth(PrintRequestAttributeSet pras) {
        try {
            return PPI72 * ((MediaPrintableArea)pras.get(printableAreaClass == null ? (printableAreaClass = MediaPrintableArea.class) : printableAreaClass)).getWidth(MediaPrintableArea.INCH);
        } catch (Exception e) {
            return -1;
        }
    }

    private double printableHeight(PrintRequestAttributeSet pras) {
        try {
            return PPI72 * ((MediaPrintableArea)pras.get(printableAreaClass == null ? (printableAreaClass = MediaPrintableArea.class) : printableAreaClass)).getHeight(MediaPrintableArea.INCH);
        } catch (Exception e) {
            return -1;
        }
    }

    private int copiesFromAttributes(PrintRequestAttributeSet pras) {
        try {
            return ((Copies)pras.get(copiesClass == null ? (copiesClass = Copies.class) : copiesClass)).getValue();
        } catch (Exception e) {
            return 1;
        }
    }

    private String jobNameFromAttributes(PrintRequestAttributeSet pras) {
        try {
            return ((JobName)pras.get(jobNameClass == null ? (jobNameClass = JobName.class) : jobNameClass)).getValue();
        } catch (Exception e) {
            return strings[14];
        }
    }

    /**
     * Sets page orientation.
     * The page may not currently be displayed in this orientation,
     * but will be printed this way when and if that action is performed.
     *
     * @param orientCode New orientation (<code>PageFormat.PORTRAIT</code>
     * <code>LANDSCAPE</code>, or <code>REVERSE_LANDSCAPE</code>).
     *
     * @see #setPageFormat
     * @see #setLeftMargin
     * @see #setRightMargin
     * @see #setTopMargin
     * @see #setBottomMargin
     * @see #setPaperSize
     * @see java.awt.print.PageFormat
     **/
    public void setOrientation(int orientCode) {
        super.setOrientation(orientCode);
        if (printRequestAttributes == null) {
            printRequestAttributes = new HashPrintRequestAttributeSet();
        }
        setOrientationAttribute(printRequestAttributes, orientCode);
    }

    /**
     * Sets paper dimensions for the current printer.
     * The page may not currently be displayed in this layout,
     * but will be printed this way when and if that action is performed.
     *
     * @param width Width of the paper in points.
     * @param height Height of the paper in points.
     *
     * @see #setLeftMargin
     * @see #setRightMargin
     * @see #setTopMargin
     * @see #setBottomMargin
     * @see java.awt.print.PageFormat
     **/
    public void setPaperSize(double width, double height) {
        super.setPaperSize(width, height);
        setPaperAttributes(printRequestAttributes, width, height);
    }

    /**
     * Sets the left margin and updates the printable area
     * of the print request attributes.
     * <p>
     * &quot;Landscape&quot; orientation is
     * treated as a coordinate transform, so the printable
     * region follows this transformation.
     *
     * @param margin Width of the margin in inches.
     *
     * @see #setRightMargin
     * @see #setPaperSize
     * @see #setTopMargin
     * @see #setBottomMargin
     * @see java.awt.print.PageFormat
     * @see java.awt.print.Paper
     **/
    public void setLeftMargin(double margin) {
        super.setLeftMargin(margin);
        setMarginAttributes(printRequestAttributes,
                margin, getRightMargin(), getTopMargin(), getBottomMargin());
    }

    /**
     * Sets the right margin and updates the printable area
     * of the print request attributes.
     * <p>
     * &quot;Landscape&quot; orientation is
     * treated as a coordinate transform, so the printable
     * region follows this transformation.
     *
     * @param margin Width of the margin in inches.
     *
     * @see #setLeftMargin
     * @see #setPaperSize
     * @see #setTopMargin
     * @see #setBottomMargin
     * @see java.awt.print.PageFormat
     **/
    public void setRightMargin(double margin) {
        super.setRightMargin(margin);
        setMarginAttributes(printRequestAttributes,
                getLeftMargin(), margin, getTopMargin(), getBottomMargin());
    }

    /**
     * Sets the top margin and updates the printable area
     * of the print request attributes.
     * <p>
     * &quot;Landscape&quot; orientation is
     * treated as a coordinate transform, so the printable
     * region follows this transformation.
     *
     * @param margin Width of the margin in inches.
     *
     * @see #setBottomMargin
     * @see #setPaperSize
     * @see #setLeftMargin
     * @see #setRightMargin
     * @see java.awt.print.PageFormat
     **/
    public void setTopMargin(double margin) {
        super.setTopMargin(margin);
        setMarginAttributes(printRequestAttributes,
                getLeftMargin(), getRightMargin(), margin, getBottomMargin());
    }

    /**
     * Sets the bottom margin and updates the printable area
     * of the print request attributes.
     * <p>
     * &quot;Landscape&quot; orientation is
     * treated as a coordinate transform, so the printable
     * region follows this transformation.
     *
     * @param margin Width of the margin in inches.
     *
     * @see #setTopMargin
     * @see #setPaperSize
     * @see #setLeftMargin
     * @see #setRightMargin
     * @see java.awt.print.PageFormat
     **/
    public void setBottomMargin(double margin) {
        super.setBottomMargin(margin);
        setMarginAttributes(printRequestAttributes,
                getLeftMargin(), getRightMargin(), getTopMargin(), margin);
    }


    /**
     * Changes the layout properties associated with the current printer.
     * The page may not currently be displayed in this layout,
     * but will be printed this way when and if that action is performed.
     *
     * @param pageFormat A <code>PageFormat</code> object with the
     * details of the new page layout.
     *
     * @see #setOrientation
     * @see #setLeftMargin
     * @see #setRightMargin
     * @see #setTopMargin
     * @see #setBottomMargin
     * @see #setPaperSize
     * @see java.awt.print.PageFormat
     **/
    public void setPageFormat(PageFormat pageFormat) {
        super.setPageFormat(pageFormat);
        copyPageFormat(printRequestAttributes, pageFormat);
    }

    private void copyPageFormat(PrintRequestAttributeSet pras,
                                PageFormat pf) {
        setOrientationAttribute(pras, pf.getOrientation());
        Paper printerPaper = pf.getPaper();
        setPaperAttributes(pras,
                printerPaper.getWidth(), printerPaper.getHeight());
        double leftInPoints = pf.getImageableX();
        double topInPoints = pf.getImageableY();
        double rightMarginInPoints = pf.getWidth()
                - pf.getImageableWidth() - leftInPoints;
        double bottomMarginInPoints = pf.getHeight()
                - pf.getImageableHeight() - topInPoints;
        setMarginAttributes(pras, leftInPoints / PPI72, rightMarginInPoints / PPI72,
                topInPoints / PPI72, bottomMarginInPoints / PPI72);
    }

    private void setOrientationAttribute(PrintRequestAttributeSet pras, int orientCode) {
        if (orientCode == PageFormat.LANDSCAPE) {
            pras.add(OrientationRequested.LANDSCAPE);
            return;
        }
        if (orientCode == PageFormat.REVERSE_LANDSCAPE) {
            pras.add(OrientationRequested.REVERSE_LANDSCAPE);
            return;
        }
        pras.add(OrientationRequested.PORTRAIT);
    }

    private void setPaperAttributes(PrintRequestAttributeSet pras,
                                    double pageWidth, double pageHeight) {
        double oldPaperWidth = paperWidthFromAttributes(pras);
        double oldPaperHeight = paperHeightFromAttributes(pras);
        pras.add(MediaSize.findMedia((float)(pageWidth / PPI72),
                (float)(pageHeight / PPI72), MediaSize.INCH));
        double imageableX = printableX(pras);
        if (imageableX < 0) {
            return;
        }
        double imageableY = printableY(pras);
        if (imageableY < 0) {
            return;
        }
        double imageableWidth = printableWidth(pras);
        if (imageableWidth < 0) {
            return;
        }
        double imageableHeight = printableHeight(pras);
        if (imageableHeight < 0) {
            return;
        }
        if (oldPaperWidth >= 0 && oldPaperHeight >= 0) {
            double rightMargin = oldPaperWidth - imageableWidth - imageableX;
            double bottomMargin = oldPaperHeight - imageableHeight - imageableY;
            imageableWidth = pageWidth - imageableX - rightMargin;
            imageableHeight = pageHeight - imageableY - bottomMargin;
        } else {
            imageableWidth = Math.min(imageableWidth, pageWidth - imageableX);
            imageableHeight = Math.min(imageableHeight, pageHeight - imageableY);
        }
        pras.add(new MediaPrintableArea(
                (float)(imageableX / PPI72), (float)(imageableY / PPI72),
                (float)(imageableWidth / PPI72), (float)(imageableHeight / PPI72),
                MediaPrintableArea.INCH));
    }

    private void setMarginAttributes(PrintRequestAttributeSet pras, double leftMarginInInches,
                                     double rightMarginInInches, double topMarginInInches, double bottomMarginInInches) {
        double pageWidth = paperWidthFromAttributes(pras);
        double pageHeight = paperHeightFromAttributes(pras);
        if (pageWidth < 0) {
            pageWidth = getPaperWidth();
            pageHeight = getPaperHeight();
        }
        double leftInPoints = PPI72 * leftMarginInInches;
        double topInPoints = PPI72 * topMarginInInches;
        double rightMarginInPoints = PPI72 * rightMarginInInches;
        double bottomMarginInPoints = PPI72 * bottomMarginInInches;
        double printableAreaX = leftInPoints;
        double printableAreaY = topInPoints;
        double printableAreaWidth = pageWidth - printableAreaX - rightMarginInPoints;
        double printableAreaHeight = pageHeight - printableAreaY - bottomMarginInPoints;
        int orientRequested = orientationFromAttributes(pras);
        if (orientRequested < 0) {
            orientRequested = getOrientation();
        }
        if (orientRequested == PageFormat.LANDSCAPE) {
            printableAreaX = topInPoints;
            printableAreaY = rightMarginInPoints;
            printableAreaWidth = pageWidth - printableAreaX - bottomMarginInPoints;
            printableAreaHeight = pageHeight - printableAreaY - leftInPoints;
        }
        if (orientRequested == PageFormat.REVERSE_LANDSCAPE) {
            printableAreaX = bottomMarginInPoints;
            printableAreaY = leftInPoints;
            printableAreaWidth = pageWidth - printableAreaX - topInPoints;
            printableAreaHeight = pageHeight - printableAreaY - rightMarginInPoints;
        }
        pras.add(new MediaPrintableArea(
                (float)(printableAreaX / PPI72), (float)(printableAreaY / PPI72),
                (float)(printableAreaWidth / PPI72), (float)(printableAreaHeight / PPI72),
                MediaPrintableArea.INCH));
    }


    private void startInitThread() {
        if (initPending) {
            initDone = false;
            initPending = false;
            Thread t = new InitThread(this);
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    /* blocks until init thread finishes */
    private void waitForInit() {
        while (!initDone) {
            try {
                Thread.sleep(250);
            } catch (Exception e) {
                /* keep waiting */
            }
        }
    }

    /**
     * Sets the flag forcing cross-platform dialogs.
     *
     * @param newVal New value for the flag.
     *
     * @see #isCrossPlatformDialogs
     **/
    public void setCrossPlatformDialogs(boolean newVal) {
        crossPlatformDialogs = newVal;
        fire(strings[15]);
    }

    /**
     * Returns the cross platform dialog flag.
     *
     * @return Boolean value of the cross platform dialog preference.
     *
     * @see #setCrossPlatformDialogs
     **/
    public synchronized boolean isCrossPlatformDialogs() {
        return crossPlatformDialogs;
    }

    static void initFor(J2Printer14 printer) {
        printer.printServices = PrinterJob.lookupPrintServices();
        printer.initDone = true;
    }

    static void waitForInitFor(J2Printer14 printer) {
        printer.waitForInit();
    }

    static void writePSFor(J2Printer14 printer, OutputStream stream) {
        printer.writePS(stream);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static char[] toChars(String input) {
        char[] output = input.toCharArray();
        if (output.length == 1) {
            output[0] ^= 122;
        }
        return output;
    }

    /* XORs each character with a repeating five-value key */
    private static String decode(char[] data) {
        char[] result = data;
        int bound = result.length;
        for (int i = 0; i < bound; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 61;
                    break;
                case 3:
                    mask = 42;
                    break;
                default:
                    mask = 122;
            }
            result[i] = (char)(result[i] ^ mask);
        }
        return new String(result).intern();
    }
}
