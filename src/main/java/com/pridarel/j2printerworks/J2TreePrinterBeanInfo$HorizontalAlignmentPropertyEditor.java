/*
 * Bean property editor that shows an int alignment as one of three tags, mapping val to tags[val +
 * 1], so -1, 0 and 1 select the first, second and third tag.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor extends PropertyEditorSupport {
    
    /**
     * Filled from the decoded table in the order 1, 2, 0; getTags returns this array itself.
     */
    String[] tags;
    protected int val;
    private final J2TreePrinterBeanInfo beanInfo;
    private static String[] encodedStrings = {
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars(""))
    };

    /** Creates the editor as a bean builder does, with no owner. */
    public J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor() {
        this(null);
    }

    public J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor(J2TreePrinterBeanInfo beanInfo) {
        this.beanInfo = beanInfo;
        val = 0;
        tags = new String[]{J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor.encodedStrings[1], J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor.encodedStrings[2], J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor.encodedStrings[0]};
    }

    public void setValue(Object newValue) {
        // Expects an Integer; any other object throws ClassCastException and null throws
        // NullPointerException.
        val = ((Integer) newValue).intValue();
    }

    public Object getValue() {
        return new Integer(val);
    }

    public String getAsText() {
        // Values outside -1 to tags.length - 2 fall back to their decimal text, so 5 gives "5".
        return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString();
    }

    public void setAsText(String text) {
        
        // Every tag is checked and the last match wins; text matching none keeps val, yet
        // listeners are still notified.
        for (int i = 0; i < tags.length; i++) {
            if (text.equals(tags[i]))
                val = i - 1;
        }
        
        firePropertyChange();
    }

    public String[] getTags() {
        return tags;
    }

    public String getJavaInitializationString() {
        // Emits the plain decimal value, such as -1, as the initializer source.
        return ("" + val + "");
    }

    private static char[] toXorChars(String s) {
        char[] charArray = s.toCharArray();
        int length = charArray.length;
        if (length == 1)
            charArray[0] = (char)(charArray[0] ^ 98 * length);
        return charArray;
    }

    /**
     * Same per-index XOR scheme as the other editor but with its own keys; index 4 uses key 98.
     */
    private static String xorDecodeString(char[] s) {
        int length = s.length;
        for (int i = 0; i < length; i++) {
            if (i % 5 == 0)
                s[i] = (char)(s[i] ^ 28 * 1);
            else if (i % 5 == 1)
                s[i] = (char)(s[i] ^ 119 * 1);
            else if (i % 5 == 2)
                s[i] = (char)(s[i] ^ 60 * 1);
            else if (i % 5 == 3)
                s[i] = (char)(s[i] ^ 28 * 1);
            else
                s[i] = (char)(s[i] ^ 98 * 1);
        }
        return (new String(s)).intern();
    }
}
