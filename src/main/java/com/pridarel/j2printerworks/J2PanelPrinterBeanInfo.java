/*
 * Describes J2PanelPrinter to bean builders by adding its superclass's BeanInfo, publishing eight
 * bound properties with capitalized display names, attaching the two alignment editors to two of
 * those properties, and supplying 16- and 32-pixel icons. Property and icon resource names come
 * from a static table decoded once at class load with the same XOR scheme the editors use. The
 * static Class fields are filled on first use and then reused.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p><code>BeanInfo</code> class for the <code>J2PanelPrinter</code> class.
 */
public class J2PanelPrinterBeanInfo extends SimpleBeanInfo {
        /**
         * Filled on first use by getAdditionalBeanInfo or getPropertyDescriptors, always with
         * J2PanelPrinter.class.
         */
        static Class panelClass;
        /**
         * Each editor class field is filled on first use in getPropertyDescriptors and reused
         * afterwards.
         */
        static Class horizontalEditorClass;
        static Class verticalEditorClass;

        /**
         * Indexes 0 and 1 name icon resources for getIcon; indexes 2, 3, 5, 6, 7, 8, 10 and 11
         * name the properties listed in getPropertyDescriptors.
         */
        private static String[] encodedStrings = new String[]{unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer(""))};

        public J2PanelPrinterBeanInfo() {
        }

        public BeanInfo[] getAdditionalBeanInfo() {

                try {
                        BeanInfo[] rv;
                        {
                                rv = new BeanInfo[1];
                                // Returning the superclass's BeanInfo lets the Introspector merge
                                // inherited features with the properties declared below.
                                rv[0] = Introspector.getBeanInfo((panelClass == null ? (panelClass =
                                        J2PanelPrinter.class) : panelClass).getSuperclass());
                        }
                        return rv;
                } catch (IntrospectionException e) {
                        // The checked exception is rethrown as an Error because the overridden
                        // method cannot declare it.
                        throw new Error(e.toString());
                }
        }

        public PropertyDescriptor[] getPropertyDescriptors() {
                try {
                        // The order of this array fixes the order of the returned descriptors.
                        String[] props = {encodedStrings[11], encodedStrings[10], encodedStrings[8], encodedStrings[5], encodedStrings[7], encodedStrings[3], encodedStrings[6], encodedStrings[2]};
                        PropertyDescriptor[] descs = new PropertyDescriptor[props.length];
                        for (int p = 0; p < props.length; p++) {
                                String prop = props[p];
                                // Throws IntrospectionException if J2PanelPrinter has no matching
                                // accessors for the name.
                                PropertyDescriptor desc = new PropertyDescriptor(prop, panelClass == null ? (panelClass = J2PanelPrinter.class) : panelClass);
                                // Upper-cases only the first char; e.g. a name "margin" would show
                                // as "Margin".
                                desc.setDisplayName(prop.substring(0, 1).toUpperCase() + prop.substring(1));
                                // Marked bound, so builders expect the bean to fire a
                                // PropertyChangeEvent when this value changes.
                                desc.setBound(true);
                                // The property at table index 10 gets the horizontal editor and
                                // index 8 the vertical one; the rest keep default editors.
                                if (prop.equals(encodedStrings[10])) {
                                        desc.setPropertyEditorClass(horizontalEditorClass == null ? (horizontalEditorClass = J2PanelPrinterBeanInfo$HorizontalAlignmentPropertyEditor.class) : horizontalEditorClass);
                                }
                                if (prop.equals(encodedStrings[8])) {
                                        desc.setPropertyEditorClass(verticalEditorClass == null ? (verticalEditorClass = J2PanelPrinterBeanInfo$VerticalAlignmentPropertyEditor.class) : verticalEditorClass);
                                }
                                descs[p] = desc;
                        }
                        return descs;
                } catch (Exception e) {
                        // A failure on any one property discards all descriptors; a null result
                        // makes the Introspector fall back to reflection for these properties.
                        return null;
                }
        }

        public Image getIcon(int iconKind) {
                Image image;
                image = null;
                // 16-pixel kinds load resource 1 and 32-pixel kinds resource 0; any other kind, or
                // a resource loadImage cannot find, gives null.
                if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {
                        image = loadImage(encodedStrings[1]);
                }
                if (iconKind == BeanInfo.ICON_MONO_32x32 || iconKind == BeanInfo.ICON_COLOR_32x32) {
                        image = loadImage(encodedStrings[0]);
                }
                return image;
        }

    static Class loadClass(String name) {
        try {
            // Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError
            // carrying the same message.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private static char[] toCharBuffer(String s) {
        char[] c = s.toCharArray();
        // A one-char name is XORed here and then again by unscramble with its position-zero key.
        if (c.length == 1) {
            c[0] ^= '\u0045';
        }
        return c;
    }

    private static String unscramble(char[] s) {
        for (int i = 0, len = s.length; i < len; i++) {
            char c = s[i];
            // The key is picked by index mod 5; e.g. index 6 gives 1 and key 0x4b.
            switch (i % 5) {
                case 0: {
                    c ^= '\u005d';
                    break;
                }
                case 1: {
                    c ^= '\u004b';
                    break;
                }
                case 2: {
                    c ^= '\u0030';
                    break;
                }
                case 3: {
                    c ^= '\u005f';
                    break;
                }
                default: {
                    c ^= '\u0045';
                    break;
                }
            }
            s[i] = c;
        }
        // Interned so equal decoded names share one instance; comparisons above still use equals.
        return new String(s).intern();
    }
}
