/*
 * A worker thread whose run passes its J2Printer14 and stream to J2Printer14.writePSFor, so the
 * PostScript is produced off the caller's thread.
 */
package com.pridarel.j2printerworks;

import java.io.OutputStream;

/**
 * Writes the PostScript version of a <code>J2Printer14</code>'s document in its own thread.
 */
class StreamPrintThread extends Thread {

    private final J2Printer14 printer;
    private final OutputStream stream;

    StreamPrintThread(J2Printer14 printer, OutputStream stream) {
        this.printer = printer;
        this.stream = stream;
    }

    public void run() {
        J2Printer14.writePSFor(printer, stream);
    }
}
