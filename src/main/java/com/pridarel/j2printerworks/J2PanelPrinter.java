/*
 * Lays out one AWT component across printed pages as the flowable body of a J2Pageable. A print
 * run calls resetFlowable, then calls printFlowable repeatedly with the space left on the current
 * page. Each call paints one block of the component, advances the shared origin, and records
 * usedX/usedY and doneX/doneY for the caller to read. The page rule picks the block: scale the
 * whole component onto one page, scale to width and slice vertically, tile at full size, or tile
 * with cuts moved between child components. Setters fire property change events named from a
 * static string table.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

// Provides methods to create a Pageable object from a panel

@SuppressWarnings("serial")
public class J2PanelPrinter extends J2Pageable {
	/**
	 * Holds one of the four rule constants below; any other value makes printFlowable paint
	 * nothing and leave the progress fields as they were.
	 */
	private int pageRule;
	public static final int SHRINK_TO_FIT = 0;
	public static final int TILE = 1;
	public static final int BREAK_ON_COMPONENTS = 2;
	public static final int SHRINK_TO_WIDTH = 3;

	private Component component = null;
	private boolean whiteBackground = true;
	private int horizontalAlignment;
	private int verticalAlignment;
	private boolean outsideLines;
	private Color outsideLineColor;
	/**
	 * Fraction of the full body width or height: when a block does not fit and the space left is
	 * below this fraction of a full page, printFlowable reports nothing used so the caller can
	 * move on.
	 */
	private double maximumPaginationGap;

	/**
	 * Created on first need and reused, so repeated layouts do not build a new frame each time.
	 */
	private JFrame scrollFrame = null;
	/**
	 * Set whenever the component changes or the printer is disposed, and cleared after the first
	 * printFlowable call, so layout runs once per component.
	 */
	private boolean layoutPending = true;

	/**
	 * Top-left corner of the next unprinted part of the component, in component pixels; only
	 * resetFlowable creates it, so resetFlowable must run before printFlowable paints a block.
	 */
	private Point origin;
	/**
	 * The four fields below are the results of the latest printFlowable call, in page units.
	 */
	private int usedWidth = 0;
	private int usedHeight = 0;
	private boolean doneX = false;
	private boolean doneY = false;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	private static String[] strings = new String[] {
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars("")),
			xorDecode(prepareChars(""))
	};

	public J2PanelPrinter() {
		this.setComponent(new JPanel());
		applyDefaults();
	}

	public J2PanelPrinter(Component comp) {
		this.setComponent(comp);
		applyDefaults();
	}

	public J2PanelPrinter(Image image) {
		this.setComponent(new ImagePanel(image));
		applyDefaults();
	}

	private void applyDefaults() {
		this.setWhiteBackground(true);
		this.setHorizontalAlignment(CENTER);
		this.setVerticalAlignment(TOP);
		this.setOutsideLines(false);
		this.setOutsideLineColor(Color.black);
		this.setMaximumPaginationGap(.2);
		this.setPageRule(SHRINK_TO_FIT);
	}

	/**
	 * Nulling origin means resetFlowable must run again before further printing, and layoutPending
	 * makes the next component get laid out afresh.
	 */
	public void dispose() {
		super.dispose();
		component = null;
		outsideLineColor = null;
		if (scrollFrame != null) {
			scrollFrame.setVisible(false);
			scrollFrame.dispose();
			scrollFrame = null;
		}
		layoutPending = true;
		origin = null;
	}

	/**
	 * Finds the height a panel needs at a given width by packing it into a null-layout frame. The
	 * height is the lowest bottom edge among its children, or its minimum height if it has none.
	 * For example, children whose bottoms are 40 and 120 give 120. Adding the panel to the frame
	 * detaches it from any current parent; its preferred size and size are put back afterwards.
	 */
	public static Dimension getPreferredSizeForWidth(int width, JComponent panel) {
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(null);
		Dimension savedDimension = panel.getPreferredSize();

		Dimension savedSize = panel.getSize();

		frame.getContentPane().add(panel);
		// A very tall size so that height does not limit the layout of the children at this width.
		panel.setSize(width, Integer.MAX_VALUE / 2);
		frame.pack();
		Dimension dimension = null;

		int height = -1;

		if (panel instanceof Container && ((Container) panel).getComponents().length > 0) {
			Component components[] = ((Container) panel).getComponents();
			for (int i = 0; i < components.length; i++) {
				Rectangle bounds = components[i].getBounds();
				int y = bounds.y + bounds.height;
				if (y > height)
					height = y;
			}
		} else {
			dimension = panel.getPreferredSize();
			dimension = panel.getMinimumSize();
			height = dimension.height;
		}

		panel.setPreferredSize(savedDimension);
		panel.setSize(savedSize);

		frame.dispose();

		return new Dimension(width, height);
	}

	public static void setSizeForWidth(int width, JComponent panel) {
		Dimension dimension = getPreferredSizeForWidth(width, panel);
		panel.setPreferredSize(dimension);
		panel.setSize(dimension);
	}

	/**
	 * The union starts from an empty rectangle at (0,0), so the result also covers the gap between
	 * the origin and the children. For example, a single child at (10,20) sized 100x50 gives
	 * 110x70. With considerBounds the container's own bounds are included as well.
	 */
	public static void setSizeToFit(Container container, boolean considerBounds) {
		Rectangle bounds = new Rectangle(0, 0, 0, 0);
		if (considerBounds)
			bounds = container.getBounds();

		for (int i = 0; i < container.getComponentCount(); i++) {
			Component comp = container.getComponent(i);
			bounds = bounds.union(comp.getBounds());
		}
		Dimension dimension = new Dimension(bounds.width, bounds.height);

		container.setSize(dimension);

		if (container instanceof JComponent)
			((JComponent) container).setPreferredSize(dimension);
	}

	/**
	 * Builds an empty panel the size of the page body, using the first-page height for page 0 and
	 * the shorter rest-page height for the others.
	 */
	public JPanel makePagePanel(int pageIndex) {
		JPanel panel = new JPanel();
		int width = (int) this.getBodyWidth();
		int height = (int) this.getBodyHeight(pageIndex == 0 ? FIRST : REST);
		Dimension dimension = new Dimension(width, height);
		panel.setSize(dimension);
		panel.setPreferredSize(dimension);
		return panel;
	}

	/**
	 * width and height are the space left on the current page; fullWidth and fullHeight are the
	 * body size of a whole page. Passing a null Graphics runs the same measurement without
	 * painting.
	 */
	public void printFlowable(Graphics g, int width, int height, int fullWidth, int fullHeight) {

		// Components that isInsideFrame reports are not yet in a frame have no layout; packing
		// them inside a scroll pane in a frame gives them one.
		if (layoutPending && !isInsideFrame(component) && !(component instanceof Frame)) {
			if (scrollFrame == null) {
				scrollFrame = new JFrame(strings[10]);
				try {
					Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
					// Placed one pixel short of the screen size, at the bottom-right corner; if
					// the screen size cannot be read, the default location is kept.
					scrollFrame.setLocation(dimension.width - 1, dimension.height - 1);
				} catch (Exception e) {
				}
			}
			scrollFrame.getContentPane().removeAll();
			scrollFrame.getContentPane().add(new JScrollPane(component));
			scrollFrame.pack();
			// After pack, the component is set to its preferred size so the getSize reads below
			// are not zero.
			Dimension dimension = component.getPreferredSize();
			component.setSize(dimension);
		}
		layoutPending = false;

		Color saveBackground = Color.white;
		if (pageRule == SHRINK_TO_FIT || pageRule == SHRINK_TO_WIDTH) {
			int w = component.getSize().width;
			int h = component.getSize().height;
			// A component with no area counts as fully printed, with no space used.
			if (w == 0 || h == 0) {
				usedWidth = 0;
				usedHeight = 0;
				doneY = true;
				doneX = true;
				return;
			}

			// The outside line takes one pixel on each side, so both dimensions grow by two.
			if (outsideLines) {
				w += 2;
				h += 2;
			}
			double scale = 1;
			int blockWidth = w;
			int blockHeight = h;

			// scale is the smaller of the width and height ratios for the space left, and max is
			// the same for a fresh page. If the space left forces more shrinking than a new page
			// would, the call defers. Example: a 1000x500 component with 500x200 left on a 500x800
			// page gives scale min(0.5, 0.4)=0.4 and max 0.5, so it defers.
			if (pageRule == SHRINK_TO_FIT) {
				scale = computeScale(w, width);
				scale = Math.min(scale, computeScale(h, height));

				double max = computeScale(w, fullWidth);
				max = Math.min(max, computeScale(h, fullHeight));

				if (scale < max) {
					usedWidth = 0;
					usedHeight = 0;
					doneY = false;
					doneX = false;
					return;
				}
				// Converts the available space into unscaled component pixels, so the alignment
				// and block sizes below share the component's units.
				width /= scale;
				height /= scale;
			}

			// Scales to fit the width only, then slices vertically. Example: w=1000 and width=500
			// give scale 0.5, so 300 page rows hold 600 component rows. A 1500-row component then
			// prints as blocks of 600, 600 and 300.
			if (pageRule == SHRINK_TO_WIDTH) {
				scale = computeScale(w, width);
				// Defers only when the component overflows the space left and that space is below
				// the gap fraction of a full page.
				if (h > (int) (height / scale) && height < (int) (this.getMaximumPaginationGap() * fullHeight)) {
					usedWidth = 0;
					usedHeight = 0;
					doneY = false;
					doneX = false;
					return;
				}
				width /= scale;
				height /= scale;
				blockHeight = Math.min(h - origin.y, height);
			}

			double px = 0;
			if (horizontalAlignment == CENTER)
				px = (width - blockWidth) / 2.0;
			else if (horizontalAlignment == RIGHT)
				px = width - blockWidth;

			double py = 0;
			if (verticalAlignment == CENTER)
				py = (height - blockHeight) / 2.0;
			else if (verticalAlignment == BOTTOM)
				py = height - blockHeight;

			if (g != null) {
				Graphics2D g2d = (Graphics2D) g;

				// The caller's transform is saved here and restored after painting.
				AffineTransform transform = g2d.getTransform();

				// Scaling first lets the later translations be in component pixels. Shifting by
				// -origin puts the block's top-left at the alignment point, and the clip is set in
				// the same component coordinates.
				g2d.scale(scale, scale);
				g2d.translate(px, py);
				if (outsideLines)
					g2d.translate(1, 1);

				g2d.translate(-origin.x, -origin.y);
				g2d.setClip(origin.x, origin.y, blockWidth, blockHeight);

				// The component's own background is swapped for white only while it prints, then
				// restored.
				if (whiteBackground) {
					saveBackground = component.getBackground();
					component.setBackground(Color.white);
				}
				try {
					component.print(g2d);
				} catch (Exception e) {
					System.err.println(strings[8]);
					e.printStackTrace();
				}
				if (whiteBackground) {
					component.setBackground(saveBackground);
				}

				// The rectangle spans the whole component. Widening the clip by one pixel lets the
				// part of the border that crosses this block show.
				if (outsideLines) {
					g2d.setColor(outsideLineColor);
					g2d.translate(-1, -1);
					g2d.setClip(origin.x - 1, origin.y - 1, blockWidth + 1, blockHeight + 1);
					g2d.drawRect(0, 0, w - 1, h - 1);
				}
				g2d.setTransform(transform);
			}

			doneX = origin.x + blockWidth >= w;
			doneY = origin.y + blockHeight >= h;

			// With LEFT or TOP alignment only the block's extent is used. Otherwise the whole
			// space is reported as used, since the offset fills it. The result is scaled back to
			// page units.
			usedWidth = (horizontalAlignment == LEFT) ? blockWidth : width;
			usedHeight = (verticalAlignment == TOP) ? blockHeight : height;
			// Only origin.y advances under the shrink rules; origin.x stays at zero.
			origin.y += blockHeight;

			usedWidth *= scale;
			usedHeight *= scale;
		}

		// Tiles at full size: each block runs from origin to the component's far edges, trimmed to
		// the space left.
		if (pageRule == TILE || pageRule == BREAK_ON_COMPONENTS) {
			int w = component.getSize().width;
			int h = component.getSize().height;

			if (w == 0 || h == 0) {
				usedWidth = 0;
				usedHeight = 0;
				doneY = true;
				doneX = true;
				return;
			}

			if (outsideLines) {
				w += 2;
				h += 2;
			}

			int blockHeight = h - origin.y;
			int blockWidth = w - origin.x;

			if (pageRule == TILE) {
				if (blockHeight > height) {
					if (height < (int) (this.getMaximumPaginationGap() * fullHeight)) {
						usedWidth = 0;
						usedHeight = 0;
						doneY = false;
						doneX = false;
						return;
					}
					blockHeight = height;
				}
				if (blockWidth > width) {
					if (width < (int) (this.getMaximumPaginationGap() * fullWidth)) {
						usedWidth = 0;
						usedHeight = 0;
						doneY = false;
						doneX = false;
						return;
					}
					blockWidth = width;

				}

			}

			// After trimming, moves each cut back to just before any child that straddles it. Then
			// it rescans from the first child, because the new cut may fall inside another child.
			// Example: 500 rows left and a child at y=450 of height 100 gives a cut of 449. Each
			// restart lowers the cut, so the scan ends.
			if (pageRule == BREAK_ON_COMPONENTS) {
				if (blockHeight > height) {
					if (height < (int) (this.getMaximumPaginationGap() * fullHeight)) {
						usedWidth = 0;
						usedHeight = 0;
						doneY = false;
						doneX = false;
						return;
					}
					blockHeight = height;

					if (component instanceof Container) {
						Component components[] = ((Container) component).getComponents();
						for (int i = 0; i < components.length; i++) {
							Rectangle bounds = components[i].getBounds();
							int compY = bounds.y - origin.y;
							if (blockHeight >= compY && blockHeight < compY + bounds.height) {
								blockHeight = compY - 1;
								// restart the scan from the first component
								i = -1;
							}
						}
					}
					// A child taller than the whole block can push the cut below zero; the code
					// then falls back to a straight cut at the page edge.
					if (blockHeight < 0)
						blockHeight = height;
				}

				if (blockWidth > width) {
					if (width < (int) (this.getMaximumPaginationGap() * fullWidth)) {
						usedWidth = 0;
						usedHeight = 0;
						doneY = false;
						doneX = false;
						return;
					}
					blockWidth = width;

					if (component instanceof Container) {
						Component components[] = ((Container) component).getComponents();
						for (int i = 0; i < components.length; i++) {
							Rectangle bounds = components[i].getBounds();
							int compX = bounds.x - origin.x;
							if (blockWidth >= compX && blockWidth < compX + bounds.width) {
								blockWidth = compX - 1;
								// restart the scan from the first component
								i = -1;
							}
						}
					}
					if (blockWidth < 0)
						blockWidth = width;

				}
			}

			double x = 0;
			if (horizontalAlignment == CENTER) {
				x = (width - blockWidth) / 2.0;
			} else if (horizontalAlignment == RIGHT) {
				x = width - blockWidth;
			}

			double y = 0;
			if (verticalAlignment == CENTER) {
				y = (height - blockHeight) / 2.0;
			} else if (verticalAlignment == BOTTOM) {
				y = height - blockHeight;
			}

			if (g != null) {
				Graphics2D g2d = (Graphics2D) g;

				AffineTransform transform = g2d.getTransform();

				g2d.translate(x, y);
				if (outsideLines)
					g2d.translate(1, 1);
				g2d.translate(-origin.x, -origin.y);

				g2d.setClip(origin.x, origin.y, blockWidth, blockHeight);

				if (whiteBackground) {
					saveBackground = component.getBackground();
					component.setBackground(Color.white);
				}
				try {
					component.print(g2d);
				} catch (Exception e) {
					System.err.println(strings[9]);
					e.printStackTrace();
				}
				if (whiteBackground) {
					component.setBackground(saveBackground);
				}

				if (outsideLines) {
					g2d.setColor(outsideLineColor);
					g2d.translate(-1, -1);
					g2d.setClip(origin.x - 1, origin.y - 1, blockWidth + 1, blockHeight + 1);
					g2d.drawRect(0, 0, w - 1, h - 1);
				}
				g2d.setTransform(transform);
			}
			// An empty block reports nothing used, so the caller can try again with fresh space.
			if (blockWidth <= 0 || blockHeight <= 0) {
				doneY = false;
				doneX = false;
				usedWidth = 0;
				usedHeight = 0;
				return;
			}
			// Tiles run left to right across a band; when a band reaches the right edge, origin.x
			// returns to zero and origin.y drops by this block's height. Example: w=1200 with 500
			// columns left gives blocks of 500, 500 and 200, then the next band.
			doneX = origin.x + blockWidth >= w;
			doneY = origin.y + blockHeight >= h;
			usedWidth = (horizontalAlignment == LEFT) ? blockWidth : width;
			usedHeight = (verticalAlignment == TOP) ? blockHeight : height;
			origin.x += blockWidth;
			if (origin.x < w)
				return;
			else {
				origin.x = 0;
				origin.y += blockHeight;
			}
		}

	}

	/**
	 * Never enlarges. It returns 1 when w fits, else the ratio as a double; for example, 1000 into
	 * 500 gives 0.5.
	 */
	private double computeScale(int w, int width) {
		return (w < width) ? 1 : (width / (w + 00000000000000.0));
	}

	public int usedX() {
		return usedWidth;
	}

	public int usedY() {
		return usedHeight;
	}

	public boolean doneX() {
		return doneX;
	}

	public boolean doneY() {
		return doneY;
	}

	/**
	 * Starts a new print run from the component's top-left corner; it must precede the first
	 * printFlowable call.
	 */
	public void resetFlowable() {
		origin = new Point(0, 0);
		doneY = false;
		doneX = false;
		usedHeight = 0;
		usedWidth = 0;
	}

	final long getSerialVersion() {
		return 2943723732452240L;
	}

	final Object getDefaultHeaderText(int pageIndex) {
		return strings[2];
	}

	final Object getDefaultFooterText(int pageIndex) {
		return strings[13];
	}

	final Object getDefaultPageText(int pageIndex) {
		return strings[0];
	}

	/**
	 * A plain 10-point font named by the string table.
	 */
	final Font getDefaultFont(int pageIndex) {
		return new Font(strings[4], Font.PLAIN, 10);
	}

	/**
	 * Marks layout as pending so the next printFlowable lays the new component out.
	 */
	public void setComponent(Component newComponent) {
		if (newComponent == null) {
			component = new JPanel();
			if (controlFlag != 0) {
				component = newComponent;
			}
		} else {
			component = newComponent;
		}
		this.layoutPending = true;
		notifyChange(strings[12]);
	}

	public synchronized Component getComponent() {
		return (component);
	}

	public void setPanel(JPanel panel) {
		this.setComponent(panel);
	}

	public void setImage(Image image) {
		this.setComponent(new ImagePanel(image));
	}

	public void setHorizontalAlignment(int alignment) {
		this.horizontalAlignment = alignment;
		notifyChange(strings[1]);
	}

	public synchronized int getHorizontalAlignment() {
		return (horizontalAlignment);
	}

	public void setVerticalAlignment(int alignment) {
		this.verticalAlignment = alignment;
		notifyChange(strings[7]);
	}

	public synchronized int getVerticalAlignment() {
		return (verticalAlignment);
	}

	public void setPageRule(int rule) {
		this.pageRule = rule;
		notifyChange(strings[11]);
	}

	public synchronized int getPageRule() {
		return (pageRule);
	}

	public void setWhiteBackground(boolean white) {
		this.whiteBackground = white;
		notifyChange(strings[5]);
	}

	public synchronized boolean isWhiteBackground() {
		return (whiteBackground);
	}

	public void setOutsideLines(boolean enabled) {
		this.outsideLines = enabled;
		notifyChange(strings[6]);
	}

	public synchronized boolean isOutsideLines() {
		return (outsideLines);
	}

	public void setOutsideLineColor(Color color) {
		this.outsideLineColor = color;
		notifyChange(strings[3]);
	}

	public synchronized Color getOutsideLineColor() {
		return (outsideLineColor);
	}

	/**
	 * Ratios of 1 or more are held to .99, so a space equal to a full page never falls below the
	 * threshold.
	 */
	public synchronized void setMaximumPaginationGap(double ratio) {
		this.maximumPaginationGap = ratio;
		if (maximumPaginationGap >= 1)
			maximumPaginationGap = .99;
		notifyChange(strings[14]);
	}

	public synchronized double getMaximumPaginationGap() {
		return (maximumPaginationGap);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Both values are null, so PropertyChangeSupport delivers every event instead of filtering it
	 * as unchanged.
	 */
	private void notifyChange(String name) {
		propertyChangeSupport.firePropertyChange(name, null, null);
	}

	// Converts an encoded string table entry to characters for decoding
	private static char[] prepareChars(String s) {
		// Single-character entries get an extra XOR with 4 before the shared decoding step.
		char c[] = s.toCharArray();
		if (c.length == 1)
			c[0] ^= 4;
		return c;
	}

	// Decodes a string table entry with a repeating five-character XOR key
	private static String xorDecode(char c[]) {
		for (int i = 0, len = c.length; i < len; i++) {
			c[i] ^= ("" + (char) 127 + (char) 116 + (char) 71 + (char) 37 + (char) 4).charAt(i % 5);
		}
		// Interning returns the canonical instance for equal strings.
		return new String(c).intern();
	}

}
