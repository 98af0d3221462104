package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2FlowPrinterBeanInfo extends SimpleBeanInfo
{
    static Class beanClass;
    private static String[] strings;
    static
    {
        strings = (new String[] {
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
        });
    }

    public BeanInfo[] getAdditionalBeanInfo()
    {
        try
        {
            return (new BeanInfo[] {
                Introspector.getBeanInfo((beanClass != null ? beanClass : (beanClass = J2FlowPrinter.class)).getSuperclass())
            });
        }
        catch(IntrospectionException introspectionexception)
        {
            throw new Error(introspectionexception.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        int i = J2Pageable.controlFlag;
        try
        {
            String as[] = {
                strings[1]
            };
            PropertyDescriptor apropertydescriptor[] = new PropertyDescriptor[as.length];
            int j = 0;
            // with the flag set, the first descriptor is built before the bound check
            int k = i != 0 ? 0 : 1;
            while(true)
            {
                if(k != 0)
                {
                    if(j >= as.length)
                        return apropertydescriptor;
                    k = 0;
                    continue;
                }

                String s = as[j];
                PropertyDescriptor propertydescriptor = new PropertyDescriptor(s, beanClass != null ? beanClass : (beanClass = J2FlowPrinter.class));
                propertydescriptor.setDisplayName(s.substring(0, 1).toUpperCase() + s.substring(1));
                propertydescriptor.setBound(true);
                apropertydescriptor[j] = propertydescriptor;
                j++;
                k = 1;
            }
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public Image getIcon(int i)
    {
        if(i == 3 || i == 1)
            return loadImage(strings[2]);
        if(i == 4 || i == 2)
            return loadImage(strings[3]);
        else
            return null;
    }

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    private static char[] toChars(String s)
    {
        char ac[] = s.toCharArray();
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

        return (new String(ac)).intern();
    }
}
