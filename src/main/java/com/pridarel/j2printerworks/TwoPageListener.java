/*
 * Forwards a button action to PrintPreviewDialog.twoPageAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows two pages side by side in the print preview.
 */
class TwoPageListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    TwoPageListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.twoPageAction(dialog);
    }
}
