package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * J2TablePrinter is used to print JTables. Call setTable to specify the JTable
 * to print, or pass it at construction time. The resulting J2TablePrinter is a
 * Pageable object. Options include printing the column header and/or the row
 * header on some or all pages, the horizontal and vertical alignment of the
 * table, the area of the JTable to print, and the page rules, which either
 * shrink the table to fit, break the pages at column and row boundaries, or
 * break them where the pixels come closest to a given color.
 */
public class J2TablePrinter extends J2Pageable {

	private JTable table = null;
	private int horizontalPageRule, verticalPageRule;
	public static final int SHRINK_TO_FIT = 0, BREAK_ON_ROWS = 5, BREAK_ON_COLUMNS = BREAK_ON_ROWS, BREAK_ON_COLOR = 4,
			NO_PAGES = 0;
	private int columnHeaderPrinting, rowHeaderPrinting;
	public static final int TOP_PAGES = 1, LEFT_PAGES = 1;
	public static final int ALL_PAGES = 2;
	private int horizontalAlignment, verticalAlignment;
	private boolean flagR;
	private boolean outsideLines;
	private int printAreaX, printAreaY, printAreaWidth, printAreaHeight;
	private double maximumPaginationGap;
	private Color horizontalBreakColor, verticalBreakColor;
	private boolean overlap, automaticRecalculation;
	private int breakOnColorIncrement;

	private JFrame previewFrame = null;
	private boolean needsRefresh = true;
	private boolean addsIntercellSpacing = PrintLayout.propertyStartsWith(strings[0], strings[1]);

	private Point printStart;
	private Point printCursor, pageOrigin;
	private int pendingOffsetX, pendingOffsetY;
	private int[] rowHeights, columnWidths;
	Class[] intParameterTypes = { Integer.TYPE };
	Object[] argumentBuffer = new Object[1];
	private long[] columnBreakScores, rowBreakScores;

	private static BufferedImage breakImage;
	private static Graphics2D scratchGraphics;
	private int usedXValue = 0, usedYValue = 0;
	private boolean doneXFlag = false, doneYFlag = false;

	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 *creates a J2TablePrinter not yet attached to any JTable. Use setTable() to
	 * specify JTable to print.
	 */
	public J2TablePrinter() {
		this.setTable(new JTable());
		initDefaults();
	}

	/**
	 *creates a J2TablePrinter with the specified JTable attached to it to
	 * print.
	 * 
	 * @param table
	 *            JTable to print
	 */
	public J2TablePrinter(JTable table) {
		this.setTable(table);
		initDefaults();
	}

	private void initDefaults() {
		this.setColumnHeaderPrinting(ALL_PAGES);
		this.setRowHeaderPrinting(ALL_PAGES);
		this.setHorizontalAlignment(CENTER);
		this.setVerticalAlignment(TOP);
		this.setOutsideLines(true);
		this.setPrintArea(-1, -1, -1, -1);
		this.setMaximumPaginationGap(0.2);
		this.setHorizontalPageRule(BREAK_ON_ROWS);
		this.setVerticalPageRule(BREAK_ON_ROWS);
		this.setHorizontalBreakColor(table.getGridColor());
		this.setVerticalBreakColor(table.getGridColor());
		this.setOverlap(true);
		this.setAutomaticRecalculation(true);
		this.setBreakOnColorIncrement(1);
	}

	/**
	 *disposes of the memory taken up by this document. Don't try to use
	 * document again.
	 */
	public void dispose() {
		super.dispose();
		table = null;
		if (previewFrame != null) {
			previewFrame.setVisible(false);
			previewFrame.dispose();
			previewFrame = null;
		}
		needsRefresh = true;
		printStart = null;
		printCursor = null;
		verticalBreakColor = null;
		horizontalBreakColor = null;
		rowHeights = null;
		columnWidths = null;
		columnBreakScores = null;
		rowBreakScores = null;
		breakImage = null;
		scratchGraphics = null;
	}

	/**
	 *prints the next part of the table on the current page.
	 * 
	 * @param g
	 *            Graphics2D to print to
	 * @param empty_x
	 *            int width available to print into
	 * @param empty_y
	 *            int height available to print into
	 * @param page_width
	 *            int width of the page
	 * @param page_height
	 *            int height of the page
	 */
	public void printFlowable(Graphics g, int empty_x, int empty_y, int page_width, int page_height) {
		if (needsRefresh && !isInsideFrame(table)) {
			// a table that is not displayed gets laid out in a frame of its own
			if (previewFrame == null) {
				previewFrame = new JFrame(strings[6]);
				try {
					// keep the frame in the bottom right corner of the screen
					Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
					previewFrame.setLocation(screenSize.width - 1, screenSize.height - 1);
				} catch (Exception x) {
				}
			}
			Container previewPane = previewFrame.getContentPane();
			previewPane.removeAll();
			previewPane.add(new JScrollPane(table));
			previewFrame.pack();
			table.setSize(table.getPreferredSize());
			int frameInsetWidth = previewFrame.getWidth() - previewPane.getSize().width;
			// frame wide enough for all columns, as high as the page
			previewFrame.setSize(this.sumColumnWidths(0, table.getColumnCount() - 1) + frameInsetWidth + 2,
					page_height);
		}
		needsRefresh = false;

		int adjustedColumnHeaderHeight = 0;
		try {
			adjustedColumnHeaderHeight = table.getTableHeader().getHeight();
		} catch (Exception x) {
		}
		JViewport rowScroll;
		try {
			rowScroll = ((JScrollPane) table.getParent().getParent()).getRowHeader();
		} catch (Exception x) {
			rowScroll = null;
		}
		int adjustedRowHeaderWidth = 0;
		if (rowScroll != null) {
			adjustedRowHeaderWidth = rowScroll.getSize().width;
		}
		int thisMargin = table.getRowMargin();
		if (PrintLayout.propertyEquals(strings[0], strings[7])) {
			adjustedColumnHeaderHeight = adjustedColumnHeaderHeight - thisMargin;
		}

		if (columnHeaderPrinting == 0) {
			adjustedColumnHeaderHeight = 0;
		}
		if ((columnHeaderPrinting == LEFT_PAGES) && (printCursor.y > pageOrigin.y)) {
			adjustedColumnHeaderHeight = 0;
		}

		if (rowHeaderPrinting == 0) {
			adjustedRowHeaderWidth = 0;
		}
		if ((rowHeaderPrinting == TOP_PAGES) && (printCursor.x > pageOrigin.x)) {
			adjustedRowHeaderWidth = 0;
		}

		int usedContentX = printStart.x, usedContentY = printStart.y;
		int contentX = sumColumnWidths(this.getFirstPrintColumn(), this.getLastPrintColumn());
		int contentY = this.sumRowHeights(this.getFirstPrintRow(), this.getLastPrintRow());

		if ((contentX == 0) || ((contentY == 0) && (columnHeaderPrinting == NO_PAGES))) {
			// nothing to print
			usedYValue = 0;
			usedXValue = 0;
			doneXFlag = true;
			doneYFlag = true;
			return;
		}

		// find offset and shrink_to_fit scale
		double scale = 1;
		int neededX = 0, neededY = 0;
		int pageog_x = 0, pageog_y = 0;
		int pendingOffsetX_local = 0, pendingOffsetY_local = 0;

		if (horizontalPageRule == NO_PAGES) {
			pageog_x = sumColumnWidths(0, this.getFirstPrintColumn() - 1);
			neededX = contentX + adjustedRowHeaderWidth;

			if (neededX > empty_x) {
				if (empty_x <= (int) (getMaximumPaginationGap() * page_width)) {
					doneYFlag = false;
					doneXFlag = false;
					usedYValue = 0;
					usedXValue = 0;
					return;
				}

				double factor = 1.0;
				if (neededX > empty_x) {
					factor = (double) empty_x / neededX;
				}
				scale = factor;

				empty_x = (int) (empty_x / factor);
				empty_y = (int) (empty_y / factor);
			}
		}

		if (verticalPageRule == NO_PAGES) {
			pageog_y = sumRowHeights(0, this.getFirstPrintRow() - 1);
			neededY = contentY + adjustedColumnHeaderHeight;

			if (neededY > empty_y) {
				if (empty_y <= (int) (getMaximumPaginationGap() * page_height)) {
					doneYFlag = false;
					doneXFlag = false;
					usedYValue = 0;
					usedXValue = 0;
					return;
				}

				double factor = 1.0;
				if (neededY > empty_y) {
					factor = (double) empty_y / neededY;
				}
				scale *= factor;

				empty_x = (int) (empty_x / factor);
				empty_y = (int) (empty_y / factor);
			}
		}

		/**
		 * Horizontal Page Rules ...
		 **/
		if (horizontalPageRule == BREAK_ON_ROWS) {
			pageog_x = printCursor.x;
			neededX = adjustedRowHeaderWidth - pendingOffsetX;
			// add whole columns until the next one no longer fits
			for (int c = printStart.x; c <= this.getLastPrintColumn(); c++) {
				neededX = neededX + columnWidths[c];
				usedContentX = c;
				if (neededX > empty_x) {
					neededX = neededX - columnWidths[c];
					usedContentX = usedContentX - 1;
					break;
				}
			}
			if (usedContentX < this.getLastPrintColumn()) {
				int cutoff = (int) (getMaximumPaginationGap() * page_width);
				int remaining = empty_x - neededX;
				if (remaining > cutoff) {
					// too much space left: split the next column across pages
					pendingOffsetX_local = remaining;
					neededX = empty_x;
				} else if (usedContentX < printStart.x) {
					doneYFlag = false;
					doneXFlag = false;
					usedYValue = 0;
					usedXValue = 0;
					return;
				}
			}
		} else if (horizontalPageRule == BREAK_ON_COLOR) {
			pageog_x = printCursor.x;
			neededX = this.pageOrigin.x + contentX + adjustedRowHeaderWidth - this.printCursor.x;

			if (neededX > empty_x) {
				int cutoff = (int) (getMaximumPaginationGap() * page_width);
				if (empty_x <= cutoff) {
					doneYFlag = false;
					doneXFlag = false;
					usedYValue = 0;
					usedXValue = 0;
					return;
				}
				computeBreakScores();

				long best = 2147483647L;
				int bestX = -1;
				int origX, startX;
				origX = Math.max(0, empty_x - adjustedRowHeaderWidth - cutoff);
				startX = empty_x - adjustedRowHeaderWidth - 1;

				// the pixel column closest to the break color wins
				for (int c = startX; c >= origX; c--) {
					long score = columnBreakScores[pageog_x + c];
					if (score < best) {
						best = score;
						bestX = c;
					}
				}
				neededX = bestX + adjustedRowHeaderWidth + 1;
			}
		}

		if (verticalPageRule == BREAK_ON_ROWS) {
			pageog_y = printCursor.y;
			neededY = adjustedColumnHeaderHeight - pendingOffsetY;
			int originalStart = printStart.y;
			// add whole rows until the next one no longer fits
			for (int c = originalStart; c <= this.getLastPrintRow(); c++) {
				neededY = neededY + rowHeights[c];
				usedContentY = c;
				if (neededY > empty_y) {
					neededY = neededY - rowHeights[c];
					usedContentY = usedContentY - 1;
					break;
				}
			}
			if (usedContentY < this.getLastPrintRow()) {
				int cutoff = (int) (getMaximumPaginationGap() * page_height);
				int remaining = empty_y - neededY;
				if (remaining > cutoff) {
					// too much space left: split the next row across pages
					pendingOffsetY_local = remaining;
					neededY = empty_y;
				} else if (usedContentY < originalStart) {
					doneYFlag = false;
					doneXFlag = false;
					usedYValue = 0;
					usedXValue = 0;
					return;
				}
			}
		} else if (verticalPageRule == BREAK_ON_COLOR) {
			pageog_y = printCursor.y;
			neededY = this.pageOrigin.y + contentY + adjustedColumnHeaderHeight - this.printCursor.y;

			if (neededY > empty_y) {
				int cutoff = (int) (getMaximumPaginationGap() * page_height);
				if (empty_y <= cutoff) {
					doneYFlag = false;
					doneXFlag = false;
					usedYValue = 0;
					usedXValue = 0;
					return;
				}
				computeBreakScores();
				long best = 2147483647L;
				int bestY = -1;
				int origY, startY;
				origY = Math.max(0, empty_y - adjustedColumnHeaderHeight - cutoff);
				startY = empty_y - adjustedColumnHeaderHeight - 1;
				// the pixel row closest to the break color wins
				for (int c = startY; c >= origY; c--) {
					long score = rowBreakScores[pageog_y + c];
					if (score < best) {
						best = score;
						bestY = c;
					}
				}
				neededY = bestY + adjustedColumnHeaderHeight + 1;
			}
		}

		double xOffset_local = 0.0;
		if (horizontalAlignment == CENTER) {
			xOffset_local = Math.ceil((empty_x - neededX) / 2.0);
		} else if (horizontalAlignment == RIGHT) {
			xOffset_local = empty_x - neededX;
		}

		double yOffset_local = 0.0;
		if (verticalAlignment == CENTER) {
			yOffset_local = Math.ceil((empty_y - neededY) / 2.0);
		} else if (verticalAlignment == BOTTOM) {
			yOffset_local = empty_y - neededY;
		}

		/** Print the image parts if Graphics present **/

		int usedY = neededY - adjustedColumnHeaderHeight;
		int usedX = neededX - adjustedRowHeaderWidth;
		int margin = overlap ? 1 : 0;
		if ((g != null) && ((usedX > 0) || (neededX <= empty_x) && (table.getColumnCount() == 0))
				&& ((usedY > 0) || (neededY <= empty_y) && (table.getRowCount() == 0))) {
			Graphics2D g2 = (Graphics2D) g;
			AffineTransform savedTransform = g2.getTransform();

			// the body of the table
			g2.scale(scale, scale);
			g2.translate(xOffset_local, yOffset_local);
			if (outsideLines) {
				g2.translate(1, 1);
			}
			g2.translate(adjustedRowHeaderWidth, adjustedColumnHeaderHeight);
			g2.translate(-pageog_x, -pageog_y);
			g2.setClip(pageog_x - margin, pageog_y - margin, usedX + margin, usedY + margin);

			try {
				table.print(g2);
			} catch (Exception x) {
				System.err.println(strings[8]);
				x.printStackTrace();
			}

			// outer grid lines where no header borders the body
			if (outsideLines) {
				g2.translate(-1, -1);
			}
			if (outsideLines && (table.getRowCount() > 0)) {
				g2.setClip(pageog_x - 1, pageog_y - 1, usedX + 2, usedY + 2);
				g2.setColor(table.getGridColor());
				if (adjustedRowHeaderWidth == 0) {
					g2.drawLine(0, pageog_y, 0, pageog_y + usedY);
				}
				if (adjustedColumnHeaderHeight == 0) {
					g2.drawLine(pageog_x, 0, pageog_x + usedX, 0);
				}
			}

			boolean printHeader = ((adjustedColumnHeaderHeight > 0) && ((columnHeaderPrinting == ALL_PAGES)
					|| (columnHeaderPrinting == LEFT_PAGES) && (printStart.y == this.getFirstPrintRow())));

			if (printHeader) {
				g2.setTransform(savedTransform);
				g2.scale(scale, scale);
				g2.translate(xOffset_local, yOffset_local);
				if (outsideLines) {
					g2.translate(1, 1);
				}
				g2.translate(adjustedRowHeaderWidth, 0);
				g2.translate(-pageog_x, 0);
				g2.setClip(pageog_x - margin, -margin, usedX + margin, adjustedColumnHeaderHeight + margin);
				table.getTableHeader().print(g2);
				if (outsideLines) {
					g2.setColor(table.getGridColor());
					g2.setClip(pageog_x - 2, -1, usedX + 3, adjustedColumnHeaderHeight + 2);
					g2.drawLine(-1, 0, -1, adjustedColumnHeaderHeight - 1);
					g2.drawLine(pageog_x, 0, pageog_x + usedX - 1, 0);
				}
			}
			boolean printRowHeader = ((rowScroll != null) && ((rowHeaderPrinting == ALL_PAGES)
					|| (rowHeaderPrinting == TOP_PAGES) && (printStart.x == this.getFirstPrintColumn())));

			if (printRowHeader) {
				g2.setTransform(savedTransform);
				g2.scale(scale, scale);
				g2.translate(xOffset_local, yOffset_local);
				if (outsideLines) {
					g2.translate(1, 1);
				}
				g2.translate(0, adjustedColumnHeaderHeight);
				g2.translate(0, -pageog_y);
				// the row header viewport may be scrolled
				int scrollY = rowScroll.getViewPosition().y;
				g2.translate(0, scrollY);
				g2.setClip(-1, -scrollY + pageog_y - 1, adjustedRowHeaderWidth + 2, usedY + 1);
				rowScroll.print(g2);
				g2.translate(0, -scrollY);
				if (outsideLines) {
					g2.setColor(table.getGridColor());
					g2.setClip(-2, pageog_y - 1, adjustedRowHeaderWidth + 2, usedY + 1);
					if (adjustedColumnHeaderHeight == 0) {
						g2.drawLine(0, pageog_y - 1, adjustedRowHeaderWidth - 1, pageog_y - 1);
					}
					g2.drawLine(-1, pageog_y, -1, pageog_y + usedY);
				}
			}
			if (printHeader && printRowHeader) {
				// the corner above the row header
				g2.setTransform(savedTransform);
				g2.scale(scale, scale);
				g2.translate(xOffset_local, yOffset_local);
				if (outsideLines) {
					g2.translate(1, 1);
				}
				g2.setClip(-2, -1, adjustedRowHeaderWidth + 2, adjustedColumnHeaderHeight + 1);
				JTable cornerView;
				try {
					cornerView = (JTable) ((JScrollPane) table.getParent().getParent())
							.getRowHeader().getView();
				} catch (Exception x) {
					cornerView = null;
				}

				if (cornerView != null) {
					cornerView.getTableHeader().print(g2);
				} else {
					JLabel cornerLabel = new JLabel();
					cornerLabel.setSize(adjustedRowHeaderWidth, adjustedColumnHeaderHeight);
					cornerLabel.setOpaque(true);
					cornerLabel.setBorder(UIManager.getBorder(strings[10]));
					cornerLabel.setBackground(table.getTableHeader().getBackground());
					cornerLabel.print(g2);
				}
				if (outsideLines) {
					g2.setColor(table.getGridColor());
					g2.drawLine(-1, 0, -1, adjustedColumnHeaderHeight);
					g2.drawLine(-1, 0, adjustedRowHeaderWidth - 1, 0);
				}
			}
			g2.setTransform(savedTransform);
		}

		/** Adjust remaining positions to reflect what was done **/

		if (((usedX > 0) || ((neededX <= empty_x) && (table.getColumnCount() == 0)))
				&& ((usedY > 0) || ((neededY <= empty_y) && (table.getRowCount() == 0)))) {
			doneXFlag = printCursor.x - pageOrigin.x + usedX >= contentX;
			doneYFlag = printCursor.y - pageOrigin.y + usedY >= contentY;
			int border = outsideLines ? 1 : 0;

			usedXValue = horizontalAlignment == LEFT ? neededX + border : empty_x;
			usedYValue = verticalAlignment == TOP ? neededY + border : empty_y;

			printCursor.x = printCursor.x + usedX;
			printStart.x = usedContentX + 1;
			pendingOffsetX = pendingOffsetX_local;

			if (doneXFlag) {
				// back to the first column, on to the next rows
				printCursor.x = sumColumnWidths(0, this.getFirstPrintColumn() - 1);
				printStart.x = this.getFirstPrintColumn();
				pendingOffsetX = 0;
				printCursor.y = printCursor.y + usedY;
				printStart.y = usedContentY + 1;
				pendingOffsetY = pendingOffsetY_local;
			}
			usedXValue = (int) (usedXValue * scale);
			usedYValue = (int) (usedYValue * scale);
			return;
		}
		doneXFlag = false;
		doneYFlag = false;
		usedXValue = 0;
		usedYValue = 0;
	}

	private void updateRowHeights() {
		int numRows = table.getRowCount();
		if ((rowHeights != null) && (rowHeights.length == numRows)) {
			return;
		}
		rowHeights = new int[numRows];
		for (int r = 0; r < numRows; r++) {
			rowHeights[r] = getRowHeightAt(r);
		}
	}

	private void updateColumnWidths() {
		int numCols = table.getColumnCount();
		if ((columnWidths != null) && (columnWidths.length == numCols)) {
			return;
		}
		columnWidths = new int[numCols];
		for (int c = 0; c < numCols; c++) {
			columnWidths[c] = getColumnWidth(c);
		}
	}

	private int getFirstPrintColumn() {
		return printAreaX <= 0 ? 0 : (printAreaX >= table.getColumnCount() ? 0 : printAreaX);
	}

	private int getFirstPrintRow() {
		return printAreaY <= 0 ? 0 : (printAreaY >= table.getRowCount() ? 0 : printAreaY);
	}

	private int getLastPrintColumn() {
		return printAreaWidth <= 0 ? table.getColumnCount() - 1
				: Math.min(table.getColumnCount() - 1, this.getFirstPrintColumn() + printAreaWidth - 1);
	}

	private int getLastPrintRow() {
		return printAreaHeight <= 0 ? table.getRowCount() - 1
				: Math.min(table.getRowCount() - 1, this.getFirstPrintRow() + printAreaHeight - 1);
	}

	private int getColumnWidth(int col) {
		int colWidth = table.getColumnModel().getColumn(col).getWidth();
		if (addsIntercellSpacing) {
			colWidth = colWidth + table.getIntercellSpacing().width;
		}
		return colWidth;
	}

	private int getRowHeightAt(int row) {
		int rowHeight;
		if (addsIntercellSpacing) {
			rowHeight = table.getRowHeight() + table.getRowMargin();
		} else {
			rowHeight = invokeRowHeight(row);
		}
		return rowHeight;
	}

	// sum of the widths of the columns startRegion..endRegion inclusive
	private int sumColumnWidths(int startRegion, int endRegion) {
		if (endRegion < startRegion) {
			return 0;
		}
		updateColumnWidths();
		int sumX = 0;
		for (int startingRegion_local = startRegion; startingRegion_local <= endRegion; ++startingRegion_local) {
			sumX = sumX + columnWidths[startingRegion_local];
		}
		return sumX;
	}

	// sum of the heights of the rows startRegion..endRegion inclusive
	private int sumRowHeights(int startRegion, int endRegion) {
		if (endRegion < startRegion) {
			return 0;
		}
		updateRowHeights();
		int sumY = 0;
		for (int startingRegion_local = startRegion; startingRegion_local <= endRegion; ++startingRegion_local) {
			sumY = sumY + rowHeights[startingRegion_local];
		}
		return sumY;
	}

	// looks up the per-row height method by reflection, else the common row height
	private int invokeRowHeight(int row) {
		try {
			Method m = table.getClass().getMethod(strings[5],
					intParameterTypes);
			argumentBuffer[0] = new Integer(row);

			return ((Integer) m.invoke(table, argumentBuffer)).intValue();
		} catch (Exception x) {
			return table.getRowHeight();
		}
	}

	/*
	 * Renders the table tile by tile into an image and sums, per pixel column
	 * and per pixel row, the squared distance to the break colors.
	 */
	private void computeBreakScores() {
		if (((columnBreakScores == null) && (horizontalPageRule == J2TablePrinter.BREAK_ON_COLOR))
				|| ((rowBreakScores == null) && (verticalPageRule == J2TablePrinter.BREAK_ON_COLOR))) {
			int width = table.getWidth();
			int height = table.getHeight();

			if (horizontalPageRule == J2TablePrinter.BREAK_ON_COLOR) {
				columnBreakScores = new long[width];
				for (int x = 0; x < width; x++) {
					columnBreakScores[x] = 0;
				}
			}
			if (verticalPageRule == J2TablePrinter.BREAK_ON_COLOR) {
				rowBreakScores = new long[height];
				for (int y = 0; y < height; y++) {
					rowBreakScores[y] = 0;
				}
			}
			int maximum_region = 600;

			breakImage = new BufferedImage(maximum_region, maximum_region,
					BufferedImage.TYPE_INT_RGB);
			scratchGraphics = breakImage.createGraphics();
			int vR = getVerticalBreakColor().getRed(), vG = getVerticalBreakColor().getGreen(),
					vB = getVerticalBreakColor().getBlue();
			int hR = getHorizontalBreakColor().getRed(), hG = getHorizontalBreakColor().getGreen(),
					hB = getHorizontalBreakColor().getBlue();
			int inc = getBreakOnColorIncrement();

			for (int tileX = 0; tileX < width; tileX += maximum_region) {
				int pwidth = Math.min(maximum_region, width - tileX);
				for (int tileY = 0; tileY < height; tileY += maximum_region) {
					int pheight = Math.min(maximum_region, height - tileY);
					scratchGraphics.translate(-tileX, -tileY);
					scratchGraphics.setClip(tileX, tileY, pwidth, pheight);
					table.print(scratchGraphics);
					breakImage.flush();
					scratchGraphics.translate(tileX, tileY);

					if (verticalPageRule == J2TablePrinter.BREAK_ON_COLOR) {
						for (int y = 0; y < pheight; y++) {
							int py = tileY + y;
							for (int x = 0; x < pwidth; x += inc) {
								int p = 0xff000000 | breakImage.getRGB(x, y);
								int rd = ((p >> 16) & 0xff) - vR;
								int gn = ((p >> 8) & 0xff) - vG;
								int bl = (p & 0xff) - vB;
								rowBreakScores[py] += (long) (rd * rd + gn * gn + bl * bl);
							}
						}
					}
					if (horizontalPageRule == J2TablePrinter.BREAK_ON_COLOR) {
						for (int x = 0; x < pwidth; x++) {
							int px = tileX + x;
							for (int y = 0; y < pheight; y += inc) {
								int p = 0xff000000 | breakImage.getRGB(x, y);
								int rd = ((p >> 16) & 0xff) - hR;
								int gn = ((p >> 8) & 0xff) - hG;
								int bl = (p & 0xff) - hB;
								columnBreakScores[px] += (long) (rd * rd + gn * gn + bl * bl);
							}
						}
					}
				}
			}

			scratchGraphics.dispose();
			scratchGraphics = null;
			breakImage = null;
		}
	}

	/**
	 *returns the width used on the page by the last printFlowable().
	 * 
	 * @return the width used by the last printFlowable()
	 */
	public int usedX() {
		return usedXValue;
	}

	/**
	 *returns the height used on the page by the last printFlowable().
	 * 
	 * @return the height used by the last printFlowable()
	 */
	public int usedY() {
		return usedYValue;
	}

	/**
	 *returns whether the table was fully printed in the X direction.
	 * 
	 * @return True if all columns of the current rows have been printed
	 */
	public boolean doneX() {
		return doneXFlag;
	}

	/**
	 *returns whether the table was fully printed in the Y direction.
	 * 
	 * @return True if all rows have been printed
	 */
	public boolean doneY() {
		return doneYFlag;
	}

	/**
	 *resets printing to the start of the print area. Cached column widths,
	 * row heights and break scores are discarded when
	 * isAutomaticRecalculation() is true or the table has changed.
	 */
	public void resetFlowable() {
		if (this.isAutomaticRecalculation() || needsRefresh) {
			columnWidths = null;
			rowHeights = null;
			columnBreakScores = null;
			rowBreakScores = null;
		}
		printStart = new Point(this.getFirstPrintColumn(), this.getFirstPrintRow());
		int offsetX = sumColumnWidths(0, printStart.x - 1);
		int offsetY = sumRowHeights(0, printStart.y - 1);
		printCursor = new Point(offsetX, offsetY);
		pageOrigin = new Point(offsetX, offsetY);
		pendingOffsetY = 0;
		pendingOffsetX = 0;
		doneYFlag = false;
		doneXFlag = false;
		usedYValue = 0;
		usedXValue = 0;
	}

	final long getSerialVersion() {
		return 2943723732452240L;
	}

	private final long getRevisionId() {
		return 2943723732452240L;
	}

	final Object getDefaultHeaderText(int orientation) {
		return strings[15];
	}

	final Object getDefaultFooterText(int orientation) {
		return strings[13];
	}

	final Object getDefaultPageText(int orientation) {
		return strings[19];
	}

	final Font getDefaultFont(int orientation) {
		return new Font(strings[18], 0, 10);
	}

	/**
	 * Prepares the cell renderer of every cell in the current JTable by calling
	 * JTable.prepareRenderer for each row and column.
	 */
	public void prepareRenderer() {
		JTable table_local = this.getTable();
		TableCellRenderer rend;

		for (int r = 0; r < table_local.getRowCount(); r++) {
			for (int c = 0; c < table_local.getColumnCount(); c++) {
				rend = table_local.getCellRenderer(r, c);
				table_local.prepareRenderer(rend, r, c);
			}
		}
	}

	/**
	 *sets the table to print. null specifies an empty JTable.
	 */
	public void setTable(JTable table) {
		if (table == null) {
			this.table = new JTable();
		} else {
			this.table = table;
		}
		needsRefresh = true;
		this.firePropertyChanged(strings[20]);
	}

	/**
	 *returns the table that is to be printed.
	 * 
	 * @return the J2TablePrinter's associated JTable
	 */
	public synchronized JTable getTable() {
		return table;
	}

	/**
	 *specifies what pages are to print the column header.
	 * 
	 * @param columnHeaderPrinting
	 *            ALL_PAGES, TOP_PAGES or NO_PAGES
	 * @see #ALL_PAGES
	 * @see #TOP_PAGES
	 * @see #getRowHeaderPrinting()
	 * @see #getColumnHeaderPrinting()
	 */
	public void setColumnHeaderPrinting(int columnHeaderPrinting) {
		this.columnHeaderPrinting = columnHeaderPrinting;
		this.firePropertyChanged(strings[11]);
	}

	/**
	 *returns what pages print the column header.
	 * 
	 * @return what pages print the column header, either ALL_PAGES, TOP_PAGES
	 *         or NO_PAGES
	 * @see #ALL_PAGES
	 * @see #TOP_PAGES
	 * @see #getRowHeaderPrinting()
	 * @see #getColumnHeaderPrinting()
	 */
	public synchronized int getColumnHeaderPrinting() {
		return columnHeaderPrinting;
	}

	/**
	 *specifies what pages are to print the left-hand row header.
	 * 
	 * @param rowHeaderPrinting
	 *            ALL_PAGES, LEFT_PAGES or NO_PAGES
	 * @see #ALL_PAGES
	 * @see #LEFT_PAGES
	 * @see #getRowHeaderPrinting()
	 * @see #getColumnHeaderPrinting()
	 */
	public void setRowHeaderPrinting(int rowHeaderPrinting) {
		this.rowHeaderPrinting = rowHeaderPrinting;
		this.firePropertyChanged(strings[26]);
	}

	/**
	 *returns what pages print the row header.
	 * 
	 * @return what pages print the row header, either ALL_PAGES, LEFT_PAGES, or
	 *         NO_PAGES
	 * @see #ALL_PAGES
	 * @see #LEFT_PAGES
	 * @see #getRowHeaderPrinting()
	 * @see #getColumnHeaderPrinting()
	 */
	public synchronized int getRowHeaderPrinting() {
		return rowHeaderPrinting;
	}

	/**
	 *specifies the horizontal placement of the JTable: 0 centers it, 1 moves
	 * it to the right edge, other values leave it at the left edge. With -1
	 * only the table's own width counts as used.
	 * 
	 * @param horizontalAlignment
	 *            the horizontal alignment
	 */
	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		this.firePropertyChanged(strings[25]);
	}

	/**
	 *retrieves the horizontal alignment of the table.
	 * 
	 * @return the horizontal alignment
	 * @see #setHorizontalAlignment(int)
	 */
	public synchronized int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	/**
	 *specifies the vertical placement of the JTable: 0 centers it, 1 moves it
	 * to the bottom edge, other values leave it at the top edge. With -1 only
	 * the table's own height counts as used.
	 * 
	 * @param verticalAlignment
	 *            the vertical alignment
	 */
	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		this.firePropertyChanged(strings[14]);
	}

	/**
	 *retrieves the vertical alignment of the table.
	 * 
	 * @return the vertical alignment
	 * @see #setVerticalAlignment(int)
	 */
	public synchronized int getVerticalAlignment() {
		return verticalAlignment;
	}

	/**
	 *if true, grid lines will border the table.
	 * 
	 * @param outsideLines
	 *            whether to draw lines around the table
	 */
	public void setOutsideLines(boolean outsideLines) {
		this.outsideLines = outsideLines;
		this.firePropertyChanged(strings[23]);
	}

	/**
	 *will this table have lines bordering it.
	 * 
	 * @return whether there will be lines outside the table
	 */
	public synchronized boolean isOutsideLines() {
		return outsideLines;
	}

	/**
	 *sets the region to print from the table. A value of -1 in any field
	 * selects the first row or column, or everything up to the end of the
	 * table.
	 * 
	 * @param startColumn
	 *            the column index to begin printing
	 * @param startRow
	 *            the row index to begin printing
	 * @param width
	 *            the number of columns to print
	 * @param height
	 *            the number of rows to print
	 */
	public void setPrintArea(int startColumn, int startRow, int width, int height) {
		printAreaX = startColumn;
		printAreaY = startRow;
		printAreaWidth = width;
		printAreaHeight = height;
		this.firePropertyChanged(strings[22]);
	}

	/**
	 *sets the region to print from the table. See setPrintArea(int, int, int,
	 * int) for more information.
	 * 
	 * @see #setPrintArea(int, int, int, int)
	 */
	public void setPrintArea(Rectangle r) {
		setPrintArea(r.x, r.y, r.width, r.height);
	}

	/**
	 *retrieves what part of the table had been set to be printed.
	 * 
	 * @return the part of the table set to be printed
	 * @see #setPrintArea(int, int, int, int)
	 */
	public Rectangle getPrintArea() {
		return new Rectangle(printAreaX, printAreaY, printAreaWidth, printAreaHeight);
	}

	/**
	 *sets how the table is split across pages horizontally: between columns,
	 * where the pixels come closest to the horizontal break color, or not at
	 * all by shrinking the table to fit the page.
	 * 
	 * @see #BREAK_ON_COLUMNS
	 * @see #BREAK_ON_COLOR
	 * @see #SHRINK_TO_FIT
	 * @see #getHorizontalPageRule()
	 * @see #setVerticalPageRule(int)
	 * @param horizontalPageRule
	 *            the method for selecting where to paginate
	 */
	public void setHorizontalPageRule(int horizontalPageRule) {
		this.horizontalPageRule = horizontalPageRule;
		this.firePropertyChanged(strings[4]);
	}

	/**
	 *retrieves the horizontal pagination rule.
	 * 
	 * @return the horizontal pagination rule
	 * @see #setHorizontalPageRule(int)
	 */
	public synchronized int getHorizontalPageRule() {
		return horizontalPageRule;
	}

	/**
	 *sets how the table is split across pages vertically: between rows, where
	 * the pixels come closest to the vertical break color, or not at all by
	 * shrinking the table to fit the page.
	 * 
	 * @see #BREAK_ON_ROWS
	 * @see #BREAK_ON_COLOR
	 * @see #SHRINK_TO_FIT
	 * @see #getVerticalPageRule()
	 * @see #setHorizontalPageRule(int)
	 * @param verticalPageRule
	 *            the method for selecting where to paginate
	 */
	public void setVerticalPageRule(int verticalPageRule) {
		this.verticalPageRule = verticalPageRule;
		this.firePropertyChanged(strings[24]);
	}

	/**
	 *retrieves the vertical pagination rule.
	 * 
	 * @return the vertical pagination rule
	 * @see #setVerticalPageRule(int)
	 */
	public synchronized int getVerticalPageRule() {
		return verticalPageRule;
	}

	/**
	 *sets whether each printed part of the table is extended by one pixel so
	 * that the edges of neighbouring pages overlap.
	 * 
	 * @param overlap
	 *            True when the pages will overlap
	 * @see #isOverlap()
	 */
	public void setOverlap(boolean overlap) {
		this.overlap = overlap;
		this.firePropertyChanged(strings[3]);
	}

	/**
	 *retrieves whether the printed parts of the JTable overlap.
	 * 
	 * @return True when the pages will overlap
	 * @see #setOverlap(boolean)
	 */
	public synchronized boolean isOverlap() {
		return overlap;
	}

	/**
	 *when the horizontal page rule is BREAK_ON_COLOR, the table is split
	 * between pages at the pixel column whose colors come closest to this
	 * color, measured as the sum of squared color distances. The default is
	 * the grid color.
	 * 
	 * @param horizontalBreakColor
	 *            the color to paginate on in the horizontal direction
	 * @see #getHorizontalBreakColor()
	 * @see #setHorizontalPageRule(int)
	 */
	public void setHorizontalBreakColor(Color horizontalBreakColor) {
		this.horizontalBreakColor = horizontalBreakColor;
		this.firePropertyChanged(strings[12]);
	}

	/**
	 *retrieves the color the pages break at horizontally for BREAK_ON_COLOR.
	 * 
	 * @return the horizontal break color
	 * @see #setHorizontalBreakColor(Color)
	 * @see #setHorizontalPageRule(int)
	 * @see #BREAK_ON_COLOR
	 */
	public synchronized Color getHorizontalBreakColor() {
		return horizontalBreakColor;
	}

	/**
	 *when the vertical page rule is BREAK_ON_COLOR, the table is split between
	 * pages at the pixel row whose colors come closest to this color, measured
	 * as the sum of squared color distances. The default is the grid color.
	 * 
	 * @param verticalBreakColor
	 *            the color to paginate on in the vertical direction
	 * @see #getVerticalBreakColor()
	 * @see #setVerticalPageRule(int)
	 */
	public void setVerticalBreakColor(Color verticalBreakColor) {
		this.verticalBreakColor = verticalBreakColor;
		this.firePropertyChanged(strings[2]);
	}

	/**
	 *retrieves the color the pages break at vertically for BREAK_ON_COLOR.
	 * 
	 * @return the vertical break color
	 * @see #setVerticalBreakColor(Color)
	 * @see #setVerticalPageRule(int)
	 * @see #BREAK_ON_COLOR
	 */
	public synchronized Color getVerticalBreakColor() {
		return verticalBreakColor;
	}

	/**
	 *sets the fraction of the page that may stay empty. If less space than
	 * this is left, nothing more is printed on the page; if more is left when
	 * breaking on columns or rows, the next column or row is split. Values of
	 * 1.0 or more are reduced to 0.99. By default, this value is 0.2.
	 * 
	 * @param maximumPaginationGap
	 *            the fraction of a page that may stay empty
	 * @see #getMaximumPaginationGap()
	 */
	public synchronized void setMaximumPaginationGap(double maximumPaginationGap) {
		this.maximumPaginationGap = maximumPaginationGap;
		if (this.maximumPaginationGap >= 1.0) {
			this.maximumPaginationGap = .99;
		}
		this.firePropertyChanged(strings[17]);
	}

	/**
	 *retrieves the fraction of a page that may stay empty.
	 * 
	 * @return the maximum pagination gap
	 * @see #setMaximumPaginationGap(double)
	 */
	public synchronized double getMaximumPaginationGap() {
		return maximumPaginationGap;
	}

	/**
	 *sets whether resetFlowable() discards the cached column widths, row
	 * heights and break scores. By default, it is set to true.
	 * 
	 * @param b
	 *            true to recalculate whenever resetFlowable() is called
	 * @see #resetFlowable()
	 * @see #isAutomaticRecalculation()
	 */
	public void setAutomaticRecalculation(boolean b) {
		automaticRecalculation = b;
		this.firePropertyChanged(strings[16]);
	}

	/**
	 *retrieves whether resetFlowable() discards the cached values.
	 * 
	 * @return whether automatic recalculation is on
	 * @see #resetFlowable()
	 * @see #setAutomaticRecalculation(boolean)
	 */
	public synchronized boolean isAutomaticRecalculation() {
		return automaticRecalculation;
	}

	/**
	 *sets the increment used when searching through pixels for the
	 * pagination location. A value of 1 means every pixel (the default
	 * setting), 2 means every other pixel, etc. Values below 1 are raised to 1.
	 * 
	 * @param breakOnColorIncrement
	 *            increment used when calculating pagination
	 * @see #getBreakOnColorIncrement()
	 */
	public void setBreakOnColorIncrement(int breakOnColorIncrement) {
		this.breakOnColorIncrement = Math.max(1, breakOnColorIncrement);
		this.firePropertyChanged(strings[21]);
	}

	/**
	 *retrieves the increment used in the color pagination search.
	 * 
	 * @return the increment for color pagination search
	 * @see #setBreakOnColorIncrement(int)
	 * @see #BREAK_ON_COLOR
	 * @see #setHorizontalPageRule(int)
	 */
	public synchronized int getBreakOnColorIncrement() {
		return breakOnColorIncrement;
	}

	/**
	 *adds a PropertyChangeListener to this document.
	 * 
	 * @param pcl
	 *            the listener to add
	 * @see #removePropertyChangeListener
	 * @see PropertyChangeSupport
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		changeSupport.addPropertyChangeListener(pcl);
	}

	/**
	 *removes a PropertyChangeListener from this document.
	 * 
	 * @param pcl
	 *            the listener to remove
	 * @see #addPropertyChangeListener
	 * @see PropertyChangeSupport
	 */
	public void removePropertyChangeListener(PropertyChangeListener pcl) {
		changeSupport.removePropertyChangeListener(pcl);
	}

	private void firePropertyChanged(String arg) {
		changeSupport.firePropertyChange(arg, null, null);
	}

	private static char[] toXorChars(String str) {
		char[] ca = str.toCharArray();
		if (ca.length == 1) {
			ca[0] ^= 0x46;
		}
		return ca;
	}

	private static String xorDecode(char[] ca) {
		for (int i = 0; i < ca.length; i++) {
			switch (i % 5) {
			case 0:
				ca[i] ^= 0x6a;
				break;
			case 1:
				ca[i] ^= 0x26;
				break;
			case 2:
				ca[i] ^= 0x51;
				break;
			case 3:
				ca[i] ^= 0x2b;
				break;
			default:
				ca[i] ^= 0x46;
			}
		}
		return (new String(ca)).intern();
	}

	private static String[] strings =

	{
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};
}
