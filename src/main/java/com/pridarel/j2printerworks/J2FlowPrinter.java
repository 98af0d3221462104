package com.pridarel.j2printerworks;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Prints a sequence of Flowables one after another. Each piece is laid out
 * in sequence so that one piece will continue the prior piece if more
 * space is needed.
 */
public class J2FlowPrinter extends J2Pageable {

	private Vector flowables          = new Vector();
	private int    currentIndex       = 0;
	private boolean needsReset        = true;
	private int     lastUsedX         = 0;
	private int     lastUsedY         = 0;
	private boolean doneXFlag         = false;
	private boolean doneYFlag         = false;
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
	private static String[] strings = {
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
	};

	/**
	 * Adds Flowable pieces to the printing for this
	 * page or set of pages (as needed).
	 * All prior entries are removed from the flow
	 * and the new ones set to the new Vector.
	 * @param flowables pieces of data to be printed laid out sequentially
	 *                through the document.
	 */
	public void setFlowables(Vector flowables) {
		this.flowables = flowables;
		fireChange(strings[0]);
	}

	/**
	 * Gets the Flowables used for printing this
	 * page or set of pages (as needed).
	 * @return Vector of Flowables.
	 */
	public synchronized Vector getFlowables() {
		return flowables;
	}

	/**
	 * Clears added flowables from this document.
	 */
	public void clearFlowables() {
		setFlowables(new Vector());
	}

	/**
	 * Adds a flowable to the set of elements
	 * to be printed, unless it is already there.
	 * @param flowable   a Flowable
	 * @return the Vector of Flowables
	 */
	public synchronized Vector addFlowable(Flowable flowable) {
		if (flowables.contains(flowable)) {
			System.err.println(strings[5]);
		} else {
			flowables.addElement(flowable);
			setFlowables(flowables);
		}
		return flowables;
	}

	/**
	 * Sets a flowable as the only data to be printed in this flow.
	 * All added data will be cleared.
	 * @param flowable   a Flowable
	 * @return the new Vector of Flowables
	 */
	public synchronized Vector setFlowable(Flowable flowable) {
		Vector v = new Vector();
		v.addElement(flowable);
		setFlowables(v);
		return v;
	}

	/**
	 * Creates a new J2FlowPrinter that prints a Vector of Flowables.
	 * @param javavecOfObj   Vector of Flowables
	 */
	public J2FlowPrinter(Vector javavecOfObj) {
		this();
		setFlowables(javavecOfObj);
	}

	/**
	 * Creates a new J2FlowPrinter that prints a single Flowable.
	 * @param flowable   the Flowable to print
	 */
	public J2FlowPrinter(Flowable flowable) {
		this();
		setFlowable(flowable);
	}

	/**
	 * Creates a new J2FlowPrinter with no Flowables.
	 */
	public J2FlowPrinter() {
		clearFlowables();
	}

	/**
	 * Disposes of this J2FlowPrinter and drops its Flowables.
	 */
	public void dispose() {
		super.dispose();
		flowables = null;
	}

	/**
	 * Prints a Flowable inside of the boundaries of a Graphics content provided.
	 * @param g  a java.awt.Graphics context within which to print the flowable.
	 * @param availW  width in points that the caller can allow the flowable.
	 * @param availH  height in points that the caller can allow the flowable.
	 * @param limitW  width in points the flowable must fit to succeed in printing.
	 * @param limitH  height in points the flowable must fit to succeed in printing.
	 */
	public void printFlowable(Graphics g, int availW, int availH, int limitW, int limitH) {
		if (needsReset) {
			for (Enumeration e = flowables.elements(); e.hasMoreElements(); ) {
				Flowable fp = (Flowable) e.nextElement();
				fp.resetFlowable();
			}
			needsReset = false;
		}
		while (true) {
			if (currentIndex >= flowables.size()) {
				lastUsedY = 0;
				lastUsedX = 0;
				doneYFlag = true;
				doneXFlag = true;
				return;
			}
			Flowable fp = (Flowable) flowables.elementAt(currentIndex);
			double scale = -1;
			if (fp instanceof J2Pageable) {
				J2Pageable jp = (J2Pageable) fp;
				scale = jp.getScale();
			}
			if (scale > 0) {
				Graphics2D g2 = (Graphics2D) g;
				AffineTransform transform = saveTransform(g2);
				Shape clip = saveClip(g2);
				scaleGraphics(g2, scale, scale);
				fp.printFlowable(g2, (int) (availW / scale), (int) (availH / scale),
						(int) (limitW / scale), (int) (limitH / scale));
				lastUsedX = fp.usedX();
				lastUsedY = fp.usedY();
				doneXFlag = fp.doneX();
				doneYFlag = fp.doneY();
				lastUsedX = (int) Math.ceil(lastUsedX * scale);
				lastUsedY = (int) Math.ceil(lastUsedY * scale);
				restoreTransform(g2, transform);
				restoreClip(g2, clip);
			} else {
				fp.printFlowable(g, availW, availH, limitW, limitH);
				lastUsedX = fp.usedX();
				lastUsedY = fp.usedY();
				doneXFlag = fp.doneX();
				doneYFlag = fp.doneY();
			}
			// a finished piece that took no space is skipped in favour of the next one
			if (lastUsedX != 0 || lastUsedY != 0 || !doneXFlag || !doneYFlag) {
				break;
			}
			currentIndex++;
		}
		if (doneXFlag && doneYFlag) {
			currentIndex++;
		}
		if (currentIndex < flowables.size()) doneYFlag = false;
	}

	private void scaleGraphics(Graphics2D g2, double sX, double sY) {
		if (g2 != null) {
			g2.scale(sX, sY);
		}
	}

	private void restoreTransform(Graphics2D g2, AffineTransform transform) {
		if (g2 != null) {
			g2.setTransform(transform);
		}
	}

	private AffineTransform saveTransform(Graphics2D g2) {
		if (g2 != null) {
			return g2.getTransform();
		}
		return null;
	}

	private void restoreClip(Graphics2D g2, Shape clip) {
		if (g2 != null) {
			g2.setClip(clip);
		}
	}

	private Shape saveClip(Graphics2D g2) {
		if (g2 != null) {
			return g2.getClip();
		}
		return null;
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
	 * Returns whether or not the horizontal runt piece
	 * of this flowable has been printed by the previous
	 * printFlowable() request.
	 * @return boolean value where true indicates all
	 *         of the width could be printed.
	 */
	public boolean doneX() {
		return doneXFlag;
	}

	/**
	 * Returns whether or not the vertical runt piece
	 * of this flowable has been printed by the previous
	 * printFlowable() request.
	 * @return boolean value where true indicates all
	 *         of the height could be printed.
	 */
	public boolean doneY() {
		return doneYFlag;
	}

	/**
	 * Rewinds the flowable to the beginning
	 * so that printing of the object will begin
	 * at its beginning instead of the last
	 * printed location.
	 */
	public void resetFlowable() {
		doneYFlag = doneXFlag = false;
		lastUsedX = lastUsedY = 0;
		currentIndex = 0;
		needsReset   = true;
	}

	final long getSerialVersion() {
		return 2943723732452240L;
	}

	final Object getDefaultHeaderText(int page) {
		return strings[2];
	}

	final Object getDefaultFooterText(int page) {
		return strings[3];
	}

	final Object getDefaultPageText(int page) {
		return strings[4];
	}

	final Font getDefaultFont(int page) {
		return new java.awt.Font(strings[1],
		                         java.awt.Font.PLAIN, 10);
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
			cs[0] = (char) (cs[0] ^ 0x17);
		}
		return cs;

	}

	private static String decodeString(char[] cs) {
		int len = cs.length;
		for (int i = 0; i < len; i++) {
			char c = cs[i];
			int  d = 0x17;
			switch (i % 5) {
			case 1:
				d = 0x30;
				break;
			case 2:
				d = 0x5f;
				break;
			case 3:
				d = 0x21;
				break;
			case 0:
				d = 0x36;
				break;
			}
			cs[i] = (char) (c ^ d);
		}
		return new String(cs).intern();
	}
}
