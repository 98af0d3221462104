/*
 * Describes J2Pageable to JavaBeans introspection. It builds one bound property descriptor for
 * each name in a fixed list, attaches custom editors to three of them, returns icons for two
 * sizes, and chains to the bean info of J2Pageable's superclass. Class references are cached in
 * static fields on first use. Every string it uses comes from a static table that decode fills
 * once, when the class is initialized.
 */
package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class J2PageableBeanInfo extends SimpleBeanInfo {

	private static String[] encodedStrings = { 
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf(""))
	};

    /** Returns the bean info of the bean class's superclass. */
    public BeanInfo[] getAdditionalBeanInfo(){
        try {
            return new BeanInfo[]{
				Introspector.getBeanInfo((pageableClass == null ? (pageableClass = J2Pageable.class) : pageableClass).getSuperclass())};
        } catch (IntrospectionException ex){
            // Introspection failure is rethrown as an Error that carries only the exception's
            // text, so the original cause is not chained.
            throw new Error(ex.toString());
        }
    }

    /** Defines the Descriptors. */
    public PropertyDescriptor[] getPropertyDescriptors() {
		try {
			String list[] = new String[] { encodedStrings[8], encodedStrings[2], encodedStrings[3], encodedStrings[5], encodedStrings[11], encodedStrings[18], encodedStrings[22], encodedStrings[16], encodedStrings[17], encodedStrings[9], encodedStrings[6], encodedStrings[7], encodedStrings[20], encodedStrings[13], encodedStrings[4], encodedStrings[14], encodedStrings[19], encodedStrings[10] 
			};
			// Descriptors keep the order of the name list, so result[i] always describes list[i].
			PropertyDescriptor[] result = new PropertyDescriptor[list.length];
			
			for (int i=0; i<list.length; i++) {
				String propertyName = list[i];
				// PropertyDescriptor throws IntrospectionException when J2Pageable lacks matching
				// accessors. The catch below then makes the whole method return null rather than a
				// partial array.
				PropertyDescriptor pd = new PropertyDescriptor(propertyName, (pageableClass == null ? (pageableClass = J2Pageable.class) : pageableClass));
				// The display name is the property name with its first character upper-cased; for
				// example, a name "margin" would show as "Margin".
				pd.setDisplayName(propertyName.substring(0, 1).toUpperCase() + propertyName.substring(1)); 
				pd.setBound(true);
				// Table entry 19 gets the header style editor, while entries 17 and 9 share the
				// orientation editor class.
				if (propertyName.equals(encodedStrings[19])) {
				    pd.setPropertyEditorClass(headerStyleEditorClass == null ? (headerStyleEditorClass = J2PageableBeanInfo$HeaderStylePropertyEditor.class) : headerStyleEditorClass); 
				} else if (propertyName.equals(encodedStrings[17])) {
				    pd.setPropertyEditorClass(orientationEditorClass == null ? (orientationEditorClass = J2PageableBeanInfo$OrientationPropertyEditor.class) : orientationEditorClass); 
				} else if (propertyName.equals(encodedStrings[9])) {
				    pd.setPropertyEditorClass(orientationEditorClass == null ? (orientationEditorClass = J2PageableBeanInfo$OrientationPropertyEditor.class) : orientationEditorClass);
				}
				result[i] = pd;
			}
			return result;
		} catch (Exception ex){ return null; }
	}

    /** Returns the icon images. */
	public Image getIcon(int iconKind) {
		// Mono and color variants of one size share an image: 16x16 uses table entry 1 and 32x32
		// uses entry 0. Any other kind yields null, meaning no icon.
		switch(iconKind) {
		case BeanInfo.ICON_MONO_16x16:
		case BeanInfo.ICON_COLOR_16x16:
			return loadImage(encodedStrings[1]);
		case BeanInfo.ICON_MONO_32x32:
		case BeanInfo.ICON_COLOR_32x32: 
			return loadImage(encodedStrings[0]);
		default: 
			return null;
		}
	}

    /** Loads a class by name. */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Turns the checked lookup failure into an unchecked error that keeps only the
			// message.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
    
    /**
     * These stay null until the conditional expressions above first assign them, and are reused
     * after that.
     */
    static Class headerStyleEditorClass;
    static Class orientationEditorClass;
    static Class pageableClass;

	private static char[] charsOf(String string) {
		char[] chars = string.toCharArray();
		// Only a one-character input is changed here, by XOR with 25, before decode runs; longer
		// inputs pass through unchanged.
		if (chars.length == 1)
			chars[0] ^= 25;
		return chars;
	}

	private static String decode(char[] testCase) {
		char[] result = testCase;
		int limit = result.length;
		for (int i = 0; i < limit; i++) {
			char[] buffer = result;
			int index = i;
			char c = buffer[index];
			// The XOR key depends on i % 5, so the five keys repeat every five characters; at i =
			// 7, for example, the index is 2 and the key is 'o'. The array is changed in place,
			// and the interned result is returned.
			switch (i % 5) {
			case 0 :
				c = (char) (c ^ 119);
				break;
			case 1 :
				c = (char) (c ^ '!');
				break;
			case 2 :
				c = (char) (c ^ 'o');
				break;
			case 3 :
				c = (char) (c ^ 'e');
				break;
			default :
				c = (char) (c ^ 25);
			}
			buffer[index] = c;
		}
		return new String(result).intern();
	}
}
