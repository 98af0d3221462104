package com.pridarel.j2printerworks;

import java.awt.Graphics;

/**
 * A piece of content that can be flowed onto pages, part by part.
 * <code>J2FlowPrinter</code> prints a list of them into one document.
 */
public interface Flowable {

    /**
     * Prints the next part of the flowable into the given area. The graphics
     * may be null, in which case only the layout is computed.
     */
    void printFlowable(Graphics g, int virtualPrintWidth, int virtualPrintHeight,
                       int availableWidth, int availableHeight);

    /**
     * Returns the width used by the last call to <code>printFlowable</code>.
     */
    int usedX();

    /**
     * Returns the height used by the last call to <code>printFlowable</code>.
     */
    int usedY();

    /**
     * Returns true if there is no more content horizontally.
     */
    boolean doneX();

    /**
     * Returns true if there is no more content vertically.
     */
    boolean doneY();

    /**
     * Resets the flowable so that it prints from its start again.
     */
    void resetFlowable();
}
