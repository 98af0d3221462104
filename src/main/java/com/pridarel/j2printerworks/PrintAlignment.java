/*
 * Holds int alignment codes; LEFT and NO_VALUE share -1, CENTER is 0.
 */
package com.pridarel.j2printerworks;

/** Internal use only. */
class PrintAlignment {
    
    static final int NO_VALUE = -1;
    static final int LEFT = -1;
    
    static final int CENTER = 0;
    
}
