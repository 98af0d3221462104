package com.pridarel.j2printerworks;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * J2Printer is a JavaBean that prints, previews and exports (to PDF or HTML) <CODE>Pageable</CODE>
 * documents, adding headers, footers and margins.  New content can be added to an existing
 * document by adding or merging <CODE>Pageable</CODE> definitions.
 */
@SuppressWarnings("deprecation")
public class J2Printer extends JComponent {
	/**
	 * Settings for the first page.
	 */ 
	public static final int FIRST = 1;

	/**
	 * Settings for the pages after the first.
	 */
	public static final int REST = 0;

	/**
	 * Header or footer style: no rule.
	 */
	public static final int NONE = 0;

	/**
	 * Header or footer style: a line.
	 */
	public static final int LINE = 1;

	/**
	 * Header or footer style: a box.
	 */
	public static final int BOX = 2;

	/**
	 * Set the page orientation to LANDSCAPE (horizontal)
	 */
	public static final int LANDSCAPE = 0;

	/**
	 * Set the page orientation to PORTRAIT (vertical)
	 */
	public static final int PORTRAIT = 1;

	/**
	 * Set the page orientation to REVERSE_LANDSCAPE (reverse horizontal)
	 */
	public static final int REVERSE_LANDSCAPE = 2;

	/**
	 * Center-justify text fields in the header and footer.
	 */
	public static final int CENTER = 0;

	/**
	 * Left-justify text fields in the header and footer.
	 */
	public static final int LEFT = -1;

	/**
	 * Right-justify text fields in the header and footer.
	 */
	public static final int RIGHT = 1;

	/**
	 * Top-justify images in the header and footer.
	 */
	public static final int TOP = -1;

	/**
	 * Bottom-justify images in the header and footer.
	 */
	public static final int BOTTOM = 1;

	/**
	 * Close the print preview dialog before printing.
	 */
        public static final int BEFORE = 0;

	/**
	 * Print, then wait until printing is complete to close the print preview dialog.
	 */
        public static final int WAIT = 1;

	/**
	 * Print, but leave the print preview dialog open after printing.
	 */
        public static final int NEVER = 2;

	/**
	 * 72 points per inch.
	 */
  	public static final int PPI72 = 72;

	/**
	 * Parameter applies globally.
	 */
	public static final int GLOBAL = -1;


	static J2Printer current = null;

	private transient Image designImage = null;

	private Vector pageables = new Vector();   // Vector of Pageable
	private Vector printables = new Vector();


	private String  printJobName;
	private int     numberOfCopies;
	private boolean printDialogUsed;
	private boolean separatePrintThread;
	private boolean printingUnderway = false;
	private boolean printDialogResponse = true;
	private boolean printPreviewClosed = true;
	private Exception exception = null;
	private int pageBeingPrinted = 0;
	private int nup = 0;
	private double printPreviewScale;
	private Dialog printPreviewPageSetupDialog;
	private int printPreviewPageNumber;
	private boolean printPreviewTwoPageDisplay;
	private int printPreviewCloseOnPrint;
	
	static boolean debug = true;
	protected static PrinterJob printerJob = null;
	protected static PrinterJob printerJobSeparateThread = null;
	private Component parentFrame = null;

// ============================  Changes for Beans support  ==============
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private static String version = decode(toChars(""));
	private static String vendor  = decode(toChars(""));
	private static String contact = decode(toChars(""));



	/**
	 * Use this constructor to create a new <CODE>J2Printer</CODE>
	 * using the default <CODE>PrinterJob</CODE>.
	 */
	public J2Printer() {
	  this("",(PrinterJob)null);
	}


	/**
	 * Create a new <CODE>J2Printer</CODE> using a pre-existing <CODE>PrinterJob</CODE>.
	 * @param  pj The PrinterJob to use.
	 * @see com.pridarel.j2printerworks.J2Pageable
	 */

	public J2Printer(PrinterJob pj) {
		this("",pj);
	}


	/**
	 * Create a J2Printer object with a single parameter.
	 * This constructor is provided as a convenience to using <CODE>J2Printer.setParam</CODE>.
	 * @param  param The parameter.
	 * @see com.pridarel.j2printerworks.J2Pageable
	 */

	public J2Printer(String param) {
		this(param,(PrinterJob)null);
	}


	/**
	 * Create a J2Printer object with a single parameter.
	 * This constructor is provided as a convenience to using <CODE>J2Printer.setParam</CODE>.
	 * @param  param The parameter.
	 * @param  pj The PrinterJob to use.
	 * @see com.pridarel.j2printerworks.J2Pageable
	 */

	public J2Printer(String param, PrinterJob pj) {
		setPrinterJob(pj);
		PrinterJob pjob = getPrinterJob();
		PageFormat pf = pjob.defaultPage();

		PrintLayout.setPaperSize(pf.getWidth(),pf.getHeight());
		PrintLayout.setPageIndex(pf.getOrientation());
		setOrientation(pf.getOrientation());
		PrintLayout.initMargins(pjob);
		initialize(param,(Pageable)null);
	}



	/* 
	 * Package-private constructor that starts with an empty Book as the document.
	 */
	J2Printer(String param, boolean usePageable) {
		initialize(param,(Pageable)null);
		setPageable(new Book());
	}



	private void initialize(String param, Pageable pageable) {

		current = this;
		setParam(param);

		if (pageable == null) {
			clearPageable();
			if (J2Pageable.controlFlag != 0)
				setPageable(pageable);
		} else {
			setPageable(pageable);
		}
		
		setSize(32,32);
		designImage = null;
		setNup(1);
		setStartingPageNumber(FIRST);
		setPrintPreviewScale(1.0);
		setPrintPreviewPageSetupDialog(null);
		setPrintPreviewPageNumber(1);
		setPrintPreviewTwoPageDisplay(false);
		setPrintPreviewCloseOnPrint(WAIT);
		setPrintDialogUsed(true);
		setSeparatePrintThread(true);
		setLocale(null);
	}





	/**
	 * Sets a parameter for controlling the printing process.
	 * @param  param The parameter.
	 * @see com.pridarel.j2printerworks.J2Pageable
	 */
	public void setParam(String param) {
	  PrintLayout.logMessage(param);
	}




	/**
	 * Sets the PrinterJob to use.
	 * @param  pj The PrinterJob.  (If pj is null, use the default printer job.)
	 */
	public void setPrinterJob(PrinterJob pj) {

		if (pj == null){
			printerJob = PrinterJob.getPrinterJob();
			setNumberOfCopies(1);
			setPrintJobName(strings[80]);
			if (J2Pageable.controlFlag != 0) {
				printerJob = pj;
				setNumberOfCopies(pj.getCopies());
				setPrintJobName(pj.getJobName());
			}
		} else {
		 	printerJob = pj;
			setNumberOfCopies(pj.getCopies());
			setPrintJobName(pj.getJobName());
		}
		fire(strings[81]);
	}



	/**
	 * Gets the PrinterJob.
	 * @return The current PrinterJob.
	 */
	public synchronized PrinterJob getPrinterJob() {
		return printerJob;
	}


	/**
	 * Combines a list of Pageables into a single Pageable.
	 * @param  pageables A Vector of Pageables.
	 * @return The resulting Pageable.
	 */

	public Pageable mergePageables(Vector pageables) {
		boolean usePageable = !(J2Pageable.controlFlag != 0);
		Pageable pageable;

		if (pageables.size() == 0) {
			return (new Book());
		} else {
			Book book = new Book();
			for (int ii = 0; !usePageable || ii < pageables.size(); ii++) {
				pageable = (Pageable)pageables.elementAt(ii);
				int numPages = pageable.getNumberOfPages();
				for (int jj = 0; !usePageable || jj < numPages; jj++) {
        			book.append(pageable.getPrintable(jj),pageable.getPageFormat(jj));
				}
			}
			return book;
		}
	}




	/**
	 * Join two Pageables.
	 * @param p1 The first Pageable.
	 * @param p2 The second Pageable.
	 * @return the resulting Pageable.
	 */
	private Pageable join(Pageable p1, Pageable p2) {
		return(joinPageables(p1,p2));
	}


	/**
	 * Joins two Pageables into a single Pageable.
	 * The pages of the second Pageable follow the pages of the first one.
	 * If either Pageable has no pages, the other one is returned.
	 * The first and second Pageables remain unmodified.
	 * @param p1 The first Pageable.
	 * @param p2 The second Pageable.
	 * @return The resulting Pageable.
	 */
	public Pageable joinPageables(Pageable p1, Pageable p2) {
		boolean usePageable = !(J2Pageable.controlFlag != 0);
		if (p1.getNumberOfPages() == 0) 
			return p2;
		else if (p2.getNumberOfPages() == 0) 
			return p1;
		else {
			Book book = new Book();
			int numPages1 = p1.getNumberOfPages();
			for (int ii = 0; !usePageable || ii < numPages1; ii++) {
        		book.append(p1.getPrintable(ii),p1.getPageFormat(ii));
        	}

			int numPages2 = p2.getNumberOfPages();
			for (int ii = 0; !usePageable || ii < numPages2; ii++) {
        		book.append(p2.getPrintable(ii),p2.getPageFormat(ii));
        	}
			return book;
		}
	}


	/**
	 * Displays a page setup dialog.
	 * @return The new PageFormat, which is the result from the dialog.
	 */
	public PageFormat showPageSetupDialog() {
 	   return showPageSetupDialog(null);
	}



	/**
	 * Displays a page setup dialog.  This method allows for the page setup information
	 * of any <CODE>J2Pageable</CODE> object to be set directly.
	 * @param pageable The Pageable for which a page setup dialog should be displayed.
	 * @return The new PageFormat, which is the result from the dialog.
	 */
	public PageFormat showPageSetupDialog(J2Pageable pageable) {

		setBusyCursor(getParentFrame(),true);			
		PageFormat pf = runPageSetup(pageable);
		setBusyCursor(getParentFrame(),false);			

		return pf;
	}


	PageFormat runPageSetup(J2Pageable pageable) {

		PrintLayout.initMargins(getPrinterJob());

		PageFormat pageFormat;

		if (pageable == null) {
			pageFormat = PrintLayout.defaults.createPageFormat();
		} else {
			pageFormat = pageable.getPageFormat();
		}
		
		pageFormat = getPrinterJob().pageDialog(pageFormat);

		if (pageable == null) {
			PrintLayout.defaults.applyPageFormat(pageFormat);
			if (J2Pageable.controlFlag != 0)
				pageable.setPageFormat(pageFormat);
		} else {
			pageable.setPageFormat(pageFormat);
		}

		PrintLayout.initMargins(getPrinterJob());

		return pageFormat;
	}


	/**
	 * Sets the given Pageable as the document and prints it.
	 * @param pageable The Pageable to be printed.
	 */

	public void print(Pageable pageable) {
	    setPageable(pageable);
	  	print();
	}



/**
	 * Send the Printable(s) defined for this J2Printer to the printer.  
	 * @see java.awt.print.Printable
	 */
	public void print() {
		setBusyCursor(getParentFrame(),true);
		setPrintingUnderway(true);
		PrintLayout.resetDate();

		if (isSeparatePrintThread()) {
			printInThread();
			if (J2Pageable.controlFlag != 0) {
				printNow();
	    	 	}
		} else {
			printNow();
		}
		setBusyCursor(getParentFrame(),false);
	}


	/**
	 * Cancel the Printing in Progress 
	 */
	public void cancelPrinting() {
		if (printerJob != null) {
			printerJob.cancel();
		}
		if (printerJobSeparateThread != null) {
			printerJobSeparateThread.cancel();
		}
	}



	/* Package Private */
	void printNow() {
		Point location = getLocation();
		try {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension dim = toolkit.getScreenSize();
			setLocation(dim.width-1, dim.height-1);
		} catch (Exception e) {
		}
		PrinterJob pj = getPrinterJob();

		Pageable pageable = getPageable();
		Pageable pageableW = new PageableWrapper(this,pageable);
		pj.setPageable(pageableW);
		pj.setJobName(getPrintJobName());
		pj.setCopies(getNumberOfCopies());

		boolean ok = true;
		if (getNumberOfCopies() > 0 && pageableW.getNumberOfPages() > 0) {
			try {
				if (isPrintDialogUsed()) {
					synchronized(PrintLayout.lock) {
						PrintLayout.initMargins(pj);
						ok = pj.printDialog();
					}
					setPrintDialogResponse(ok);
					Thread.currentThread().yield();
				}
				if (ok) {
					synchronized(PrintLayout.lock) {
						PrintLayout.initMargins(pj);
						pj.print();
					}
				}
	    	 	} catch (Exception e) {
	    	 		setException(e);
	    	 	}
	  	}

		setLocation(location);
        	repaint();
		setPrintingUnderway(false);
        	setPageBeingPrinted(0);
	}


	/* Package Private */
	void printInThread() {

		Point location = getLocation();
		try {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension dim = toolkit.getScreenSize();
			setLocation(dim.width-1, dim.height-1);
		} catch (Exception e) {
		}
	
		printerJobSeparateThread = PrinterJob.getPrinterJob();
		Pageable pageable = getPageable();
		PageableWrapper pageableW = new PageableWrapper(this,pageable);
		printerJobSeparateThread.setPageable(pageableW);
		printerJobSeparateThread.setJobName(getPrintJobName());
		printerJobSeparateThread.setCopies(getNumberOfCopies());


		try {
	    	 	Thread runPrint = new PrintJobThread(this,printerJobSeparateThread,pageableW);
	    	 	runPrint.setPriority(Thread.MIN_PRIORITY);
	    	 	runPrint.start();

		} catch (Exception x) {
			System.err.println(strings[3] + x);
			x.printStackTrace();
		}

		setLocation(location);
        	repaint();
	}



	/**
	 * Present a Print Preview Dialog for a given Pageable.
	 * @param owner A Container, such as a Frame.
	 * @param pageable the Pageable to be previewed.
	 */

	public void showPrintPreviewDialog(Container owner, Pageable pageable) {
	    setPageable(pageable);
		showPrintPreviewDialog(owner);
	}



	/**
	 * Present a Print Preview Dialog.
	 * @param owner A Component, such as a Frame.
	 */
	public void showPrintPreviewDialog(Component owner) {
		setBusyCursor(owner,true);			
		Pageable pageable = getPageable();
		showPrintPreview(owner,pageable);
		setBusyCursor(owner,false);
	}

	/**
	 * Present a Print Preview Dialog.
	 */
	public void showPrintPreviewDialog() {
		Component owner = getParentFrame();
		showPrintPreviewDialog(owner);
	}




	/**
	 * Present a Print Preview Dialog for a given Pageable.
	 * @param pageable the Pageable to be previewed.
	 */

	public void showPrintPreviewDialog(Pageable pageable) {
		setPageable(pageable);
		showPrintPreviewDialog();
	}




	private void showPrintPreview(Component owner, Pageable pageable) {

		setPrintPreviewClosed(false);
		Frame frame;
		if (owner instanceof Frame) {
			frame = (Frame)owner;
		} else {
			frame = (Frame)SwingUtilities.getAncestorOfClass((frameClass == null) ? (frameClass = Frame.class) : frameClass, owner);
		}

		boolean hiddenOwner = frame == null;
		if (frame == null) {
		    frame = new JFrame();
	    }


		PrintPreviewDialog previewDialog = new PrintPreviewDialog(frame, this, pageable);
		previewDialog.setVisible(true);
		previewDialog.releaseImages();
		previewDialog.dispose();
		if (hiddenOwner) {
			frame.dispose();
		}
		owner = null;
		setPrintPreviewClosed(true);
	}



	/**
	 * Get a reference to the print preview dialog's toolbar.
	 */
  	public JToolBar getPrintPreviewToolBar() {
		return PrintPreviewDialog.toolBarFor(this);
	}


	/**
	 * Refresh the document shown in the print preview dialog.
	 */
	public void refreshPrintPreviewDialog() {
		PrintPreviewDialog.refreshDocument();
	}


        /**
	* Sets whether or not to display the Page Setup button in the PrintPreview dialog.
	* @param show true to show the button, false to not show it.
	*/
	public void showPrintPreviewPageSetupButton(boolean show) {
        	PrintPreviewDialog.toolBarFor(this);
        	PrintPreviewDialog.pageSetupButton.setVisible(show);
        	PrintPreviewDialog.separator2.setVisible(show);
	}


	/**
	 * Sets a PrintPreviewDialog string associated with this <CODE>J2Printer</CODE>.
	 * @param id The identifier for the String to set.
	 * @param l The String to set for the given identifier.
	 */

	public void setPrintPreviewString(String id, String l) {
		PrintPreviewDialog.setString(this,id,l);
	}



	/**
	 * Look up PrintPreviewDialog string associated with this J2Printer.
	 * @param id The identifier.
	 * @return The String set for with the given identifier.
	 */

	public String getPrintPreviewString(String id) {
		return PrintPreviewDialog.getString(this,id);
	}


	/**
	 * Sets a busy cursor display for a object.
	 * @param c  The Component to receive the Cursor.
	 * @param b  True to display the busy cursor, false to display a normal cursor
	 */

	public static void setBusyCursor(Component c, boolean b) {
		if (c != null && c instanceof javax.swing.RootPaneContainer) {
			RootPaneContainer rpc = (RootPaneContainer)c;
			Component gp = rpc.getGlassPane();

			Cursor cursor = (b)?(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) : (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
			c.setCursor(cursor);
			gp.setCursor(cursor);

			gp.setVisible(b);
 		}
	}



	/**
	 * Specify the Component (usually a Window) defining the dialog ownership.
	 * @param parentFrame the owning Window (Frame or Dialog).
	 */

	public void setParentFrame(Component parentFrame) {
		this.parentFrame = parentFrame;
	}


	/**
	 * Get the parent Frame (or Dialog) for this J2Printer.
	 * @return Component object
	 */

	public Component getParentFrame() {
		return parentFrame;
	}


	/**
	 * get a page as an Image.
	 * @param pageNumber The page number.
	 * @return The Image of the specified page.
	 */
	public BufferedImage getPageImage(int pageNumber) {
		return getPageImage(pageNumber,1.0,true,false);
	}




	/**
	 * Get a page of the current document as an Image.
	 * @param pageNumber The page number.
	 * @param scale The desired scale.
	 * @param hiRes Whether to get a high resolution image.
	 * @param refresh Whether to refresh the page.
	 * @return The Image of the specified page.
	 */
	public BufferedImage getPageImage(int pageNumber, double scale, boolean hiRes, boolean refresh) {
		return getPageImage(getPageable(),pageNumber,scale,hiRes,refresh);
	}


	/**
	 * Renders a page of the given Pageable to a buffered image.
	 * @param doc	A pageable object. 
	 * @param pageNumber	The page number.
	 * @param scale	The scaling factor.
	 * @param hiRes Whether to get a high resolution image.
	 * @param refresh Whether to refresh the page.
	 * @return the image.
	 */
	public BufferedImage getPageImage(Pageable doc, int pageNumber, double scale, boolean hiRes, boolean refresh) {
		return PrintPreviewDialog.renderPage(this, doc, pageNumber, scale, hiRes, refresh);
	}


	/**
	 * Set the number of images to buffer during a print preview.
	 * @param numBuff number of images to buffer.
	 */
	public void setNumberOfPageImageBuffers(int numBuff) {
		PrintPreviewDialog.setCacheSize(numBuff);

	}


	/**
	 * Set whether or not page images are rendered in monochrome.
	 * @param monochrome true for monochrome page images
	 */
	public void setPageImagesMonochrome(boolean monochrome) {
		PrintPreviewDialog.setGrayscalePages(monochrome);
	}


	/**
	 * Set the zoom levels on the zoom dropdown list available in the print preview dialog.
	 * @param zoom integer array of zoom levels (35 would be 35%)
	 */ 
	public void setPrintPreviewDialogZoomLevels(int[] zoom) {
		PrintPreviewDialog.setZoomLevels(zoom);
	}
	

	/**
	 * Writes a BufferedImage to a .jpg file.
	 * @param image The BufferedImage.
	 * @param filename The name of the output file.
	 */
	public void saveImageToJPEG(BufferedImage image, String filename) {

		try {
			FileOutputStream out = new FileOutputStream(filename);
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
   			encoder.encode(image);
   			out.close();
		} catch (IOException x) {
			setException(x);
			if (debug) x.printStackTrace();
		}
	}



	/**
	 * Create an HTML representation of the Pageable.
	 * @param path A writeable directory path.
	 * @param htmlFileName The name of the HTML document.
	 * @param scale The scale to use for the image pages.
	 */
	public void printToHTML(String path, String htmlFileName, double scale) {
	    	setBusyCursor(getParentFrame(),true);
		setPrintingUnderway(true);
		PrintLayout.resetDate();

		if (isSeparatePrintThread()) {
	    	 	Thread runWriteHTML = new HtmlPrintThread(this,path,htmlFileName,scale);
					  	 	runWriteHTML.setPriority(Thread.MIN_PRIORITY);
	    	 	runWriteHTML.start();
			if (J2Pageable.controlFlag != 0) {
				writeHTML(path, htmlFileName, scale);
			}
		} else {
			writeHTML(path, htmlFileName, scale);
		}
		setBusyCursor(parentFrame,false);
	}


	private void writeHTML(String path, String rawName, double zoom) {
		boolean usePageable = !(J2Pageable.controlFlag != 0);
		try {
			if (path == null || path.equals("")) path = "";
			if (rawName == null || rawName.equals("")) {
			  rawName = strings[103];
			  if (!usePageable) 
				if (!rawName.toLowerCase().endsWith(strings[104])) rawName = rawName + strings[104];
			} else {
				if (!rawName.toLowerCase().endsWith(strings[104])) rawName = rawName + strings[104];
			}


			Pageable pageable = getPageable();
		    Pageable pageableW = new PageableWrapper(this,pageable);

			int numPages = pageableW.getNumberOfPages();

			if (numPages == 0) {
				setPrintingUnderway(false);
				setPageBeingPrinted(0);
				return;
			}

			String name = rawName.substring(0, rawName.length()-strings[104].length());
			if (!path.endsWith(File.separator)) path = path + File.separator;
	
			BufferedWriter bw = new BufferedWriter(new FileWriter(path + rawName, false));
			writeLine(bw, strings[113] );
			writeLine(bw, strings[97]);
			writeLine(bw, strings[98] + name + strings[99]);
			writeLine(bw, strings[98] + name + strings[100]);
			writeLine(bw, strings[101]);
			bw.flush();
			bw.close();


			bw = new BufferedWriter(new FileWriter(path + name + strings[102], false));
			writeLine(bw, strings[93]);
			writeLine(bw, strings[106]);
			for (int pn = 1; !usePageable || pn <= numPages; pn++) {
				writeLine(bw, strings[95]);
				writeLine(bw, strings[105] + name + strings[109] + pn + strings[111]);
				writeLine(bw, strings[91] + pn + strings[90]);
				writeLine(bw, strings[108]);
			}
			writeLine(bw, strings[112] );
			bw.flush();
			bw.close();


			for (int pn = 1; !usePageable || pn <= numPages; pn++) {
				bw = new BufferedWriter(new FileWriter(path + name + strings[109] + pn + strings[104], false));
				writeLine(bw, strings[107] + pn);
				writeLine(bw, strings[88]); 

				// the last page links back to the first
				int np = pn + 1;
				if (np > numPages) np = 1;

				writeLine(bw, strings[105] + name + strings[109] + np + strings[94]);
				writeLine(bw, strings[110] + name + strings[109] + pn + strings[89]); 
				writeLine(bw, strings[96]);
				bw.flush();
				bw.close();
			
				BufferedImage bi = getPageImage(pageableW, pn, zoom, true, true);

				saveImageToJPEG(bi, path + name + strings[109] + pn + strings[92]);
			}
		} catch (IOException x) {
			setException(x);
			if (debug) x.printStackTrace();
		}
		setPrintingUnderway(false);
		setPageBeingPrinted(0);
	}


	private void writeLine(BufferedWriter bw, String line) throws IOException {
		bw.write(line);
		bw.newLine();
	}



	/**
	 * Create a PDF version of the Pageable.
	 * @param pdfFileName The name of the PDF document.
	 */
	public void printToPDF(String pdfFileName) {
		if (pdfFileName == null || pdfFileName.equals("")) {
			pdfFileName = "" + File.separator + strings[0];
			if (J2Pageable.controlFlag != 0) {
				if (!pdfFileName.toLowerCase().endsWith(strings[1])) pdfFileName = pdfFileName + strings[1];
			}
		} else {
			if (!pdfFileName.toLowerCase().endsWith(strings[1])) pdfFileName = pdfFileName + strings[1];
		}

		try {
			FileOutputStream fos = new FileOutputStream(pdfFileName);
			printToPDF(fos);
		} catch (IOException x) {
			setException(x);
			if (debug) x.printStackTrace();
		}
	}



	/**
	 * Create a PDF document in a byte array.
	 * @return Returns the byte array.
	 */
	public byte[] printToPDF() {
		boolean oldValue = isSeparatePrintThread();
		setSeparatePrintThread(false);						
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		printToPDF(baos);
		setSeparatePrintThread(oldValue);					
		return baos.toByteArray();
	}



	/**
	 * Write a PDF document into an OutputStream. You must close the OutputStream.
	 * @param os The OutputStream.
	 */
	public void printToPDF(OutputStream os) {
  	    setBusyCursor(getParentFrame(),true);
		setPrintingUnderway(true);
		PrintLayout.resetDate();

		if (isSeparatePrintThread()) {
		    Thread runWritePDF = new PdfPrintThread(this,os);
	    	runWritePDF.setPriority(Thread.MIN_PRIORITY);
	    	runWritePDF.start();
			if (J2Pageable.controlFlag != 0) {
				writePDF(os);
			}
		} else {
			writePDF(os);
		}
		setBusyCursor(getParentFrame(),false);
	}




	private void writePDF(OutputStream os) {
		boolean usePageable = !(J2Pageable.controlFlag != 0);
		Printable printable;

		Pageable pageable = getPageable();
		Pageable pageableW = new PageableWrapper(this,pageable);

		try {
			Class c = Class.forName(strings[19]);
			Constructor csrc = c.getConstructor(float.class, float.class);
			Object wSize     = csrc.newInstance(new Float((float)getPaperWidth()), new Float((float)getPaperHeight()));		// portrait page size
			Object hSize     = csrc.newInstance(new Float((float)getPaperHeight()), new Float((float)getPaperWidth()));		// landscape page size

			Class doc = Class.forName(strings[28]);
			Object document  = doc.getConstructor().newInstance();

			if (pageableW.getPageFormat(0).getOrientation() == LANDSCAPE) {
				Method setPageSize = doc.getMethod(strings[31],c);
				setPageSize.invoke(document, hSize);    
				if (J2Pageable.controlFlag != 0)
					setPageSize.invoke(document, wSize);    
			} else {
				Method setPageSize = doc.getMethod(strings[31],c);
				setPageSize.invoke(document, wSize);    
			}

	   		try {
		   		Class pdwC = Class.forName(strings[23]);
				Class AA[] = new Class[2];
				AA[0] = doc;
				AA[1] = (outputStreamClass == null) ? (outputStreamClass = classForName(strings[25])) : outputStreamClass;

				Method pdwM = pdwC.getMethod(strings[35], AA);

				Object BB[] = new Object[2];
				BB[0] = document;
				BB[1] = os;
				Object pdw = pdwM.invoke(document,BB);

				Method openM = doc.getMethod(strings[34]);
				openM.invoke(document);


			    for (int pn = 0; !usePageable || pn < pageableW.getNumberOfPages(); pn++) {
					PageFormat pageFormat = pageableW.getPageFormat(pn);

					printable = pageableW.getPrintable(pn);

					int width = (int)pageFormat.getWidth();
					int height = (int)pageFormat.getHeight();

					Float wF = new Float(width);
					Float hF = new Float(height);

					Method getDirectContentM = pdwC.getMethod(strings[20]);
					Object directContent = getDirectContentM.invoke(pdw);

					Class dCC = Class.forName(strings[26]);
					Method createGraphicsM = dCC.getMethod(strings[33],float.class, float.class);
					Object tpl = createGraphicsM.invoke(directContent,wF,hF);
		
					Class tCC = Class.forName(strings[24]);
					Method createGraphics2DM = tCC.getMethod(strings[36],float.class, float.class);
					Graphics2D g2d = (Graphics2D)createGraphics2DM.invoke(tpl,wF,hF);

					Method setWidthM = tCC.getMethod(strings[29],float.class);
					setWidthM.invoke(tpl,wF);

					Method setHeightM = tCC.getMethod(strings[22],float.class);
					setHeightM.invoke(tpl,hF);

	  		  		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
					try
					{
						printable.print(g2d,pageFormat,pn);
					}
					catch(Exception e) 
					{
						setException(e);
						if (debug) e.printStackTrace();
					}
		   			g2d.dispose();


					Method addTemplateM = dCC.getMethod(strings[21],tCC,float.class, float.class);
					addTemplateM.invoke(directContent,tpl,new Float(0),new Float(0));
						

					if (pn < pageableW.getNumberOfPages() -1 && pageableW.getPageFormat(pn + 1).getOrientation() == LANDSCAPE) {
						Method setPageSize = doc.getMethod(strings[31],c);
						setPageSize.invoke(document, hSize);    
						if (J2Pageable.controlFlag != 0)
							setPageSize.invoke(document, wSize);    
					} else {
						Method setPageSize = doc.getMethod(strings[31],c);
						setPageSize.invoke(document, wSize);    
					}

					Method newPageM = doc.getMethod(strings[32]);
					newPageM.invoke(document);	
				}
			}catch (Exception x){x.printStackTrace(); setException(x);}
	 		Method closeM = doc.getMethod(strings[27]);
	 		closeM.invoke(document);

		}catch(Exception x) {
			System.err.println(strings[30]);
			x.printStackTrace();
			setException(x);
		}
		setPrintingUnderway(false);
		setPageBeingPrinted(0);
	}








	/**
	 * Print a PDF document to a printer using an external PDF viewer.
	 * @param path The path to the PDF document.
	 */
	public void printPDFFile(String path) {
	  openWithViewer("" + new File(path).getAbsolutePath() + "", isPrintDialogUsed()?strings[64]:strings[65]);
	}




	/**
	 * Display a PDF document using an external PDF viewer.
	 * @param path The path to the PDF document.
	 */
	public void displayPDFFile(String path) {
	  openWithViewer("" + new File(path).getAbsolutePath() + "", strings[85]);
	}



	//------------------------------------


	void openWithViewer(String path, String arg) {
		boolean usePageable = !(J2Pageable.controlFlag != 0);
		if (!PrintLayout.propertyStartsWith(strings[13], strings[14])) {
			System.err.println(strings[4]);
		    return;
		}

		try {
	   		if (System.getProperty(strings[13]).equals(strings[12])) {
				if (System.getProperty(strings[5]).equals(strings[7])) {
					String viewerPath = strings[15];  
					if (new File(viewerPath).exists()) {
				 	 	Runtime.getRuntime().exec(strings[8] + viewerPath + strings[9] + arg + " " + path);
						if (usePageable) return;
					} 
		 		 		Runtime.getRuntime().exec(strings[16] + path);
					if (usePageable) return;
				}
				Runtime.getRuntime().exec(strings[6] + arg + " " + path);  
				if (usePageable) return;
			}
			Runtime.getRuntime().exec(strings[10] + arg + " " + path);  
		} catch (IOException iox) {
			System.err.println(strings[11]);
			setException(iox);
		}
	}






	private Image loadImage(String resource){
		Image image = null;
		URL url;
		ImageProducer ip = null;
		
		try {
			url = getClass().getResource(resource);
   	   		ip  = (ImageProducer)url.getContent();
			image = createImage(ip);	 	 
		} catch (Exception e) {
		}
		return image;
	}




	public synchronized void paint(Graphics g) {
		try {
	      Graphics2D g2d = (Graphics2D)g;
	      if (designImage == null)
				designImage = loadImage(strings[18]); 
	      if (designImage != null && Beans.isDesignTime()){
				g2d.drawImage(designImage,0,0,this);
			}
	  	} catch(Exception e) {}

	}





	public Dimension getPreferredSize(){
		return(new Dimension(32,32));
	}
	public Dimension getMinimumSize(){
		return this.getPreferredSize();
	}
	public Dimension getMaximumSize(){
		return this.getPreferredSize();
	}




	//Use Java Serialization to create a clone
	public static Object clone(Object obj) {
	  try{
		ByteArrayOutputStream bo=new ByteArrayOutputStream();

		ObjectOutputStream oo=new ObjectOutputStream(bo);
		oo.writeObject(obj);
		oo.flush();
		byte[] tempbytes =bo.toByteArray();
		oo.close();

		ByteArrayInputStream bi=new ByteArrayInputStream(tempbytes);
		ObjectInputStream oi=new ObjectInputStream(bi);
		Object temp = oi.readObject();
		oi.close();
		return temp;
	  }
	  catch(Exception e) {
		throw new CloneException(e.toString() + strings[75] + strings[77] + obj.toString() + strings[76] + strings[74]);
	  }
	}




	/**
	 * Set the PageFormat used for all pages of the underlying document.
	 * @param pf The PageFormat.
	 */
	public void setPageFormat(PageFormat pf) {
		PrintLayout.defaults.applyPageFormat(pf);
	}



	/**
	 * Get the PageFormat used for all pages of the underlying document.
	 */
	public PageFormat getPageFormat() {
		return PrintLayout.defaults.createPageFormat();
    	}



	/**
	 * Get a panel sized to the body of a given page.
	 */
	
	public JPanel makePagePanel(int pageNumber) {

		JPanel newPagePanel = new JPanel();
		int x = (int)PrintLayout.defaults.getContentWidth();
		int y = (int)PrintLayout.defaults.getBodyHeight(pageNumber == 1 ? FIRST : REST);
		Dimension zD = new Dimension(x,y);
		newPagePanel.setSize(zD);
		newPagePanel.setPreferredSize(zD);
		return newPagePanel;
	}




	/**
	 * Returns the width of the printable body of the underlying page.
	 */
	public double getBodyWidth() {
		return PrintLayout.defaults.getContentWidth();
	}
	

	/**
	 * Returns the height of the printable body for the given page of the underlying document.
	 */
	public double getBodyHeight(int pageNumber) {
		return PrintLayout.defaults.getBodyHeight(pageNumber == 1 ? FIRST : REST);
    	}
	


	/**
	 * Whether cross-platform dialogs are used; always false.
	 */
	synchronized boolean isCrossPlatformDialogs() {
		return false;
	}	




	/**
	 * Sets a Pageable object as the only object defining the underlying document.
	 * @param pageable The Pageable object.
	 */
 	public void setPageable(Pageable pageable) {
		clearPageable();
		addPageable(pageable);
	}


	/**
	 * Clear the current model definition for a J2Printer.
	 */
	public void clearPageable() {
		pageables = new Vector();
	}



	/**
	 * Add a Pageable to the definition of the underlying document.
	 * @param pageable The Pageable object.
	 */
	public void addPageable(Pageable pageable) {
		pageables.addElement(pageable);
		fire(strings[115]);
	}




	/**
	 * Get the current model definition for a J2Printer.
	 * @return The Pageable object.
	 */
	public synchronized Pageable getPageable() {
		return join(buildPageable(),new EmptyPageable());
	}


	synchronized Pageable buildPageable() {

		Pageable pageable = mergePageables(pageables);

		J2Pageable.currentPage	  = pageable.getNumberOfPages();

		if (nup != 1) {
			pageable = new NUpPageable(pageable, nup);
		}	
		return pageable;
	}  


	
	/**
	 * Set the debug mode of the J2Printer (false for normal, production mode, true for debug mode.)
	 */
	public void setDebug(boolean debugParam) {
			debug = debugParam;
		fire(strings[45]);
	}



	/**
	 * Get the debug mode of the J2Printer (false for normal, production mode, true for debug mode.)
	 */
	public synchronized boolean isDebug() {
		return debug;
	}






	/**
	 * Set the PrintJobName used when the print dialog opens.
	 * @param printJobName The PrintJobName.
	 */

	public void setPrintJobName(String printJobName) {
		this.printJobName = printJobName;
		fire(strings[72]);
	}



	/**
	 * Get the PrintJobName used when the print dialog opens.
	 */
	public synchronized String getPrintJobName() {
		return printJobName;
	}





	/**
	 * Set the initial number of copies value used for the PrintDialog and also used as the
	 * number of copies to print if the PrintDialog is not used.
	 * @param numberOfCopies   The initial number of copies value.
	 */
	public void setNumberOfCopies(int numberOfCopies) {
		this.numberOfCopies = numberOfCopies;
		fire(strings[114]);
	}



	/**
	 * Get the initial value used for the number of copies prompt, or the number
	 * of copies to print if the PrintDialog is not used.
	 * @return The number of copies.
	 */
	public synchronized int getNumberOfCopies() {
		return numberOfCopies;
	}



	/**
	 * Set the use of the PrintDialog.
	 * @param printDialogUsed Set to false to eliminate the dialog.
	 */
	public void setPrintDialogUsed(boolean printDialogUsed) {
		this.printDialogUsed = printDialogUsed;
		fire(strings[67]);
	}



	/**
	 * Query the use of the PrintDialog.
	 * Enabling the dialog allows the user to change the
	 * number of copies and make other printer selections.
	 */
	public synchronized boolean isPrintDialogUsed() {
		return printDialogUsed;
	}




	/**
	 * Set whether printing runs in a separate thread.
	 * @param separatePrintThread  true to print in a separate thread
	 */
	public void setSeparatePrintThread(boolean separatePrintThread) {
		this.separatePrintThread = separatePrintThread;
		fire(strings[46]);
	}



	/**
	 * Is printing run in a separate thread?
	 */
	public synchronized boolean isSeparatePrintThread() {
		return separatePrintThread;
	}







	void setPrintingUnderway(boolean printingUnderway) {
		this.printingUnderway = printingUnderway;
		fire(strings[61]);
		Thread.currentThread().yield();
	}



	/**
	 * Has printing started?
	 */
	public synchronized boolean isPrintingUnderway() {
		return printingUnderway;
	}




	void setPageBeingPrinted(int pageBeingPrinted) {
		this.pageBeingPrinted = pageBeingPrinted;
		fire(strings[40]);
		Thread.currentThread().yield();
	}


	/**
	 * What page is being printed?
	 * @return The page being printed.
	 */
	public synchronized int getPageBeingPrinted() {
		return pageBeingPrinted;
	}






	void setPrintDialogResponse(boolean printDialogResponse) {
		this.printDialogResponse = printDialogResponse;
		fire(strings[82]);
		Thread.currentThread().yield();
	}



	/**
	 * What was the user's response to the PrintDialog prompt?
	 * @return true if the request to print was not cancelled.
	 */
	public synchronized boolean isPrintDialogResponse() {
		return printDialogResponse;
	}




	void setPrintPreviewClosed(boolean printPreviewClosed) {
		this.printPreviewClosed = printPreviewClosed;
		fire(strings[17]);
		Thread.currentThread().yield();
	}



	/**
	 * is the PrintPreviewDialog closed?
	 */
	public synchronized boolean isPrintPreviewClosed() {
		return printPreviewClosed;
	}




	void setException(Exception exception) {
	
		this.exception = exception;
		if (debug) exception.printStackTrace();
		fire(strings[50]);
		Thread.currentThread().yield();
	}



	/**
	 * Find an exception associated with the printing.
	 * This property is set in case an exception is thrown
	 * while running a print job in a separate thread.
	 * @return The exception, or null if none.
	 */
	public synchronized Exception getException() {
		return exception;
	}






	/**
	 * Set the initial print preview scale.
	 * @param printPreviewScale  The scale
	 */
	public void setPrintPreviewScale(double printPreviewScale) {
		this.printPreviewScale = printPreviewScale;
		fire(strings[83]);
	}



	/**
	 * Get the preset print preview scale.
	 * A user may change the zoom of the preview,
	 * so the current scaling may differ.
	 * @return The preset print preview scale.
	 */
	public synchronized double getPrintPreviewScale() {
		return printPreviewScale;
	}

	
	/**
	 * Get the current print preview scale.
	 * @return The current print preview scale.
	 */
	public synchronized double getCurrentPrintPreviewScale() {
		return PrintPreviewDialog.getZoomScale();
	}


	/**
	 * Set the starting page for the print preview.
	 * Users can advance to a later page or back to earlier pages.
	 * @param printPreviewPageNumber  The starting page for the preview.
	 */
	public void setPrintPreviewPageNumber(int printPreviewPageNumber) {
		this.printPreviewPageNumber = printPreviewPageNumber;
		fire(strings[38]);
	}


	/**
	 * Get the preset number of the starting page of the print preview.
	 * A user may change pages,
	 * so the current page may differ.
	 * @return The preset print preview starting page .
	 */
	public synchronized int getPrintPreviewPageNumber() {
		return printPreviewPageNumber;
	}



	/**
	 * Get the current page of the print preview.
	 * @return The current page of the preview.
	 */
	public synchronized int getCurrentPrintPreviewPageNumber() {
		return PrintPreviewDialog.getCurrentPage();
	}



	/**
	 * Set whether or not the print preview initially shows a one-page or two-page
	 * preview. The method <CODE>isCurrentPrintPreviewTwoPageDisplay</CODE> returns the current view.
	 * @param printPreviewTwoPageDisplay  True for a two-page display.
	 */
	public void setPrintPreviewTwoPageDisplay(boolean printPreviewTwoPageDisplay) {
		this.printPreviewTwoPageDisplay = printPreviewTwoPageDisplay;
		fire(strings[68]);
	}




	/**
	 * Get whether or not the print preview shows a one-page or two-page preview.
	 * This method returns the initial setting; the preview matching the user's
	 * present choice is returned by the method <CODE>isCurrentPrintPreviewTwoPageDisplay</CODE>.
	 */
	public synchronized boolean isPrintPreviewTwoPageDisplay() {
		return printPreviewTwoPageDisplay;
	}


	/**
	 * Is the user currently shown a two-page preview.
	 * For the preset setting, see <CODE>isPrintPreviewTwoPageDisplay</CODE>.
	 */
	public synchronized boolean isCurrentPrintPreviewTwoPageDisplay() {
		return PrintPreviewDialog.isTwoPageView();
	}



	/**
	 * Set a replacement Page Setup dialog for the print preview.
	 * @param printPreviewPageSetupDialog 	The replacement Dialog.
	 */
	public void setPrintPreviewPageSetupDialog(Dialog printPreviewPageSetupDialog) {
		this.printPreviewPageSetupDialog = printPreviewPageSetupDialog;
		fire(strings[41]);
	}


		
	/**
	 * Find the Page Setup dialog replacement for the print preview.
	 * @return Dialog  The replacement Dialog, or null.
	 */
	public synchronized Dialog getPrintPreviewPageSetupDialog() {
		return printPreviewPageSetupDialog;
	}


	/**
	 * Determine when to close the Print Preview dialog in relation to printing.
	 * @param printPreviewCloseOnPrint 	One of BEFORE, WAIT or NEVER.
	 */
	public void setPrintPreviewCloseOnPrint(int printPreviewCloseOnPrint) {
	  this.printPreviewCloseOnPrint = printPreviewCloseOnPrint;
	  fire(strings[118]);
	}


	/**
	 * Find out when the Print Preview dialog closes in relation to printing.
	 * @return One of BEFORE, WAIT or NEVER.
	 */
	public synchronized int getPrintPreviewCloseOnPrint() {
		return printPreviewCloseOnPrint;
	}

	/**
	 * Determine whether the Print Preview dialog closes when printing.
	 * @param printPreviewCloseOnPrint 	If true, WAIT is used; if false, NEVER.
	 */
	public void setPrintPreviewCloseOnPrint(boolean printPreviewCloseOnPrint) {
	  if (printPreviewCloseOnPrint) {
		setPrintPreviewCloseOnPrint(WAIT);
		if (J2Pageable.controlFlag == 0) return;
	  }
	  setPrintPreviewCloseOnPrint(NEVER);

	}


	/**
	 * Find out whether the Print Preview dialog closes when printing.
	 * @return false if the setting is NEVER.
	 */
	public synchronized boolean isPrintPreviewCloseOnPrint() {
		return getPrintPreviewCloseOnPrint() != NEVER;
	}




	

	/**
	 * Set the starting page number.
	 * @param printMode  The starting page number.
	 */
	public void setStartingPageNumber(int printMode) {
		PrintLayout.setPrintMode(printMode);
		fire(strings[87]);
	}


	/**
	 * Query the starting page number.
	 * @return  The starting page number.
	 */
	public synchronized int getStartingPageNumber() {
		return PrintLayout.getPrintMode();
	}

	/**
	 * Set the Nup value (how many logical pages per printed page).
	 * @param nup  The Nup value.
	 */
        public void setNup(int nup) {
		this.nup = nup;
		fire(strings[39]);
        }


	/**
	 * Query the Nup value (how many logical pages per printed page).
	 * @return  The Nup value.
	 */
    	public synchronized int getNup() {
    		return nup;
        }


// Setup the header and footer

	/**
	 * Set the header font for first and following pages.
	 * @param font  The Font.
	 */
        public void setHeaderFont(Font font) {
       		setHeaderFont(FIRST,font);
       		setHeaderFont(REST,font);

	}

	/**
	 * Return the header font for the first page.
	 * @return  The font.
	 */
        public synchronized Font getHeaderFont() {
		return getHeaderFont(FIRST);
	}

	/**
	 * Set the header font for first or following pages.
	 * @param state  If FIRST, the parameter applies to the first page.
	 * @param font  The Font.
	 */
         public void setHeaderFont(int state, Font font) {
		PrintLayout.defaults.setHeaderFontAt(state,font);
		fire(strings[63]);
	}

	/**
	 * Return the header font for the first page or following pages.
	 * @param state  If FIRST, the parameter applies to the first page.
	 * @return  The font.
	 */
        public synchronized Font getHeaderFont(int state) {
		return PrintLayout.defaults.getHeaderFontAt(state);
	}



	/**
	 * Set the footer font for first and following pages.
	 * @param font The Font.
	 */
        public void setFooterFont(Font font) {
       		setFooterFont(FIRST,font);
       		setFooterFont(REST,font);
	}

	/**
	 * Return the footer font for the first page.
	 * @return The font.
	 */
        public synchronized Font getFooterFont() {
		return getFooterFont(FIRST);
	}

	/**
	 * Set the footer font for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param font The Font.
	 */
        public void setFooterFont(int state, Font font) {
		PrintLayout.defaults.setFooterFontAt(state,font);
		fire(strings[51]);
	}

	/**
	 * Return the footer font for the first page or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The font.
	 */
        public synchronized Font getFooterFont(int state) {
          return PrintLayout.defaults.getFooterFontAt(state);
	}

// ------------

	/**
	 * Set the default left footer for first and following pages.
	 * @param left The object.
	 */
	public void setLeftFooter(Object left) {
		setLeftFooter(FIRST,left);
		setLeftFooter(REST,left);
	}


	/**
	 * Return the default left footer for first page.
	 * @return The default left footer.
	 */
        public synchronized Object getLeftFooter() {
		return getLeftFooter(FIRST);
	}

	/**
	 * Set the default left footer for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param left The object.
	 */
	public void setLeftFooter(int state, Object left) {
		PrintLayout.defaults.setLeftFieldAt(state,left);
		fire(strings[44]);
	}


	/**
	 * Return the default left footer for first page or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default left footer.
	 */
	public synchronized Object getLeftFooter(int state) {
		return PrintLayout.getDefaultLeftField(state);
	}


// ------------

	/**
	 * Set the default center footer for first and following pages.
	 * @param center The object.
	 */
	public void setCenterFooter(Object center) {
		setCenterFooter(FIRST,center);
		setCenterFooter(REST,center);
	}


	/**
	 * Return the default center footer for first page.
	 * @return The default center footer.
	 */
        public synchronized Object getCenterFooter() {
		return getCenterFooter(FIRST);
	}


	/**
	 * Set the default center footer for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param center The object.
	 */
	public void setCenterFooter(int state, Object center) {
		PrintLayout.defaults.setCenterFieldAt(state,center);
		fire(strings[71]);
	}


	/**
	 * Return the default center footer for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default center footer.
	 */
	public synchronized Object getCenterFooter(int state) {
		return PrintLayout.getDefaultCenterField(state);
	}



// ------------



	/**
	 * Set the default right footer for first and following pages.
	 * @param right The object.
	 */
	public void setRightFooter(Object right) {
		setRightFooter(FIRST,right);
		setRightFooter(REST,right);
	}


	/**
	 * Return the default right footer for first page.
	 * @return The default right footer.
	 */
        public synchronized Object getRightFooter() {
		return getRightFooter(FIRST);
	}


	/**
	 * Set the default right footer for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param right The object.
	 */
	public void setRightFooter(int state, Object right) {
		PrintLayout.defaults.setRightFieldAt(state,right);
		fire(strings[37]);
	}


	/**
	 * Return the default right footer for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default right footer.
	 */
	public synchronized Object getRightFooter(int state) {
		return PrintLayout.getDefaultRightField(state);
	}



// ------------




	/**
	 * Set the default left header for first and following pages.
	 * @param left The object.
	 */
	public void setLeftHeader(Object left) {
		setLeftHeader(FIRST,left);
		setLeftHeader(REST,left);
	}


	/**
	 * Return the default left header for first page.
	 * @return The default left header.
	 */
        public synchronized Object getLeftHeader() {
		return getLeftHeader(FIRST);
	}


	/**
	 * Set the default left header for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param left The object.
	 */
	public void setLeftHeader(int state, Object left) {
		PrintLayout.defaults.setLeftTextAt(state,left == null?strings[117]:left);
		fire(strings[116]);
	}


	/**
	 * Return the default left header for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default left header.
	 */
	public synchronized Object getLeftHeader(int state) {
		return PrintLayout.defaults.getLeftTextAt(state);
	}




// ------------

	/**
	 * Set the default center header for first and following pages.
	 * @param center The object.
	 */
	public void setCenterHeader(Object center) {
		setCenterHeader(FIRST,center);
		setCenterHeader(REST,center);
	}


	/**
	 * Return the default center header for first page.
	 * @return The default center header.
	 */
        public synchronized Object getCenterHeader() {
		return getCenterHeader(FIRST);
	}


	/**
	 * Set the default center header for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param center The object.
	 */
	public void setCenterHeader(int state, Object center) {
		PrintLayout.defaults.setCenterTextAt(state,center == null?"":center);
		fire(strings[70]);
	}


	/**
	 * Return the default center header for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default center header.
	 */
	public synchronized Object getCenterHeader(int state) {
		return PrintLayout.defaults.getCenterTextAt(state);
	}



// ------------




	/**
	 * Set the default right header for first and following pages.
	 * @param right The object.
	 */
	public void setRightHeader(Object right) {
		setRightHeader(FIRST,right);
		setRightHeader(REST,right);
	}


	/**
	 * Return the default right header for first page.
	 * @return The default right header.
	 */
        public synchronized Object getRightHeader() {
		return getRightHeader(FIRST);
	}


	/**
	 * Set the default right header for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param right The object.
	 */
	public void setRightHeader(int state, Object right) {
		PrintLayout.defaults.setRightTextAt(state,right == null?strings[47]:right);
		fire(strings[48]);
	}


	/**
	 * Return the default right header for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default right header.
	 */
	public synchronized Object getRightHeader(int state) {
		return PrintLayout.defaults.getRightTextAt(state);
	}



// ------------


	/**
	 * Set the default style of the header rule for first and following pages.
	 * @param page The style - one of LINE, BOX, or NONE
	 */
	public void setHeaderStyle(int page) {
		setHeaderStyle(FIRST,page);
		setHeaderStyle(REST,page);
	}


	/**
	 * Return the default style of the header rule for first page.
	 * @return The default style.
	 */
        public synchronized int getHeaderStyle() {
		return getHeaderStyle(FIRST);
	}


	/**
	 * Set the default style of the header rule for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param page The style - one of LINE, BOX, or NONE; -1 is taken as BOX.
	 */
	public void setHeaderStyle(int state, int page) {
		PrintLayout.defaults.setHeaderRuleAt(state,page == -1?BOX:page);
		fire(strings[2]);
	}


	/**
	 * Return the default style of the header rule for the first page or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default style.
	 */
	public synchronized int getHeaderStyle(int state) {
		return PrintLayout.defaults.getHeaderRuleAt(state);
	}



// ------------


	/**
	 * Set the default style of the footer rule for first and following pages.
	 * @param page The style - one of LINE, BOX, or NONE
	 */
	public void setFooterStyle(int page) {
		setFooterStyle(FIRST,page);
		setFooterStyle(REST,page);
	}


	/**
	 * Return the default style of the footer rule for first page.
	 * @return The default style.
	 */
    public synchronized int getFooterStyle() {
		return getFooterStyle(FIRST);
	}


	/**
	 * Set the default style of the footer rule for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @param page The style - one of LINE, BOX, or NONE; -1 is taken as BOX.
	 */
	public void setFooterStyle(int state, int page) {
		PrintLayout.defaults.setFooterRuleAt(state,page == -1 ?BOX:page);
		fire(strings[62]);
	}


	/**
	 * Return the default style of the footer rule for first or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 * @return The default style.
	 */
	public synchronized int getFooterStyle(int state) {
		return PrintLayout.defaults.getFooterRuleAt(state);
	}



// ------------
// The following methods are provided as a convenience:
// ------------

	/**
	 * Clear all headers for the first page and following pages.
	 */
	public void clearHeaders() {
		clearHeaders(FIRST);
		clearHeaders(REST);
	}


	/**
	 * Clear all headers for first page or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 */
	public void clearHeaders(int state) {
		setLeftHeader(state,"");
		setCenterHeader(state,"");
		setRightHeader(state,"");
	}


	/**
	 * Clear all footers for the first page and following pages.
	 */
	public void clearFooters() {
		clearFooters(FIRST);
		clearFooters(REST);
	}


	/**
	 * Clear all footers for first page or following pages.
	 * @param state If FIRST, the parameter applies to the first page.
	 */
	public void clearFooters(int state) {
		setLeftFooter(state,"");
		setCenterFooter(state,"");
		setRightFooter(state,"");
	}




// ------------
// The remainder of this section continues the definition of the PageFormat defaults:
// ------------

	/**
	 * Set the width from the left paper edge to printable space.
	 * @param paperLeftWidth width of the left margin.
	 */
	public void setLeftMargin(double paperLeftWidth) {
		PrintLayout.defaults.setLeftMargin(paperLeftWidth);
		fire(strings[79]);
	}



	/**
	 * Get the width from the left paper edge to printable space.
	 * @return The left margin.
	 */
	public synchronized double getLeftMargin() {
		return PrintLayout.defaults.getLeftMarginInches();
	}



	/**
	 * Set the width from the right paper edge to printable space.
	 * @param paperRightWidth width of the right margin.
	 */
	public void setRightMargin(double paperRightWidth) {
		PrintLayout.defaults.setRightMargin(paperRightWidth);
		fire(strings[49]);
	}


	/**
	 * Get the distance between the right edge of the paper and the
	 * printable space.
	 * @return The right margin.
	 */
	public synchronized double getRightMargin() {
		return PrintLayout.defaults.getRightMarginInches();
	}


	/**
	 * Set the distance between the top of the paper and the header (top margin)
	 * @param topHeight height of top margin (may be fractional)
	 */
	public void setTopMargin(double topHeight) {
		PrintLayout.defaults.setTopMargin(topHeight);
		fire(strings[43]);
	}

	/**
	 * Get the top margin.
	 */
	public synchronized double getTopMargin() {
		return PrintLayout.defaults.getTopMarginInches();
	}



	/** 
	 * Set the distance between the footer and the bottom of the paper (bottom margin)
	 * @param bottomHeight height of the bottom margin (may be fractional)
	 */
	public void setBottomMargin(double bottomHeight) {
		PrintLayout.defaults.setBottomMargin(bottomHeight);
		fire(strings[42]);
	}

	/**
	 * Get the bottom margin.
	 */
	public synchronized double getBottomMargin() {
		return PrintLayout.defaults.getBottomMarginInches();
	}


	/**
	 * Set the gap between the header band and the body of the printable page.
	 * @param gap The gap size.
	 */
	public void setGapBelowHeader(double gap) {
		PrintLayout.defaults.setHeaderGap(gap);
		fire(strings[73]);
	}


	/**
	 * Get the gap between the header band and the body of the printable page.
	 * @return The gap size.
	 */
	public synchronized double getGapBelowHeader() {
		return PrintLayout.defaults.getHeaderGapInches();
	}



	/**
	 * Set the gap between the body of the printable page and the footer band.
	 * @param gap The gap size.
	 */
	public void setGapAboveFooter(double gap) {
		PrintLayout.defaults.setFooterGap(gap);
		fire(strings[69]);
	}

	/**
	 * Get the gap between the body of the printable page and the footer band.
	 * @return The gap size.
	 */
	public synchronized double getGapAboveFooter() {
		return PrintLayout.defaults.getFooterGapInches();
	}



 	/**
	 * Set the scale.
	 * @param scaleFactor scaling factor
	 */
	public void setScale(double scaleFactor) {
		PrintLayout.defaults.setScale(scaleFactor);
		fire(strings[84]);
	}


	/**
	 * Get the scale.
	 * @return The scaling.
	 */
	public synchronized double getScale() {
		return PrintLayout.defaults.getScaleSetting();
	}



 	/**
	 * Set the page orientation.
	 * @param orientation integer if PORTRAIT, LANDSCAPE, or REVERSE_LANDSCAPE
	 */
	public void setOrientation(int orientation) {
		PrintLayout.defaults.setOrientation(orientation);
		fire(strings[78]);
	}


	/**
	 * Get the page orientation.
	 * @return PORTRAIT, LANDSCAPE, or REVERSE_LANDSCAPE.
	 */
	public synchronized int getOrientation() {
		return PrintLayout.defaults.getOrientationValue();
	}


 	/**
	 * Set the width and height for the paper size.
	 * @param width width of the paper
	 * @param height height of the paper
	 * @see     java.awt.print.PageFormat
	 * @see     java.awt.print.Paper
	 */
		public synchronized void setPaperSize(double width, double height) {
		PrintLayout.setPaperSize(width,height);
		fire(strings[86]);
	}



	/**
	 * Query the width of the page size.
	 * @return  The page width.
	 * @see     #setPaperSize
	 */
	public double getPaperWidth() {
		return PrintLayout.getPaperWidth();
	}





	/**
	 * Query the height of the page size.
	 * @return  The page height.
	 * @see     #getPaperWidth
	 */
	public double getPaperHeight() {
		return PrintLayout.getPaperHeight();
	}

    





// ============================  Changes for Beans support  ==============

	/**
 	 * Add a property change listener.
 	 * @param               l A valid PropertyChangeListener.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		changeSupport.addPropertyChangeListener(l);
	}

	/**
	 * Remove a property change listener.
	 * @param               l A valid PropertyChangeListener.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		changeSupport.removePropertyChangeListener(l);
	}

	protected void fire(String propertyName) {
		changeSupport.firePropertyChange(propertyName, null, null);
	}


	/**
	 * Get the current version number
	 * @return The version number as a string.
	 */
	public static String getVersion() {
		return version;
	}


	/**
	 * Shows a window with the version and contact information.
	 * @param args Not used.
	 */
	public static void main(String args[]) {
		int mode = J2Pageable.controlFlag;
		JFrame window = new JFrame(strings[52]);

    	JLabel messageLabel = new JLabel();
		messageLabel.setFont(new Font(strings[59],Font.PLAIN,11));
		messageLabel.setForeground(Color.black);
		messageLabel.setText(strings[58] + version + strings[55] + strings[57] + vendor + strings[54] + contact + strings[53] + contact + strings[56] + strings[60]);

		messageLabel.setBorder(new EmptyBorder(10,10,10,10));
		window.getContentPane().add(messageLabel);
		window.pack();
		window.setSize(225,210);
		Dimension frameSize = window.getSize();
		Dimension screenSize = window.getToolkit().getScreenSize();
		window.setLocation((screenSize.width - frameSize.width) / 2,(screenSize.height - frameSize.height) / 2);
		window.getContentPane().setBackground(Color.white);
		window.setResizable(false);
		window.setVisible(true);
		window.addWindowListener(new WindowCloseListener());
		if (countUsage) {
			mode ++;
			J2Pageable.controlFlag = mode;
		}
	}




	static Class classForName (String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException cnf) {
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}		


	static void writeHTMLFor(J2Printer printer, String path, String htmlFileName, double scale) {
		printer.writeHTML(path, htmlFileName, scale);
	}


	static void writePDFFor(J2Printer printer, OutputStream os) {
		printer.writePDF(os);
	}





	private static String[] strings = {decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),
	decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars("")),decode(toChars(""))};


	static Class frameClass = null;
	static Class outputStreamClass = null;	// cached class lookup


	public static  boolean countUsage;



	// Decodes the obfuscated string constants.
	private static char[] toChars(String s) {
		char[] c;
		c = s.toCharArray();
		if (c.length == 1) c[0] ^= 109;
		return c;
	}

	private static String decode(char c[]) {
	  for (int x = 0, l = c.length; x < l; x++) {
		char xorParam;
		switch (x % 5) {
			case 0:
				xorParam = 113;
				break;
			case 1:
				xorParam = 122;
				break;
			case 2:
				xorParam = 110;
				break;
			case 3:
				xorParam = 2;
				break;
			default:
				xorParam = 109;
				break;
		}
		c[x] = (char)(c[x] ^ xorParam);
	  }
	  return (new String(c)).intern();
	}

}
