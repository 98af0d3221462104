/*
 * Forwards a button action to PrintPreviewDialog.printAction for the dialog given at construction,
 * and ignores the event.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the document from the print preview.
 */
class PrintListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    PrintListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.printAction(dialog);
    }
}
