/*
 * Forwards a button action to PrintPreviewDialog.lastPageAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the last page in the print preview.
 */
class LastPageListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    LastPageListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.lastPageAction(dialog);
    }
}
