/*
 * Forwards a button action to PrintPreviewDialog.onePageAction for the dialog given at
 * construction, and ignores the event.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows one page in the print preview.
 */
class OnePageListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    OnePageListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.onePageAction(dialog);
    }
}
