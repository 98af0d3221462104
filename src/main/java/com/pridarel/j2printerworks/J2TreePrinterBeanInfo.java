/*
 * Describes the J2TreePrinter bean to builder tools: five bound properties with capitalized
 * display names, two of them using the alignment editors, 16- and 32-pixel icons, and the
 * superclass's BeanInfo as additional info. Property and icon resource names come from a string
 * table decoded at class load. Class objects for the bean and both editors are cached in static
 * fields on first use and reused afterwards.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2TreePrinterBeanInfo extends SimpleBeanInfo {
    private static String[] encodedStrings = {
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars("")),
        xorDecodeString(toXorChars(""))};

    public PropertyDescriptor[] getPropertyDescriptors() {
        
        try {
            // Entries 8 and 7 here are also the names matched below to attach the horizontal and
            // vertical editors.
            String[] propertyNames = {
                J2TreePrinterBeanInfo.encodedStrings[4],
                J2TreePrinterBeanInfo.encodedStrings[8],
                J2TreePrinterBeanInfo.encodedStrings[7],
                J2TreePrinterBeanInfo.encodedStrings[5],
                J2TreePrinterBeanInfo.encodedStrings[6]
            };
            PropertyDescriptor[] descriptors = new PropertyDescriptor[propertyNames.length];
            
            for (int i = 0; i < propertyNames.length; i++) {
                String propName = propertyNames[i];
                // PropertyDescriptor looks up the accessor methods on J2TreePrinter and throws
                // IntrospectionException when they are missing.
                PropertyDescriptor desc = new PropertyDescriptor(propName, ((J2TreePrinterBeanInfo.beanClass == null) ? (J2TreePrinterBeanInfo.beanClass = J2TreePrinter.class) : J2TreePrinterBeanInfo.beanClass));
                // Upper-cases only the first letter, so abc becomes Abc.
                desc.setDisplayName(propName.substring(0, 1).toUpperCase() 
                        + propName.substring(1));
                // Marks each property as bound, telling tools that changes are announced to
                // property change listeners.
                desc.setBound(true);
                
                if (propName.equals(J2TreePrinterBeanInfo.encodedStrings[8])) {
                    desc.setPropertyEditorClass(((J2TreePrinterBeanInfo.horizontalEditorClass == null) ? (J2TreePrinterBeanInfo.horizontalEditorClass = J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor.class) : J2TreePrinterBeanInfo.horizontalEditorClass));
                } else if (propName.equals(J2TreePrinterBeanInfo.encodedStrings[7])) {
                    desc.setPropertyEditorClass(((J2TreePrinterBeanInfo.verticalEditorClass == null) ? (J2TreePrinterBeanInfo.verticalEditorClass = J2TreePrinterBeanInfo$VerticalAlignmentPropertyEditor.class) : J2TreePrinterBeanInfo.verticalEditorClass));
                }
                
                descriptors[i] = desc;
            }
            
            return descriptors;
        } catch (Exception ex) {
            return null;
        }
    }

    public Image getIcon(int iconKind) {
        
        // Color and mono requests of one size share an image, loaded by SimpleBeanInfo.loadImage
        // as a resource relative to this class; other kinds give null.
        switch (iconKind) {
            case BeanInfo.ICON_COLOR_16x16:
            case BeanInfo.ICON_MONO_16x16:
                return loadImage(J2TreePrinterBeanInfo.encodedStrings[1]);
            case BeanInfo.ICON_COLOR_32x32:
            case BeanInfo.ICON_MONO_32x32:
                return loadImage(J2TreePrinterBeanInfo.encodedStrings[0]);
            default:
                return null;
        }
    }

    public BeanInfo[] getAdditionalBeanInfo() {
        
        BeanInfo[] bi = null;
        
        try {
            bi = new BeanInfo[1];
            Class beanClass = ((J2TreePrinterBeanInfo.beanClass == null) ? (J2TreePrinterBeanInfo.beanClass = J2TreePrinter.class) : J2TreePrinterBeanInfo.beanClass);
            Class superClass = beanClass.getSuperclass();
            // Adds the superclass's properties, events and methods to those listed here.
            bi[0] = Introspector.getBeanInfo(superClass);
            return bi;
        } catch (IntrospectionException ex) {
            // An introspection failure becomes an unchecked Error carrying the exception's text.
            throw new Error(ex.toString());
        }
    }

    /**
     * Resolves a class by name, rethrowing ClassNotFoundException as NoClassDefFoundError with the
     * same message.
     */
    static Class loadClass(String className) {
        
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Null until the conditional expressions above first assign them.
     */
    static Class beanClass;
    static Class horizontalEditorClass;
    static Class verticalEditorClass;

    /**
     * Only a one-character input is changed, XORed with 97.
     */
    private static char[] toXorChars(String s) {
        char[] charArray = s.toCharArray();
        int length = charArray.length;
        if (length == 1)
            charArray[0] = (char)(charArray[0] ^ 97);
        return charArray;
    }

    /**
     * Decodes each table entry in place with one of five XOR keys picked by index mod 5; index 5
     * wraps back to key 69.
     */
    private static String xorDecodeString(char[] s) {
        int length = s.length;
        for (int i = 0; i < length; i++) {
            if (i % 5 == 0)
                s[i] = (char)(s[i] ^ 69 * 1);
            else if (i % 5 == 1)
                s[i] = (char)(s[i] ^ 68 * 1);
            else if (i % 5 == 2)
                s[i] = (char)(s[i] ^ 47 * 1);
            else if (i % 5 == 3)
                s[i] = (char)(s[i] ^ 63 * 1);
            else
                s[i] = (char)(s[i] ^ 97 * 1);
        }
        return (new String(s)).intern();
    }
}
