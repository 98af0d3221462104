/*
 * Disposes whichever window sent the closing event, so a single instance can serve several
 * windows.
 */
package com.pridarel.j2printerworks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the about window that <code>J2Printer.main</code> opens.
 */
class WindowCloseListener extends WindowAdapter {

    public void windowClosing(WindowEvent e) {
        e.getWindow().dispose();
    }
}
