package com.pridarel.j2printerworks;

/** Internal use only. */
class PrintAlignment {
    
    static final int NO_VALUE = (int) -1;
    static final int LEFT = (int) -1;
    
    static final int CENTER = (int) 0;
    
}
