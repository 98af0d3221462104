/*
 * Describes J2Printer to bean builders: which of its properties to show, how to edit them, and
 * which icons to use. getPropertyDescriptors builds one bound descriptor per name from the static
 * strings table and attaches a custom editor class to three of those names. getAdditionalBeanInfo
 * adds the introspected info of J2Printer's superclass, so inherited properties are listed too.
 * The names come from the strings table, which is filled once at class load through encodeChars
 * and decodeString, and the class references are cached in static fields filled on first use.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2PrinterBeanInfo extends SimpleBeanInfo {

  /**
   * Each of these is tested for null and assigned on first use, so later calls reuse the same
   * Class object.
   */
  static Class beanClass;
  static Class singlePropertyEditorClass;
  static Class editorClass;

  public J2PrinterBeanInfo() {
  }

  /**
   * Of these 45 entries, the code reads 40 as property names and indexes 43 and 44 as icon
   * resource names.
   */
  private static String[] strings = {
      decodeString(encodeChars("")), //0
      decodeString(encodeChars("")), //1
      decodeString(encodeChars("")), //2
      decodeString(encodeChars("")), //3
      decodeString(encodeChars("")), //4
      decodeString(encodeChars("")), //5
      decodeString(encodeChars("")), //6
      decodeString(encodeChars("")), //7
      decodeString(encodeChars("")), //8
      decodeString(encodeChars("")), //9
      decodeString(encodeChars("")), //10
      decodeString(encodeChars("")), //11
      decodeString(encodeChars("")), //12
      decodeString(encodeChars("")), //13
      decodeString(encodeChars("")), //14
      decodeString(encodeChars("")), //15
      decodeString(encodeChars("")), //16
      decodeString(encodeChars("")), //17
      decodeString(encodeChars("")), //18
      decodeString(encodeChars("")), //19
      decodeString(encodeChars("")), //20
      decodeString(encodeChars("")), //21
      decodeString(encodeChars("")), //22
      decodeString(encodeChars("")), //23
      decodeString(encodeChars("")), //24
      decodeString(encodeChars("")), //25
      decodeString(encodeChars("")), //26
      decodeString(encodeChars("")), //27
      decodeString(encodeChars("")), //28
      decodeString(encodeChars("")), //29
      decodeString(encodeChars("")), //30
      decodeString(encodeChars("")), //31
      decodeString(encodeChars("")), //32
      decodeString(encodeChars("")), //33
      decodeString(encodeChars("")), //34
      decodeString(encodeChars("")), //35
      decodeString(encodeChars("")), //36
      decodeString(encodeChars("")), //37
      decodeString(encodeChars("")), //38
      decodeString(encodeChars("")), //39
      decodeString(encodeChars("")), //40
      decodeString(encodeChars("")), //41
      decodeString(encodeChars("")), //42
      decodeString(encodeChars("")), //43
      decodeString(encodeChars("")) //44
  };

  /**
   * Ancestor's Properties
   */
  public BeanInfo[] getAdditionalBeanInfo() {
    try {
      // An IntrospectionException is rethrown as an Error, so callers see an unchecked failure
      // instead of a checked one.
      return new BeanInfo[] {
          Introspector.getBeanInfo( ( (beanClass == null) ?
              (beanClass = J2Printer.class) :
              beanClass).getSuperclass())};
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
      // Forty property names; each needs accessor methods on J2Printer that follow the bean naming
      // rule.
      String[] propNames = {
          strings[16],
          strings[25],
          strings[26],
          strings[12],
          strings[28],
          strings[7],
          strings[2],
          strings[9],
          strings[17],
          strings[11],
          strings[8],
          strings[36],
          strings[10],
          strings[32],
          strings[37],
          strings[13],
          strings[15],
          strings[14],
          strings[1],
          strings[30],
          strings[5],
          strings[29],
          strings[23],
          strings[24],
          strings[19],
          strings[20],
          strings[34],
          strings[35],
          strings[41],
          strings[40],
          strings[0],
          strings[42],
          strings[22],
          strings[6],
          strings[3],
          strings[21],
          strings[38],
          strings[39],
          strings[31],
          strings[27]
      };
      PropertyDescriptor[] props = new PropertyDescriptor[propNames.length];
      for (int i = 0; i < propNames.length; i++) {
        String s = propNames[i];
        // The descriptor looks up the getter or is-method and the setter for the name on
        // J2Printer. A name lacking them throws IntrospectionException, and the catch below then
        // returns null for the whole array, not just for that entry.
        props[i] = new PropertyDescriptor(s,
                                          (beanClass == null) ?
                                          (beanClass = J2Printer.class) :
                                          beanClass);
        // Only the first character is upper-cased, so a name such as pageCount would display as
        // PageCount. An empty name would throw here and also end in null.
        props[i].setDisplayName(s.substring(0, 1).toUpperCase() +
                                s.substring(1));
        // Every descriptor is marked bound, so builders expect a PropertyChangeEvent when the
        // property changes.
        props[i].setBound(true);
        // Because this is an else-if chain, a name equal to more than one of these entries gets
        // the editor of the first matching branch. The names at 40 and 0 share the header style
        // editor through the single cached editorClass.
        if (s.equals(strings[31])) {
          props[i].setPropertyEditorClass( (singlePropertyEditorClass == null) ?
                                          (singlePropertyEditorClass = J2PrinterBeanInfo$OrientationPropertyEditor.class) :
                                          singlePropertyEditorClass);
        }
        else if (s.equals(strings[40])) {
          props[i].setPropertyEditorClass( (editorClass == null) ?
                                          (editorClass = J2PrinterBeanInfo$HeaderStylePropertyEditor.class) :
                                          editorClass);
        }
        else if (s.equals(strings[0])) {
          props[i].setPropertyEditorClass( (editorClass == null) ?
                                          (editorClass = J2PrinterBeanInfo$HeaderStylePropertyEditor.class) :
                                          editorClass);
        }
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
    // Color and mono requests of the same size return the same image. loadImage resolves the name
    // as a resource relative to this class and yields null if the image cannot be loaded.
    if (iconKind == BeanInfo.ICON_COLOR_16x16 ||
        iconKind == BeanInfo.ICON_MONO_16x16) {
      return loadImage(strings[44]);
    }
    if (iconKind == BeanInfo.ICON_COLOR_32x32 ||
        iconKind == BeanInfo.ICON_MONO_32x32) {
      return loadImage(strings[43]);
    }
    return null;
  }

  /**
   * Loads the named class, turning a missing class into an error.
   */
  static Class loadClass(String className) {
    try {
      // The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError that carries
      // the same message.
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

  private static char[] encodeChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      // Only a one-character string is changed; every other length passes through as is.
      chars[0] = (char)(chars[0] ^ (char)1);
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // The key for each character depends on its position modulo 5, cycling 79, 55, 23, 67, 1, so
      // the sixth character reuses 79.
      chars[i] = (char)(chars[i] ^ (char)( (i % 5 == 0) ? 79 :
                                          (i % 5 == 1) ? 55 :
                                          (i % 5 == 2) ? 23 :
                                          (i % 5 == 3) ? 67 :
                                          1));
    }
    return new String(chars).intern();
  }
}
