/*
 * Forwards a button action to PrintPreviewDialog.closeAction for the one dialog given at
 * construction, and ignores the event itself.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the print preview.
 */
class CloseListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    CloseListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.closeAction(dialog);
    }
}
