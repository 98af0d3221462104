/*
 * Forwards the zoom field's action to PrintPreviewDialog.applyZoomAction for the dialog given at
 * construction; nothing in the ActionEvent is used.
 */
package com.pridarel.j2printerworks;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Applies the zoom typed in the print preview's zoom field.
 */
class TypedZoomListener implements ActionListener {

    private final PrintPreviewDialog dialog;

    TypedZoomListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        PrintPreviewDialog.applyZoomAction(dialog);
    }
}
