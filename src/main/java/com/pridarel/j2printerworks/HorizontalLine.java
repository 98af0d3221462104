package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** HorizontalLine implements Flowable so it can be printed in documents.
 *  It has basic properties of Height and Width of the bar, Gap distance
 *  before and after the bar, and color of the bar. Width can be set to
 *  a positive value, zero or a negative value. If the width is positive, it
 *  is the width of the bar in points. If the width is zero, the bar spans
 *  the available width. If the width is negative, the bar is the available
 *  width less the given amount on each side.
 *  @see     Flowable
 *  @see     J2FlowPrinter
 */

public class HorizontalLine implements Flowable {
	private static final int POINTS_PER_INCH = 72;
	private int     gap      = 0;
	private int     height   = 0;
	private int     width    = 0;
	private Color   color    = Color.lightGray;
	private int     lastUsedX = 0;
	private int     lastUsedY = 0;
	private boolean doneXFlag = false;
	private boolean doneYFlag = false;
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private static String[] strings = {
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars(""))
	};

	/** constructs a HorizontalLine with a gap of 16 points,
	 *  a height of 4 points, a width of the available width
	 *  less one inch on each side, and a color of lightgray.
	 */
	public HorizontalLine() {
		this(16,
		     4,
		     -POINTS_PER_INCH,
		     Color.lightGray);
	}

	/** 
	 * Constructs a HorizontalLine with a width of a specified number of points
	 * and a height of a specified number of points and an initial
	 * color of lightgray.
	 * @param gap      gap distance before and after the horizontal line.
	 * @param height   height of the horizontal line in points.
	 * @param width    width of the horizontal line in points.
	 */
	public HorizontalLine(int gap, int height, int width) {
		this(gap, height, width, Color.lightGray);
	}

	/** Constructs a HorizontalLine with a width of a specified number of points
	 * and a height of a specified number of points and an initial
	 * color of specified Color.
	 * @param gap      gap distance before and after the horizontal line.
	 * @param height   height of the horizontal line in points.
	 * @param width    width of the HorizontalLine in points.
	 * @param color    java.awt.Color of the horizontal line.
	 */
	public HorizontalLine(int gap, int height, int width, Color color) {
		setGap(gap);
		setHeight(height);
		setWidth(width);
		setColor(color);
	}

	/**
	 * Prints the HorizontalLine. The HorizontalLine consists of height,
	 * width, gap above and gap below and color properties.
	 * The line is scaled down to fit the available space; nothing is
	 * printed if it would have to shrink further than the limits allow.
	 * @param g  a java.awt.Graphics context where to print the flowable.
	 * @param availW  width in points that the caller can allow the flowable.
	 * @param availH  height in points that the caller can allow the flowable.
	 * @param limitW  width in points the flowable must fit to succeed in printing.
	 * @param limitH  height in points the flowable must fit to succeed in printing.
	 */
	public void printFlowable(Graphics g, int availW, int availH, int limitW, int limitH) {
		int my_g  = getGap();
		int my_h  = getHeight();
		int my_w  = getWidth();
		Color my_c = getColor();
		int   totalHeight = my_g + my_g + my_h;
		int   totalWidth  = (my_w == 0 || my_w < 0) ? (availW  - -my_w - -my_w) : my_w;
		if (totalWidth < 0) totalWidth = 0;

		int   totalThick  = my_g + my_h;
		double sX = Math.min(fitRatio(totalWidth , availW), fitRatio(totalThick, availH));
		double sL = Math.min(fitRatio(totalWidth , limitW), fitRatio(totalThick, limitH));
		if (sX < sL) {
			// doesn't fit, return with bail out parms set
			lastUsedX = lastUsedY = 0;
			doneXFlag = doneYFlag = false;
			return;
		}
		if (g != null) {
			Graphics2D g2 = (Graphics2D) g;
			Color oldColor = g2.getColor();
			g2.setColor(my_c);
			g2.setClip(0, 0, availW, availH);
			g2.scale(sX, sX);
			g2.fillRect((availW - totalWidth) / 2, my_g, totalWidth, my_h);
			g2.scale(1 / sX, 1 / sX);
			g2.setColor(oldColor);
		}
		lastUsedX = (int) (sX * availW);
		lastUsedY = (int) (sX * Math.min(totalHeight, availH));
		doneXFlag = true;
		doneYFlag = true;
	}

	/**
	 * Returns the width in points used by the previous print request.
	 * @return width in points
	 */
	public int usedX() {
		return lastUsedX;
	}

	/**
	 * Returns the height in points used by the previous print request.
	 * @return height in points
	 */
	public int usedY() {
		return lastUsedY;
	}

	/**
	 * Returns whether this HorizontalLine was printed
	 * in the previous print request. Returns false
	 * when the line did not fit.
	 * @return boolean value where true indicates all
	 *         of the width could be printed.
	 */
	public boolean doneX() {
		return doneXFlag;
	}

	/**
	 * Returns whether this HorizontalLine was printed
	 * in the previous print request. Returns false
	 * when the line did not fit.
	 * @return boolean value where true indicates all
	 *         of the height could be printed.
	 */
	public boolean doneY() {
		return doneYFlag;
	}

	/**
	 * Rewinds the HorizontalLine to the beginning
	 * so that printing of the object will begin
	 * at its beginning instead of the last
	 * printed location.
	 */
	public void resetFlowable() {
		doneYFlag = doneXFlag = false;
		lastUsedX = lastUsedY = 0;
	}

	private double fitRatio(int total, int avail) {
		return (total < avail) ? 1.0 : (1.0 * avail / total);
	}

	/**
	 * Sets gap of this line in points.
	 * @param gap int in points to display as gap before and after the line.
	 */
	public void setGap(int gap) {
		this.gap = gap;
		fireChange(strings[1]);
	}

	/**
	 * Gets gap of this line in points.
	 * @return gap int in points to display as gap before and after the line.
	 */
	public synchronized int getGap() {
		return gap;
	}

	/**
	 * Sets height of this line in points. Negative values become zero.
	 * @param height int in points to set height of the line.
	 */
	public void setHeight(int height) {
		this.height = (height < 0) ? 0 : height;
		fireChange(strings[0]);
	}

	/**
	 * Returns thickness of this line in points.
	 * @return height int in points to get height of the line.
	 */
	public synchronized int getHeight() {
		return height;
	}

	/**
	 * Sets width of this line in points. Width can be set to
	 * a positive value, zero or a negative value. If the width is positive, it
	 * is the width of the bar in points. If the width is zero, the bar spans
	 * the available width. If the width is negative, the bar is the available
	 * width less the given amount on each side.
	 * @param width int in points to set width of the line.
	 */
	public void setWidth(int width) {
		this.width = width;
		fireChange(strings[3]);
	}

	/**
	 * Returns width of this line in points. Width can be set to
	 * a positive value, zero or a negative value. If the width is positive, it
	 * is the width of the bar in points. If the width is zero, the bar spans
	 * the available width. If the width is negative, the bar is the available
	 * width less the given amount on each side.
	 * @return width int in points of this line.
	 */
	public synchronized int getWidth() {
		return width;
	}

	/**
	 * Sets color of this component.
	 * @param color java.awt.Color to display as the color of the line.
	 */
	public void setColor(Color color) {
		this.color = color;
		fireChange(strings[2]);
	}

	/**
	 * Gets color of this component.
	 * @return java.awt.Color value of the line.
	 */
	public synchronized Color getColor() {
		return color;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.removePropertyChangeListener(listener);
	}

	private void fireChange(String propertyName) {
		changeSupport.firePropertyChange(propertyName, null, null);
	}

	private static char[] encodeChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] = (char) (cs[0] ^ 0x15);
		}
		return cs;

	}

	private static String decodeString(char[] cs) {
		int len = cs.length;
		for (int i = 0; i < len; i++) {
			char c = cs[i];
			int  d = 0x15;
			switch (i % 5) {
			case 1:
				d = 0x5f;
				break;
			case 2:
				d = 0x09;
				break;
			case 3:
				d = 0x41;
				break;
			case 0:
				d = 0x52;
				break;
			}
			cs[i] = (char) (c ^ d);
		}
		return new String(cs).intern();
	}
}
