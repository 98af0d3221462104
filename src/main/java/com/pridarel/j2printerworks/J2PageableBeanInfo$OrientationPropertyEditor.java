package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

/** Property editor for the orientation property. */
public class J2PageableBeanInfo$OrientationPropertyEditor extends PropertyEditorSupport {
	protected int val = 1;
	String tags[] = new String[] { 
		encodedStrings[3], encodedStrings[0], encodedStrings[2], encodedStrings[1]
	};

	private final J2PageableBeanInfo owner;
	
	/** Creates the editor as a bean builder does, with no owner. */
	public J2PageableBeanInfo$OrientationPropertyEditor() {
		this(null);
	}

	public J2PageableBeanInfo$OrientationPropertyEditor(final J2PageableBeanInfo owner) {
		this.owner = owner;
	}
	
	/** Sets the property. */
    public void setValue(Object o){ val = ((Integer)o).intValue(); }

    /** Gets the property. */
    public Object getValue(){ return new Integer(val); }

	/** Retrieves the property as a string. */
	public String getAsText(){ return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString(); }

    /** Sets the property from a string. */
	public void setAsText(String s ){
		for(int i=0;i<tags.length;i++) {
			if( s.equals(tags[i]) )
				val = i-1;
		}
		firePropertyChange();
	}

    /** Returns valid strings for this value. */
    public String[] getTags(){ return tags; }

    /** Provides string in Java-code form. */
    public String getJavaInitializationString(){
    	return "" + val + "";
    }

	private static String[] encodedStrings = { 
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf("")),
		decode(charsOf(""))
	};

	private static char[] charsOf(String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 86;
		return chars;
	}

	private static String decode(char[] testCase) {
		char[] result = testCase;
		int limit = result.length;
		for (int i = 0; i < limit; i++) {
			char[] buffer = result;
			int index = i;
			char c = buffer[index];
			switch (i % 5) {
			case 0 :
				c = (char) (c ^ '^');
				break;
			case 1 :
				c = (char) (c ^ '\t');
				break;
			case 2 :
				c = (char) (c ^ 'f');
				break;
			case 3 :
				c = (char) (c ^ '\u000b');
				break;
			default :
				c = (char) (c ^ 'V');
			}
			buffer[index] = c;
		}
		return new String(result).intern();
	}
}
