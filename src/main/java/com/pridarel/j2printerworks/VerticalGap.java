package com.pridarel.j2printerworks;

import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A flowable object that has no graphics content, but specifies a fixed
 * amount of vertical space to be skipped.
 */
public class VerticalGap implements Flowable {
    
    /**
     * Number of points in one inch.
     */
    public static final int PPI72 = 72;
    
    private double gap = 0.0;
    private double testGap = 0.0;
    
    private int usedX = 0, usedY = 0;
    private boolean doneX = false, doneY = false;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    
    private static String[] encodedStrings = {
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars(""))
    };
    
    /** Constructs a new <code>VerticalGap</code> of 0.25 inches. */
    public VerticalGap() {
        this(0.25);
    }
    
    /**
     * Constructs a new <code>VerticalGap</code> of the specified <code>gap</code>
     * height in inches.
     *
     * @param gap the height of the desired gap in Inches.
     */
    public VerticalGap(double gap) {
        this(0, gap);
    }
    
    /**
     * Constructs a new <code>VerticalGap</code> of the specified <code>gap</code>
     * height in inches.
     *
     * @param testGap the height that must fit on the current page for this
     * <code>VerticalGap</code> to be printed.
     * @param gap the height of the <code>VerticalGap</code> to display
     * if <code>testGap</code> fits on the page.
     */
    public VerticalGap(double testGap, double gap) {
        super();
        setTestGap(testGap);
        setGap(gap);
    }
    
    
    /**
     * Parameter width is ignored.
     * @see Flowable#printFlowable(Graphics g, int originX, int y, int maxX, int maxY)
     */
    public void printFlowable(Graphics g, int originX, int y, int width, int height) {
        usedX = 0;
        
        if (y < testGap) {
            usedY = y;
            if (J2Pageable.controlFlag != 0)
                usedY = Math.min((int) gap, y);
        } else
            usedY = Math.min((int) gap, y);
        
        doneX = doneY = true;
    }
    
    /**
     * @see Flowable#usedX()
     */
    public int usedX() {
        return usedX;
    }
    
    /**
     * @see Flowable#usedY()
     */
    public int usedY() {
        return usedY;
    }
    
    /**
     * Returns whether the <code>VerticalGap</code> is finished horizontally.
     * @see Flowable#doneX()
     */
    public boolean doneX() {
        return doneX;
    }
    
    /**
     * @see Flowable#doneY()
     */
    public boolean doneY() {
        return doneY;
    }
    
    /**
     * @see Flowable#resetFlowable()
     */
    public void resetFlowable() {
        doneX = doneY = false;
        usedX = usedY = 0;
    }
    
    /** Sets the <code>gap</code> to be displayed if it will fit. */
    public void setGap(double gap) {
        this.gap = Math.max(0.0, gap * PPI72);
        firePropertyChanged(VerticalGap.encodedStrings[0]);
    }
    
    /** Returns the <code>gap</code> to be displayed. */
    public synchronized double getGap() {
        return gap / PPI72;
    }
    
    /** Sets the <code>gap</code> that must fit for the <code>gap</code> to be displayed. */
    public void setTestGap(double testGap) {
        this.testGap = Math.max(0.0, testGap * PPI72);
        firePropertyChanged(VerticalGap.encodedStrings[1]);
    }
    
    /** Returns the <code>gap</code> that must fit for the <code>gap</code> to be displayed. */
    public synchronized double getTestGap() {
        return testGap / PPI72;
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    private void firePropertyChanged(String propertyName) {
        changeSupport.firePropertyChange(propertyName, null, null);
    }

    private static char[] toXorChars(String s) {
        char[] charArray = s.toCharArray();
        int length = charArray.length;
        if (length == 1)
            charArray[0] = (char)(charArray[0] ^ 30 * length);
        return charArray;
    }

    private static String xorDecodeString(char[] s) {
        int length = s.length;
        for (int i = 0; i < length; i++) {
            if (i % 5 == 0)
                s[i] = (char)(s[i] ^ 63 * 1);
            else if (i % 5 == 1)
                s[i] = (char)(s[i] ^ 83 * 1);
            else if (i % 5 == 2)
                s[i] = (char)(s[i] ^ 36 * 1);
            else if (i % 5 == 3)
                s[i] = (char)(s[i] ^ 78 * 1);
            else
                s[i] = (char)(s[i] ^ 30 * 1);
        }
        return (new String(s)).intern();
    }
}
