/*
 * Forwards a button action to PrintPreviewDialog.zoomUpAction for the dialog given at
 * construction, and ignores the event.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zooms the print preview in one level.
 */
class ZoomInListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    ZoomInListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.zoomUpAction(dialog);
    }
}
