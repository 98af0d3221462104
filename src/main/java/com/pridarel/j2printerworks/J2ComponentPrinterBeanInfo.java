/*
 * Describes J2ComponentPrinter to bean tools. It adds the superclass's bean info, exposes eleven
 * bound properties by name, attaches the two alignment editors to two of those properties and
 * supplies icons in 16 and 32 pixel sizes. The Class fields are filled on first use and reused
 * after that, and every name comes from the static strings table by position.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * BeanInfo for J2ComponentPrinter.
 */
public class J2ComponentPrinterBeanInfo extends SimpleBeanInfo {

	/**
	 * Set to J2ComponentPrinter.class by whichever method first needs it; later calls reuse the
	 * stored value.
	 */
	static Class beanClass;
	static Class horizontalEditorClass;
	static Class verticalEditorClass;
	private static String[] strings = {
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
		decodeString(encodeChars("")),
	};

	/**
	 *  Supplies the BeanInfo of the bean class's superclass.
	 * @return   the additional bean infos
	 */
	public BeanInfo[] getAdditionalBeanInfo() {
		try {
			return new BeanInfo[] {
				       Introspector.getBeanInfo((beanClass == null ? beanClass =
				               J2ComponentPrinter.class : beanClass).getSuperclass() )
			       };
		} catch (IntrospectionException e) {
			// IntrospectionException is checked, so it is rethrown as an unchecked Error that
			// carries only its message text.
			throw new Error(e.toString());
		}
	}

	/**
	 *  Supplies PropertyDescriptor[] array which exposes some properties.
	 * @return   bean descriptors, or null if they cannot be built
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			String [] properties = {
				strings[11], strings[7], strings[5], strings[3],
				strings[15], strings[10], strings[13], strings[12],
				strings[8], strings[14], strings[2],
			};
			PropertyDescriptor[] rslt = new PropertyDescriptor[properties.length];
			for (int i = 0; i < properties.length; i++) {
				String property = properties[i];
				// PropertyDescriptor finds the getter and setter by naming convention and throws
				// if either is missing; the catch below then returns null for the whole array, not
				// a partial one.
				PropertyDescriptor property_i = new PropertyDescriptor(property,
				        beanClass == null ? beanClass = J2ComponentPrinter.class : beanClass);
				// The display name is the property name with its first character upper-cased.
				property_i.setDisplayName(property.substring(0, 1).toUpperCase() + property.substring(1));
				// Each descriptor is marked bound, so tools expect a property change event
				// whenever the property is set.
				property_i.setBound(true);
				// Only these two properties get a custom editor; the other nine use the default
				// editor for their type.
				if (property.equals(strings[7])) {
					property_i.setPropertyEditorClass(horizontalEditorClass == null ?
					                                  (horizontalEditorClass = J2ComponentPrinterBeanInfo$HorizontalAlignmentPropertyEditor.class) : horizontalEditorClass);
				} else if (property.equals(strings[5])) {
					property_i.setPropertyEditorClass(verticalEditorClass == null ?
					                                  (verticalEditorClass = J2ComponentPrinterBeanInfo$VerticalAlignmentPropertyEditor.class) : verticalEditorClass);
				}
				rslt[i] = property_i;
			}
			return rslt;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 *  Supplies an icon for the  component.
	 * @param  iconKind  The kind of icon requested. This should be one
	 *                   of the BeanInfo icon constants.
	 * @return           An image object.
	 */
	public Image getIcon(int iconKind) {
		if (iconKind == BeanInfo.ICON_MONO_32x32 || iconKind == BeanInfo.ICON_COLOR_32x32) {
			// loadImage reads the named resource relative to this class and returns null if it
			// cannot be found.
			return loadImage(strings[0]);
		}
		if (iconKind == BeanInfo.ICON_MONO_16x16 || iconKind == BeanInfo.ICON_COLOR_16x16) {
			return loadImage(strings[1]);
		}
		// Any other icon kind gets no image.
		return null;
	}

	static Class loadClass(String callingClass) {
		try {
			// A missing class is turned into the unchecked NoClassDefFoundError, so callers need
			// no throws clause.
			return Class.forName(callingClass);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	private static char[] encodeChars(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] = (char) (cs[0] ^ 0x78);
		}
		return cs;

	}

	/**
	 * Builds each table entry by XORing every char with a key picked by its index modulo 5, with
	 * the initial key left in place at index 4, and then interns the result.
	 */
	private static String decodeString(char[] cs) {
		int len = cs.length;
		for (int i = 0; i < len; i++) {
			char c = cs[i];
			int  d = 0x78;
			switch (i % 5) {
			case 1:
				d = 0x7f;
				break;
			case 2:
				d = 0x4b;
				break;
			case 3:
				d = 0x09;
				break;
			case 0:
				d = 0x2c;
				break;
			}
			cs[i] = (char) (c ^ d);
		}
		return new String(cs).intern();
	}
}
