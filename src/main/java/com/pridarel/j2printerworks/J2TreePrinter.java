package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/** Prints the contents of a JTree across pages. */
public class J2TreePrinter extends J2Pageable {

    private int horizontalAlignment;
    private int verticalAlignment;
    private boolean outsideLines;
    private Color outsideLineColor;
    private double maximumPaginationGap;

    private JTree tree = null;
    private JFrame frame = null;
    private boolean layoutPending = true;

    private int lastRow;
    private int lastY;
    private int usedWidth = 0;
    private int usedHeight = 0;
    private boolean xDone = false;
    private boolean yDone = false;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private static String[] strings = {

            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /**
     * Creates a tree printer for a new default JTree.
     */
    public J2TreePrinter() {
        setTree(new JTree());
        initDefaults();
    }

    /**
     * Constructor for the fully configured J2TreePrinter.
     *
     * @param tree The tree to be printed.
     */
    public J2TreePrinter(JTree tree) {
        setTree(tree);
        initDefaults();
    }

    /** Initializes the tree printer's default properties. */
    private void initDefaults() {
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(TOP);
        setOutsideLines(false);
        setOutsideLineColor(Color.black);
        setMaximumPaginationGap(.20);
    }

    /**
     * Calls <code>super.dispose()</code>, then releases the tree, the line color and the hidden
     * layout frame.
     */
    public void dispose() {
        super.dispose();
        tree = null;
        outsideLineColor = null;

        if (frame != null) {
            frame.setVisible(false);
            frame.dispose();
            frame = null;
        }
        layoutPending = true;
    }

    /**
     * Prints the next portion of the tree into the given space, or only measures it when
     * <code>g2</code> is <code>null</code>.
     *
     * @param g2 The Graphics to be used for printing.
     * @param x  The width available for printing.
     * @param y  The height available for printing.
     * @param w  The reference width that decides whether to print here at all.
     * @param h  The reference height used when a row has to be split.
     */
    public void printFlowable(Graphics g2, int x, int y, int w, int h) {

        if (layoutPending && !isInsideFrame(tree)) {
            if (frame == null) {
                frame = new JFrame(strings[8]);
                try {
                    Dimension sz = Toolkit.getDefaultToolkit().getScreenSize();
                    frame.setLocation(sz.width - 1, sz.height - 1);
                } catch (Exception ex) { // keep the default location
                } //try
            } //if frame==null
            frame.getContentPane().removeAll();
            frame.getContentPane().add(new JScrollPane(tree));
            frame.pack();
            tree.setSize(tree.getPreferredSize());
            layoutPending = false;
        } //if

        Rectangle bounds = tree.getRowBounds(tree.getRowCount() - 1);
        int contentHeight = bounds == null ? 0 : bounds.y + bounds.height;
        int contentWidth = tree.getPreferredScrollableViewportSize().width;
        tree.setSize(contentWidth, contentHeight);

        if (contentWidth == 0 || contentHeight == 0) {
            usedWidth = 0;
            usedHeight = 0;
            xDone = true;
            yDone = true;
            return;
        }

        if (outsideLines) {
            contentWidth += 2;
            contentHeight += 2;
        }

        double scale = computeScale(contentWidth, x);

        if (scale < computeScale(contentWidth, w)) {
            usedWidth = 0;
            usedHeight = 0;
            xDone = false;
            yDone = false;
            return;
        }

        final int destWidth = (int) (x / scale);
        int destHeight = (int) (y / scale);
        int firstY = lastY;
        int firstRow = tree.getClosestRowForLocation(0, firstY + destHeight);

        if (firstRow == -1) {
            usedWidth = 0;
            usedHeight = 0;
            xDone = true;
            yDone = true;
            return;
        }
        Rectangle r = tree.getRowBounds(firstRow);
        int savedFirstY = firstY;
        int actualHeight;

        if (lastRow == firstRow && r.y + r.height - firstY > destHeight) {
            if (destHeight >= h) {
                actualHeight = h;
                firstY += actualHeight;
            } else if (destHeight > (int) (getMaximumPaginationGap() * h)) {
                actualHeight = destHeight;
                firstY += actualHeight;
            } else { // remaining space is too small to split the row
                yDone = false;
                xDone = false;
                usedHeight = 0;
                usedWidth = 0;
                return;
            }
        } else {

            firstY = r.y;
            if (firstY + r.height - savedFirstY <= destHeight) {
                firstRow += 1;
                firstY += r.height;
            }
            actualHeight = firstY - savedFirstY;
        }//if

        double transx = 0;
        if (horizontalAlignment == CENTER) {
            transx = (destWidth - contentWidth) / 2.;
        } else if (horizontalAlignment == RIGHT) {
            transx = destWidth - contentWidth;
        } //if
        double transy = 0;
        if (verticalAlignment == CENTER) {
            transy = (destHeight - actualHeight) / 2.;
        } else if (verticalAlignment == BOTTOM) {
            transy = destHeight - actualHeight;
        } //if

        if (g2 != null) { // a null graphics only measures
            boolean editable = tree.isEditable();
            tree.setEditable(false);
            Graphics2D g = (Graphics2D) g2;
            AffineTransform oldat = g.getTransform();

            g.scale(scale, scale);
            g.translate(transx, transy);
            if (outsideLines) { // leave room for the border
                g.translate(1, 1);
            } //if

            g.translate(0, -savedFirstY);
            g.setClip(0, savedFirstY, tree.getWidth(), actualHeight);

            try {
                tree.print(g);
            } catch (Exception ex) {
                System.err.println(strings[9]);
                ex.printStackTrace();
            } //try

            if (outsideLines) {
                g.setColor(outsideLineColor);
                g.translate(-1, -1);
                g.setClip(0, savedFirstY, contentWidth, actualHeight + 2);
                g.drawRect(0, 0, contentWidth - 1, contentHeight - 1);
            } //if
            g.setTransform(oldat);
            tree.setEditable(editable);
        } //if

        lastRow = firstRow;
        lastY = firstY;
        usedWidth = (horizontalAlignment == LEFT ? contentWidth : destWidth);
        usedHeight = (verticalAlignment == TOP ? actualHeight : destHeight);
        usedWidth = (int) (usedWidth * scale);
        usedHeight = (int) (usedHeight * scale);
        xDone = true;
        yDone = (lastRow >= tree.getRowCount());

    } //method

    private double computeScale(int srcSize, int destSize) {
        return srcSize < destSize ? 1.0 : (destSize / (double) srcSize);
    } //method

    /**
     * Returns the width used by the last printed portion.
     *
     * @return int the width used by the last printed portion.
     */
    public int usedX() {
        return usedWidth;
    } //method

    /**
     * Returns the height used by the last printed portion.
     *
     * @return int the height used by the last printed portion.
     */
    public int usedY() {
        return usedHeight;
    } //method

    /**
     * Determines whether the X portion of the print job has been completetly printed.
     *
     * @return true when the X content has been completetly printed.
     */
    public boolean doneX() {
        return xDone;
    } //method

    /**
     * Determines whether the Y portion of the print job has been completetly printed.
     *
     * @return true when the Y content has been completetly printed.
     */
    public boolean doneY() {
        return yDone;
    } //method

    /**
     * Reset printing information.
     */
    public void resetFlowable() {
        lastRow = 0;
        lastY = 0;
        xDone = false;
        yDone = false;
        usedWidth = 0;
        usedHeight = 0;

    } //method

    /**
     * Same as setMaximumPages(1, max).
     *
     * @param max the maximum pages to produce during print job.
     */
    public void setMaximumPages(int max) {
        setMaximumPages(1, max);
    } //method

    /** Gets the default header used by this printer */
    final Object getDefaultHeaderText(int pageIndex) {
        return strings[4];
    } //method

    /** Gets the default footer used by this printer */
    final Object getDefaultFooterText(int pageIndex) {
        return strings[7];
    } //method

    /** Gets the default page text used by this printer */
    final Object getDefaultPageText(int pageIndex) {
        return strings[5];

    } //method

    /** Supplies the default font, plain at size 10. */
    final Font getDefaultFont(int pageIndex) {
        return new Font(strings[1], Font.PLAIN, 10);
    } //method


    /** Returns a fixed version stamp. */
    final long getSerialVersion() {
        return 2943723732452240L;
    } //method

    /** Returns the same fixed version stamp. */
    private final long getStoredVersionCopy() {
        return 2943723732452240L;
    } //method

    /**
     * Sets the tree of the tree printer; <code>null</code> means a new default tree is set.
     */
    public void setTree(JTree tree) {
        if (tree == null) {
            tree = new JTree();
        }
        this.tree = tree;
        layoutPending = true;

        fireChange(strings[12]);
    } //method

    /** Gets the tree of the tree printer. */
    public synchronized JTree getTree() {
        return tree;
    } //method

    /** Sets the horizontal alignment. */
    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;

        fireChange(strings[11]);
    } //method

    /** Gets the horizontal alignment. */
    public synchronized int getHorizontalAlignment() {
        return horizontalAlignment;
    } //method

    /** Sets the vertical alignment. */
    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;

        fireChange(strings[0]);
    } //method

    /** Gets the vertical alignment. */
    public synchronized int getVerticalAlignment() {
        return verticalAlignment;
    } //method

    /** Sets whether to paint lines around the outside of the tree. */
    public void setOutsideLines(boolean outsideLines) {
        this.outsideLines = outsideLines;

        fireChange(strings[6]);
    } //method

    /** Gets whether to paint lines around the outside of the tree. */
    public synchronized boolean isOutsideLines() {
        return outsideLines;
    } //method

    /** Sets the color to use for drawing outline lines (default is <code>Color.black</code>). */
    public void setOutsideLineColor(Color outsideLineColor) {
        this.outsideLineColor = outsideLineColor;

        fireChange(strings[2]);
    } //method

    /**
     * Gets the color to use for drawing outline lines (default is <code>Color.black</code>).
     *
     * @return The color of the outside lines.
     */
    public synchronized Color getOutsideLineColor() {
        return outsideLineColor;
    } //method

    /**
     * Sets the largest fraction of the page height that may be left empty at the bottom of a page
     * rather than splitting a row across pages. Values of <code>1.0</code> or more are stored as
     * <code>.99</code>. Default is <code>.20</code> (20%).
     */
    public synchronized void setMaximumPaginationGap(double maximumPaginationGap) {
        this.maximumPaginationGap = maximumPaginationGap;
        if (this.maximumPaginationGap >= 1.0) {
            this.maximumPaginationGap = 0.99;
        } //if

        fireChange(strings[3]);
    } //method

    /**
     * Gets the largest fraction of the page height that may be left empty rather than splitting a
     * row.
     */
    public synchronized double getMaximumPaginationGap() {
        return maximumPaginationGap;
    } //method

    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.addPropertyChangeListener(pcl);
    }

    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        changeSupport.removePropertyChangeListener(pcl);
    }

    private void fireChange(String property) {
        // old and new values are not reported
        changeSupport.firePropertyChange(property, null, null);
    }

    // Flips the first char of strings shorter than two chars.
    private static char[] toXorChars(String input) {
        char[] resultArray = input.toCharArray();

        if (resultArray.length == 1) {
            resultArray[0] = (char) (resultArray[0] ^ 72);
        }

        return resultArray;
    }

    // XORs each char with a five-key cycle.
    private static String decodeString(char[] xoredChars) {
        for (int i = 0, len = xoredChars.length; i < len; i++) {
            xoredChars[i] = (char) (xoredChars[i] ^ (i % 5 == 0 ? 119 : i % 5 == 1 ? 124
                    : i % 5 == 2 ? 113 : i % 5 == 3 ? 127 : 72));
        }

        return new String(xoredChars).intern();
    }
}
