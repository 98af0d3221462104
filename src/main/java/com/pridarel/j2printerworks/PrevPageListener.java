/*
 * Forwards a button action to PrintPreviewDialog.previousPageAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the previous page in the print preview.
 */
class PrevPageListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    PrevPageListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.previousPageAction(dialog);
    }
}
