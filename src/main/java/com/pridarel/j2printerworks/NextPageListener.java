/*
 * Forwards a button action to PrintPreviewDialog.nextPageAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the next page in the print preview.
 */
class NextPageListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    NextPageListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.nextPageAction(dialog);
    }
}
