/*
 * Forwards a button action to PrintPreviewDialog.zoomDownAction for the dialog given at
 * construction, and ignores the event.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zooms the print preview out one level.
 */
class ZoomOutListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    ZoomOutListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.zoomDownAction(dialog);
    }
}
