package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

/**
 *  PropertyEditor for the HorizontalAlignment property.
 */
public class J2PanelPrinterBeanInfo$HorizontalAlignmentPropertyEditor extends PropertyEditorSupport {
    protected int val; // Current value.

    String[] tagValues;
				// Tag strings for the property values
    private final J2PanelPrinterBeanInfo owner;
    private static String[] encodedStrings = new String[]{unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer(""))};

    /** Constructor for <code>HorizontalAlignmentPropertyEditor</code>.
     *
     * @param owner	The <code>J2PanelPrinterBeanInfo</code> class
     *		that owns this property editor.
     */
    /** Creates the editor as a bean builder does, with no owner. */
    public J2PanelPrinterBeanInfo$HorizontalAlignmentPropertyEditor() {
        this(null);
    }

    public J2PanelPrinterBeanInfo$HorizontalAlignmentPropertyEditor(J2PanelPrinterBeanInfo owner) {
        this.owner = owner;
        val = 0;
        tagValues = new String[]{encodedStrings[1], encodedStrings[0], encodedStrings[2]};
    }

    public void setValue(Object x) {
        val = ((Integer) x).intValue();
    }

    public Object getValue() {
        return new Integer(val);
    }

    public String getAsText() {
        return val >= -1 && val < tagValues.length - 1 ? tagValues[val + 1] : new Integer(val).toString();
    }

    public void setAsText(String tagAlign) {
        for (int i = 0; i < tagValues.length; i++) {
            if (tagAlign.equals(tagValues[i])) {
                val = i - 1;
            }
        }
        firePropertyChange();
    }

    public String[] getTags() {
        return tagValues;
    }

    public String getJavaInitializationString() {
        return "" + val + "";
    }

    private static char[] toCharBuffer(String s) {
        char[] c = s.toCharArray();
        if (c.length == 1) {
            c[0] ^= '\u002c';
        }
        return c;
    }

    private static String unscramble(char[] s) {
        for (int i = 0, len = s.length; i < len; i++) {
            char c = s[i];
            switch (i % 5) {
                case 0: {
                    c ^= '\u0064';
                    break;
                }
                case 1: {
                    c ^= '\u001e';
                    break;
                }
                case 2: {
                    c ^= '\u002a';
                    break;
                }
                case 3: {
                    c ^= '\n';
                    break;
                }
                default: {
                    c ^= '\u002c';
                    break;
                }
            }
            s[i] = c;
        }
        return new String(s).intern();
    }
}
