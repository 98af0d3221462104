/*
 * An unchecked exception that carries only a message, so callers of clone need not declare it.
 */
package com.pridarel.j2printerworks;

/**
 * Thrown by <code>J2Printer.clone</code> when an object can't be copied.
 */
public class CloneException extends RuntimeException {

    public CloneException(String message) {
        super(message);
    }
}
