/*
 * Supplies JavaBeans metadata for J2ListPrinter: the superclass's bean info as additional info,
 * eight bound property descriptors with capitalized display names, and icons for two sizes. Two
 * nested editors map an integer alignment value to one of three tag strings and back. Property
 * names, icon resource names and tags come from static string tables built at class load by a
 * per-position XOR pass. The Class fields are filled lazily on first use and then shared by every
 * method that needs them.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2ListPrinterBeanInfo extends SimpleBeanInfo {
    /**
     * Introspects J2ListPrinter's superclass so its properties are merged with the ones listed
     * here; an IntrospectionException is rethrown as an Error.
     */
    public java.beans.BeanInfo[] getAdditionalBeanInfo() {
        try {
        BeanInfo beanInfo[] = new BeanInfo[] {
          Introspector.getBeanInfo (((beanClass == null) ? (beanClass = J2ListPrinter.class) : beanClass).getSuperclass()),
        };
        return beanInfo; }
        catch (IntrospectionException e){
         throw new Error(e.toString());
        }
    }
    /**
     * Any exception while building a descriptor, such as a name with no matching accessor, makes
     * the whole method return null, so introspection falls back to automatic analysis instead of
     * using a partial list.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
     try {
      String names[] = {
       encodedStrings[3],
       encodedStrings[6],
       encodedStrings[8],
       encodedStrings[9],
       encodedStrings[7],
       encodedStrings[11],
       encodedStrings[5],
       encodedStrings[4]
      };
      PropertyDescriptor desc[] = new PropertyDescriptor[names.length];
      for ( int i = 0; i < names.length; i++ ) {
       String s = names[i];
       PropertyDescriptor d = new PropertyDescriptor(s,
       (beanClass == null) ? (beanClass = J2ListPrinter.class) : beanClass);
       // Upper-cases only the first character, so a name such as "abc" is shown as "Abc".
       d.setDisplayName(s.substring(0,1).toUpperCase()+s.substring(1));
       d.setBound(true);
       // Only these two names get a custom editor; the other six use the default editor for their
       // type.
       if ( s.equals(encodedStrings[9]) ) {
        d.setPropertyEditorClass((horizontalEditorClass == null) ? (horizontalEditorClass = HorizontalAlignmentPropertyEditor.class) : horizontalEditorClass);
       }
       else if ( s.equals(encodedStrings[7]) ) {
        d.setPropertyEditorClass((verticalEditorClass == null) ? (verticalEditorClass = VerticalAlignmentPropertyEditor.class) : verticalEditorClass);
       }
       desc[i] = d;
      }
      return desc;
     }
     catch ( Exception e ) {
      return null;
     }
    }
    /**
     * Lazily cached by the ternaries above, so each class literal is stored once and then reused.
     */
    static Class horizontalEditorClass = null;
    static Class verticalEditorClass = null;
    static Class beanClass = null;
    /**
     * Colour and mono requests of the same size share one resource; any other icon kind returns
     * null.
     */
    public Image getIcon(int iconKind) {
        switch ( iconKind ) {
            case ICON_COLOR_16x16:
            case ICON_MONO_16x16:
                return loadImage(encodedStrings[0]);
            case ICON_COLOR_32x32:
            case ICON_MONO_32x32:
                                return loadImage(encodedStrings[1]);
                        default:
                                return null;
                }
        }
    public static class VerticalAlignmentPropertyEditor extends java.beans.PropertyEditorSupport {
     private final J2ListPrinterBeanInfo owner;
     protected int val;
     String[] tags;
     private static String[] encodedStrings = {
      xorDecode(toCharArrayXor("")),
      xorDecode(toCharArrayXor("")),
      xorDecode(toCharArrayXor(""))
     };
     /** Creates the editor as a bean builder does, with no owner. */
     public VerticalAlignmentPropertyEditor() {
      this(null);
     }

     /**
      * The owner is stored but not read here; a starting val of 0 shows as the middle tag.
      */
     public VerticalAlignmentPropertyEditor(J2ListPrinterBeanInfo owner) {
      this.owner = owner;
      val = 0;
      tags = new String[] {
       encodedStrings[1],
       encodedStrings[2],
       encodedStrings[0]
      };
     }
     public void setValue(Object o) {
      // Accepts only an Integer (anything else fails the cast), and unlike setAsText it fires no
      // change event.
      val = ((Integer)o).intValue();
     }
     public Object getValue() {
      return new Integer(val);
     }
     public java.lang.String getAsText() {
      // Tags are indexed by val plus one, so -1, 0 and 1 map to tags[0], tags[1] and tags[2]; any
      // other value, say 5, is shown as the text "5".
      return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString();
     }
     public void setAsText(String s) {
      // The loop does not stop at a match, so a repeated tag resolves to its last position; text
      // matching no tag leaves val unchanged but still fires a change event.
      for ( int b = 0; b < tags.length; b++ ) {
       if ( s.equals(tags[b]) ) {
        val = b-1;
       }
      }
      firePropertyChange();
     }
     public String[] getTags() {
      return tags;
     }
     /**
      * Emits val as a plain decimal literal for generated initialization code.
      */
     public String getJavaInitializationString() {
      return "" + val + "";
     }
     private static char[] toCharArrayXor(String name) {
      char[] ca = name.toCharArray();
      if (ca.length == 1) ca[0] ^= 50; // short strings get an extra XOR on their first character
      return ca;
     }
     private static String xorDecode(char[] ca) {
      // XORs each character in place with one of five keys picked by position modulo five; for
      // example index 7 uses 7 % 5 = 2, so key 33.
      for (int i = 0, imax = ca.length; i < imax; i++) {
     ca[i] ^= (i % 5 == 0) ? 42:
                (i % 5 == 1) ? 85:
                         (i % 5 == 2) ? 33:
                                     (i % 5 == 3) ? 127: 50;
      }
      // Interning makes equal results share one String instance.
      return new String(ca).intern();
     }
    }
    /**
     * Works like the vertical editor, with its own table, XOR keys and tag order, so the same val
     * of -1, 0 or 1 names a different alignment here.
     */
    public static class HorizontalAlignmentPropertyEditor extends java.beans.PropertyEditorSupport {
     private final J2ListPrinterBeanInfo owner;
     protected int val;
     String[] tags;
     private static String[] encodedStrings = {
      xorDecode(toCharArrayXor("")),
      xorDecode(toCharArrayXor("")),
      xorDecode(toCharArrayXor(""))
     };
     /** Creates the editor as a bean builder does, with no owner. */
     public HorizontalAlignmentPropertyEditor() {
      this(null);
     }

     public HorizontalAlignmentPropertyEditor(J2ListPrinterBeanInfo owner) {
      this.owner = owner;
      val = 0;
      tags = new String[] {
       encodedStrings[1],
       encodedStrings[0],
       encodedStrings[2]
      };
     }
     public void setValue(Object o) {
      val = ((Integer)o).intValue();
     }
     public Object getValue() {
      return new Integer(val);
     }
     public java.lang.String getAsText() {
      return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString();
     }
     public void setAsText(String s) {
      for ( int b = 0; b < tags.length; b++ ) {
       if ( s.equals(tags[b]) ) {
        val = b-1;
       }
      }
      firePropertyChange();
     }
     public String[] getTags() {
      return tags;
     }
     public String getJavaInitializationString() {
      return "" + val + "";
     }
     private static char[] toCharArrayXor(String name) {
      char[] ca = name.toCharArray();
      if (ca.length == 1) ca[0] ^= 47; // short strings get an extra XOR on their first character
      return ca;
     }
     private static String xorDecode(char[] ca) {
      for (int i = 0, imax = ca.length; i < imax; i++) {
     ca[i] ^= (i % 5 == 0) ? 78:
                (i % 5 == 1) ? 82:
                         (i % 5 == 2) ? 6:
                                     (i % 5 == 3) ? 16: 47;
      }
      return new String(ca).intern();
     }
    }
    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError so callers
     * need no try block.
     */
    static Class loadClass(String name) {
     try {
      return Class.forName(name);
     }
     catch ( ClassNotFoundException e ) {
      throw new NoClassDefFoundError(e.getMessage());
     }
    }
    /**
     * Indices 0 and 1 name the icon resources and indices 3 to 9 and 11 are the property names
     * listed in getPropertyDescriptors.
     */
    private static String[] encodedStrings = {
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor("")),
     xorDecode(toCharArrayXor(""))
    };
    private static char[] toCharArrayXor(String name) {
     char[] ca = name.toCharArray();
     if (ca.length == 1) ca[0] ^= 116; // short strings get an extra XOR on their first character
     return ca;
    }
    /**
     * Same position-modulo-five scheme as the editors, with this class's own five keys.
     */
    private static String xorDecode(char[] ca) {
     for (int i = 0, imax = ca.length; i < imax; i++) {
    ca[i] ^= (i % 5 == 0) ? 18:
               (i % 5 == 1) ? 45:
                        (i % 5 == 2) ? 34:
                                    (i % 5 == 3) ? 24: 116;
     }
     return new String(ca).intern();
    }
}
