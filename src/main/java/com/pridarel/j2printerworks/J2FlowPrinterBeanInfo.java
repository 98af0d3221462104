/*
 * Supplies JavaBeans introspection data for J2FlowPrinter: the superclass's BeanInfo, one bound
 * property descriptor and icons in two sizes. The J2FlowPrinter class is cached lazily in
 * beanClass on first use. The string table is built in the static initializer at class load, so it
 * is filled before any method reads it.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2FlowPrinterBeanInfo extends SimpleBeanInfo
{
    /**
     * Holds J2FlowPrinter.class once getAdditionalBeanInfo or getPropertyDescriptors has looked it
     * up.
     */
    static Class beanClass;
    private static String[] strings;
    static
    {
        // Indices 1 to 3 are read by getPropertyDescriptors and getIcon.
        strings = (new String[] {
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
        });
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            // Returning the superclass's BeanInfo lets the introspector merge inherited properties
            // with the one described here.
            return (new BeanInfo[] {
                Introspector.getBeanInfo((beanClass != null ? beanClass : (beanClass = J2FlowPrinter.class)).getSuperclass())
            });
        }
        catch(IntrospectionException ex)
        {
            // Turns the checked IntrospectionException into an unchecked Error, so callers need no
            // catch.
            throw new Error(ex.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        int flag = J2Pageable.controlFlag;
        try
        {
            String names[] = {
                strings[1]
            };
            PropertyDescriptor descriptors[] = new PropertyDescriptor[names.length];
            int index = 0;
            // with the flag set, the first descriptor is built before the bound check
            int checkBound = flag != 0 ? 0 : 1;
            while(true)
            {
                if(checkBound != 0)
                {
                    if(index >= names.length)
                        return descriptors;
                    checkBound = 0;
                    continue;
                }

                String name = names[index];
                // The PropertyDescriptor constructor looks up the accessor methods for this name
                // and throws IntrospectionException if they are absent. That exception ends up in
                // the catch below.
                PropertyDescriptor descriptor = new PropertyDescriptor(name, beanClass != null ? beanClass : (beanClass = J2FlowPrinter.class));
                // Upper-cases only the first letter, so "xyz" is shown as "Xyz". An empty name
                // makes substring throw, which also lands in the catch.
                descriptor.setDisplayName(name.substring(0, 1).toUpperCase() + name.substring(1));
                descriptor.setBound(true);
                descriptors[index] = descriptor;
                index++;
                checkBound = 1;
            }
        }
        catch(Exception exception)
        {
            // A null result means, per the BeanInfo contract, that the introspector falls back to
            // reflection for properties.
            return null;
        }
    }

    public Image getIcon(int iconKind)
    {
        // Mono and color kinds of the same size share one image, and any other kind gets null.
        if(iconKind == ICON_MONO_16x16 || iconKind == ICON_COLOR_16x16)
            return loadImage(strings[2]);
        if(iconKind == ICON_MONO_32x32 || iconKind == ICON_COLOR_32x32)
            return loadImage(strings[3]);
        else
            return null;
    }

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException ex)
        {
            // Rethrows a missing class as an unchecked NoClassDefFoundError that keeps the
            // original message.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
        // Only a one-character input is changed here. Longer arrays go to decode unchanged.
        if(ac.length == 1)
            ac[0] ^= ';';
        return ac;
    }

    // XORs each character with a five-character repeating key
    private static String decode(char ac[])
    {
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            ac[j] = (char)(c ^ ((char)(j % 5) != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? ';' : 'r' : 'j' : '&' : 'j'));
        }

        // Interning makes equal decoded strings share one instance.
        return (new String(ac)).intern();
    }
}
