package com.pridarel.j2printerworks;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageProducer;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.beans.Beans;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;

/**
 * <code>J2Pageable</code> is the abstract superclass for all flowable print
 * classes. <code>J2Pageable</code> contains the code needed to create
 * headers, footers, and to manage a <code>PageFormat</code> object which will
 * define the style of the printout.
 */

public abstract class J2Pageable extends JComponent implements Flowable,
        Pageable {

    public static final int FIRST = 1;

    public static final int REST = 0;

    public static final int NONE = 0;

    /**
     * Print rectangle as a line.
     */
    public static final int LINE = 1;

    /**
     * Draw rectangle.
     */
    public static final int BOX = 2;

    public static final int LANDSCAPE = PageFormat.LANDSCAPE;

    public static final int PORTRAIT = PageFormat.PORTRAIT;

    public static final int REVERSE_LANDSCAPE = PageFormat.REVERSE_LANDSCAPE;

    public static final int CENTER = 0;

    public static final int LEFT = -1;

    public static final int RIGHT = 1;

    public static final int TOP = -1;

    public static final int BOTTOM = 1;

    public static final int PPI72 = 72;

    public static final int GLOBAL = -1;

    PrintLayout settings = new PrintLayout(this, getSerialVersion());
    static Locale locale;
    private Graphics2D graphics;
    private int pageCount;
    private int pagesHigh;
    private int pagesWide;
    private transient Image cachedImage = null;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    static int currentPage = 0;
    public static int controlFlag = 0;

    private static String[] strings = new String[]{xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    public J2Pageable() {
        setSize(32, 32);
    }

    /**
     * Dispose of all resources.
     */
    public void dispose() {
        graphics = null;
        cachedImage = null;
    }

    /**
     * Return the number of pages high the flowable is at the current scale.
     */
    public int getNumberOfPagesHigh() {
        layoutPages(null, -1, -1);
        return pagesHigh;
    }

    /**
     * Return the number of pages wide the flowable is at the current scale.
     */
    public int getNumberOfPagesWide() {
        layoutPages(null, -1, -1);
        return pagesWide;
    }

    /**
     * Return the number of pages required to print this flowable based on the
     * current scaling.
     */
    public int getNumberOfPages() {
        layoutPages(null, -1, -1);
        return pageCount;
    }

    /**
     * Set the flowable's scale so that the document will not exceed a certain
     * number of pages wide and/or high. This is done by starting at a scale of
     * 1.0 and removing 0.005 until the scale fits into the limits given by
     * the integers <code>maxPagesWide</code> and <code>maxPagesHigh</code>.
     *
     * @param maxPagesWide maximum pages wide (zero or negative value = unlimited)
     * @param maxPagesHigh maximum pages high (zero or negative value = unlimited)
     */
    public void setMaximumPages(int maxPagesWide, int maxPagesHigh) {

        int localMaxWide = (maxPagesWide <= 0 ? Integer.MAX_VALUE : maxPagesWide);
        int localMaxHigh = (maxPagesHigh <= 0 ? Integer.MAX_VALUE : maxPagesHigh);
        setScale(1.0);

        while (getNumberOfPagesWide() > localMaxWide) {
            setScale(getScale() - 0.005);
        }
        while (getNumberOfPagesHigh() > localMaxHigh) {
            setScale(getScale() - 0.005);
        }
    }

    /**
     * Lays out the flowable page by page, counting the pages across and down.
     * When <code>pageToPrint</code> is reached, that page is printed into
     * <code>g</code> and its header and footer are painted.
     *
     * @return 0 if the requested page was printed, else 1
     */
    private int layoutPages(Graphics2D g, int pageToPrint, int thisPage) {
        int result = 1;
        int firstPage = 1;
        pagesWide = 0;
        pagesHigh = 0;
        pageCount = 0;
        double scale = settings.getScale();
        int bodyWidth = (int) (settings.getContentWidth() / scale);
        int bodyPaintHeight = (int) (settings.getBodyHeight(FIRST) / scale);
        int flowRestHigh = (int) (settings.getBodyHeight(REST) / scale);
        boolean nextRow = true;

        // Reset cursors
        resetFlowable();

        // Save graphics state, then prepare for this document
        AffineTransform transform = saveTransform(g);
        Shape clip = saveClip(g);
        scaleGraphics(g, scale, scale);
        translateGraphics(g, settings.getContentX() / scale, settings.getHeaderBottom(FIRST)
                / scale);

        // Each pass handles one row of pages down the document
        while (nextRow) {
            int y = 0;  // start at the top of the page
            nextRow = false;
            int rowPagesWide = 0;
            int across = 0;

            while (!doneX() || !doneY()) {
                across++;  // count pages wide

                if (pageCount + across - 1 == pageToPrint) {
                    // Corresponds to the requested page. Use this Graphics.
                    result = 0;
                    firstPage = pagesHigh == 0 ? 1 : 0;
                    graphics = g;
                } else {
                    graphics = null;
                }

                printFlowable(graphics, bodyWidth, bodyPaintHeight - y, bodyWidth,
                        flowRestHigh);

                if (usedY() == 0 && !doneY()) {
                    if (y > 0) {
                        // nothing more fits on this page: continue on the next row
                        nextRow = true;
                    } else {
                        System.err.println(strings[4] + (pageCount + across));
                        System.err.println(strings[3]);
                        System.err.println(strings[6] + bodyWidth + " "
                                + bodyPaintHeight + " " + y);
                        System.err.println(strings[5] + toString());
                    }
                    if (g != null && graphics != null) {
                        nextRow = false;
                    }
                    break;
                }

                if (doneX()) {
                    // row finished: move down by the height it used
                    rowPagesWide = Math.max(rowPagesWide, across);
                    across = 0;
                    y += usedY();
                    translateGraphics(g, 0.0, usedY());
                }
            }

            // Translate back to the top of the row
            translateGraphics(g, 0.0, -(double) y);

            // Save resulting parameters
            if (y > 0) {
                pageCount += rowPagesWide;
                pagesWide = Math.max(pagesWide, rowPagesWide);
                pagesHigh++;
            }
            if (pagesHigh == 1) {
                // following rows use the body of the remaining pages
                bodyPaintHeight = flowRestHigh;
                translateGraphics(g, 0.0, settings.getHeaderBottom(REST)
                        - settings.getHeaderBottom(FIRST));
            }
        }

        // Restore transform and clip
        restoreTransform(g, transform);
        restoreClip(g, clip);

        if (result == 0) {
            int pageMark = currentPage;
            if (!PrintLayout.isLicensed()) {
                pageMark++;
            }
            settings.paintPage(firstPage, g, thisPage + 1, pageMark);
        }
        return result;
    }

    private void translateGraphics(Graphics2D g, double x, double y) {
        if (g != null) {
            g.translate(x, y);
        }
    }

    private void scaleGraphics(Graphics2D g, double sx, double sy) {
        if (g != null) {
            g.scale(sx, sy);
        }
    }

    private void restoreTransform(Graphics2D g, AffineTransform transform) {
        if (g != null) {
            g.setTransform(transform);
        }
    }

    private AffineTransform saveTransform(Graphics2D g) {
        if (g != null) {
            return g.getTransform();
        }
        return null;
    }

    private void restoreClip(Graphics2D g, Shape clip) {
        if (g != null) {
            g.setClip(clip);
        }
    }

    private Shape saveClip(Graphics2D g) {
        if (g != null) {
            return g.getClip();
        }
        return null;
    }

    /**
     * Get the Pageable's page format.
     *
     * @see PageFormat
     */
    public PageFormat getPageFormat(int i) {
        PageFormat p = new PageFormat();
        Paper paper = new Paper();
        paper.setImageableArea(0, 0,
                PrintLayout.getPaperWidth(), PrintLayout.getPaperHeight());
        paper.setSize(PrintLayout.getPaperWidth(),
                PrintLayout.getPaperHeight());
        p.setPaper(paper);
        p.setOrientation(settings.getPrintOrientation());
        return p;
    }

    /**
     * Return the Printable for the given index of this flowable.
     */
    public Printable getPrintable(int page) {
        return new PagePrintable(this, page);
    }

    /**
     * Returns true if the component lies inside a Frame or JInternalFrame.
     */
    boolean isInsideFrame(Component p) {
        try {
            Component parent = p.getParent();
            while (parent != null) {
                if (parent instanceof Frame) {
                    return true;
                }
                if (parent instanceof JInternalFrame) {
                    return true;
                }
                parent = parent.getParent();
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Load the image with the given path relative to this class.
     */
    private Image loadImage(String filename) {
        try {
            Object image = getClass().getResource(filename).getContent();
            return createImage((ImageProducer) image);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Paints the bean's icon at design time.
     */
    public synchronized void paint(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;
        if (cachedImage == null) {
            cachedImage = loadImage(strings[17]);
        }
        if (cachedImage != null) {
            if (Beans.isDesignTime()) {
                g2.drawImage(cachedImage, 0, 0, this);
                return;
            }
        }
    }

    long getSerialVersion() {
        return 2943723732452240L;
    }

    Object getDefaultHeaderText(int which) {
        return strings[16];
    }

    Object getDefaultFooterText(int which) {
        return strings[19];
    }

    Object getDefaultPageText(int which) {
        return strings[20];
    }

    Font getDefaultFont(int which) {
        return new Font(strings[15], Font.PLAIN, 10);
    }

    double getUnitScale() {
        return settings.getScale();
    }

    public double getBodyWidth() {
        return settings.getContentWidth();
    }

    public double getBodyHeight(int which) {
        return settings.getBodyHeight(which);
    }

    public void setPageFormat(PageFormat pf) {
        settings.applyPageFormat(pf);
    }

    public PageFormat getPageFormat() {
        return settings.createPageFormat();
    }

    /**
     * @return Dimension(32, 32) No need to actually look at fonts, etc, so this
     *         method returns in constant time.
     */
    public Dimension getPreferredSize() {
        return new Dimension(32, 32);
    }

    /**
     * @return Dimension(32, 32) No need to actually look at fonts, etc, so this
     *         method returns in constant time.
     */
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    /**
     * @return Dimension(32, 32) No need to actually look at fonts, etc, so this
     *         method returns in constant time.
     */
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * Passes a parameter string to the print layout.
     */
    public void setParam(String param) {
        PrintLayout.logMessage(param);
    }

    /**
     * Sets the default locale for all printing.
     */
    public void setLocale(Locale loc) {
        locale = loc;
    }

    /**
     * Sets the font for the header. This method sets the Font for both the First
     * Header and Secondary Headers.
     */
    public void setHeaderFont(Font font) {
        setHeaderFont(FIRST, font);
        setHeaderFont(REST, font);
    }

    /**
     * Get the font for the header.
     *
     * @return the font that will be used to paint the header.
     */
    public synchronized Font getHeaderFont() {
        return getHeaderFont(FIRST);
    }

    /**
     * Sets the font for the header.
     */
    public void setHeaderFont(int which, Font font) {
        settings.setHeaderFontAt(which, font);
        firePropertyChanged(strings[21]);
    }

    /**
     * Gets the font for the header.
     */
    public synchronized Font getHeaderFont(int which) {
        return settings.getHeaderFontAt(which);
    }

    /**
     * Sets the font for the footer. This method sets the Font for both the First
     * Footer and Secondary Footers.
     */
    public void setFooterFont(Font font) {
        setFooterFont(FIRST, font);
        setFooterFont(REST, font);
    }

    /**
     * Get the font for the footer.
     *
     * @return the font that will be used to paint the footer.
     */
    public synchronized Font getFooterFont() {
        return getFooterFont(FIRST);
    }

    /**
     * Sets the font for the footer.
     */
    public void setFooterFont(int which, Font font) {
        settings.setFooterFontAt(which, font);
        firePropertyChanged(strings[23]);
    }

    /**
     * Gets the font for the footer.
     */
    public synchronized Font getFooterFont(int which) {
        return settings.getFooterFontAt(which);
    }

    /**
     * Sets the text that is printed in the left footer. This method sets the left
     * footer text for both the First Footer and Secondary Footers.
     *
     * @param text the text that will be placed in the footer.
     */
    public void setLeftFooter(Object text) {
        setLeftFooter(FIRST, text);
        setLeftFooter(REST, text);
    }

    /**
     * Get the text that is printed in the left footer.
     *
     * @return the text that will be placed in the left footer.
     */
    public synchronized Object getLeftFooter() {
        return getLeftFooter(FIRST);
    }

    /**
     * Sets the text that is printed in the left footer.
     */
    public void setLeftFooter(int which, Object text) {
        settings.setLeftFieldAt(which, text);
        firePropertyChanged(strings[11]);
    }

    /**
     * Gets the text that is printed in the left footer.
     */
    public synchronized Object getLeftFooter(int which) {
        return settings.getLeftFieldAt(which);
    }

    /**
     * Sets the text that is printed in the center of the footer. This method
     * sets
     * the center footer text for both the First Footer and Secondary Footers.
     *
     * @param text the text that will be placed in the footer.
     */
    public void setCenterFooter(Object text) {
        setCenterFooter(FIRST, text);
        setCenterFooter(REST, text);
    }

    /**
     * Get the text that is printed in the center of the footer.
     *
     * @return the text that will be placed in the center of the footer.
     */
    public synchronized Object getCenterFooter() {
        return getCenterFooter(FIRST);
    }

    /**
     * Sets the text that is printed in the center of the footer.
     */
    public void setCenterFooter(int which, Object text) {
        settings.setCenterFieldAt(which, text);
        firePropertyChanged(strings[24]);
    }

    /**
     * Gets the text that is printed in the center of the footer.
     */
    public synchronized Object getCenterFooter(int which) {
        return settings.getCenterFieldAt(which);
    }

    /**
     * Sets the text that is printed in the right footer. This method sets the
     * right footer text for both the First Footer and Secondary Footers.
     *
     * @param text the text that will be placed in the footer.
     */
    public void setRightFooter(Object text) {
        setRightFooter(FIRST, text);
        setRightFooter(REST, text);
    }

    /**
     * Get the text that is printed in the right footer.
     *
     * @return the text that will be placed in the right footer.
     */
    public synchronized Object getRightFooter() {
        return getRightFooter(FIRST);
    }

    /**
     * Sets the text that is printed in the right footer.
     */
    public void setRightFooter(int which, Object text) {
        settings.setRightFieldAt(which, text);
        firePropertyChanged(strings[22]);
    }

    /**
     * Gets the text that is printed in the right footer.
     */
    public synchronized Object getRightFooter(int which) {
        return settings.getRightFieldAt(which);
    }

    /**
     * Sets the text that is printed in the left header. This method sets the
     * left
     * header text for both the First Header and Secondary Headers.
     */
    public void setLeftHeader(Object text) {
        setLeftHeader(FIRST, text);
        setLeftHeader(REST, text);
    }

    /**
     * Gets the text that is printed in the left header.
     *
     * @return the text that will be placed in the left header.
     */
    public synchronized Object getLeftHeader() {
        return getLeftHeader(FIRST);
    }

    /**
     * Sets the text that is printed in the left header.
     */
    public void setLeftHeader(int which, Object text) {
        settings.setLeftTextAt(which, text);
        firePropertyChanged(strings[2]);
    }

    /**
     * Get the text that is printed in the left header.
     */
    public synchronized Object getLeftHeader(int which) {
        return settings.getLeftTextAt(which);
    }

    /**
     * Sets the text that is printed in the center header. This method sets the
     * center header text for both the First Header and Secondary Headers.
     *
     * @param text the text that will be placed in the header.
     */
    public void setCenterHeader(Object text) {
        setCenterHeader(FIRST, text);
        setCenterHeader(REST, text);
    }

    /**
     * Get the text that is printed in the center header.
     *
     * @return the text that will be placed in the center header.
     */
    public synchronized Object getCenterHeader() {
        return getCenterHeader(FIRST);
    }

    /**
     * Sets the text that is printed in the center header.
     */
    public void setCenterHeader(int which, Object text) {
        settings.setCenterTextAt(which, text);
        firePropertyChanged(strings[0]);
    }

    /**
     * Get the text that is printed in the center header.
     */
    public synchronized Object getCenterHeader(int which) {
        return settings.getCenterTextAt(which);
    }

    /**
     * Sets the text that is printed in the right header. This method sets the
     * right header text for both the First Header and Secondary Headers.
     */
    public void setRightHeader(Object text) {
        setRightHeader(FIRST, text);
        setRightHeader(REST, text);
    }

    /**
     * Get the text that is printed in the right header.
     *
     * @return the text that will be placed in the right header.
     */
    public synchronized Object getRightHeader() {
        return getRightHeader(FIRST);
    }

    /**
     * Sets the text that is printed in the right header.
     */
    public void setRightHeader(int which, Object text) {
        settings.setRightTextAt(which, text);
        firePropertyChanged(strings[13]);
    }

    /**
     * Gets the text that is printed in the right header.
     */
    public synchronized Object getRightHeader(int which) {
        return settings.getRightTextAt(which);
    }

    /**
     * Sets the header line style. The style can be set to BOX,
     * NONE, or LINE. This method sets the style of both
     * the First Headers and the secondary Headers.
     */
    public void setHeaderStyle(int aheadstyle) {
        setHeaderStyle(FIRST, aheadstyle);
        setHeaderStyle(REST, aheadstyle);
    }

    /**
     * Gets the style of the header line.
     */
    public synchronized int getHeaderStyle() {
        return getHeaderStyle(FIRST);
    }

    /**
     * The integer can be BOX, NONE, or LINE.
     */
    public void setHeaderStyle(int which, int aheadstyle) {
        settings.setHeaderRuleAt(which, aheadstyle);
        firePropertyChanged(strings[7]);
    }

    /**
     * Gets the style of the header line.
     */
    public synchronized int getHeaderStyle(int which) {
        return settings.getHeaderRuleAt(which);
    }

    /**
     * Sets the footer line style. The style can be set to BOX, NONE,
     * or LINE. This method sets the style of both the First Footers
     * and the secondary footers.
     */
    public void setFooterStyle(int afootstyle) {
        setFooterStyle(FIRST, afootstyle);
        setFooterStyle(REST, afootstyle);
    }

    /**
     * Gets the style of the footer line.
     */
    public synchronized int getFooterStyle() {
        return getFooterStyle(FIRST);
    }

    /**
     * Sets the style of the footer line for this component.
     */
    public void setFooterStyle(int which, int afootstyle) {
        settings.setFooterRuleAt(which, afootstyle);
        firePropertyChanged(strings[10]);
    }

    /**
     * Gets the style of the footer line.
     */
    public synchronized int getFooterStyle(int which) {
        return settings.getFooterRuleAt(which);
    }

    /**
     * Removes all text from the headers, firing a property change for each.
     */
    public void clearHeaders() {
        clearHeaders(FIRST);
        clearHeaders(REST);
    }

    /**
     * Removes all text from the headers, firing a property change for each.
     */
    public void clearHeaders(int which) {
        setLeftHeader(which, "");
        setCenterHeader(which, "");
        setRightHeader(which, "");
    }

    /**
     * Removes all text from the footers, firing a property change for each.
     */
    public void clearFooters() {
        clearFooters(FIRST);
        clearFooters(REST);
    }

    /**
     * Removes all text from the footers, firing a property change for each.
     */
    public void clearFooters(int which) {
        setLeftFooter(which, "");
        setCenterFooter(which, "");
        setRightFooter(which, "");
    }

    /**
     * Sets the left margin to the given number of inches.
     */
    public void setLeftMargin(double margleft) {
        if (margleft < 0.0) {
            // Set all to default
            settings.setLeftMargin(-1.0);
            settings.setRightMargin(-1.0);
            settings.setTopMargin(-1.0);
            settings.setBottomMargin(-1.0);
            if (controlFlag == 0) {
                firePropertyChanged(strings[25]);
                return;
            }
        }
        settings.setLeftMargin(margleft);
        settings.setRightMargin(Math.max(getRightMargin(), 0.0));
        settings.setTopMargin(Math.max(getTopMargin(), 0.0));
        settings.setBottomMargin(Math.max(getBottomMargin(), 0.0));
        firePropertyChanged(strings[25]);
    }

    /**
     * Gets the left margin in inches.
     */
    public synchronized double getLeftMargin() {
        return settings.getLeftMarginInches();
    }

    /**
     * Sets the right margin to the given number of inches.
     */
    public void setRightMargin(double margright) {
        if (margright < 0) {
            // Set all to default
            settings.setLeftMargin(-1.0);
            settings.setRightMargin(-1.0);
            settings.setTopMargin(-1.0);
            settings.setBottomMargin(-1.0);
            if (controlFlag == 0) {
                firePropertyChanged(
                        strings[9]);
                return;
            }
        }
        settings.setLeftMargin(Math.max(getLeftMargin(), 0));
        settings.setRightMargin(margright);
        settings.setTopMargin(Math.max(getTopMargin(), 0));
        settings.setBottomMargin(Math.max(getBottomMargin(), 0));
        firePropertyChanged(strings[9]);
    }

    /**
     * Gets the right margin in inches.
     */
    public synchronized double getRightMargin() {
        return settings.getRightMarginInches();
    }

    /**
     * Sets the top margin to the inches.
     */
    public void setTopMargin(double margtop) {
        if (margtop < 0) {
            // Set all to default
            settings.setLeftMargin(-1.0);
            settings.setRightMargin(-1.0);
            settings.setTopMargin(-1.0);
            settings.setBottomMargin(-1.0);
            if (controlFlag == 0) {
                firePropertyChanged(
                        strings[8]);
                return;
            }
        }
        settings.setLeftMargin(Math.max(getLeftMargin(), 0.0));
        settings.setRightMargin(Math.max(getRightMargin(), 0.0));
        settings.setTopMargin(margtop);
        settings.setBottomMargin(Math.max(getBottomMargin(), 0.0));
        firePropertyChanged(strings[8]);
    }

    /**
     * Returns the top margin in inches.
     */
    public synchronized double getTopMargin() {
        return settings.getTopMarginInches();
    }

    /**
     * Sets the bottom margin to the given number of inches.
     */
    public void setBottomMargin(double margbottom) {
        if (margbottom < 0.0) {
            // Set all to default
            settings.setLeftMargin(-1.0);
            settings.setRightMargin(-1.0);
            settings.setTopMargin(-1.0);
            settings.setBottomMargin(-1.0);
            if (controlFlag == 0) {
                firePropertyChanged(strings[18]);
                return;
            }
        }
        settings.setLeftMargin(Math.max(getLeftMargin(), 0.0));
        settings.setRightMargin(Math.max(getRightMargin(), 0.0));
        settings.setTopMargin(Math.max(getTopMargin(), 0.0));
        settings.setBottomMargin(margbottom);
        firePropertyChanged(strings[18]);
    }

    /**
     * Gets the bottom margin  in inches.
     */
    public synchronized double getBottomMargin() {
        return settings.getBottomMarginInches();
    }

    /**
     * Sets extra spacing below the header line, in inches.
     */
    public void setGapBelowHeader(double gap) {
        settings.setHeaderGap(gap);
        firePropertyChanged(strings[1]);
    }

    /**
     * Get extra spacing below the header line, in inches.
     *
     * @return spacing below the header.
     */
    public synchronized double getGapBelowHeader() {
        return settings.getHeaderGapInches();
    }

    /**
     * Set extra spacing above the footer line, in inches.
     *
     * @param gap spacing above the footer line.
     */
    public void setGapAboveFooter(double gap) {
        settings.setFooterGap(gap);
        firePropertyChanged(strings[12]);
    }

    /**
     * Get extra spacing above the footer line, in inches.
     *
     * @return spacing above the footer line.
     */
    public synchronized double getGapAboveFooter() {
        return settings.getFooterGapInches();
    }

    /**
     * Set the orientation for the printer. The orientation can be set to
     * PORTRAIT, LANDSCAPE or REVERSE_LANDSCAPE.
     *
     * @param portrait The orientation.
     */
    public void setOrientation(int portrait) {
        settings.setOrientation(portrait);
        firePropertyChanged(strings[14]);
    }

    /**
     * Get the orientation of the printer.
     *
     * @return the orientation.
     */
    public synchronized int getOrientation() {
        return settings.getOrientationValue();
    }

    /**
     * Sets the scale of the printout.
     */
    public void setScale(double scale) {
        settings.setScale(scale);
        firePropertyChanged(strings[26]);
    }

    /**
     * Get the scale of the printout.
     */
    public synchronized double getScale() {
        return settings.getScaleSetting();
    }

    /**
     * Adds a PropertyChangeListener to the listener list. The listener is
     * registered for all properties.
     */
    public void addPropertyChangeListener(PropertyChangeListener o) {
        changeSupport.addPropertyChangeListener(o);
    }

    public void removePropertyChangeListener(PropertyChangeListener o) {
        changeSupport.removePropertyChangeListener(o);
    }

    /**
     * Reports a bound property update to any registered listeners.
     */
    private void firePropertyChanged(String str) {
        changeSupport.firePropertyChange(str, null, null);
    }

    /**
     * Returns the height used by the last call to <code>printFlowable</code>.
     */
    public abstract int usedY();

    /**
     * Returns the width used by the last call to <code>printFlowable</code>.
     */
    public abstract int usedX();

    /**
     * Returns true if there is no more content vertically.
     */
    public abstract boolean doneY();

    /**
     * Returns true if there is no more content horizontally.
     */
    public abstract boolean doneX();

    /**
     * Resets the flowable so that it prints from its start again.
     */
    public abstract void resetFlowable();

    /**
     * Prints the next part of the flowable into the given area. The graphics
     * may be null, in which case only the layout is computed.
     */
    public abstract void printFlowable(Graphics g,
                                       int virtualPrintWidth, int virtualPrintHeight,
                                       int availableWidth, int availableHeight);

    static int paginate(J2Pageable printable, Graphics2D g,
                        int pageToPrint,
                        int currentPage) {
        return printable.layoutPages(g, pageToPrint, currentPage);
    }

    private static char[] toXorChars(String str) {
        char[] data = str.toCharArray();
        if (data.length == 1)  // a single character gets an extra mask
        {
            data[0] ^= 'r';
        }
        return data;
    }

    private static String xorDecode(char[] data) {
        // the mask cycles through five characters
        for (int i = 0, len = data.length; i < len; i++) {
            data[i] = (char) (data[i] ^ "\'\\\tQr".charAt(i % 5));
        }
        return new String(data).intern();
    }
}
