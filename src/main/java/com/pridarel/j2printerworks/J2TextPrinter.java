/*
 * Lays out a Swing text component and hands it out one page band at a time as a flowable for the
 * J2Pageable page machinery. printFlowable prints either the caller's component directly or a copy
 * placed in a hidden imaging frame. It finds each break point with viewToModel and modelToView,
 * then paints the vertical band between the previous break and the new one through a scaled,
 * translated and clipped Graphics2D. startOffset and pageTopY carry over between calls, so each
 * call continues where the last ended and resetFlowable must run before a new pass. Setters store
 * options and fire property changes, and setTextComponent marks the working copy stale so the next
 * print rebuilds it.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Prints the contents of a Swing text component (JTextArea, JTextPane or
 * JEditorPane) as a flowable, page by page.
 */

public class J2TextPrinter extends J2Pageable {
	/**
	 * Component supplied by the caller; setTextComponent replaces null with an empty JTextArea.
	 */
	private JTextComponent textComponent = null;
	private double scaleFactor;
	private int horizontalAlignment;
	private int verticalAlignment;
	private boolean cloningUsed;
	private boolean wysiwyg;
	private boolean directPrint;
	private boolean printHtmlComments;
	private boolean outsideLines;
	private Color outsideLineColor;
	/**
	 * Fraction of the available height below which printFlowable gives up on the current page; the
	 * setter caps it at 0.99.
	 */
	private double maximumPaginationGap;
	/**
	 * Created on the first rebuild in printFlowable to host the working component off screen;
	 * dispose releases it.
	 */
	private JFrame imagingFrame = null;
	/**
	 * What is actually laid out and printed: textComponent itself in direct mode, otherwise a copy
	 * from copyForPrinting.
	 */
	private JTextComponent workingComponent = null;
	/**
	 * True forces printFlowable to rebuild workingComponent; set by setTextComponent and dispose,
	 * cleared after a rebuild.
	 */
	private boolean componentStale = true;
	/**
	 * Document offset where the next page's text begins.
	 */
	private int startOffset = 0;
	/**
	 * Y position in the working component's coordinates where the next page band starts.
	 */
	private int pageTopY = 0;
	/**
	 * These four hold the result of the latest printFlowable call and are read through usedX,
	 * usedY, doneX and doneY.
	 */
	private int usedWidth = 0;
	private int usedHeight = 0;
	private boolean xComplete = false;
	private boolean yComplete = false;
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	/**
	 * Built once at class load through xorDecode and read by index: as property names for
	 * fireChange, style words, content types, a font family and default header and footer text.
	 */
	private static String[] stringTable = new String[] {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")) };

	public J2TextPrinter() {
		super();
		// Starts with an empty text area; resetFlowable reports an empty document as finished at
		// once.
		JTextArea ta = new JTextArea();
		setTextComponent(ta);
		applyDefaults();
	}

	public J2TextPrinter(JTextPane doc) {
		super();
		setTextComponent(doc);
		applyDefaults();
	}

	public J2TextPrinter(JEditorPane doc) {
		super();
		setTextComponent(doc);
		applyDefaults();
	}

	public J2TextPrinter(JTextArea doc) {
		super();
		setTextComponent(doc);
		applyDefaults();
	}

	public J2TextPrinter(String docStr) {
		// A null font sends the text down the content-type branch of the four-argument
		// constructor.
		this(docStr, null);
	}

	// styled text if a font is given, otherwise text of a fixed content type
	public J2TextPrinter(String docStr, Font baseFont, Color fontColor,
			int alignment) {
		super();
		JTextPane doc = new JTextPane();
		if (baseFont != null) {
			// Style bits map to style words that makeSimpleAttributeSet later searches for;
			// BOLD|ITALIC concatenates both words so both match, and any other style keeps entry
			// 18.
			int style = baseFont.getStyle();
			String styleText = stringTable[18];
			if (style == Font.BOLD)
				styleText = stringTable[9];
			else if (style == Font.ITALIC)
				styleText = stringTable[10];
			else if (style == (Font.BOLD | Font.ITALIC))
				styleText = stringTable[9] + stringTable[10];
			SimpleAttributeSet att = makeSimpleAttributeSet(baseFont.getName(),
					styleText, baseFont.getSize(), alignment, fontColor);
			appendStyledText(doc, docStr, att);
		} else {
			// Without a font, the text is loaded under a fixed content type instead of one run of
			// attributes.
			doc.setContentType(stringTable[19]);
			doc.setText(docStr);
		}
		// The component is installed only after it is filled, so the first print lays out the full
		// text.
		setTextComponent(doc);
		applyDefaults();
	}

	public J2TextPrinter(String docStr, Font baseFont) {
		this(docStr, baseFont, Color.BLACK, StyleConstants.ALIGN_LEFT);
	}

	public void dispose() {
		super.dispose();
		textComponent = null;
		outsideLineColor = null;
		if (imagingFrame != null) {
			imagingFrame.setVisible(false);
			imagingFrame.dispose();
			imagingFrame = null;
		}
		workingComponent = null;
		// Forces a rebuild if this printer is used again.
		componentStale = true;
	}

	/**
	 * printFlowable may show the frame, either for embedded components or for HTML comment
	 * printing; this hides it but keeps the laid-out copy.
	 */
	public void hideImagingFrame() {
		if (imagingFrame != null)
			imagingFrame.setVisible(false);
	}

	private void applyDefaults() {
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(TOP);
		setOutsideLines(false);
		setOutsideLineColor(Color.BLACK);
		setMaximumPaginationGap(.2);
		setWYSIWYG(false);
		setDirectPrint(false);
		setPrintHTMLComments(false);
		// Cloning is on unless PrintLayout.propertyStartsWith reports a match for the two table
		// entries.
		setCloningUsed(!PrintLayout.propertyStartsWith(stringTable[24],
				stringTable[23]));
	}

	public void printFlowable(Graphics g, int xAvail, int yAvail,
			int availableWidth, int availableHeight) {
		// unitScale is used only to size the imaging frame.
		double unitScale = getUnitScale();
		double scaleFactor = 1;
		int xSize;
		// width the working component is laid out with
		int layoutWidth;
		// In direct or WYSIWYG mode the component keeps its on-screen width, and the scale shrinks
		// it to fit. For example, xSize 800 and xAvail 600 give scale 0.75, and xAvail becomes
		// 600/0.75 = 800 component units.
		if (directPrint || wysiwyg) {
			xSize = Math.max(textComponent.getMinimumSize().width,
					textComponent.getWidth());
			if (outsideLines)
				xSize += 2;
			scaleFactor = computeScale(xSize, xAvail);
			yAvail /= scaleFactor;
			xAvail /= scaleFactor;
			layoutWidth = xSize;
		} else {
			// Here the text is laid out at the available width, and it is scaled only when its
			// minimum width exceeds that width. For example, minWidth 700 and xAvail 500 give
			// scale about 0.714, so layout happens at about 700 units.
			int minWidth = textComponent.getMinimumSize().width;
			xSize = Math.max(minWidth, xAvail);
			if (outsideLines)
				minWidth += 2;
			scaleFactor = computeScale(minWidth, xAvail);
			yAvail /= scaleFactor;
			xAvail /= scaleFactor;
			layoutWidth = xAvail;
		}
		// componentStale is tested first, so the width check never runs before a working component
		// exists; a width change also forces a new layout.
		if (componentStale || workingComponent.getWidth() != xSize) {
			// The frame is created once, parked at the screen's bottom-right corner and made a
			// square as large as the bigger paper side in component units.
			if (imagingFrame == null) {
				imagingFrame = new JFrame(stringTable[4]);
				imagingFrame.getContentPane().setLayout(null);
				// put this frame where we can't see it
				try {
					Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
					imagingFrame.setLocation(d.width - 1, d.height - 1);
				} catch (Exception e) {
				}
				// make it big enough to hold anything
				int s = (int) (Math
						.max((int) PrintLayout.getPaperWidth(),
								(int) PrintLayout.getPaperHeight()) / unitScale);
				imagingFrame.setSize(s, s);
			}
			// Copying lets the layout change size without disturbing the component on screen.
			if (directPrint)
				workingComponent = textComponent;
			else
				workingComponent = copyForPrinting(textComponent);
			if (!directPrint) {
				workingComponent.getCaret().setVisible(false);
				imagingFrame.getContentPane().removeAll();
				imagingFrame.getContentPane().add(workingComponent);
				// A very large height lays the text out without a height limit; getPreferredSize
				// forces the layout, then the size shrinks to the minimum height the text needs.
				workingComponent.setSize(layoutWidth, 1073741823);
				// The frame is made visible only when the text embeds components.
				if (hasEmbeddedComponent(workingComponent))
					imagingFrame.setVisible(true);
				imagingFrame.pack();
				workingComponent.getPreferredSize();
				workingComponent.setSize(layoutWidth,
						workingComponent.getMinimumSize().height);
				imagingFrame.setSize(layoutWidth,
						imagingFrame.getMinimumSize().height);
				if (printHtmlComments) {
					imagingFrame.setLocation(10000, 10000);
					imagingFrame.setVisible(true);
				}
			}
			componentStale = false;
		}
		// This text uses the same offsets as the document, so indexes into it line up with
		// modelToView offsets.
		String plainText = getDocumentText(workingComponent);
		int masterLimit = workingComponent.getDocument().getLength();
		try {
			// When the last character's y lies beyond the threshold, the limit is pulled back over
			// trailing characters with a negative Character.getNumericValue, such as spaces and
			// punctuation; digits and Latin letters give 0 to 35 and stop the loop.
			if (workingComponent.modelToView(masterLimit - 1).y > 536870911) {
				// drop trailing characters that have no numeric value
				while (Character.getNumericValue(plainText
						.charAt(masterLimit - 1)) < 0)
					masterLimit--;
			}
		} catch (BadLocationException ble) {
		}
		Point p = new Point(0, 0);
		int printTop = 0;
		int printBottom = 0;
		// The top of the band this call prints.
		int lastPageTopY = pageTopY;
		boolean formFeed = false;
		try {
			int lastStartOffset = startOffset;
			int pageBottom = pageTopY + yAvail;
			p.y = pageBottom;
			if (yAvail > 0) {
				// The character at the bottom edge of the available space is the first candidate
				// for the next page; when yAvail is not positive, startOffset is left as it was.
				startOffset = workingComponent.viewToModel(p);
			}
			int midTopY;
			int endBottom;
			if (startOffset > lastStartOffset) {
				// a form feed in the page ends it after its line
				String workPage = plainText.substring(lastStartOffset,
						this.startOffset);
				// Example: for "ab\n\fcd\nef", cr is 3, so the line start is 3 and the next line
				// starts at 7. The page prints "ab", the next page starts at "ef", and the
				// form-feed line lies in neither band.
				int cr = workPage.indexOf("\f");
				if (cr >= 0) {
					int crLoc = lastStartOffset
							+ plainText.substring(lastStartOffset)
									.lastIndexOf("\n", cr) + 1;
					midTopY = workingComponent.modelToView(crLoc).y;
					int nextLine = plainText.substring(lastStartOffset)
							.indexOf("\n", cr);
					if (nextLine >= 0)
						crLoc = lastStartOffset + nextLine + 1;
					else
						crLoc = plainText.length();
					endBottom = workingComponent.modelToView(crLoc).y;
					startOffset = crLoc;
					formFeed = true;
				} else {
					// we're well inside the document
					int offsetY = workingComponent.modelToView(startOffset).y;
					int previousY = offsetY;
					try {
						previousY = workingComponent.modelToView(
								Math.max(startOffset - 1, 0)).y;
					} catch (BadLocationException ble) {
					}
					midTopY = offsetY;
					// move up to the top of the line that starts the next page
					while (midTopY > previousY) {
						p.y = Math.max(midTopY - 1, 0);
						if (workingComponent.viewToModel(p) != startOffset)
							break;
						midTopY--;
					}
					endBottom = midTopY;
				}
			} else {
				// too little room left on this page
				if (yAvail < (int) (getMaximumPaginationGap()
						* (int) (availableHeight / scaleFactor))) {
					yComplete = false;
					xComplete = false;
					usedHeight = 0;
					usedWidth = 0;
					return;
				}
				// take every character that still fits completely
				startOffset = lastStartOffset;
				// Each character counts only if its whole box ends at or above pageBottom.
				while (startOffset < masterLimit) {
					Rectangle r = workingComponent.modelToView(startOffset);
					if (r.y + r.height > pageBottom)
						break;
					startOffset++;
				}
				String workPage = plainText.substring(lastStartOffset,
						this.startOffset);
				int cr = workPage.indexOf("\f");
				if (cr >= 0) {
					int crLoc = lastStartOffset
							+ plainText.substring(lastStartOffset)
									.lastIndexOf("\n", cr) + 1;
					midTopY = workingComponent.modelToView(crLoc).y;
					int nextLine = plainText.substring(lastStartOffset)
							.indexOf("\n", cr);
					if (nextLine >= 0)
						crLoc = lastStartOffset + nextLine + 1;
					else
						crLoc = plainText.length();
					endBottom = workingComponent.modelToView(crLoc).y;
					startOffset = crLoc;
					formFeed = true;
				} else {
					// The next page starts at the line of the first character that did not fit,
					// but never below pageBottom.
					endBottom = midTopY = Math
							.min(workingComponent.modelToView(startOffset).y,
									pageBottom);
				}
			}
			// When no character fitted, the band is the whole available height.
			if (startOffset == lastStartOffset)
				midTopY = endBottom = pageBottom;
			printTop = lastPageTopY;
			// The band runs from the previous page top down to midTopY inclusive, and the next
			// page starts one pixel below endBottom.
			printBottom = midTopY + 1;
			pageTopY = endBottom + 1;
			// At the end of the text, the band and the next top both run to the component's full
			// height.
			if (startOffset >= masterLimit)
				pageTopY = printBottom = workingComponent.getMinimumSize().height;
		} catch (Exception e) {
		}
		// Height of the outline drawn around the whole component, plus 2 for its lines.
		int componentHeight = workingComponent.getMinimumSize().height;
		if (outsideLines)
			componentHeight += 2;
		int printHeight = printBottom - printTop + 1;
		int graphicsXSize = xSize;
		double dx = 0;
		// Example: xAvail 800 and xSize 600 centred give dx = 100 in component units.
		if (horizontalAlignment == CENTER)
			dx = (xAvail - xSize) / 2.0;
		else if (horizontalAlignment == RIGHT)
			dx = xAvail - xSize;
		double dy = 0;
		if (verticalAlignment == CENTER)
			dy = (yAvail - printHeight) / 2.0;
		else if (verticalAlignment == BOTTOM)
			dy = yAvail - printHeight;
		// With a null Graphics, the layout and break logic still run and the used sizes are still
		// reported, but nothing is drawn.
		if (g != null && graphicsXSize > 0 && printHeight > 0) {
			Graphics2D g2d = (Graphics2D) g;
			AffineTransform savedTransform = g2d.getTransform();
			g2d.scale(scaleFactor, scaleFactor);
			g2d.translate(dx, dy);
			if (outsideLines)
				g2d.translate(1, 1);

			// Shifting by -printTop puts the band's top at dy, and the clip limits painting to the
			// band.
			g2d.translate(0, -printTop);
			g2d.setClip(0, printTop, graphicsXSize, printHeight - 1);
			boolean pushed = false;
			// In direct mode the live caret is hidden during printing and shown again afterwards,
			// holding the component's lock.
			if (directPrint)
				synchronized (workingComponent) {
					pushed = workingComponent.getCaret().isVisible();
					if (pushed)
						workingComponent.getCaret().setVisible(false);
				}
			try {
				workingComponent.print(g2d);
			} catch (Exception e) {
				System.err.println(stringTable[3]);
				e.printStackTrace();
			}
			if (directPrint && pushed)
				synchronized (workingComponent) {
					workingComponent.getCaret().setVisible(true);
				}
			if (outsideLines) {
				g2d.setColor(outsideLineColor);
				// Undoes the one-pixel offset so the outline surrounds the text, and widens the
				// clip by a pixel to keep the outline's edges.
				g2d.translate(-1, -1);
				g2d.setClip(0, printTop, graphicsXSize + 1, printHeight + 1);
				g2d.drawRect(0, 0, xSize, componentHeight - 1);
			}

			// Restores the caller's transform.
			g2d.setTransform(savedTransform);
		}
		if (graphicsXSize > 0 && printHeight > 0) {
			xComplete = true;
			yComplete = startOffset >= masterLimit;
			// Left alignment reports the printed width, while other alignments report the whole
			// available width because the content is placed within it.
			if (horizontalAlignment == LEFT)
				usedWidth = graphicsXSize;
			if (horizontalAlignment != LEFT)
				usedWidth = xAvail;
			if (verticalAlignment == TOP)
				usedHeight = printHeight;
			if (verticalAlignment != TOP)
				usedHeight = yAvail;
			// A form feed reports the whole available height as used.
			if (formFeed)
				usedHeight = yAvail;
			// Converts the used sizes from component units back to the caller's units.
			usedWidth *= scaleFactor;
			usedHeight *= scaleFactor;
			return;
		}
		xComplete = false;
		yComplete = false;
		usedWidth = 0;
		usedHeight = 0;
	}

	private double computeScale(int workingSize, int docSize) {
		// Returns 1 when the content fits with room to spare; otherwise it returns the ratio, for
		// example 600 into 400 gives 0.667.
		return (workingSize < docSize) ? 1 : docSize / (double) workingSize;
	}

	public int usedX() {
		return usedWidth;
	}

	public int usedY() {
		return usedHeight;
	}

	public boolean doneX() {
		return xComplete;
	}

	public boolean doneY() {
		return yComplete;
	}

	public void resetFlowable() {
		startOffset = 0;
		pageTopY = 0;
		usedHeight = 0;
		usedWidth = 0;
		yComplete = false;
		xComplete = false;
		// An empty document counts as finished before any print; an exception leaves both flags
		// false.
		try {
			xComplete = yComplete = getTextComponent().getDocument()
					.getLength() == 0;
		} catch (Exception e) {
		}
	}

	private boolean hasEmbeddedComponent(JTextComponent tc) {
		if (tc instanceof JTextPane) {
			JTextPane doc = (JTextPane) tc;
			int masterLimit = doc.getDocument().getLength();
			StyledDocument sd = doc.getStyledDocument();
			// Checks each character's attributes for an embedded component, so it costs one check
			// per character; only a JTextPane is checked.
			for (int i = 0; i < masterLimit; i++) {
				if (StyleConstants.getComponent(sd.getCharacterElement(i)
						.getAttributes()) != null)
					return true;
			}
		}
		return false;
	}

	private String getDocumentText(JTextComponent jTextComponent) {
		String str = "";
		try {
			str = jTextComponent.getDocument().getText(0,
					jTextComponent.getDocument().getLength());
		} catch (javax.swing.text.BadLocationException ble) {
		}
		// Returns an empty string when the text cannot be read.
		return str;
	}

	public void setMaximumPages(int i) {
		// Fixes the first argument of the two-argument form at 1.
		setMaximumPages(1, i);
	}

	// a cloned copy, or a new component sharing the original document
	private JTextComponent copyForPrinting(JTextComponent jTextComponent) {
		// Holds the source component's lock while copying. JTextPane is tested before JEditorPane
		// because it is a subclass; any other component type is returned as it is. Without
		// cloning, the copy shares the original Document, so the content stays live while the
		// layout is separate.
		synchronized (jTextComponent) {
			JTextComponent copy = jTextComponent;
			if (cloningUsed) {
				if (jTextComponent instanceof JTextPane) {
					copy = clone((JTextPane) jTextComponent);
				} else if (jTextComponent instanceof JEditorPane) {
					copy = clone((JEditorPane) jTextComponent);
				}
				if (jTextComponent instanceof JTextArea) {
					copy = clone((JTextArea) jTextComponent);
				}
				return copy;
			}
			if (jTextComponent instanceof JTextPane) {
				copy = createSharedPane((JTextPane) jTextComponent);
			} else if (jTextComponent instanceof JEditorPane) {
				copy = createSharedEditorPane((JEditorPane) jTextComponent);
			}
			if (jTextComponent instanceof JTextArea)
				copy = createSharedArea((JTextArea) jTextComponent);
			return copy;
		}
	}

	// clone of JTextPane
	public static synchronized JTextPane clone(JTextPane tp) {
		JTextPane doc = new JTextPane();
		copyEditorPaneProperties(tp, doc);
		// Copies the properties first and then replaces the document with a copy from
		// J2Printer.clone.
		doc.setStyledDocument((StyledDocument) J2Printer.clone(tp
				.getStyledDocument()));
		return doc;
	}

	// new pane sharing the original styled document
	private static synchronized JTextPane createSharedPane(JTextPane tp) {
		JTextPane doc = new JTextPane();
		copyEditorPaneProperties(tp, doc);
		doc.setStyledDocument(tp.getStyledDocument());
		return doc;
	}

	// clone of JEditorPane
	public static synchronized JEditorPane clone(JEditorPane tp) {
		JEditorPane doc = new JEditorPane();
		copyEditorPaneProperties(tp, doc);
		doc.setDocument((Document) J2Printer.clone(tp.getDocument()));
		return doc;
	}

	private static synchronized JEditorPane createSharedEditorPane(
			JEditorPane tp) {
		JEditorPane doc = new JEditorPane();
		copyEditorPaneProperties(tp, doc);
		doc.setDocument(tp.getDocument());
		return doc;
	}

	private static synchronized void copyEditorPaneProperties(JEditorPane tp,
			JEditorPane doc) {
		doc.setBorder(tp.getBorder());
		EditorKit ek = tp.getEditorKit();
		// HTML kits are replaced by a fresh one from createHtmlEditorKit, and other kits are
		// cloned, so the copy never shares the source's kit instance.
		if (ek instanceof HTMLEditorKit) {
			doc.setEditorKit(createHtmlEditorKit());
		} else
			doc.setEditorKit((EditorKit) ek.clone());
		doc.setContentType(tp.getContentType());
		doc.setFont(tp.getFont());
		doc.setEditable(tp.isEditable());
	}

	// clone of JTextArea
	public static synchronized JTextArea clone(JTextArea tp) {
		JTextArea doc = new JTextArea();
		copyTextAreaProperties(tp, doc);
		doc.setDocument((Document) J2Printer.clone(tp.getDocument()));
		return doc;
	}

	// new area sharing the original document
	private static synchronized JTextArea createSharedArea(JTextArea tp) {
		JTextArea doc = new JTextArea();
		copyTextAreaProperties(tp, doc);
		doc.setDocument(tp.getDocument());
		return doc;
	}

	private static synchronized void copyTextAreaProperties(JTextArea tp,
			JTextArea doc) {
		doc.setBorder(tp.getBorder());
		doc.setFont(tp.getFont());
		doc.setLineWrap(tp.getLineWrap());
		doc.setWrapStyleWord(tp.getWrapStyleWord());
	}

	// convenient method for HTML pages
	public static JTextPane makeHTMLPane(String htmlCode) {
		JTextPane doc = new JTextPane();
		doc.setEditorKit(createHtmlEditorKit());
		// The content type is applied only when the table entry is non-empty.
		if (stringTable[8].length() > 0)
			doc.setContentType(stringTable[8]);
		doc.setText(htmlCode);
		return doc;
	}

	// editor kit class named in the string table, else the standard one
	private static HTMLEditorKit createHtmlEditorKit() {
		try {
			// Loads the kit class named in the table by reflection; any failure falls back to the
			// standard HTMLEditorKit.
			return (HTMLEditorKit) Class.forName(stringTable[17]).newInstance();
		} catch (Exception e) {
			return new HTMLEditorKit();
		}
	}

	// appends text with the given character and paragraph attributes
	public static void appendStyledText(JTextPane doc, String newText,
			SimpleAttributeSet aset) {
		// Moving the caret to the end makes replaceSelection insert there, using the input
		// attributes just set; the paragraph attributes apply to the paragraph at the caret.
		doc.setCaretPosition(doc.getStyledDocument().getLength());
		doc.setCharacterAttributes(aset, true);
		doc.setParagraphAttributes(aset, true);
		doc.replaceSelection(newText);
	}

	// empties the pane and resets its attributes
	public static void clearPane(JTextPane doc) {
		// cut also places the removed text on the system clipboard.
		doc.selectAll();
		doc.cut(); // remove selected text;
		SimpleAttributeSet aset = new SimpleAttributeSet();
		StyleConstants.setFontFamily(aset, stringTable[12]);
		StyleConstants.setFontSize(aset, 12);
		StyleConstants.setBold(aset, false);
		StyleConstants.setItalic(aset, false);
		StyleConstants.setUnderline(aset, false);
		StyleConstants.setAlignment(aset, StyleConstants.ALIGN_LEFT);
		StyleConstants.setForeground(aset, Color.BLACK);
		doc.setCharacterAttributes(aset, true);
		doc.setParagraphAttributes(aset, true);
	}

	public static SimpleAttributeSet makeSimpleAttributeSet(String fontName,
			String textStyle, int textSize, int paraAlignment, Color textColor) {
		SimpleAttributeSet aset = new SimpleAttributeSet();
		StyleConstants.setFontFamily(aset, fontName);
		StyleConstants.setBold(aset, false);
		StyleConstants.setItalic(aset, false);
		StyleConstants.setUnderline(aset, false);
		// Matching is by lowercase substring, so a style text containing both the bold and italic
		// words sets both; table entries of zero length are skipped.
		if (stringTable[9].length() > 0 && textStyle.toLowerCase().indexOf(stringTable[9]) >= 0)
			StyleConstants.setBold(aset, true);
		if (stringTable[10].length() > 0 && textStyle.toLowerCase().indexOf(stringTable[10]) >= 0)
			StyleConstants.setItalic(aset, true);
		if (stringTable[11].length() > 0 && textStyle.toLowerCase().indexOf(stringTable[11]) >= 0)
			StyleConstants.setUnderline(aset, true);
		StyleConstants.setFontSize(aset, textSize);
		StyleConstants.setAlignment(aset, paraAlignment);
		StyleConstants.setForeground(aset, textColor);
		return aset;
	}

	final long getSerialVersion() {
		return 2943723732452240L;
	}

	private final long getSerialVersionBackup() {
		return 2943723732452240L;
	}

	/**
	 * The default header, footer and page text ignore the page number and return fixed table
	 * entries.
	 */
	final Object getDefaultHeaderText(int whichPage) {
		return stringTable[15];
	}

	final Object getDefaultFooterText(int whichPage) {
		return stringTable[21];
	}

	final Object getDefaultPageText(int whichPage) {
		return stringTable[20];
	}

	final Font getDefaultFont(int whichPage) {
		return new Font(stringTable[12], Font.PLAIN, 10);
	}

	public void setTextComponent(JTextComponent context) {
		if (context == null) {
			// Null is replaced so that textComponent stays non-null.
			textComponent = new JTextArea();
		} else
			textComponent = context;
		componentStale = true;
		fireChange(stringTable[0]);
	}

	public synchronized JTextComponent getTextComponent() {
		return textComponent;
	}

	public void setPane(JTextPane context) {
		setTextComponent(context);
		// Listeners receive two events here: the one from setTextComponent and this one.
		fireChange(stringTable[22]);
	}

	public synchronized JTextPane getPane() {
		// Throws ClassCastException when the component is not a JTextPane.
		return (JTextPane) getTextComponent();
	}

	public void setHorizontalAlignment(int alignment) {
		this.horizontalAlignment = alignment;
		fireChange(stringTable[13]);
	}

	public synchronized int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setVerticalAlignment(int alignment) {
		this.verticalAlignment = alignment;
		fireChange(stringTable[7]);
	}

	public synchronized int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setOutsideLines(boolean value) {
		this.outsideLines = value;
		fireChange(stringTable[14]);
	}

	public synchronized boolean isOutsideLines() {
		return outsideLines;
	}

	public void setOutsideLineColor(Color color) {
		this.outsideLineColor = color;
		fireChange(stringTable[16]);
	}

	public synchronized Color getOutsideLineColor() {
		return outsideLineColor;
	}

	public synchronized void setMaximumPaginationGap(double gap) {
		this.maximumPaginationGap = gap;
		// Keeps the threshold below the full page height; there is no lower bound.
		if (this.maximumPaginationGap >= 1.0)
			this.maximumPaginationGap = 0.99;
		fireChange(stringTable[2]);
	}

	public synchronized double getMaximumPaginationGap() {
		return maximumPaginationGap;
	}

	public void setWYSIWYG(boolean value) {
		this.wysiwyg = value;
		fireChange(stringTable[6]);
	}

	public synchronized boolean isWYSIWYG() {
		return wysiwyg;
	}

	public void setPrintHTMLComments(boolean value) {
		this.printHtmlComments = value;
		fireChange(stringTable[1]);
	}

	public synchronized boolean isPrintHTMLComments() {
		return printHtmlComments;
	}

	public void setDirectPrint(boolean value) {
		this.directPrint = value;
		fireChange(stringTable[25]);
	}

	public synchronized boolean isDirectPrint() {
		return directPrint;
	}

	public void setCloningUsed(boolean cloningUsed) {
		this.cloningUsed = cloningUsed;
		fireChange(stringTable[5]);
	}

	public synchronized boolean isCloningUsed() {
		return cloningUsed;
	}

	// this is a NON SYNCHRONIZED method!!
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	// this is a NON SYNCHRONIZED method!!
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	private void fireChange(String propertyName) {
		// Because old and new values are both null, PropertyChangeSupport fires on every setter
		// call, even when the value did not change.
		propertyChangeSupport.firePropertyChange(propertyName, null, null);
	}

	private static char[] toXorChars(String trans) {
		char[] chars = trans.toCharArray();
		// Single-character strings get an extra XOR with '/' before xorDecode; longer strings pass
		// through unchanged.
		if (chars.length == 1)
			chars[0] ^= '/';
		return chars;
	}

	// decodes the string table entries with a repeating five-character key
	private static String xorDecode(char[] c) {
		// Works on the array in place, and interning makes equal results the same String object.
		for (int i = 0, size = c.length; i < size; i++)
			c[i] ^= (0 == (i % 5)) ? '!' :
					((1 == (i % 5)) ? 'x' :
							((2 == (i % 5)) ? '\006' :
									((3 == (i % 5)) ? '\027' : '/')));
		return new String(c).intern();
	}
}
