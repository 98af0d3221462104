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

        changeSupport = new PropertyChangeSupport(this);

        setList(new JList());
        initDefaults();
    }

    public J2ListPrinter(JList jlist)
    {
        list = null;

        printFrame = null;
        layoutPending = true;

        usedWidth = 0;
        usedHeight = 0;
        xDone = false;
        yDone = false;

        changeSupport = new PropertyChangeSupport(this);

        setList(jlist);
        initDefaults();
    }

    private void initDefaults()
    {
        setHorizontalAlignment(0);
        setVerticalAlignment(-1);
        setOutsideLines(false);
        setOutsideLineColor(Color.black);
        setMaximumPaginationGap(0.20000000000000001D);
    }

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

    public void printFlowable(Graphics g, int i, int j, int k, int l)
    {
        int i1 = J2Pageable.controlFlag;
        if(layoutPending && !isInsideFrame(list))
        {
            if(printFrame == null)
            {
                printFrame = new JFrame(strings[3]);
                try
                {
                    Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
                    printFrame.setLocation(dimension.width - 1, dimension.height - 1);
                }
                catch(Exception exception) { }
            }
            printFrame.getContentPane().removeAll();
            printFrame.getContentPane().add(new JScrollPane(list));
            printFrame.pack();
            list.setSize(list.getPreferredSize());
            layoutPending = false;
        }
        Color color = Color.white;
        Dimension dimension1 = list.getPreferredSize();
        int j1 = dimension1.width;
        int l1 = dimension1.height;
        if(j1 == 0 || l1 == 0)
        {
            usedWidth = 0;
            usedHeight = 0;
            xDone = true;
            yDone = true;
            return;
        }
        if(outsideLines)
        {
            j1 += 2;
            l1 += 2;
        }
        double d = fitScale(j1, i);
        if(d < fitScale(j1, k))
        {
            usedWidth = 0;
            usedHeight = 0;
            xDone = false;
            yDone = false;
            return;
        }
        int k1 = (int)(((double)i) / d);
        int i2 = (int)(((double)j) / d);
        int j2 = 0;
        int k2 = 0;
        int l2 = 0;
        double d1 = 0.0D;
        double d2 = 0.0D;
        int i3 = startY;
        int j3 = i3 + i2;
        int k3 = list.locationToIndex(new Point(0, j3));
        if(j3 >= dimension1.height)
            k3 = list.getModel().getSize() - 1;
        if(k3 == -1)
        {
            usedWidth = 0;
            usedHeight = 0;
            xDone = true;
            yDone = true;
            return;
        }
        Rectangle rectangle = list.getCellBounds(k3, k3);
        if(startRow == k3 && rectangle.y + rectangle.height - i3 > i2)
        {
            if(i2 >= l && i1 == 0)
            {
                l2 = l;
            } else
            if(i2 > (int)(getMaximumPaginationGap() * (double)l) && i1 == 0)
            {
                l2 = i2;
            } else
            {
                usedWidth = 0;
                usedHeight = 0;
                xDone = false;
                yDone = false;
                return;
            }
            j3 = i3 + l2;
        } else
        {
            j3 = rectangle.y;
            if(j3 + rectangle.height - i3 <= i2)
            {
                j3 += rectangle.height;
                k3++;
            }
            l2 = j3 - i3;
        }
        if(horizontalAlignment == 0)
            d1 = ((double)k1 - (double)j1) / 2D;
        if(horizontalAlignment == 1)
            d1 = (double)k1 - (double)j1;
        if(verticalAlignment == 0)
            d2 = ((double)i2 - (double)l2) / 2D;
        if(verticalAlignment == 1)
            d2 = (double)i2 - (double)l2;
        if(g != null)
        {
            Graphics2D graphics2d = (Graphics2D)g;
            AffineTransform affinetransform = graphics2d.getTransform();
            graphics2d.scale(d, d);
            graphics2d.translate(d1, d2);
            if(outsideLines)
                graphics2d.translate(1, 1);
            graphics2d.translate(0, -i3);
            graphics2d.setClip(0, i3, dimension1.width, l2);
            try
            {
                list.print(graphics2d);
            }
            catch(Exception exception1)
            {
                System.err.println(strings[2]);
                exception1.printStackTrace();
            }
            if(outsideLines)
            {
                graphics2d.setColor(outsideLineColor);
                graphics2d.translate(-1, -1);
                graphics2d.setClip(0, i3, j1, l2 + 2);
                graphics2d.drawRect(0, 0, j1 - 1, l1 - 1);
            }
            graphics2d.setTransform(affinetransform);
        }
        k2 = horizontalAlignment != -1 ? k1 : j1;
        j2 = verticalAlignment != -1 ? i2 : Math.min(l2, l1 - startY);
        k2 = (int)((double)k2 * d);
        j2 = (int)((double)j2 * d);
        xDone = true;
        yDone = j3 >= dimension1.height;
        startRow = k3;
        startY = j3;
        usedWidth = k2;
        usedHeight = j2;
    }

    private double fitScale(int i, int j)
    {
        return i >= j ? (double)j / (double)i : 1.0D;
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
        startRow = 0;
        startY = 0;
        yDone = false;
        xDone = false;
        usedWidth = 0;
        usedHeight = 0;
    }

    public void setMaximumPages(int i)
    {
        setMaximumPages(1, i);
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
        return new Font(strings[12], 0, 10);
    }

    public void setList(JList jlist)
    {
        if(jlist == null)
        {
            list = new JList();
            if(J2Pageable.controlFlag != 0)
                list = jlist;
        } else
        {
            list = jlist;
        }
        layoutPending = true;
        fireChange(strings[1]);
    }

    public synchronized JList getList()
    {
        return list;
    }

    public void setHorizontalAlignment(int i)
    {
        horizontalAlignment = i;
        fireChange(strings[6]);
    }

    public synchronized int getHorizontalAlignment()
    {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(int i)
    {
        verticalAlignment = i;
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

    public synchronized void setMaximumPaginationGap(double d)
    {
        maximumPaginationGap = d;
        if(maximumPaginationGap >= 1.0D)
            maximumPaginationGap = 0.98999999999999999D;
        fireChange(strings[0]);
    }

    public synchronized double getMaximumPaginationGap()
    {
        return maximumPaginationGap;
    }

    public void addPropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        changeSupport.addPropertyChangeListener(propertychangelistener);
    }

    public void removePropertyChangeListener(PropertyChangeListener propertychangelistener)
    {
        changeSupport.removePropertyChangeListener(propertychangelistener);
    }

    private void fireChange(String s)
    {
        changeSupport.firePropertyChange(s, null, null);
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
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
    private JFrame printFrame;
    private boolean layoutPending;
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
