/*
 * Listens to a J2Printer's property changes and turns them into callbacks that subclasses
 * override; each callback is empty except exceptionThrown, which prints the stack trace.
 * handleEvent compares the event name with five names from a decoded table, each used only when
 * non-empty, and reads the printer's current state to choose the callback. currentPage, kept
 * across events, pairs each pageStart with a later pageDone.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PrintingEventHandler implements PropertyChangeListener {
    
    /**
     * Last page passed to pageStart, or 0 when none is open; reset when printing starts.
     */
    private int currentPage;
    private static String[] encodedStrings = {
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars(""))
    };
    
    public void printingStart() {
    }
    
    public void printingDone() {
    }
    
    public void printDialogOK() {
    }
    
    public void printDialogCanceled() {
    }
    
    public void pageStart(int pageNumber) {
    }
    
    public void pageDone(int pageNumber) {
    }
    
    public void printPreviewStart() {
    }
    
    public void printPreviewDone() {
    }
    
    public void exceptionThrown(Exception e) {
        e.printStackTrace();
    }
    
    
    public void propertyChange(PropertyChangeEvent evt) {
        handleEvent(evt);
    }
    
    /**
     * Dispatches a property change of the source <code>J2Printer</code>
     * to the matching callback method.
     */
    private void handleEvent(PropertyChangeEvent e) {
        
        // Registering this listener on any other source makes the cast throw ClassCastException.
        J2Printer target = (J2Printer) e.getSource();
        
        if (PrintingEventHandler.encodedStrings[1].length() > 0 && e.getPropertyName().equals(PrintingEventHandler.encodedStrings[1])) {
            if (target.isPrintPreviewClosed()) {
                printPreviewDone();
                // A nonzero control flag makes a close also report a new preview start.
                if (J2Pageable.controlFlag != 0)
                    printPreviewStart();
            } else
                printPreviewStart();
        }
        
        if (PrintingEventHandler.encodedStrings[0].length() > 0 && e.getPropertyName().equals(PrintingEventHandler.encodedStrings[0])) {
            if (target.isPrintingUnderway()) {
                printingStart();
                currentPage = 0;
            } else if (target.isPrintDialogResponse()) {
                // PrintJobThread.run clears printing underway before resetting the page to 0, and
                // the page branch below acts only while printing is underway, so the last open
                // page is closed here.
                if (currentPage > 0)
                    pageDone(currentPage);
                printingDone();
            }
        }
        
        if (PrintingEventHandler.encodedStrings[4].length() > 0 && e.getPropertyName().equals(PrintingEventHandler.encodedStrings[4])) {
            if (target.isPrintDialogResponse()) {
                printDialogOK();
                // With a nonzero control flag, an OK response is followed by printDialogCanceled
                // as well.
                if (J2Pageable.controlFlag != 0)
                    printDialogCanceled();
            } else
                printDialogCanceled();
        }
        
        if (PrintingEventHandler.encodedStrings[3].length() > 0 && e.getPropertyName().equals(PrintingEventHandler.encodedStrings[3])) {
            if (target.isPrintingUnderway()) {
                int newPageBeingPrinted = target.getPageBeingPrinted();
                // Moving from page 1 to 2 gives pageDone(1) then pageStart(2); a repeated number
                // fires nothing, and 0 only closes the open page.
                if (currentPage > 0 && newPageBeingPrinted != currentPage)
                    pageDone(currentPage);
                if (newPageBeingPrinted > 0 && newPageBeingPrinted != currentPage)
                    pageStart(newPageBeingPrinted);
                currentPage = newPageBeingPrinted;
            }
        }
        
        if (PrintingEventHandler.encodedStrings[2].length() > 0 && e.getPropertyName().equals(PrintingEventHandler.encodedStrings[2])) {
            // Passes whatever exception the printer currently holds.
            exceptionThrown(target.getException());
        }
    }

    private static char[] toXorChars(String s) {
        char[] charArray = s.toCharArray();
        int length = charArray.length;
        if (length == 1)
            charArray[0] = (char)(charArray[0] ^ 61 * length);
        return charArray;
    }

    /**
     * In-place XOR with a key chosen by index mod 5, then interned; index 1 uses key 48.
     */
    private static String xorDecodeString(char[] s) {
        int length = s.length;
        for (int i = 0; i < length; i++) {
            if (i % 5 == 0)
                s[i] = (char)(s[i] ^ 118 * 1);
            else if (i % 5 == 1)
                s[i] = (char)(s[i] ^ 48 * 1);
            else if (i % 5 == 2)
                s[i] = (char)(s[i] ^ 124 * 1);
            else if (i % 5 == 3)
                s[i] = (char)(s[i] ^ 48 * 1);
            else
                s[i] = (char)(s[i] ^ 61 * 1);
        }
        return (new String(s)).intern();
    }
}
