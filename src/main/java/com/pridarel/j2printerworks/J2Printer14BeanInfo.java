package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * <p><code>BeanInfo</code> class for the <code>J2Printer14</code> class.
 */
public class J2Printer14BeanInfo extends SimpleBeanInfo {
        static Class beanClass;

        private static String[] encodedStrings = new String[]{unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer("")), unscramble(toCharBuffer(""))};

        public J2Printer14BeanInfo() {
        }

        public BeanInfo[] getAdditionalBeanInfo() {
                try {
                        BeanInfo[] rv;
                        {
                                rv = new BeanInfo[1];
                                rv[0] = Introspector.getBeanInfo((beanClass == null ? (beanClass =
                                        J2Printer14.class) : beanClass).getSuperclass());
                        }
                        return rv;
                } catch (IntrospectionException e) {
                        throw new Error(e.toString());
                }
        }

        public PropertyDescriptor[] getPropertyDescriptors() {
                try {
                        String[] props = {encodedStrings[3], encodedStrings[4]};
                        PropertyDescriptor[] descs = new PropertyDescriptor[props.length];
                        for (int p = 0; p < props.length; p++) {
                                String prop = props[p];
                                PropertyDescriptor desc = new PropertyDescriptor(prop, beanClass == null ? (beanClass = J2Printer14.class) : beanClass);
                                desc.setDisplayName(prop.substring(0, 1).toUpperCase() + prop.substring(1));
                                desc.setBound(true);
                                descs[p] = desc;
                        }
                        return descs;
                } catch (Exception e) {
                        return null;
                }
        }

        public Image getIcon(int iconKind) {
                Image image;
                image = null;
                if (iconKind == BeanInfo.ICON_COLOR_16x16 || iconKind == BeanInfo.ICON_MONO_16x16) {
                        image = loadImage(encodedStrings[1]);
                }
                if (iconKind == BeanInfo.ICON_MONO_32x32 || iconKind == BeanInfo.ICON_COLOR_32x32) {
                        image = loadImage(encodedStrings[2]);
                }
                return image;
        }

        static Class loadClass(String name) {
                try {
                        return Class.forName(name);
                } catch (ClassNotFoundException e) {
                        throw new NoClassDefFoundError(e.getMessage());
                }
        }

        private static char[] toCharBuffer(String s) {
                char[] c = s.toCharArray();
                if (c.length == 1) {
                        c[0] ^= '\u006b';
                }
                return c;
        }

        private static String unscramble(char[] s) {
                for (int i = 0, len = s.length; i < len; i++) {
                        char c = s[i];
                        switch (i % 5) {
                                case 0: {
                                        c ^= '\u0026';
                                        break;
                                }
                                case 1: {
                                        c ^= '\u0056';
                                        break;
                                }
                                case 2: {
                                        c ^= '\u000f';
                                        break;
                                }
                                case 3: {
                                        c ^= '\u0064';
                                        break;
                                }
                                default: {
                                        c ^= '\u006b';
                                        break;
                                }
                        }
                        s[i] = c;
                }
                return new String(s).intern();
        }
}
