/*
 * Treats every property change from a J2Printer as a reason to poll isPrintingUnderway. It notes
 * the first event seen while printing runs. On the first later event seen while printing is not
 * running, it unregisters itself and queues the dialog's cleanup on the event thread.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Waits for the printing started from the print preview to end, then clears
 * the busy cursor, closes the dialog (close-on-print WAIT) or leaves it open
 * (NEVER), and stops listening. It goes by the printer's state, not by the
 * property's name.
 */
class PrintStateListener implements PropertyChangeListener {

    private final PrintPreviewDialog dialog;
    private boolean started = false;

    PrintStateListener(PrintPreviewDialog dialog) {
        this.dialog = dialog;
    }

    public void propertyChange(PropertyChangeEvent e) {
        final J2Printer printer = (J2Printer) e.getSource();
        if (printer.isPrintingUnderway()) {
            started = true;
            return;
        }
        // Events that arrive before printing has begun are ignored, so an idle printer cannot
        // trigger the cleanup early.
        if (!started) {
            return;
        }
        // Unregistering first makes the cleanup run at most once for each print started.
        printer.removePropertyChangeListener(this);
        // The dialog is touched only on the event dispatch thread, because the change may fire
        // from the printing thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                PrintPreviewDialog.setBusyCursorFor(dialog, false);
                if (printer.getPrintPreviewCloseOnPrint() == J2Printer.WAIT) {
                    PrintPreviewDialog.closeAction(dialog);
                }
            }
        });
    }
}
