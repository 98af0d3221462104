/*
 * Scrolls the given view. Each bar's unit increment is 16, so one arrow click moves 16 pixels
 * instead of the default step.
 */
package com.pridarel.j2printerworks;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The scroll pane that holds the print preview's pages.
 */
class PreviewScrollPane extends JScrollPane {

    PreviewScrollPane(PrintPreviewDialog dialog, Component view) {
        super(view);
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);
    }
}
