/*
 * Forwards the page field's action to PrintPreviewDialog.gotoPageAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the page typed in the print preview's page field.
 */
class TypedPageListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    TypedPageListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.gotoPageAction(dialog);
    }
}
