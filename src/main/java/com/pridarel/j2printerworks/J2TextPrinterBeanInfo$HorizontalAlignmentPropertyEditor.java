/*
 * Property editor that shows an int horizontal alignment as one of three tag strings, so that tag
 * positions 0, 1 and 2 stand for values -1, 0 and 1. The int itself moves through setValue and
 * getValue, and getAsText and setAsText translate it through the tags array.
 * getJavaInitializationString writes the bare number.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor extends PropertyEditorSupport {
    protected int val;
    String[] tags;
    private final J2TextPrinterBeanInfo owner;

    private static String[] strings = {

            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    /** Creates the editor as a bean builder does, with no owner. */
    public J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor() {
        this(null);
    }

    public J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor(J2TextPrinterBeanInfo owner) {
        this.owner = owner;
        val = 0;

        // Tags are ordered strings 0, 2, 1, so tag position j means value j - 1; getAsText and
        // setAsText both depend on this order.
        tags = new String[]{strings[0],

                strings[2],
                strings[1]
        };
    }

    public void setValue(Object o) {
        // A non-Integer argument throws ClassCastException, and null throws NullPointerException.
        val = ((Integer) o).intValue();
    }

    public Object getValue() {
        return new Integer(val);
    }

    public String getAsText() {
        // Example: val -1 shows tags[0] and val 1 shows tags[2]; val 5 fails 5 < 2 and is shown as
        // the number "5".
        return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString();
    }

    public void setAsText(String s) {

        // tag index 0..2 maps to value -1..1
        for (int j = 0; j < tags.length; j++) {
            if (s.equals(tags[j])) {
                // Text that matches no tag leaves val as it was, but the change event below still
                // fires.
                val = (j - 1);
            }
        }
        firePropertyChange();
    }

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        return "" + val + "";
    }

    // Flips the first char of strings shorter than two chars.
    private static char[] toXorChars(String input) {
        char[] resultArray = input.toCharArray();

        if (resultArray.length == 1) {
            resultArray[0] = (char) (resultArray[0] ^ 23);
        }

        return resultArray;
    }

    // XORs each char with a five-key cycle.
    private static String decodeString(char[] xoredChars) {
        for (int i = 0, len = xoredChars.length; i < len; i++) {
            // Each char's key depends on its index mod 5, so indices 0 and 5 use 48, and index 6
            // uses 70.
            xoredChars[i] = (char) (xoredChars[i] ^ (i % 5 == 0 ? 48 : i % 5 == 1 ? 70 : i % 5 == 2 ? 33
                    : i % 5 == 3 ? 73 : 23));
        }

        return new String(xoredChars).intern();
    }
}
