/*
 * Routes the window's close box to PrintPreviewDialog.hideAction for its dialog, whereas the Close
 * button goes to closeAction.
 */
package com.pridarel.j2printerworks;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the print preview from the window's close box.
 */
class PreviewWindowCloseListener extends WindowAdapter {

    private final PrintPreviewDialog dialog;

    PreviewWindowCloseListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        PrintPreviewDialog.hideAction(dialog);
    }
}
