package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

class PrintLayout {
    private static final int POINTS_PER_INCH = 72;

    public static final int FIRST = 1;
    public static final int REST = 0;
    public static final int NONE = 0;
    public static final int LINE = 1;
    public static final int BOX = 2;
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    public static final int REVERSE_LANDSCAPE = 2;
    public static final int GLOBAL = -1;

    private double leftMargin = -1;
    private double rightMargin = -1;
    private double topMargin = -1;
    private double bottomMargin = -1;
    private double headerGap = -1;
    private double footerGap = -1;
    private int orientation = -1;
    private double scale = -1;
    private Object[] leftTexts = { null, null };
    private Object[] centerTexts = { null, null };
    private Object[] rightTexts = { null, null };
    private Object[] leftFields = { null, null };
    private Object[] centerFields = { null, null };
    private Object[] rightFields = { null, null };
    private int[] headerRule = { -1, -1 };
    private int[] footerRule = { -1, -1 };
    private Font[] headerFonts = { null, null };
    private Font[] footerFonts = { null, null };
    private long buildStamp;
    private J2Pageable pageable;
    private JLabel measureLabel = new JLabel();
    private PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private static double defaultLeftMargin = 18;
    private static double defaultRightMargin = 18;
    private static double defaultTopMargin = 18;
    private static double defaultBottomMargin = 15.12;
    private static double paperWidth;
    private static double paperHeight;
    private static int pageIndex;
    private static boolean swapMargins;
    private static String[] encodedStrings = {
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars("")),
        decodeString(stringToChars("")), decodeString(stringToChars(""))
    };
    static PrintLayout defaults = new PrintLayout();
    static Object lock = new Object();

    static {
        defaults.bottomMargin = 0;
        defaults.topMargin = 0;
        defaults.rightMargin = 0;
        defaults.leftMargin = 0;
        defaults.footerGap = 9;
        defaults.headerGap = 9;
        defaults.scale = 1.0;
        defaults.orientation = PrintLayout.PORTRAIT;
        defaults.leftTexts[FIRST] = defaults.leftTexts[REST] =
                decodeString(stringToChars(""));
        defaults.centerTexts[FIRST] = defaults.centerTexts[REST] =
                decodeString(stringToChars(""));
        defaults.rightTexts[FIRST] = defaults.rightTexts[REST] =
                decodeString(stringToChars(""));
        defaults.leftFields[FIRST] = defaults.leftFields[REST] = null;
        defaults.centerFields[FIRST] = defaults.centerFields[REST] = null;
        defaults.rightFields[FIRST] = defaults.rightFields[REST] = null;
        defaults.headerRule[FIRST] = defaults.headerRule[REST] = PrintLayout.BOX;
        defaults.footerRule[FIRST] = defaults.footerRule[REST] = PrintLayout.BOX;
        defaults.headerFonts[FIRST] = defaults.headerFonts[REST] =
                new Font(decodeString(stringToChars("")), Font.PLAIN, 10);
        defaults.footerFonts[FIRST] = defaults.footerFonts[REST] =
                new Font(decodeString(stringToChars("")), Font.PLAIN, 10);
        String firstKey = decodeString(stringToChars(""));
        boolean propertyMatch = propertyStartsWith(encodedStrings[5], encodedStrings[6]) ||
                                propertyEquals(encodedStrings[5], encodedStrings[7]);
        if (propertyStartsWith(firstKey, decodeString(stringToChars(""))) && propertyMatch) {
            swapMargins = true;
        } else {
            swapMargins = false;
        }
    }

    static Date currentDate = null;
    static String[] emptyStrings = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

    static Hashtable cache = new Hashtable();
    static long keyValue = 1;
    static long keyCheck = 5939360336074242353L;
    static int printMode = 1;

    PrintLayout(J2Pageable pageable, long buildStamp) {
        this();
        this.pageable = pageable;
        initKey(buildStamp);
    }

    PrintLayout() {}

    static void logMessage(String buf) {
    }

    private static long computeKey(String key) {
        return 1;
    }

    private static int lookupCode(String hash, int index, int lookup) {
        return 0;
    }

    static boolean isValidKey() {
        long key = getKeyValue();
        return 5939360336074242353L % key == 0L && key > 1;
    }

    private static void initKey(long stamp) {
        setKeyCheck(2943723732452240L);
    }

    static long getKeyValue() {
        return keyValue;
    }

    static void setKeyValue(long sysId) {
        keyValue = sysId;
    }

    static long getKeyCheck() {
        return keyCheck;
    }

    static void setKeyCheck(long hash) {
        keyCheck = hash;
    }

    static boolean isLicensed() {
        return isValidKey() && getKeyCheck() == expectedKey();
    }

    static long combineKeys(long key, long check) {
        return 0L;
    }

    static long expectedKey() {
        return 5939360336074242353L;
    }

    void applyPageFormat(PageFormat pf) {
        leftMargin = pf.getImageableX();
        topMargin = pf.getImageableY();
        rightMargin = pf.getWidth() - pf.getImageableWidth() - leftMargin;
        bottomMargin = pf.getHeight() - pf.getImageableHeight() - topMargin;
        setOrientation(pf.getOrientation());
        Paper paper = pf.getPaper();
        setPaperSize(paper.getWidth(), paper.getHeight());
    }

    static synchronized void setPaperSize(double width, double height) {
        paperWidth = width;
        paperHeight = height;
    }

    static synchronized void setPageIndex(int index) {
        pageIndex = index;
    }

    static double getPaperWidth() {
        return paperWidth;
    }

    static double getPaperHeight() {
        return paperHeight;
    }

    PageFormat createPageFormat() {
        PageFormat pg = new PageFormat();
        Paper paper = new Paper();
        int orientation = getOrientation();
        double left = getLeftMargin();
        double right = getRightMargin();
        double top = getTopMargin();
        double bottom = getBottomMargin();
        double adjustedLeft = left;
        double adjustedRight = right;
        double adjustedTop = top;
        double adjustedBottom = bottom;

        // margins are kept for portrait; rotate them to the paper's sides
        rotate: {
            if (orientation == LANDSCAPE) {
                adjustedLeft = top;
                adjustedRight = bottom;
                adjustedTop = right;
                adjustedBottom = left;

                if (J2Pageable.controlFlag == 0) {
                    break rotate;
                }
            }

            if (orientation == REVERSE_LANDSCAPE) {
                adjustedLeft = bottom;
                adjustedRight = top;
                adjustedTop = left;
                adjustedBottom = right;
            }
        }

        double leftMargin = Math.max(defaultLeftMargin, adjustedLeft);
        double rightMargin = Math.max(defaultRightMargin, adjustedRight);

        double topMargin = Math.max(defaultTopMargin, adjustedTop);
        double bottomMargin = Math.max(defaultBottomMargin, adjustedBottom);

        paper.setImageableArea(leftMargin, topMargin, getPaperWidth() - leftMargin -
                               rightMargin, getPaperHeight() - topMargin - bottomMargin);
        paper.setSize(getPaperWidth(), getPaperHeight());
        pg.setPaper(paper);
        pg.setOrientation(orientation);
        return pg;
    }

    double getContentX() {
        return computeContentX();
    }

    double getHeaderBottom(int numberType) {
        double value = computeContentY();

        if (getHeaderFontHeight(numberType) > 0) {
            value += getHeaderFontHeight(numberType) + getHeaderGap() + 1;
        }

        return value;
    }

    double getContentWidth() {
        return computeContentWidth();
    }

    double getBodyHeight(int numberType) {
        double height = computeBodyBottom(numberType) - getHeaderBottom(numberType);

        if (height < 0) {
            System.err.println(encodedStrings[24] + getHeaderBottom(numberType) +
                               encodedStrings[25] + computeBodyBottom(numberType));
            System.err.println(encodedStrings[23]);
            return 0;
        }

        return height;
    }

    private double computeBodyBottom(int numberType) {
        double value = computePageHeight();

        if (getFooterHeight(numberType) > 0) {
            value -= getFooterHeight(numberType) + getFooterGap();
        }

        return value;
    }

    private double computePageHeight() {
        int orientation = getOrientation();

        return getPaperHeightFor(orientation) - Math.max(getBottomInset(orientation),
                                                         getBottomMargin()) - 1;
    }

    private double computeContentX() {
        int flag = J2Pageable.controlFlag;
        int orientation = getOrientation();
        double value = Math.max(getHeaderInset(orientation), getLeftMargin());

        if (isSwapMargins()) {
            if (orientation == PORTRAIT) {
                value -= defaultLeftMargin;

                if (flag == 0) {
                    return value + 1;
                }
            }

            if (orientation == LANDSCAPE) {
                value += defaultTopMargin;

                if (flag != 0) {
                    value -= defaultTopMargin;
                }
            }
            else {
                value -= defaultTopMargin;
            }
        }

        return value + 1;
    }

    private double computeContentY() {
        int flag = J2Pageable.controlFlag;
        int orientation = getOrientation();
        double value = Math.max(getTopInset(orientation), getTopMargin());

        if (isSwapMargins()) {
            if (orientation == PORTRAIT) {
                value -= defaultTopMargin;

                if (flag == 0) {
                    return value + 2;
                }
            }

            if (orientation == LANDSCAPE) {
                value -= defaultLeftMargin;

                if (flag != 0) {
                    value += defaultRightMargin;
                }
            }
            else {
                value += defaultRightMargin;
            }
        }

        return value + 2;
    }

    private double computeContentWidth() {
        int orientation = getOrientation();

        return getPaperWidthFor(orientation) -
                Math.max(getHeaderInset(orientation), getLeftMargin()) -
                Math.max(getFooterInset(orientation), getRightMargin()) - 1;
    }

    private double computeAvailableBody() {
        return computePageHeight() - computeContentY();
    }

    int getPrintOrientation() {
        return getOrientation();
    }

    double getScale() {
        return getScaleValue();
    }

    static synchronized void initMargins(PrinterJob pj) {
        defaultLeftMargin = 18;
        defaultRightMargin = 18;
        defaultTopMargin = 18;
        defaultBottomMargin = 15.12;

        if (pj == null) {
            return;
        }

        if (propertyStartsWith(encodedStrings[5], encodedStrings[6])) {
            return;
        }

        if (propertyStartsWith(encodedStrings[5], encodedStrings[7])) {
            return;
        }

        PageFormat pf = new PageFormat();
        Paper paper = new Paper();
        double width = getPaperWidth();
        double height = getPaperHeight();

        paper.setImageableArea(0, 0, width, height);
        paper.setSize(width, height);
        pf.setPaper(paper);
        pf.setOrientation(PageFormat.PORTRAIT);
        PageFormat formatted = pj.validatePage(pf);
        defaultLeftMargin = formatted.getImageableX();
        defaultTopMargin = formatted.getImageableY();
        defaultRightMargin = formatted.getWidth() - formatted.getImageableWidth() -
                defaultLeftMargin;
        defaultBottomMargin = formatted.getHeight() - formatted.getImageableHeight() -
                defaultTopMargin;
        paperHeight = formatted.getHeight();
        paperWidth = formatted.getWidth();

        if (propertyStartsWith(encodedStrings[5], encodedStrings[8])) {
            defaultLeftMargin = defaultRightMargin = Math.max(defaultLeftMargin,
                                                              defaultRightMargin);
            defaultTopMargin = defaultBottomMargin = Math.max(defaultTopMargin,
                                                              defaultBottomMargin);
        }
    }

    // a system property under a blank key counts as absent, so no test on it holds
    static boolean propertyStartsWith(String key, String prefix) {
        return key.length() > 0 && System.getProperty(key, "").startsWith(prefix);
    }

    static boolean propertyEquals(String key, String value) {
        return key.length() > 0 && System.getProperty(key, "").equals(value);
    }

    static void setPrintMode(int newPrintMode) {
        printMode = newPrintMode;
    }

    static int getPrintMode() {
        return printMode;
    }

    void paintPage(int numberType, Graphics graphics, int pageIndex, int pageCount) {
        if (graphics == null) {
            return;
        }

        graphics.translate((int) computeContentX(), (int) computeContentY());
        graphics.setColor(Color.black);
        int index = pageIndex + getPrintMode() - 1;
        paintHeader(numberType, graphics, index, pageCount);
        paintFooter(numberType, graphics, index, pageCount);
        graphics.translate(-(int) computeContentX(), -(int) computeContentY());
    }

    private void drawText(Graphics graphics, String str, int x, int y) {
        graphics.drawString(str, x, y);
    }

    private void drawLine(Graphics graphics, int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
    }

    private boolean isText(Object field) {
        return field instanceof String;
    }

    private boolean isLabel(Object field) {
        return field instanceof JLabel;
    }

    private boolean isTextComponent(Object field) {
        return field instanceof JTextComponent;
    }

    private String asText(Object field) {
        return (String) field;
    }

    private JLabel asLabel(Object field) {
        return (JLabel) field;
    }

    private JTextComponent asTextComponent(Object field) {
        return (JTextComponent) field;
    }

    private void paintHeader(int numberType, Graphics graphics, int pageIndex, int pageCount) {
        int width = (int) computeContentWidth();
        Font textFont = getHeaderFont(numberType);
        FontMetrics metrics = graphics.getFontMetrics(textFont);
        LineMetrics lineMetrics = textFont.getLineMetrics(encodedStrings[16],
                ((Graphics2D) graphics).getFontRenderContext());

        graphics.setFont(textFont);
        int ascent = (int) Math.ceil(lineMetrics.getAscent());
        int descent = (int) Math.ceil(lineMetrics.getDescent());
        int lineHeight = ascent + descent;
        int textHeight = ascent + 1;
        int left = 2;
        String header = substitutePlaceholders((String) getLeftText(numberType), pageIndex,
                                               pageCount);
        drawText(graphics, header, left, textHeight);
        header = substitutePlaceholders((String) getCenterText(numberType), pageIndex,
                                        pageCount);
        drawText(graphics, header, (width - metrics.stringWidth(header)) / 2, textHeight);
        header = substitutePlaceholders((String) getRightText(numberType), pageIndex, pageCount);
        drawText(graphics, header, width - metrics.stringWidth(header) - left, textHeight);

        graphics.setColor(Color.black);
        int right = width;
        int rule = getHeaderRule(numberType);
        int bottom = lineHeight + 4;

        if (rule == LINE || rule == BOX) {
            drawLine(graphics, 0, bottom, right, bottom);
        }

        if (rule == BOX) {
            drawLine(graphics, 0, 0, right, 0);
            drawLine(graphics, 0, bottom, 0, 0);
            drawLine(graphics, right, bottom, right, 0);
        }
    }

    private String getComponentText(JTextComponent comp) {
        try {
            return comp.getDocument().getText(0, comp.getDocument().getLength());
        }
        catch (BadLocationException ble) {
            return "";
        }
    }

    private void paintFooter(int numberType, Graphics graphics, int pageIndex, int pageCount) {
        int flag = J2Pageable.controlFlag;
        int width = (int) computeContentWidth();
        int height = (int) computeAvailableBody();

        Font textFont = getFooterFont(numberType);
        FontMetrics metrics = graphics.getFontMetrics(textFont);
        LineMetrics lineMetrics = textFont.getLineMetrics(encodedStrings[16],
                ((Graphics2D) graphics).getFontRenderContext());

        graphics.setFont(textFont);
        int ascent = (int) Math.ceil(lineMetrics.getAscent());
        int descent = (int) Math.ceil(lineMetrics.getDescent());
        int lineHeight = ascent + descent;
        int textHeight = height - descent - 3;
        int left = 2;
        int offset = 0;

        leftPart: {
            if (isText(getLeftField(numberType))) {
                String footer = substitutePlaceholders((String) getLeftField(numberType), pageIndex,
                                                       pageCount);

                if (footer.length() <= 0) {
                    break leftPart;
                }

                offset = Math.max(offset, lineHeight);
                graphics.setFont(textFont);
                graphics.drawString(footer, left, textHeight);

                if (flag == 0) {
                    break leftPart;
                }
            }

            if (isLabel(getLeftField(numberType))) {
                JLabel label = (JLabel) getLeftField(numberType);
                String text = label.getText();
                label.setText(substitutePlaceholders(text, pageIndex, pageCount));
                Dimension bounds = label.getPreferredSize();
                label.setSize(bounds);
                offset = Math.max(offset, bounds.height);
                int y = height - bounds.height - 3;
                int x = left;
                graphics.translate(x, y);
                label.print(graphics);
                graphics.translate(-x, -y);
                label.setText(text);

                if (flag == 0) {
                    break leftPart;
                }
            }

            if (isTextComponent(getLeftField(numberType))) {
                JTextComponent comp = (JTextComponent) getLeftField(numberType);
                String text = comp.getText();
                String newText = substitutePlaceholders(text, pageIndex, pageCount);
                boolean changed = (text != null && !text.equals(newText));

                if (changed) {
                    comp.setText(newText);
                }

                Dimension bounds = comp.getPreferredSize();
                comp.setSize(bounds);
                offset = Math.max(offset, bounds.height);
                int y = height - bounds.height - 3;
                int x = left;
                graphics.translate(x, y);
                comp.print(graphics);
                graphics.translate(-x, -y);

                if (changed) {
                    comp.setText(text);
                }
            }
        }

        centerPart: {
            if (isText(getCenterField(numberType))) {
                String footer = substitutePlaceholders((String) getCenterField(numberType), pageIndex,
                                                       pageCount);

                if (footer.length() <= 0) {
                    break centerPart;
                }

                offset = Math.max(offset, lineHeight);
                graphics.setFont(textFont);
                graphics.drawString(footer, (width - metrics.stringWidth(footer)) / 2,
                                    textHeight);

                if (flag == 0) {
                    break centerPart;
                }
            }

            if (isLabel(getCenterField(numberType))) {
                JLabel label = (JLabel) getCenterField(numberType);
                String text = label.getText();
                label.setText(substitutePlaceholders(text, pageIndex, pageCount));
                Dimension bounds = label.getPreferredSize();
                label.setSize(bounds);
                offset = Math.max(offset, bounds.height);
                int y = height - bounds.height - 3;
                int x = (width - bounds.width) / 2;
                graphics.translate(x, y);
                label.print(graphics);
                graphics.translate(-x, -y);
                label.setText(text);

                if (flag == 0) {
                    break centerPart;
                }
            }

            if (isTextComponent(getCenterField(numberType))) {
                JTextComponent comp = (JTextComponent) getCenterField(numberType);
                String text = comp.getText();
                String newText = substitutePlaceholders(text, pageIndex, pageCount);
                boolean changed = (text != null && !text.equals(newText));

                if (changed) {
                    comp.setText(newText);
                }

                Dimension bounds = comp.getPreferredSize();
                comp.setSize(bounds);
                offset = Math.max(offset, bounds.height);
                int y = height - bounds.height - 3;
                int x = (width - bounds.width) / 2;
                graphics.translate(x, y);
                comp.print(graphics);
                graphics.translate(-x, -y);

                if (changed) {
                    comp.setText(text);
                }
            }
        }

        rightPart: {
            if (isText(getRightField(numberType))) {
                String footer = substitutePlaceholders((String) getRightField(numberType), pageIndex,
                                                       pageCount);

                if (footer.length() <= 0) {
                    break rightPart;
                }

                offset = Math.max(offset, lineHeight);
                graphics.setFont(textFont);
                graphics.drawString(footer, width - metrics.stringWidth(footer) - left,
                                    textHeight);

                if (flag == 0) {
                    break rightPart;
                }
            }

            if (isLabel(getRightField(numberType))) {
                JLabel label = (JLabel) getRightField(numberType);
                String text = label.getText();
                label.setText(substitutePlaceholders(text, pageIndex, pageCount));
                Dimension bounds = label.getPreferredSize();
                label.setSize(bounds);
                offset = Math.max(offset, bounds.height);
                int y = height - bounds.height - 3;
                int x = width - bounds.width - left;
                graphics.translate(x, y);
                label.print(graphics);
                graphics.translate(-x, -y);
                label.setText(text);

                if (flag == 0) {
                    break rightPart;
                }
            }

            if (isTextComponent(getRightField(numberType))) {
                JTextComponent comp = (JTextComponent) getRightField(numberType);
                String text = comp.getText();
                String newText = substitutePlaceholders(text, pageIndex, pageCount);
                boolean changed = (text != null && !text.equals(newText));

                if (changed) {
                    comp.setText(newText);
                }

                Dimension bounds = comp.getPreferredSize();
                comp.setSize(bounds);
                offset = Math.max(offset, bounds.height);
                int y = height - bounds.height - 3;
                int x = width - bounds.width - left;
                graphics.translate(x, y);
                comp.print(graphics);
                graphics.translate(-x, -y);

                if (changed) {
                    comp.setText(text);
                }
            }
        }

        graphics.setColor(Color.black);

        if (offset > 0) {
            offset += 4;
            int x1 = 0;
            int x2 = width;
            int y1 = height - offset;
            int y2 = height;
            int rule = getFooterRule(numberType);

            if (rule == PrintLayout.LINE) {
                graphics.drawLine(x1, y1, x2, y1);

                if (flag == 0) {
                    return;
                }
            }

            if (rule == PrintLayout.BOX) {
                graphics.drawLine(x1, y2, x2, y2);
                graphics.drawLine(x1, y1, x2, y1);
                graphics.drawLine(x1, y2, x1, y1);
                graphics.drawLine(x2, y2, x2, y1);
            }
        }
    }

    // Replaces the page number and page count markers, then expands date patterns enclosed in markers.
    private String substitutePlaceholders(String str, int pageIndex, int pageCount) {
        int flag = J2Pageable.controlFlag;

        if (str == null) {
            return str;
        }

        String result;
        int placeHolder = -1;

        for (result = str; encodedStrings[2].length() > 0 && (placeHolder = result.indexOf(encodedStrings[2], 0)) != -1;
             result = result.substring(0, placeHolder) + pageIndex +
                     result.substring(placeHolder + 3, result.length())) {
        }

        boolean searchPageCount = flag == 0;

        while (true) {
            if (searchPageCount) {
                if (encodedStrings[3].length() == 0 || (placeHolder = result.indexOf(encodedStrings[3], 0)) == -1) {
                    while (true) {
                        String temp = null;
                        int startBracket = -1;
                        boolean finished;

                        if (encodedStrings[4].length() == 0 || (startBracket = result.indexOf(encodedStrings[4], 0)) == -1) {
                            finished = true;
                        }
                        else {
                            temp = result;
                            finished = false;
                        }

                        int endBracket;

                        while (true) {
                            if (finished) {
                                temp = result;

                                if (flag == 0) {
                                    return temp;
                                }

                                finished = false;
                                continue;
                            }

                            if ((endBracket = temp.indexOf(encodedStrings[4], startBracket + 3)) != -1) {
                                break;
                            }

                            finished = true;
                        }

                        String part1 = result.substring(startBracket + 3, endBracket);
                        DateFormat sdf = new SimpleDateFormat(part1);

                        if (currentDate == null) {
                            currentDate = new Date();
                        }

                        String dateValue = sdf.format(currentDate);
                        String prefix = "";
                        String suffix = "";

                        if (startBracket > 0) {
                            prefix = result.substring(0, startBracket);
                        }

                        if (endBracket + 3 < result.length()) {
                            suffix = result.substring(endBracket + 3, result.length());
                        }

                        result = prefix + dateValue + suffix;
                    }
                }

                searchPageCount = false;
                continue;
            }

            result = result.substring(0, placeHolder) + pageCount +
                     result.substring(placeHolder + 3, result.length());
            searchPageCount = true;
        }
    }

    private int getHeaderFontHeight(int numberType) {
        FontMetrics metrics = measureLabel.getFontMetrics(getHeaderFont(numberType));
        return metrics.getAscent() + metrics.getDescent();
    }

    private int getFooterHeight(int numberType) {
        int flag = J2Pageable.controlFlag;
        FontMetrics metrics = measureLabel.getFontMetrics(getFooterFont(numberType));
        int lineHeight = metrics.getAscent() + metrics.getDescent();
        int result = 0;
        Dimension dim;

        leftPart: {
            if (isText(getLeftField(numberType)) &&
                asText(getLeftField(numberType)).length() > 0) {
                result = Math.max(result, lineHeight + 4);

                if (flag == 0) {
                    break leftPart;
                }
            }

            if (isLabel(getLeftField(numberType))) {
                dim = asLabel(getLeftField(numberType)).getPreferredSize();
                result = Math.max(result, dim.height + 4);

                if (flag == 0) {
                    break leftPart;
                }
            }

            if (isTextComponent(getLeftField(numberType))) {
                dim = asTextComponent(getLeftField(numberType)).getPreferredSize();
                result = Math.max(result, dim.height + 4);
            }
        }

        centerPart: {
            if (isText(getCenterField(numberType)) &&
                asText(getCenterField(numberType)).length() > 0) {
                result = Math.max(result, lineHeight + 4);

                if (flag == 0) {
                    break centerPart;
                }
            }

            if (isLabel(getCenterField(numberType))) {
                dim = asLabel(getCenterField(numberType)).getPreferredSize();
                result = Math.max(result, dim.height + 4);

                if (flag == 0) {
                    break centerPart;
                }
            }

            if (isTextComponent(getCenterField(numberType))) {
                dim = asTextComponent(getCenterField(numberType)).getPreferredSize();
                result = Math.max(result, dim.height + 4);
            }
        }

        if (isText(getRightField(numberType)) &&
            asText(getRightField(numberType)).length() > 0) {
            result = Math.max(result, lineHeight + 4);

            if (flag == 0) {
                return result;
            }
        }

        if (isLabel(getRightField(numberType))) {
            dim = asLabel(getRightField(numberType)).getPreferredSize();
            result = Math.max(result, dim.height + 4);

            if (flag == 0) {
                return result;
            }
        }

        if (isTextComponent(getRightField(numberType))) {
            dim = asTextComponent(getRightField(numberType)).getPreferredSize();
            result = Math.max(result, dim.height + 4);
        }

        return result;
    }

    static void resetDate() {
        currentDate = null;
    }

    private double getLeftMargin() {
        return leftMargin >= 0
                ? leftMargin
                : defaults.leftMargin;
    }

    private double getRightMargin() {
        return rightMargin >= 0
                ? rightMargin
                : defaults.rightMargin;
    }

    private double getTopMargin() {
        return topMargin >= 0
                ? topMargin
                : defaults.topMargin;
    }

    private double getBottomMargin() {
        return bottomMargin >= 0
                ? bottomMargin
                : defaults.bottomMargin;
    }

    private double getHeaderGap() {
        return headerGap >= 0
                ? headerGap
                : defaults.headerGap;
    }

    private double getFooterGap() {
        return footerGap >= 0
                ? footerGap
                : defaults.footerGap;
    }

    private int getOrientation() {
        return orientation >= 0
                ? orientation
                : defaults.orientation;
    }

    private double getScaleValue() {
        return scale >= 0
                ? scale
                : defaults.scale;
    }

    private Object getLeftText(int numberType) {
        return leftTexts[numberType] != null
                ? leftTexts[numberType]
                : defaults.leftTexts[numberType];
    }

    private Object getCenterText(int numberType) {
        return centerTexts[numberType] != null
                ? centerTexts[numberType]
                : defaults.centerTexts[numberType];
    }

    private Object getRightText(int numberType) {
        return rightTexts[numberType] != null
                ? rightTexts[numberType]
                : defaults.rightTexts[numberType];
    }

    private Font getHeaderFont(int numberType) {
        return headerFonts[numberType] != null
                ? headerFonts[numberType]
                : defaults.headerFonts[numberType];
    }

    private int getHeaderRule(int numberType) {
        return headerRule[numberType] >= 0
                ? headerRule[numberType]
                : defaults.headerRule[numberType];
    }

    private Object getLeftField(int numberType) {
        if (leftFields[numberType] != null) {
            return leftFields[numberType];
        }
        return getDefaultLeftField(numberType);
    }

    private Object getCenterField(int numberType) {
        if (centerFields[numberType] != null) {
            return centerFields[numberType];
        }
        return getDefaultCenterField(numberType);
    }

    private Object getRightField(int numberType) {
        if (rightFields[numberType] != null) {
            return rightFields[numberType];
        }
        return getDefaultRightField(numberType);
    }

    private int getFooterRule(int numberType) {
        return footerRule[numberType] >= 0
                ? footerRule[numberType]
                : defaults.footerRule[numberType];
    }

    private Font getFooterFont(int numberType) {
        return footerFonts[numberType] != null
                ? footerFonts[numberType]
                : defaults.footerFonts[numberType];
    }

    private double getHeaderInset(int orientation) {
        double result = 0;

        if (orientation == PORTRAIT) {
            result = defaultLeftMargin;
        }
        else if (orientation == LANDSCAPE) {
            result = defaultBottomMargin;
        }
        else {
            result = defaultTopMargin;
        }

        return result;
    }

    private double getFooterInset(int orientation) {
        double result = 0;

        if (orientation == PORTRAIT) {
            result = defaultRightMargin;
        }
        else if (orientation == LANDSCAPE) {
            result = defaultTopMargin;
        }
        else {
            result = defaultBottomMargin;
        }

        return result;
    }

    private double getTopInset(int orientation) {
        double result = 0;

        if (orientation == PORTRAIT) {
            result = defaultTopMargin;
        }
        else if (orientation == LANDSCAPE) {
            result = defaultLeftMargin;
        }
        else {
            result = defaultRightMargin;
        }

        return result;
    }

    private double getBottomInset(int orientation) {
        double result = 0;

        if (orientation == PORTRAIT) {
            result = defaultBottomMargin;
        }
        else if (orientation == LANDSCAPE) {
            result = defaultRightMargin;
        }
        else {
            result = defaultLeftMargin;
        }

        return result;
    }

    private double getPaperWidthFor(int orientation) {
        if (orientation == PORTRAIT) {
            return paperWidth;
        }
        return paperHeight;
    }

    private double getPaperHeightFor(int orientation) {
        if (orientation == PORTRAIT) {
            return paperHeight;
        }
        return paperWidth;
    }

    static Object getDefaultLeftField(int numberType) {
        if (defaults.leftFields[numberType] != null) {
            return defaults.leftFields[numberType];
        }
        else {
            DateFormat dfmt = DateFormat.getDateInstance(DateFormat.FULL, getLocale());
            return encodedStrings[4] +
                    ((SimpleDateFormat) dfmt).toPattern() +
                    encodedStrings[4];
        }
    }

    static Object getDefaultCenterField(int numberType) {
        if (defaults.centerFields[numberType] != null) {
            return defaults.centerFields[numberType];
        }

        Object result;

        try {
            ResourceBundle bundle = ResourceBundle.getBundle(encodedStrings[19],
                    getLocale());
            result = unquote(bundle.getString(encodedStrings[22])) +
                    encodedStrings[2] + unquote(bundle.getString(encodedStrings[21])) +
                    encodedStrings[3];
        }
        catch (Exception exc) {
            result = encodedStrings[20];
        }

        return result;
    }

    static Object getDefaultRightField(int numberType) {
        if (defaults.rightFields[numberType] != null) {
            return defaults.rightFields[numberType];
        }
        else {
            DateFormat dfmt = DateFormat.getTimeInstance(DateFormat.FULL, getLocale());
            return encodedStrings[4] +
                    ((SimpleDateFormat) dfmt).toPattern() +
                    encodedStrings[4];
        }
    }

    private static Locale getLocale() {
        Locale result = J2Pageable.locale;

        if (result == null) {
            result = Locale.getDefault();
        }

        return result;
    }

    private static String unquote(String str) {
        String result = str;

        if (str.startsWith("") && str.endsWith("")) {
            result = str.substring(1, str.length() - 1);
        }

        return result;
    }

    synchronized boolean isSwapMargins() {
        return swapMargins;
    }

    synchronized double getDefaultBottomMarginInches() {
        return defaultBottomMargin / POINTS_PER_INCH;
    }

    synchronized double getDefaultRightMarginInches() {
        return defaultRightMargin / POINTS_PER_INCH;
    }

    synchronized double getDefaultTopMarginInches() {
        return defaultTopMargin / POINTS_PER_INCH;
    }

    synchronized double getDefaultLeftMarginInches() {
        return defaultLeftMargin / POINTS_PER_INCH;
    }

    void setHeaderFont(Font f) {
        setHeaderFontAt(FIRST, f);
        setHeaderFontAt(REST, f);
    }

    synchronized Font getHeaderFont() {
        return getHeaderFontAt(FIRST);
    }

    void setHeaderFontAt(int numberType, Font f) {
        headerFonts[numberType] = f;
    }

    synchronized Font getHeaderFontAt(int numberType) {
        return headerFonts[numberType];
    }

    void setFooterFont(Font f) {
        setFooterFontAt(FIRST, f);
        setFooterFontAt(REST, f);
    }

    synchronized Font getFooterFont() {
        return getFooterFontAt(FIRST);
    }

    void setFooterFontAt(int numberType, Font f) {
        footerFonts[numberType] = f;
        fireChange(encodedStrings[13]);
    }

    synchronized Font getFooterFontAt(int numberType) {
        return footerFonts[numberType];
    }

    void setLeftField(Object text) {
        setLeftFieldAt(FIRST, text);
        setLeftFieldAt(REST, text);
    }

    synchronized Object getLeftField() {
        return getLeftFieldAt(FIRST);
    }

    void setLeftFieldAt(int numberType, Object text) {
        leftFields[numberType] = text;
        fireChange(encodedStrings[10]);
    }

    synchronized Object getLeftFieldAt(int numberType) {
        return leftFields[numberType];
    }

    void setCenterField(Object text) {
        setCenterFieldAt(FIRST, text);
        setCenterFieldAt(REST, text);
    }

    synchronized Object getCenterField() {
        return getCenterFieldAt(FIRST);
    }

    void setCenterFieldAt(int numberType, Object text) {
        centerFields[numberType] = text;
        fireChange(encodedStrings[12]);
    }

    synchronized Object getCenterFieldAt(int numberType) {
        return centerFields[numberType];
    }

    void setRightField(Object text) {
        setRightFieldAt(FIRST, text);
        setRightFieldAt(REST, text);
    }

    synchronized Object getRightField() {
        return getRightFieldAt(FIRST);
    }

    void setRightFieldAt(int numberType, Object text) {
        rightFields[numberType] = text;
        fireChange(encodedStrings[27]);
    }

    synchronized Object getRightFieldAt(int numberType) {
        return rightFields[numberType];
    }

    void setLeftText(Object text) {
        setLeftTextAt(FIRST, text);
        setLeftTextAt(REST, text);
    }

    synchronized Object getLeftTextValue() {
        return getLeftTextAt(FIRST);
    }

    void setLeftTextAt(int numberType, Object text) {
        leftTexts[numberType] = text;
    }

    synchronized Object getLeftTextAt(int numberType) {
        return leftTexts[numberType];
    }

    void setCenterText(Object text) {
        setCenterTextAt(FIRST, text);
        setCenterTextAt(REST, text);
    }

    synchronized Object getCenterTextValue() {
        return getCenterTextAt(FIRST);
    }

    void setCenterTextAt(int numberType, Object text) {
        centerTexts[numberType] = text;
    }

    synchronized Object getCenterTextAt(int numberType) {
        return centerTexts[numberType];
    }

    void setRightText(Object text) {
        setRightTextAt(FIRST, text);
        setRightTextAt(REST, text);
    }

    synchronized Object getRightTextValue() {
        return getRightTextAt(FIRST);
    }

    void setRightTextAt(int numberType, Object text) {
        rightTexts[numberType] = text;
    }

    synchronized Object getRightTextAt(int numberType) {
        return rightTexts[numberType];
    }

    void setHeaderRule(int rule) {
        setHeaderRuleAt(FIRST, rule);
        setHeaderRuleAt(REST, rule);
    }

    synchronized int getHeaderRuleValue() {
        return getHeaderRuleAt(FIRST);
    }

    void setHeaderRuleAt(int numberType, int rule) {
        headerRule[numberType] = rule != -1
                ? rule
                : BOX;
    }

    synchronized int getHeaderRuleAt(int numberType) {
        return headerRule[numberType];
    }

    void setFooterRule(int rule) {
        setFooterRuleAt(FIRST, rule);
        setFooterRuleAt(REST, rule);
    }

    synchronized int getFooterRuleValue() {
        return getFooterRuleAt(FIRST);
    }

    void setFooterRuleAt(int numberType, int rule) {
        footerRule[numberType] = rule != -1
                ? rule
                : BOX;
        fireChange(encodedStrings[1]);
    }

    synchronized int getFooterRuleAt(int numberType) {
        return footerRule[numberType];
    }

    void setLeftMargin(double margin) {
        leftMargin = margin * POINTS_PER_INCH;
        fireChange(encodedStrings[15]);
    }

    synchronized double getLeftMarginInches() {
        return leftMargin / POINTS_PER_INCH;
    }

    void setRightMargin(double margin) {
        rightMargin = margin * POINTS_PER_INCH;
        fireChange(encodedStrings[17]);
    }

    synchronized double getRightMarginInches() {
        return rightMargin / POINTS_PER_INCH;
    }

    void setTopMargin(double margin) {
        topMargin = margin * POINTS_PER_INCH;
        fireChange(encodedStrings[0]);
    }

    synchronized double getTopMarginInches() {
        return topMargin / POINTS_PER_INCH;
    }

    void setBottomMargin(double margin) {
        bottomMargin = margin * POINTS_PER_INCH;
        fireChange(encodedStrings[18]);
    }

    synchronized double getBottomMarginInches() {
        return bottomMargin / POINTS_PER_INCH;
    }

    void setHeaderGap(double gap) {
        headerGap = gap * POINTS_PER_INCH;
        fireChange(encodedStrings[9]);
    }

    synchronized double getHeaderGapInches() {
        return headerGap / POINTS_PER_INCH;
    }

    void setFooterGap(double gap) {
        footerGap = gap * POINTS_PER_INCH;
        fireChange(encodedStrings[14]);
    }

    synchronized double getFooterGapInches() {
        return footerGap / POINTS_PER_INCH;
    }

    void setScale(double pct) {
        scale = pct;
        fireChange(encodedStrings[11]);
    }

    synchronized double getScaleSetting() {
        return scale;
    }

    void setOrientation(int o) {
        orientation = o;
        fireChange(encodedStrings[26]);
    }

    synchronized int getOrientationValue() {
        return orientation;
    }

    void addChangeListener(PropertyChangeListener list) {
        changes.addPropertyChangeListener(list);
    }

    void removeChangeListener(PropertyChangeListener list) {
        changes.removePropertyChangeListener(list);
    }

    private void fireChange(String field) {
        changes.firePropertyChange(field, null, null);
    }

    private static char[] stringToChars(String s) {
        char[] cs = s.toCharArray();

        if (cs.length == 1) {
            cs[0] = (char) (cs[0] ^ 6);
        }

        return cs;
    }

    // XOR-decodes the characters with a repeating five-value key
    private static String decodeString(char[] s) {
        long i = 0;
        int limit = s.length;

        while (i < limit) {
            int c = s[(int) i] ^ (
                    (i % 5) == 0
                    ? '`'
                    : ((i % 5) == 1
                       ? 'G'
                       : ((i % 5) == 2
                          ? '\f'
                          : ((i % 5) == 3
                             ? 'C'
                             : '\u0006'))));
            s[(int) i] = (char) c;
            i++;
        }

        return new String(s).intern();
    }
}
