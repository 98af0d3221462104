/*
 * Prints a JList as a flowable in vertical slices. Each printFlowable call renders the rows from
 * the startRow/startY cursor that fit the given height, scaled down to fit the virtual width. It
 * then records the used size and done flags that usedX, usedY, doneX and doneY return. A list with
 * no enclosing frame is first packed into an offscreen frame so its cells have a layout. Setters
 * fire property changes, resetFlowable rewinds the cursor to the top, and dispose releases the
 * frame.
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

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class J2ListPrinter extends J2Pageable
{

    public J2ListPrinter()
    {
        list = null;

        printFrame = null;
        layoutPending = true;

        usedWidth = 0;
        usedHeight = 0;
        xDone = false;
        yDone = false;

        // Must exist before setList, because setList fires a property change through it.
        changeSupport = new PropertyChangeSupport(this);

        setList(new JList());
        // Runs after setList. Each setter it calls also fires a change event.
        initDefaults();
    }

    public J2ListPrinter(JList newList)
    {
        list = null;

        printFrame = null;
        layoutPending = true;

        usedWidth = 0;
        usedHeight = 0;
        xDone = false;
        yDone = false;

        changeSupport = new PropertyChangeSupport(this);

        setList(newList);
        initDefaults();
    }

    private void initDefaults()
    {
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(TOP);
        setOutsideLines(false);
        setOutsideLineColor(Color.black);
        setMaximumPaginationGap(0.2D);
    }

    /**
     * layoutPending is set back to true, so any later print lays the list out again.
     */
    public void dispose()
    {
        super.dispose();
        list = null;
        outsideLineColor = null;
        if(printFrame != null)
        {
            printFrame.setVisible(false);
            printFrame.dispose();
            printFrame = null;
        }
        layoutPending = true;
    }

    public void printFlowable(Graphics g, int virtualPrintWidth, int virtualPrintHeight, int availableWidth, int availableHeight)
    {
        int flag = J2Pageable.controlFlag;
        // Layout happens once per setList and is skipped when isInsideFrame reports the list
        // already in a window.
        if(layoutPending && !isInsideFrame(list))
        {
            if(printFrame == null)
            {
                printFrame = new JFrame(strings[3]);
                try
                {
                    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                    // Places the frame at the screen's bottom-right corner. Failures such as a
                    // headless toolkit are ignored and the default location is kept.
                    printFrame.setLocation(screenSize.width - 1, screenSize.height - 1);
                }
                catch(Exception ex) { }
            }
            // Clearing first keeps repeated layouts from stacking several scroll panes in the
            // frame.
            printFrame.getContentPane().removeAll();
            printFrame.getContentPane().add(new JScrollPane(list));
            printFrame.pack();
            // Sizing the list to its preferred size gives locationToIndex and getCellBounds real
            // coordinates.
            list.setSize(list.getPreferredSize());
            layoutPending = false;
        }
        Dimension size = list.getPreferredSize();
        int contentWidth = size.width;
        int contentHeight = size.height;
        // An empty list reports nothing used and both axes done.
        if(contentWidth == 0 || contentHeight == 0)
        {
            usedWidth = 0;
            usedHeight = 0;
            xDone = true;
            yDone = true;
            return;
        }
        if(outsideLines)
        {
            // Allows a one-pixel border on each side.
            contentWidth += 2;
            contentHeight += 2;
        }
        // Shrinks the content to the virtual width and never enlarges it. For example, content 800
        // wide into 600 gives 0.75.
        double scale = fitScale(contentWidth, virtualPrintWidth);
        // Gives up this call with nothing used when the available width would allow a larger
        // scale. For example, virtual 600 gives 0.75 while available 700 gives 0.875.
        if(scale < fitScale(contentWidth, availableWidth))
        {
            usedWidth = 0;
            usedHeight = 0;
            xDone = false;
            yDone = false;
            return;
        }
        // Converts the target size to unscaled list pixels, so 600 / 0.75 gives 800.
        int destWidth = (int)(virtualPrintWidth / scale);
        int destHeight = (int)(virtualPrintHeight / scale);
        int printedHeight = 0;
        int printedWidth = 0;
        int actualHeight = 0;
        double transX = 0.0D;
        double transY = 0.0D;
        int fromY = startY;
        int toY = fromY + destHeight;
        // Finds the row at the slice's bottom edge. The result is -1 only when the list has no row
        // to return.
        int toRow = list.locationToIndex(new Point(0, toY));
        // A slice reaching past the list's end takes the last row.
        if(toY >= size.height)
            toRow = list.getModel().getSize() - 1;
        if(toRow == -1)
        {
            usedWidth = 0;
            usedHeight = 0;
            xDone = true;
            yDone = true;
            return;
        }
        Rectangle cellBounds = list.getCellBounds(toRow, toRow);
        // The first row alone overflows the slice, so it cannot end on a row boundary. The row is
        // cut at availableHeight, or at destHeight when that exceeds the gap fraction (gap 0.2
        // with available 1000 accepts 300). Otherwise nothing prints on this call.
        if(startRow == toRow && cellBounds.y + cellBounds.height - fromY > destHeight)
        {
            if(destHeight >= availableHeight && flag == 0)
            {
                actualHeight = availableHeight;
            } else
            if(destHeight > (int)(getMaximumPaginationGap() * availableHeight) && flag == 0)
            {
                actualHeight = destHeight;
            } else
            {
                usedWidth = 0;
                usedHeight = 0;
                xDone = false;
                yDone = false;
                return;
            }
            toY = fromY + actualHeight;
        } else
        {
            // Ends the slice at the top of toRow, and includes toRow only when all of it fits, so
            // rows are not split.
            toY = cellBounds.y;
            if(toY + cellBounds.height - fromY <= destHeight)
            {
                toY += cellBounds.height;
                toRow++;
            }
            actualHeight = toY - fromY;
        }
        // Offsets are in unscaled pixels. LEFT and TOP leave them at 0.
        if(horizontalAlignment == CENTER)
            transX = (destWidth - contentWidth) / 2D;
        if(horizontalAlignment == RIGHT)
            transX = destWidth - contentWidth;
        if(verticalAlignment == CENTER)
            transY = (destHeight - actualHeight) / 2D;
        if(verticalAlignment == BOTTOM)
            transY = destHeight - actualHeight;
        if(g != null)
        {
            Graphics2D g2 = (Graphics2D)g;
            // The saved transform is restored at the end, so the caller's Graphics keeps its
            // state.
            AffineTransform savedTransform = g2.getTransform();
            g2.scale(scale, scale);
            g2.translate(transX, transY);
            if(outsideLines)
                g2.translate(1, 1);
            // Shifting up by fromY and clipping from fromY to fromY + actualHeight paints only
            // this slice.
            g2.translate(0, -fromY);
            g2.setClip(0, fromY, size.width, actualHeight);
            try
            {
                list.print(g2);
            }
            catch(Exception ex)
            {
                // A print failure is logged, and the border and cursor updates still run.
                System.err.println(strings[2]);
                ex.printStackTrace();
            }
            if(outsideLines)
            {
                g2.setColor(outsideLineColor);
                g2.translate(-1, -1);
                // The clip is two pixels taller so the border's top and bottom lines can show. The
                // width and height are reduced by 1 because drawRect covers one extra pixel.
                g2.setClip(0, fromY, contentWidth, actualHeight + 2);
                g2.drawRect(0, 0, contentWidth - 1, contentHeight - 1);
            }
            g2.setTransform(savedTransform);
        }
        // Any alignment other than LEFT or TOP claims the whole target size, not just the content.
        printedWidth = horizontalAlignment != LEFT ? destWidth : contentWidth;
        printedHeight = verticalAlignment != TOP ? destHeight : Math.min(actualHeight, contentHeight - startY);
        // Multiplying by the scale converts back to the caller's units.
        printedWidth = (int)(printedWidth * scale);
        printedHeight = (int)(printedHeight * scale);
        xDone = true;
        // xDone is always true because each slice spans the full width. yDone becomes true once
        // the slice reaches the list's bottom.
        yDone = toY >= size.height;
        // Advances the cursor for the next call.
        startRow = toRow;
        startY = toY;
        usedWidth = printedWidth;
        usedHeight = printedHeight;
    }

    private double fitScale(int srcSize, int destSize)
    {
        // For example, (1000, 500) gives 0.5 and (300, 500) gives 1.0.
        return srcSize >= destSize ? destSize / (double)srcSize : 1.0D;
    }

    public int usedX()
    {
        return usedWidth;
    }

    public int usedY()
    {
        return usedHeight;
    }

    public boolean doneX()
    {
        return xDone;
    }

    public boolean doneY()
    {
        return yDone;
    }

    public void resetFlowable()
    {
        // Rewinds to the first row so the list prints again from the top.
        startRow = 0;
        startY = 0;
        yDone = false;
        xDone = false;
        usedWidth = 0;
        usedHeight = 0;
    }

    public void setMaximumPages(int maxPagesHigh)
    {
        // Fixes the width at one page.
        setMaximumPages(1, maxPagesHigh);
    }

    final long getSerialVersion()
    {
        return 2943723732452240L;
    }

    private final long buildStamp()
    {
        return 2943723732452240L;
    }

    final Object getDefaultHeaderText(int i)
    {
        // The page index is ignored, so every page gets the same default.
        return strings[11];
    }

    final Object getDefaultFooterText(int i)
    {
        return strings[7];
    }

    final Object getDefaultPageText(int i)
    {
        return strings[8];
    }

    final Font getDefaultFont(int i)
    {
        return new Font(strings[12], Font.PLAIN, 10);
    }

    public void setList(JList newList)
    {
        // With controlFlag zero, a null argument is replaced by a new empty JList.
        if(newList == null)
        {
            list = new JList();
            if(J2Pageable.controlFlag != 0)
                list = newList;
        } else
        {
            list = newList;
        }
        // Forces a fresh layout on the next print.
        layoutPending = true;
        fireChange(strings[1]);
    }

    public synchronized JList getList()
    {
        return list;
    }

    public void setHorizontalAlignment(int alignment)
    {
        horizontalAlignment = alignment;
        fireChange(strings[6]);
    }

    public synchronized int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(int alignment)
    {
        verticalAlignment = alignment;
        fireChange(strings[9]);
    }

    public synchronized int getVerticalAlignment()
    {
        return verticalAlignment;
    }

    public void setOutsideLines(boolean flag)
    {
        outsideLines = flag;
        fireChange(strings[5]);
    }

    public synchronized boolean isOutsideLines()
    {
        return outsideLines;
    }

    public void setOutsideLineColor(Color color)
    {
        outsideLineColor = color;
        fireChange(strings[10]);
    }

    public synchronized Color getOutsideLineColor()
    {
        return outsideLineColor;
    }

    public synchronized void setMaximumPaginationGap(double gap)
    {
        maximumPaginationGap = gap;
        // Clamps values of 1 or more to 0.99, so 1.5 becomes 0.99. There is no lower bound.
        if(maximumPaginationGap >= 1.0D)
            maximumPaginationGap = 0.99D;
        fireChange(strings[0]);
    }

    public synchronized double getMaximumPaginationGap()
    {
        return maximumPaginationGap;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    private void fireChange(String propertyName)
    {
        // With both values null, PropertyChangeSupport always notifies listeners.
        changeSupport.firePropertyChange(propertyName, null, null);
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
        // Only a one-character input is changed before decode.
        if(ac.length == 1)
            ac[0] ^= 'X';
        return ac;
    }

    // XORs each character with a five-character repeating key
    private static String decode(char ac[])
    {
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            ac[j] = (char)(c ^ ((char)(j % 5) != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 'X' : '\001' : 'f' : '\027' : '\003'));
        }

        return (new String(ac)).intern();
    }

    private JList list;
    private int horizontalAlignment;
    private int verticalAlignment;
    private boolean outsideLines;
    private Color outsideLineColor;
    private double maximumPaginationGap;
    /**
     * The offscreen window used only to lay out a list that has no frame of its own.
     */
    private JFrame printFrame;
    private boolean layoutPending;
    /**
     * The next slice's first row and its top in list pixels.
     */
    private int startRow;
    private int startY;
    private int usedWidth;
    private int usedHeight;
    private boolean xDone;
    private boolean yDone;
    private PropertyChangeSupport changeSupport;
    private static String strings[];
    static 
    {
        strings = (new String[] {
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), 
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
        });
    }
}
