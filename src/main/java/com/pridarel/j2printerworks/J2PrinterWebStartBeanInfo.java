/*
 * Describes J2PrinterWebStart to bean builders. It declares no properties of its own:
 * getPropertyDescriptors returns an empty array. getAdditionalBeanInfo supplies the introspected
 * info of the superclass, J2Printer, so the builder shows the inherited properties. The
 * Introspector looks for a class named with the BeanInfo suffix in the same package, which here
 * would pick up J2PrinterBeanInfo. It also supplies two icon resource names taken from a strings
 * table built at class load.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2PrinterWebStartBeanInfo extends SimpleBeanInfo {

  /**
   * Two separate lazy caches that both end up holding J2PrinterWebStart.class.
   */
  static Class baseClass, beanClass;

  public J2PrinterWebStartBeanInfo() {
  }

  private static String[] strings = {
      decodeString(encodeChars("")), //0
      decodeString(encodeChars("")), //1
      decodeString(encodeChars("")), //2
      decodeString(encodeChars("")) //3
  };

  /**
   * Ancestor's Properties
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      // An IntrospectionException is rethrown as an unchecked Error.
      return new BeanInfo[] {
          Introspector.getBeanInfo( ( (baseClass == null) ?
              (baseClass = J2PrinterWebStart.class) :
              baseClass).getSuperclass())};
    }
    catch (IntrospectionException exception) {
      throw new Error(exception.toString());
    }
  }

  /**
   * Describes the bound properties of the bean; returns null if any of them
   * cannot be described.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      // With no names, the loop body never runs and a zero-length array is returned, not null. Any
      // name added here would need matching accessors on J2PrinterWebStart, or the whole result
      // would become null.
      String[] propNames = {};
      PropertyDescriptor[] props = new PropertyDescriptor[propNames.length];
      for (int i = 0; i < propNames.length; i++) {
        String s = propNames[i];
        props[i] = new PropertyDescriptor(s,
                                          (beanClass == null) ?
                                          (beanClass = J2PrinterWebStart.class) :
                                          beanClass);
        props[i].setDisplayName(s.substring(0, 1).toUpperCase() +
                                s.substring(1));
        props[i].setBound(true);
      }
      return props;
    }
    catch (Exception exception) {
      return null;
    }

  }

  /**
   * Returns the 16x16 or 32x32 icon for the requested kind, or null.
   */
  public Image getIcon(int iconKind) {
    // Color and mono requests of the same size share one resource name; loadImage returns null if
    // the resource cannot be loaded.
    if (iconKind == BeanInfo.ICON_COLOR_16x16 ||
        iconKind == BeanInfo.ICON_MONO_16x16) {
      return loadImage(strings[2]);
    }
    if (iconKind == BeanInfo.ICON_COLOR_32x32 ||
        iconKind == BeanInfo.ICON_MONO_32x32) {
      return loadImage(strings[3]);
    }
    return null;
  }

  /**
   * Loads the named class, turning a missing class into an error.
   */
  static Class loadClass(String className) {
    try {
      // A missing class is rethrown as NoClassDefFoundError carrying the original message.
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

  private static char[] encodeChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ (char)11);
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // Keys cycle by position modulo 5 (3, 51, 90, 68, 11), and encodeChars alters only
      // one-character strings, using 11.
      chars[i] = (char)(chars[i] ^ (char)( (i % 5 == 0) ? 3 :
                                          (i % 5 == 1) ? 51 :
                                          (i % 5 == 2) ? 90 :
                                          (i % 5 == 3) ? 68 :
                                          11));
    }
    return new String(chars).intern();
  }
}
