/*
 * Forwards a button action to PrintPreviewDialog.pageSetupAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the page setup from the print preview.
 */
class PageSetupListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    PageSetupListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.pageSetupAction(dialog);
    }
}
