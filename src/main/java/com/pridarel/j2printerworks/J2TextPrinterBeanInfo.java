/*
 * Describes the J2TextPrinter bean to introspection tools. It adds the BeanInfo of the bean's
 * superclass, builds bound property descriptors for eleven names taken from the strings table,
 * attaches the two alignment editors to two of those names, and returns icons for the 16 and 32
 * pixel sizes. The three static Class fields are filled on first use and reused by later calls.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Bean Info for the <b>J2TextPrinter</b> class. */
public class J2TextPrinterBeanInfo extends SimpleBeanInfo {
    /**
     * Decoded once when the class loads, through toXorChars and then decodeString.
     * getPropertyDescriptors reads indices 0 to 5 and 8 to 12, and getIcon reads 14 and 15.
     */
    private static String[] strings = {

            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),
            decodeString(toXorChars("")),

            decodeString(toXorChars("")),
            decodeString(toXorChars(""))
    };

    static Class beanClass = null;
    static Class verticalEditorClass = null;
    static Class horizontalEditorClass = null;

    /** Gets the bean's <code>BeanInfo</code>s. */
    public BeanInfo[] getAdditionalBeanInfo() {
        try {
            // Introspection runs on J2TextPrinter's superclass, so inherited properties are
            // described there, while this class lists only the eleven below.
            return new BeanInfo[]{Introspector.getBeanInfo((beanClass == null ? (beanClass = J2TextPrinter.class) : beanClass)
                    .getSuperclass())};
        } catch (IntrospectionException ex) {
            // The checked IntrospectionException is rethrown as an unchecked Error that carries
            // only its text.
            throw new Error(ex.toString());
        }
    }

    /**
     * Gets the bean's <code>PropertyDescriptor</code>s.
     *
     * @return PropertyDescriptor[] Array of descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {

            // This order sets the order of the returned descriptors. Each name needs matching
            // accessor methods on J2TextPrinter, or the PropertyDescriptor constructor throws
            // IntrospectionException.
            String[] properties = {strings[10], strings[12], strings[11], strings[4], strings[2], strings[3],
                    strings[9], strings[0], strings[1], strings[8], strings[5]};

            PropertyDescriptor[] result = new PropertyDescriptor[properties.length];

            for (int i = 0; i < properties.length; i++) {
                String propName = properties[i];
                PropertyDescriptor desc = new PropertyDescriptor(propName, beanClass == null ? (beanClass = J2TextPrinter.class) : beanClass);

                // Only the first letter is raised to upper case; for example, a name "abc" would
                // be shown as "Abc".
                desc.setDisplayName(propName.substring(0, 1).toUpperCase() + propName.substring(1));

                // Marking a property bound tells tools that the bean fires a change event when it
                // is set.
                desc.setBound(true);

                // Only the names at strings 11 and 4 get a custom editor; the other properties use
                // whatever editor the tools find for their type.
                if (propName.equals(strings[11])) {
                    desc.setPropertyEditorClass(horizontalEditorClass == null ? (horizontalEditorClass = J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor.class) : horizontalEditorClass);
                } else if (propName.equals(strings[4])) {
                    desc.setPropertyEditorClass(verticalEditorClass == null ? (verticalEditorClass = J2TextPrinterBeanInfo$VerticalAlignmentPropertyEditor.class) : verticalEditorClass);
                }
                result[i] = desc;
            }
            return result;
        } catch (Exception ex) {
            // Any failure, even for one name, discards the whole array. Returning null makes the
            // Introspector fall back to its own reflection for properties.
            return null;
        }
    }

    /**
     * Gets the bean's icon at the designated size if available.
     * <p/>
     * Currently, available only 16x16 and 32x32.
     *
     * @param iconType the requested icon kind
     * @return The icon, or null if not found.
     */
    public Image getIcon(int iconType) {

        if ((iconType == BeanInfo.ICON_COLOR_32x32) || (iconType == BeanInfo.ICON_MONO_32x32)) {
            // Colour and mono requests share one image per size, and loadImage from SimpleBeanInfo
            // loads it as a resource relative to this class.
            return loadImage(strings[15]);
        }
        if ((iconType == BeanInfo.ICON_COLOR_16x16) || (iconType == BeanInfo.ICON_MONO_16x16)) {
            return loadImage(strings[14]);
        }
        return null;
    }

    /**
     * ClassNotFoundException is turned into the unchecked NoClassDefFoundError, so callers need no
     * catch.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Flips the first char of strings shorter than two chars.
    private static char[] toXorChars(String input) {
        char[] resultArray = input.toCharArray();

        if (resultArray.length == 1) {
            resultArray[0] = (char) (resultArray[0] ^ 126);
        }

        return resultArray;
    }

    // XORs each char with a five-key cycle.
    private static String decodeString(char[] xoredChars) {
        for (int i = 0, len = xoredChars.length; i < len; i++) {
            // Each char's key depends on its index mod 5: 0 uses 112, 1 uses 1, 2 uses 121, 3 uses
            // 66 and 4 uses 126, so index 7 uses 121.
            xoredChars[i] = (char) (xoredChars[i] ^ (i % 5 == 0 ? 112 : i % 5 == 1 ? 1 : i % 5 == 2 ? 121
                    : i % 5 == 3 ? 66 : 126));
        }

        return new String(xoredChars).intern();
    }
}
