/*
 * Edits an int-valued bean property as one of four fixed text tags. The default value of 1 shows
 * tags[2]. As in the header style editor, value v maps to tags[v + 1], so only -1 through 2 have a
 * tag and any other value falls back to its decimal text. The tag texts are built once, at class
 * load, through encodeChars and decodeString.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2PrinterBeanInfo$OrientationPropertyEditor
    extends PropertyEditorSupport {
  protected int val;
  String[] tags;
  private final J2PrinterBeanInfo owner;

  private static String[] strings = {
      decodeString(encodeChars("")), //0
      decodeString(encodeChars("")), //1
      decodeString(encodeChars("")), //2
      decodeString(encodeChars("")) //3
  };

  /** Creates the editor as a bean builder does, with no owner. */
  public J2PrinterBeanInfo$OrientationPropertyEditor() {
    this(null);
  }

  public J2PrinterBeanInfo$OrientationPropertyEditor(J2PrinterBeanInfo bean) {
    owner = bean;
    val = 1;
    tags = new String[] {
        strings[1],
        strings[3],
        strings[0],
        strings[2]
    };
  }

  public void setValue(Object o) {
    // A null or non-Integer argument throws instead of changing the value.
    val = ( (Integer) o).intValue();
  }

  public Object getValue() {
    return new Integer(val);
  }

  public String getAsText() {
    // For example, val -1 shows tags[0], and val 5 shows "5".
    return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString();
  }

  public void setAsText(String string) {
    // Later matches overwrite earlier ones. Unmatched text keeps the old value but still notifies
    // listeners.
    for (int i = 0; i < tags.length; i++) {
      if (string.equals(tags[i])) {
        val = i - 1; //the value is one less than the tag's index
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

  private static char[] encodeChars(String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1) {
      // Only a one-character input is altered; toCharArray returns a fresh array, so decodeString
      // can overwrite it in place.
      chars[0] = (char)(chars[0] ^ (char)105);
    }
    return chars;
  }

  private static String decodeString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      // Keys cycle by position modulo 5 (44, 95, 104, 107, 105). intern returns the canonical
      // instance of the resulting text.
      chars[i] = (char)(chars[i] ^ (char)( (i % 5 == 0) ? 44 :
           (i % 5 == 1) ? 95 : (i % 5 == 2) ? 104 : (i % 5 == 3) ? 107 :
          105));
    }
    return new String(chars).intern();
  }
}
