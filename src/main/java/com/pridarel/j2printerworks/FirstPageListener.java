/*
 * Forwards a button action to PrintPreviewDialog.firstPageAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the first page in the print preview.
 */
class FirstPageListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    FirstPageListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.firstPageAction(dialog);
    }
}
