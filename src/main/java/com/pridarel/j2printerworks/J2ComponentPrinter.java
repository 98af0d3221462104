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
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A pageable that prints a component, or an image, across pages. When the
 * component does not fit the available space it is shrunk, tiled, or broken
 * on component boundaries or on rows and columns close to a break color,
 * depending on the horizontal and vertical page rules.
 */
public class J2ComponentPrinter extends J2Pageable {
    private int horizontalPageRule;
    private int verticalPageRule;
    public static final int SHRINK_TO_FIT = 0;
    public static final int TILE = 1;
    public static final int BREAK_ON_COMPONENTS = 2;
    public static final int BREAK_ON_COLOR = 4;
    private Component component = null;
    private boolean whiteBackground = true;
    private int horizontalAlignment;
    private int verticalAlignment;
    private boolean outsideLines;
    private Color outsideLineColor;
    private double maximumPaginationGap;
    private Color horizontalBreakColor;
    private Color verticalBreakColor;
    private boolean overlap;
    private boolean automaticRecalculation;
    private int breakOnColorIncrement;
    private JFrame debugFrame = null;
    private boolean needsRecalculation = true;
    private Point usedOrigin;
    private long[] horizontalBreakCosts;
    private long[] verticalBreakCosts;
    static private BufferedImage scratchImage;
    static private Graphics2D scratchGraphics;
    private int usedWidth = 0;
    private int usedHeight = 0;
    private boolean doneHorizontally = false;
    private boolean doneVertically = false;
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private static String[] encodedStrings = {xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
        xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    /**
     * Creates a new pageable for an empty panel, with the default settings.
     * @see #initDefaults
     */
    public J2ComponentPrinter() {
        setComponent(new JPanel());
        initDefaults();
    }

    /**
     * Creates a new pageable for a component, with the default settings.
     * @param c The component to paginate.
     * @see #initDefaults
     */
    public J2ComponentPrinter(Component c) {
        setComponent(c);
        initDefaults();
    }

    /**
     * Creates a new pageable for an image, with the default settings.
     * @param image The image to paginate.
     * @see #initDefaults
     */
    public J2ComponentPrinter(Image image) {
        setComponent(new ImagePanel(image));
        initDefaults();
    }

    /**
     * Initializes default values.
     * <br>whiteBackground: true<br>
     * horizontalAlignment: centered (0)
     * <br>verticalAlignment: top (-1)
     * <br>outsideLines: false<br>
     * outsideLineColor: Color.black<br>
     * maximumPaginationGap: 0.2
     * <br>horizontalPageRule: {@link #SHRINK_TO_FIT}
     * <br>verticalPageRule: {@link #BREAK_ON_COLOR}
     * <br>horizontalBreakColor: Color.white<br>
     * verticalBreakColor: Color.white<br>
     * overlap: false<br>
     * automaticRecalculation: true<br>
     * breakOnColorIncrement: 1<br>
     */
    private void initDefaults() {
        setWhiteBackground(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(TOP);
        setOutsideLines(false);
        setOutsideLineColor(Color.black);
        setMaximumPaginationGap(0.2);
        setHorizontalPageRule(SHRINK_TO_FIT);
        setVerticalPageRule(BREAK_ON_COLOR);
        setHorizontalBreakColor(Color.white);
        setVerticalBreakColor(Color.white);
        setOverlap(false);
        setAutomaticRecalculation(true);
        setBreakOnColorIncrement(1);
    }

    /**
     * Clears references and cached objects. This removes the layout frame,
     * frees the color references, and clears the scratch image and graphics
     * context.
     */
    @Override
    public void dispose() {
        super.dispose();
        component = null;
        outsideLineColor = null;
        if (debugFrame != null) {
            debugFrame.setVisible(false);
            debugFrame.dispose();
            debugFrame = null;
        }
        needsRecalculation = true;
        usedOrigin = null;
        verticalBreakColor = horizontalBreakColor = null;
        verticalBreakCosts = horizontalBreakCosts = null;
        scratchImage = null;
        scratchGraphics = null;
    }

    /**
     * Calculates the size a component takes when it is laid out in a frame
     * with a given width. The height is the lowest bottom edge of its
     * children, or its minimum height if it has none.
     * @param pageWidth The width to apply when determining preferred size.
     * @param c The component to measure.
     */
    public static Dimension getPreferredSizeForWidth(int pageWidth,
            JComponent c) {
        JFrame f = new JFrame();
        f.getContentPane().setLayout(null);
        Dimension oldPref = c.getPreferredSize();
        Dimension oldSize = c.getSize();
        f.getContentPane().add(c);
        c.setSize(pageWidth, Integer.MAX_VALUE / 2);
        f.pack();
        Component[] comp;
        Rectangle cBounds;
        int bottom = -1;
        if (c instanceof Container && ((Container) c).getComponents().length > 0) {
            comp = ((Container) c).getComponents();
            for (int i = 0; i < comp.length; i++) {
                cBounds = comp[i].getBounds();
                if (cBounds.y + cBounds.height > bottom) {
                    bottom = cBounds.y + cBounds.height;
                }
            }
        } else {
            c.getPreferredSize();
            bottom = c.getMinimumSize().height;
        }
        c.setPreferredSize(oldPref);
        c.setSize(oldSize);
        f.dispose();
        f = null;
        return new Dimension(pageWidth, bottom);
    }

    /**
     * Sets the preferred and actual sizes of a component based on an assumed
     * page width.
     * @param pageW The page width in device units.
     * @param c The component to resize.
     * @see #getPreferredSizeForWidth
     */
    static public void setSizeForWidth(int pageW, JComponent c) {
        Dimension pref = getPreferredSizeForWidth(pageW, c);
        c.setPreferredSize(pref);
        c.setSize(pref);
    }

    /**
     * Sets the container's size to the bounding rectangle of its children.
     * If <CODE>useUnion</CODE> is true, the current bounds of the container
     * are included in the calculation. Children are not relocated.
     *
     * @param c The container to resize.
     * @param useUnion True if the new bounds should be the union of the
     * current bounds and the bounds of the contained components.
     */
    static public void setSizeToFit(Container c, boolean useUnion) {
        int flag = J2Pageable.controlFlag;
        Rectangle bounds;
        if (useUnion && flag == 0) {
            bounds = c.getBounds();
        } else {
            bounds = new Rectangle(0, 0, 0, 0);
        }
        for (int i = 0; flag != 0 || i < c.getComponentCount(); i++) {
            Component child = flag == 0 ? c.getComponent(i) : c;
            bounds = bounds.union(child.getBounds());
            if (flag != 0) {
                break;
            }
        }
        Dimension newSize = new Dimension(bounds.width, bounds.height);
        c.setSize(newSize);
        if (flag == 0) {
            if (c instanceof JComponent) {
                ((JComponent) c).setPreferredSize(newSize);
            }
        }
    }

    /**
     * Returns an empty panel sized to the body area of the indexed page,
     * as given by <CODE>getBodyWidth</CODE> and <CODE>getBodyHeight</CODE>.
     * @param pageIndex The zero-based index of the page.
     * @return The sized panel.
     */
    public JPanel makePagePanel(int pageIndex) {
        JPanel out = new JPanel();
        int bw = (int) getBodyWidth();
        int bh = (int) getBodyHeight(pageIndex == 0 ? FIRST : REST);
        Dimension dim = new Dimension(bw, bh);
        out.setSize(dim);
        out.setPreferredSize(dim);
        return out;
    }

    /**
     * Prints the next part of the component into the available space,
     * according to the page rules and alignments, and records how much
     * space was used and whether the component is finished in each
     * direction.
     * @param g The graphics to print into. If <CODE>null</CODE> then no
     * drawing is done.
     * @param margX The available width.
     * @param margY The available height.
     * @param pageW The page width, used with the maximum pagination gap.
     * @param pageH The page height, used with the maximum pagination gap.
     * @see #usedX
     * @see #usedY
     */
    public void printFlowable(Graphics g,
            int margX, int margY, int pageW, int pageH) {
        int flag = J2Pageable.controlFlag;
        if (needsRecalculation && !isInsideFrame(component)
                && !(component instanceof Frame)) {
            if (debugFrame == null) {
                debugFrame = new JFrame(encodedStrings[5]);
                try {
                    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
                    debugFrame.setLocation(d.width - 1, d.height - 1);
                } catch (Exception e) {
                }
            }
            debugFrame.getContentPane().removeAll();
            debugFrame.getContentPane().add(new JScrollPane(component));
            debugFrame.pack();
            component.setSize(component.getPreferredSize());
        }
        needsRecalculation = false;
        Color background = Color.white;
        int bodW = component.getSize().width;
        int bodH = component.getSize().height;
        if (bodW == 0 || bodH == 0) {
            usedWidth = 0;
            usedHeight = 0;
            doneHorizontally = true;
            doneVertically = true;
            return;
        }
        double scale = 1.0;
        int myWidth = bodW;
        int myHeight = bodH;
        if (horizontalPageRule == SHRINK_TO_FIT) {
            myWidth = bodW;
            if (myWidth > margX) {
                if (margX <= (int) (getMaximumPaginationGap() * pageW)) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    scale = 1.0;
                    if (bodW > margX) {
                        scale = (double) margX / bodW;
                    }
                    margX /= scale;
                    margY /= scale;
                }
            }
        }
        if (verticalPageRule == SHRINK_TO_FIT) {
            myHeight = bodH;
            if (myHeight > margY) {
                if (margY <= (int) (getMaximumPaginationGap() * pageH)) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    double heightScale = 1.0;
                    if (bodH > margY) {
                        heightScale = (double) margY / bodH;
                    }
                    scale *= heightScale;
                    margX /= heightScale;
                    margY /= heightScale;
                }
            }
        }
        if (horizontalPageRule == TILE) {
            myWidth = bodW - usedOrigin.x;
            if (myWidth > margX) {
                if (margX <= (int) (getMaximumPaginationGap() * pageW)) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    myWidth = margX;
                }
            }
        } else if (horizontalPageRule == BREAK_ON_COMPONENTS) {
            myWidth = bodW - usedOrigin.x;
            if (myWidth > margX) {
                if (margX <= (int) (getMaximumPaginationGap() * pageW)) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    myWidth = margX;
                    if (component instanceof Container) {
                        Component[] c = ((Container) component).
                                getComponents();
                        for (int i = 0; i < c.length; i++) {
                            Rectangle b = c[i].getBounds();
                            int cX = b.x - usedOrigin.x;
                            if (myWidth >= cX && myWidth < cX + b.width) {
                                // break before this child and rescan from the first one
                                myWidth = cX - 1;
                                i = -1;
                                if (flag != 0) {
                                    break;
                                }
                            }
                        }
                    }
                    if (myWidth < 0) {
                        myWidth = margX;
                    }
                }
            }
        } else if (horizontalPageRule == BREAK_ON_COLOR) {
            myWidth = bodW - usedOrigin.x;
            if (myWidth > margX) {
                int maxGap = (int) (getMaximumPaginationGap() * pageW);
                if (margX <= maxGap) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    computeBreakCosts();
                    long minCost = Long.MAX_VALUE;
                    int idx = -1;
                    int minIdx = Math.max(0, margX - maxGap);
                    for (int i = margX -  1; flag != 0 || i >= minIdx; i--) {
                        long cost = horizontalBreakCosts[usedOrigin.x + (flag != 0 ? 0 : i)];
                        if (cost < minCost) {
                            minCost = cost;
                            idx = flag == 0 ? i : 0;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    myWidth = idx + 1;
                }
            }
        }
        if (verticalPageRule == TILE) {
            myHeight = bodH - usedOrigin.y;
            if (myHeight > margY) {
                if (margY <= (int) (getMaximumPaginationGap() * pageH)) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    myHeight = margY;
                }
            }
        } else if (verticalPageRule == BREAK_ON_COMPONENTS) {
            myHeight = bodH - usedOrigin.y;
            if (myHeight > margY) {
                if (margY <= (int) (getMaximumPaginationGap() * pageH)) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    myHeight = margY;
                    if (component instanceof Container) {
                        Component[] c = ((Container) component).getComponents();
                        for (int i = 0; i < c.length; i++) {
                            Rectangle b = c[i].getBounds();
                            int cY = b.y - usedOrigin.y;
                            if (myHeight >= cY && myHeight < cY + b.height) {
                                // break before this child and rescan from the first one
                                myHeight = cY - 1;
                                i = -1;
                                if (flag != 0) {
                                    break;
                                }
                            }
                        }
                    }
                    if (myHeight < 0) {
                        myHeight = margY;
                    }
                }
            }
        } else if (verticalPageRule == BREAK_ON_COLOR) {
            myHeight = bodH - usedOrigin.y;
            if (myHeight > margY) {
                int maxGap = (int) (getMaximumPaginationGap() * pageH);
                if (margY <= maxGap) {
                    doneVertically = doneHorizontally = false;
                    usedWidth = usedHeight = 0;
                    return;
                } else {
                    computeBreakCosts();
                    long minCost = Long.MAX_VALUE;
                    int idx = -1;
                    int minIdx = Math.max(0, margY - maxGap);
                    for (int i = margY - 1; flag != 0 || i >= minIdx; i--) {
                        long cost = verticalBreakCosts[usedOrigin.y +
                                (flag != 0 ? 0 : i)];
                        if (cost < minCost) {
                            minCost = cost;
                            idx = flag == 0 ? i : 0;
                        }
                        if (flag != 0) {
                            break;
                        }
                    }
                    myHeight = idx + 1;
                }
            }
        }
        double cX = 0.0;
        if (horizontalAlignment == CENTER) {
            cX = (margX - myWidth) / 2.0;
        } else if (horizontalAlignment == RIGHT) {
            cX = margX - myWidth;
        }
        double cY = 0.0;
        if (verticalAlignment == CENTER) {
            cY = (margY - myHeight) / 2.0;
        } else if (verticalAlignment == BOTTOM) {
            cY = margY - myHeight;
        }
        int overlapWidth = overlap ? 1 : 0;
        if (g != null) {
            Graphics2D g2 = (Graphics2D) g;
            AffineTransform savedTransform = g2.getTransform();
            g2.scale(scale, scale);
            g2.translate(cX, cY);
            g2.translate(-usedOrigin.x, -usedOrigin.y);
            g2.setClip(usedOrigin.x - overlapWidth, usedOrigin.y - overlapWidth,
                    myWidth + overlapWidth, myHeight + overlapWidth);
            if (whiteBackground) {
                background = component.getBackground();
                component.setBackground(Color.white);
            }
            try {
                component.print(g2);
            } catch (Exception e) {
                System.err.println(encodedStrings[6]);
                e.printStackTrace();
            }
            if (whiteBackground) {
                component.setBackground(background);
            }
            if (outsideLines) {
                g2.setColor(outsideLineColor);
                g2.drawRect(0, 0, bodW - 1, bodH - 1);
            }
            g2.setTransform(savedTransform);
        }
        if (myWidth > 0 && myHeight > 0) {
            doneHorizontally = usedOrigin.x + myWidth >= bodW;
            doneVertically = usedOrigin.y + myHeight >= bodH;
            usedWidth = horizontalAlignment == LEFT ? myWidth : margX;
            usedHeight = verticalAlignment == TOP ? myHeight : margY;
            usedOrigin.x += myWidth;
            if (doneHorizontally) {
                usedOrigin.x = 0;
                usedOrigin.y += myHeight;
            }
            usedWidth *= scale;
            usedHeight *= scale;
        } else {
            doneVertically = doneHorizontally = false;
            usedWidth = usedHeight = 0;
        }
    }

    /**
     * Calculates the break cost of every column (<CODE>horizontalBreakCosts</CODE>)
     * and every row (<CODE>verticalBreakCosts</CODE>) whose page rule is
     * {@link #BREAK_ON_COLOR}. The component is printed tile by tile into a
     * scratch image, and for each sampled pixel the squared color distance
     * to the break color is added to the cost of its column or row. The
     * lowest cost marks the best place to break.
     */
    private void computeBreakCosts() {
        int flag = J2Pageable.controlFlag;
        if ((horizontalBreakCosts == null && horizontalPageRule == BREAK_ON_COLOR)
                || (verticalBreakCosts == null && verticalPageRule == BREAK_ON_COLOR)) {
            int dw = component.getWidth();
            int dh = component.getHeight();
            if (horizontalPageRule == BREAK_ON_COLOR) {
                horizontalBreakCosts = new long[dw];
                for (int x = 0; flag != 0 || x < dw; x++) {
                    horizontalBreakCosts[x] = 0L;
                    if (flag != 0) {
                        break;
                    }
                }
            }
            if (verticalPageRule == BREAK_ON_COLOR) {
                verticalBreakCosts = new long[dh];
                for (int y = 0; flag != 0 || y < dh; y++) {
                    verticalBreakCosts[y] = 0L;
                    if (flag != 0) {
                        break;
                    }
                }
            }
            int tileW = 600;
            int tileH = 600;
            scratchImage = new BufferedImage(tileW, tileH,
                    BufferedImage.TYPE_INT_RGB);
            scratchGraphics = scratchImage.createGraphics();
            int vr = getVerticalBreakColor().getRed();
            int vg = getVerticalBreakColor().getGreen();
            int vb = getVerticalBreakColor().getBlue();
            int hr = getHorizontalBreakColor().getRed();
            int hg = getHorizontalBreakColor().getGreen();
            int hb = getHorizontalBreakColor().getBlue();
            int increment = getBreakOnColorIncrement();
            for (int startX = 0; flag != 0 || startX < dw; startX += tileW) {
                int greatestX = Math.min(tileW, dw - startX); // margin from right to clip
                int startClipY;
                for (int startY = 0; flag != 0 || startY < dh; startY += tileH) {
                    startClipY = Math.min(tileH, dh - startY); // margin from bottom to clip
                    scratchGraphics.translate(-startX, -startY);
                    scratchGraphics.setClip(startX, startY, greatestX, startClipY);
                    component.print(scratchGraphics);
                    scratchImage.flush();
                    scratchGraphics.translate(startX, startY);
                    if (verticalPageRule == BREAK_ON_COLOR) {
                        int r;
                        for (int y = 0; flag != 0 || y < startClipY; y++) {
                            int absY = startY + y;
                            for (int x = 0; flag != 0 || x < greatestX; x += increment) {
                                int rgb = scratchImage.getRGB(x, y) | 0xff000000;
                                r = ((rgb >> 16) & 0xff) - vr;
                                int g = ((rgb >> 8) & 0xff) - vg;
                                int b = (rgb & 0xff) - vb;
                                verticalBreakCosts[absY] += (long) ((r * r) + (g * g) + (b * b));
                                if (flag != 0) {
                                    break;
                                }
                            }
                            if (flag != 0) {
                                break;
                            }
                        }
                    }
                    if (horizontalPageRule == BREAK_ON_COLOR) {
                        int r;
                        for (int x = 0; flag != 0 || x < greatestX; x++) {
                            int absX = startX + x;
                            for (int y = 0; flag != 0 || y < startClipY; y += increment) {
                                int rgb = scratchImage.getRGB(x, y) | 0xff000000;
                                r = ((rgb >> 16) & 0xff) - hr;
                                int g = ((rgb >> 8) & 0xff) - hg;
                                int b = (rgb & 0xff) - hb;
                                horizontalBreakCosts[absX] += (long) ((r * r) + (g * g) + (b * b));
                                if (flag != 0) {
                                    break;
                                }
                            }
                            if (flag != 0) {
                                break;
                            }
                        }
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                if (flag != 0) {
                    break;
                }
            }
            scratchGraphics.dispose();
            scratchGraphics = null;
            scratchImage = null;
        }
    }

    /**
     * Returns the width used by the most recent call to
     * {@link #printFlowable}, scaled by the shrink factor. It is zero if
     * nothing was printed.
     * @see #usedY
     */
    public int usedX() {
        return usedWidth;
    }

    /**
     * Returns the height used by the most recent call to
     * {@link #printFlowable}, scaled by the shrink factor. It is zero if
     * nothing was printed.
     * @see #usedX
     */
    public int usedY() {
        return usedHeight;
    }

    /**
     * Returns whether the last printed part reached the right edge of the
     * component.
     */
    public boolean doneX() {
        return doneHorizontally;
    }

    /**
     * Returns whether the last printed part reached the bottom edge of the
     * component. */
    public boolean doneY() {
        return doneVertically;
    }

    /**
     * Restarts printing at the top left of the component and clears the
     * used sizes and done flags. If automatic recalculation is set, or the
     * component changed, the cached break costs are discarded.
     * @see #usedX
     * @see #usedY
     */
    public void resetFlowable() {
        if (isAutomaticRecalculation() || needsRecalculation) {
            horizontalBreakCosts = verticalBreakCosts = null;
        }
        usedOrigin = new Point(0, 0);
        doneHorizontally = doneVertically = false;
        usedWidth = 0;
        usedHeight = 0;
    }

    /**
     * Returns a fixed serial version number for this class.
     *
     * @return The serial version number of the object.
     */
    @Override
    final long getSerialVersion() {
        return 2943723732452240L;
    }

    /**
     * Returns the same fixed value as {@link #getSerialVersion}.
     */
    private final long getBuildStamp() {
        return 2943723732452240L;
    }

    /**
     * Returns the default header text.
     *
     * @param pageIndex A zero-based index associated with the current page of
     * output.
     * @return The text to print.
     */
    @Override
    final Object getDefaultHeaderText(int pageIndex) {
        return encodedStrings[1];
    }

    /**
     * Returns the default footer text.
     *
     * @param pageIndex A zero-based index associated with the current page of
     * output.
     * @return The text to print.
     */
    @Override
    final Object getDefaultFooterText(int pageIndex) {
        return encodedStrings[13];
    }

    /**
     * Returns the default page text.
     * @param pageIndex A zero-based index associated with the current page of
     * output.
     */
    @Override
    final Object getDefaultPageText(int pageIndex) {
        return encodedStrings[14];
    }

    /**
     * Returns the default font, a plain 10 point font.
     * @param pageIndex A zero-based index associated with the current page of
     * output.
     * @return The font to use for text.
     * @see java.awt.Font
     */
    @Override
    final Font getDefaultFont(int pageIndex) {
        return new Font(encodedStrings[2], Font.PLAIN, 10);
    }

    /**
     * Sets the component to render. A <CODE>null</CODE> component is
     * replaced by an empty <CODE>JPanel</CODE>. The component is laid out
     * again on the next print.
     * @param c The component to render.
     * @see #getComponent
     */
    public void setComponent(Component c) {
        if (c == null) {
            component = new JPanel();
            if (J2Pageable.controlFlag != 0) {
                component = c;
            }
        } else {
            component = c;
        }
        needsRecalculation = true;
        fire(encodedStrings[9]);
    }

    /**
     * Synchronized access to the backing field for the <CODE>component</CODE>
     * property.
     */
    synchronized public Component getComponent() {
        return component;
    }

    /**
     * Convenience method to specify a <CODE>JPanel</CODE>. This merely calls
     * {@link #setComponent}.
     * @param panel The panel to render.
     */
    public void setPanel(JPanel panel) {
        setComponent(panel);
    }

    /**
     * Sets an image to render. This is the same as calling
     * {@link #setComponent} with a new <CODE>ImagePanel</CODE> based on the
     * image.
     * @param img The image to render when printed.
     * @see #setComponent
     */
    public void setImage(Image img) {
        setComponent(new ImagePanel(img));
    }

    /**
     * Sets the horizontal alignment of the printed part within the
     * available space.
     * @param alignment The alignment: -1 for left, 0 for centered, 1 for right.
     */
    public void setHorizontalAlignment(int alignment) {
        horizontalAlignment = alignment;
        fire(encodedStrings[12]);
    }

    /** Synchronized access to the <code>horizontalAlignment</code> property. */
    synchronized public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    /**
     * Sets the vertical alignment of the printed part within the available
     * space.
     * @param alignment The alignment: -1 for top, 0 for centered, 1 for bottom.
     */
    public void setVerticalAlignment(int alignment) {
        verticalAlignment = alignment;
        fire(encodedStrings[19]);
    }

    /** Synchronized access to the <code>verticalAlignment</code> property. */
    synchronized public int getVerticalAlignment() {
        return verticalAlignment;
    }

    /**
     * Sets the rule used when the component is wider than the available
     * space.
     * @param rule The rule to use: {@link #SHRINK_TO_FIT}, {@link #TILE},
     * {@link #BREAK_ON_COMPONENTS} or {@link #BREAK_ON_COLOR}.
     */
    public void setHorizontalPageRule(int rule) {
        horizontalPageRule = rule;
        fire(encodedStrings[4]);
    }

    /** Synchronized access to the <code>horizontalPageRule</code> property. */
    synchronized public int getHorizontalPageRule() {
        return horizontalPageRule;
    }

    /**
     * Sets the rule used when the component is taller than the available
     * space.
     * @param rule The rule to use: {@link #SHRINK_TO_FIT}, {@link #TILE},
     * {@link #BREAK_ON_COMPONENTS} or {@link #BREAK_ON_COLOR}.
     */
    public void setVerticalPageRule(int rule) {
        verticalPageRule = rule;
        fire(encodedStrings[10]);
    }

    /** Synchronized access to the <code>verticalPageRule</code> property. */
    synchronized public int getVerticalPageRule() {
        return verticalPageRule;
    }

    /**
     * Sets whether a white background is to be set prior to printing the
     * hosted component. The hosted component's background color is reset to
     * its original value after a print.
     * @param white True if a white background should be set immediately prior to
     * each print operation on the hosted component. False if the background
     * color is to be left alone.
     */
    public void setWhiteBackground(boolean white) {
        whiteBackground = white;
        fire(encodedStrings[7]);
    }

    /** Synchronized access to the <code>whiteBackground</code> property. */
    synchronized public boolean isWhiteBackground() {
        return whiteBackground;
    }

    /**
     * Sets whether the printed area is widened by one pixel to the left and
     * top, so that parts cut at a break overlap by one pixel.
     * @param enabled True to overlap by one pixel.
     */
    public void setOverlap(boolean enabled) {
        overlap = enabled;
        fire(encodedStrings[18]);
    }

    /** Synchronized access to the <code>overlap</code> property. */
    synchronized public boolean isOverlap() {
        return overlap;
    }

    /**
     * Sets whether a rectangle is drawn around the bounds of the component.
     * @param enabled The setting.
     */
    public void setOutsideLines(boolean enabled) {
        outsideLines = enabled;
        fire(encodedStrings[3]);
    }

    /** Synchronized access to the <code>outsideLines</code> property. */
    synchronized public boolean isOutsideLines() {
        return outsideLines;
    }

    /**
     * Sets the color for the outside lines which are drawn if outside lines are
     * active.
     * @param c The color to use for outside lines.
     */
    public void setOutsideLineColor(Color c) {
        outsideLineColor = c;
        fire(encodedStrings[0]);
    }

    /** Synchronized access to the <code>outsideLineColor</code> property. */
    synchronized public Color getOutsideLineColor() {
        return outsideLineColor;
    }

    /**
     * Sets the color that columns are compared with when the horizontal page
     * rule is {@link #BREAK_ON_COLOR}. Pixels that differ from it add to the
     * break cost of their column.
     * @param c The break color for horizontal breaking.
     */
    public void setHorizontalBreakColor(Color c) {
        horizontalBreakColor = c;
        fire(encodedStrings[17]);
    }

    /** Synchronized access to the <code>horizontalBreakColor</code> property. */
    synchronized public Color getHorizontalBreakColor() {
        return horizontalBreakColor;
    }

    /**
     * Sets the color that rows are compared with when the vertical page rule
     * is {@link #BREAK_ON_COLOR}. Pixels that differ from it add to the break
     * cost of their row.
     * @param c The break color for vertical breaking.
     */
    public void setVerticalBreakColor(Color c) {
        verticalBreakColor = c;
        fire(encodedStrings[8]);
    }

    /** Synchronized access to the <code>verticalBreakColor</code> property. */
    synchronized public Color getVerticalBreakColor() {
        return verticalBreakColor;
    }

    /**
     * Sets the largest fraction of the page size that may be left empty. If
     * the available space is no larger than this fraction of the page,
     * nothing is printed; with {@link #BREAK_ON_COLOR} the break is searched
     * within this fraction from the end of the available space.
     * @param ratio The fraction, a value between zero and one.
     * Ratios equal or greater than one are set to 0.99.
     */
    synchronized public void setMaximumPaginationGap(double ratio) {
        maximumPaginationGap = ratio;
        if (maximumPaginationGap >= 1.0) {
            maximumPaginationGap = 0.99;
        }
        fire(encodedStrings[11]);
    }

    /**
     * Synchronized access to the <CODE>maximumPaginationGap</CODE> property.
     */
    synchronized public double getMaximumPaginationGap() {
        return maximumPaginationGap;
    }

    /**
     * Sets whether the break-on-color costs are discarded and computed again
     * each time printing is reset.
     * @param enabled A value of <code>true</code> recomputes the costs on every
     * reset. A value of <code>false</code> keeps them until the component
     * changes.
     */
    public void setAutomaticRecalculation(boolean enabled) {
        automaticRecalculation = enabled;
        fire(encodedStrings[15]);
    }

    /** Synchronized access to the automaticRecalculation property. */
    synchronized public boolean isAutomaticRecalculation() {
        return automaticRecalculation;
    }

    /**
     * Sets the pixel step used when sampling rows and columns for
     * {@link #BREAK_ON_COLOR}.
     * @param increment The increment, which has a minimum value of 1. Values out of
     * this range are set to the limit.
     */
    public void setBreakOnColorIncrement(int increment) {
        breakOnColorIncrement = Math.max(1, increment);
        fire(encodedStrings[16]);
    }

    /** Synchronized access to the <CODE>breakOnColorIncrement</CODE> property. */
    synchronized public int getBreakOnColorIncrement() {
        return breakOnColorIncrement;
    }

    /**
     * Adds an event listener.
     * @param listener The listener to add.
     * @see java.beans.PropertyChangeEvent
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes an event listener.
     * @param listener The listener to remove.
     * @see java.beans.PropertyChangeEvent
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Fires a property change event.
     * @param name The name of the property to fire.
     * @see java.beans.PropertyChangeEvent
     */
    protected void fire(String name) {
        changeSupport.firePropertyChange(name, null, null);
    }

    /**
     * Converts a string to a character array; a string shorter than two
     * characters has its first character XORed with 'B'.
     * @param s The string to convert.
     * @return The character array.
     */
    static private char[] toXorChars(String s) {
        char[] out = s.toCharArray();
        if (out.length == 1) {
            out[0] ^= 'B';
        }
        return out;
    }

    /**
     * Decodes a character array by XORing each character with a key that
     * repeats every five positions.
     * @param chars The character array to decode; it is changed in place.
     * @return The decoded, interned string.
     */
    static private String xorDecode(char[] chars) {
        int _len = chars.length;
        char[] x = chars;
        for (int i = 0; _len > i; i++) {
            int _xor;
            switch (i % 5) {
                case 0:
                    _xor = 30;
                    break;
                case 1:
                    _xor = 60;
                    break;
                case 2:
                    _xor = 45;
                    break;
                case 3:
                    _xor = 13;
                    break;
                default:
                    _xor = 66;
                    break;
            }
            x[i] = (char) (x[i] ^ _xor);
        }
        return new String(x).intern();
    }
}
