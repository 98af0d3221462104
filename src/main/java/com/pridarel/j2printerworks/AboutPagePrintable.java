/*
 * Draws one page with images found through the owning EmptyPageable and four text lines from a
 * string table, each centered around the page middle. The table is built once at class load by
 * passing each literal through toXorChars and then xorDecodeString, and print reads entries by
 * fixed index. Every call reports PAGE_EXISTS, whatever the page index.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;

class AboutPagePrintable implements Printable {
    private final EmptyPageable owner;
    /**
     * Entries 2 and 3 are passed to findImage; the other four are drawn as text.
     */
    private static String[] encodedStrings = {
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars(""))
    };
    
    /**
     * The version argument is not stored.
     */
    AboutPagePrintable(EmptyPageable owner, int version) {
        super();
        this.owner = owner;
    }

    public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
        
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        g2.setColor(Color.white);
        // Paints the whole page white so earlier contents of the graphics do not show through.
        g2.fillRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());
        g2.setColor(Color.black);
        
        int pageX = (int) pageFormat.getWidth();
        int pageY = (int) pageFormat.getHeight();
        
        // on a printer only the scaled-down image is drawn
        boolean drawImage = true;
        if (g instanceof PrinterGraphics) {
            drawImage = false;
            Image image = EmptyPageable.findImage(owner, AboutPagePrintable.encodedStrings[3]);
            if (image != null) {
                // At quarter scale, x = 2*pageX - w/2 maps back to pageX/2 - w/8, which centers
                // the image shown at a quarter of its width w: a 612-point page and a 400-pixel
                // image give 1024 * 0.25 = 256.
                g2.scale(0.25, 0.25);
                g2.drawImage(image, 2 * pageX - image.getWidth(null) / 2, 2 * pageY - image.getHeight(null) + 10, null);
                // Undoes the 0.25 scale so the text below is placed in page units.
                g2.scale(4, 4);
                // With a found image and a nonzero control flag, the usage flag on J2Printer is
                // toggled and the full-size image is drawn as well.
                if (J2Pageable.controlFlag != 0) {
                    J2Printer.countUsage = !J2Printer.countUsage;
                    drawImage = true;
                }
            }
        }
        
        if (drawImage) {
            Image image = EmptyPageable.findImage(owner, AboutPagePrintable.encodedStrings[2]);
            // Centered horizontally, with its bottom edge 10 points below the page middle.
            if (image != null) g2.drawImage(image, (pageX - image.getWidth(null)) / 2, pageY / 2 - image.getHeight(null) + 10, null);
        }
        g2.setFont(EmptyPageable.titleFont);
        FontMetrics fm = g2.getFontMetrics(EmptyPageable.titleFont);
        String string = AboutPagePrintable.encodedStrings[5];
        
        // (pageX - width)/2 centers the text, so a 100-point string on a 612-point page starts at
        // 256; baselines sit 25, 42, 66 and 81 points below the middle, title font first.
        g2.drawString(string, (pageX - fm.stringWidth(string)) / 2, pageY / 2 + 25);
        
        string = AboutPagePrintable.encodedStrings[1];
        g2.drawString(string, (pageX - fm.stringWidth(string)) / 2, pageY / 2 + 42);
        
        g2.setFont(EmptyPageable.bodyFont);
        fm = g2.getFontMetrics(EmptyPageable.bodyFont);
        string = AboutPagePrintable.encodedStrings[0];
        
        g2.drawString(string, (pageX - fm.stringWidth(string)) / 2, pageY / 2 + 66);
        
        string = AboutPagePrintable.encodedStrings[4];
        g2.drawString(string, (pageX - fm.stringWidth(string)) / 2, pageY / 2 + 81);
        
        return PAGE_EXISTS;
    }

    /**
     * Only a one-character input is changed, XORed with 60; longer inputs pass through as they
     * are.
     */
    private static char[] toXorChars(String s) {
        char[] charArray = s.toCharArray();
        int length = charArray.length;
        if (length == 1)
            charArray[0] = (char)(charArray[0] ^ 60 * length);
        return charArray;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index mod 5, so index 7
     * uses 7 % 5 = 2 and key 123, then interns the result.
     */
    private static String xorDecodeString(char[] s) {
        int length = s.length;
        for (int i = 0; i < length; i++) {
            if (i % 5 == 0)
                s[i] = (char)(s[i] ^ 68 * 1);
            else if (i % 5 == 1)
                s[i] = (char)(s[i] ^ 16 * 1);
            else if (i % 5 == 2)
                s[i] = (char)(s[i] ^ 123 * 1);
            else if (i % 5 == 3)
                s[i] = (char)(s[i] ^ 30 * 1);
            else
                s[i] = (char)(s[i] ^ 60 * 1);
        }
        return (new String(s)).intern();
    }
}
