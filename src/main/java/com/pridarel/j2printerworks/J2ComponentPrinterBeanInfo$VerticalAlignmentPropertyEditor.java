/*
 * Bean property editor for a vertical alignment int that shows the value as one of three tags and
 * parses a chosen tag back. It stores the tag index minus one, covering -1 to 1, and hands the raw
 * Integer through setValue and getValue.
 */
package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

public class J2ComponentPrinterBeanInfo$VerticalAlignmentPropertyEditor
		extends PropertyEditorSupport {
	protected int val;
	String[]
			tags;
	private final J2ComponentPrinterBeanInfo owner;
	private static String[] strings = {
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
	};

	/** Creates the editor as a bean builder does, with no owner. */
	public J2ComponentPrinterBeanInfo$VerticalAlignmentPropertyEditor() {
		this(null);
	}

	public J2ComponentPrinterBeanInfo$VerticalAlignmentPropertyEditor(J2ComponentPrinterBeanInfo owner) {
		this.owner = owner;
		val = 0;
		// The tags run opposite to the string table, so strings[2] stands for -1 and strings[0]
		// for 1.
		tags = new String[] {
			strings[2], strings[1], strings[0],
		};
	}

	public void setValue(Object value) {
		// A non-Integer argument throws ClassCastException here; null throws NullPointerException.
		val = ((Integer) value).intValue();
	}

	public Object getValue() {
		return new Integer(val);
	}

	public String getAsText() {
		// Example: val 0 maps to tags[1]; a value such as 5 is shown as "5" instead of a tag.
		return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString();
	}

	public void setAsText(String s) {
		// the value is the tag's index shifted down by one
		for (int l = 0; l < tags.length; l++) {
			// Without a break the last equal tag decides; unknown text keeps the old val, yet
			// listeners are still notified.
			if (s.equals(tags[l])) {
				val = l - 1;
			}
		}
		firePropertyChange();
	}

	public String[] getTags() {
		return tags;
	}

	public String getJavaInitializationString() {
		// Returns val as a plain decimal literal for generated code.
		return "" + val + "";
	}
	private static char[] encodeChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] = (char) (cs[0] ^ 0x69);
		}
		return cs;

	}

	private static String decodeString(char[] cs) {
		int len = cs.length;
		for (int i = 0; i < len; i++) {
			char c = cs[i];
			int  d = 0x69;
			switch (i % 5) {
			case 1:
				d = 0x0f;
				break;
			case 2:
				d = 0x13;
				break;
			case 3:
				d = 0x7a;
				break;
			case 0:
				d = 0x70;
				break;
			}
			cs[i] = (char) (c ^ d);
		}
		return new String(cs).intern();
	}
}
