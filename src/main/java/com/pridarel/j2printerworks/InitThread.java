/*
 * A worker thread whose run passes the J2Printer14 given at construction to J2Printer14.initFor,
 * which keeps that call off the caller's thread.
 */
package com.pridarel.j2printerworks;

/**
 * Does the slow start-up work of a <code>J2Printer14</code>, looking up the
 * print services, then lets page setup and printing go on.
 */
class InitThread extends Thread {

    private final J2Printer14 printer;

    InitThread(J2Printer14 printer) {
        this.printer = printer;
    }

    public void run() {
        J2Printer14.initFor(printer);
    }
}
