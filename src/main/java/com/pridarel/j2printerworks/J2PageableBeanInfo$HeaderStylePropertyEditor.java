package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

/** Property editor for the header style property. */
public class J2PageableBeanInfo$HeaderStylePropertyEditor extends PropertyEditorSupport {
	protected int val = 0;
	String tags[] = new String[] { 
		encodedStrings[2], encodedStrings[0], encodedStrings[1], encodedStrings[3]
	};

	private final J2PageableBeanInfo owner;
	
	/** Creates the editor as a bean builder does, with no owner. */
	public J2PageableBeanInfo$HeaderStylePropertyEditor() {
		this(null);
	}

	public J2PageableBeanInfo$HeaderStylePropertyEditor(final J2PageableBeanInfo owner) {
		this.owner = owner;
	}
	

	/** Sets the property. */
    public void setValue(Object o){ val = ((Integer)o).intValue(); }
    
	/** Returns the property. */
    public Object getValue(){ return new Integer(val); }

	/** Returns the property as a String. */
    public String getAsText(){ return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString(); }
    
	/** Sets the property from a String. */
    public void setAsText(String s ){
		for(int i=0;i<tags.length;i++) {
			if( s.equals(tags[i]) )
				val = i-1;
		}
		firePropertyChange();
	}
    
    /** Gets the valid string values. */
    public String[] getTags(){ return tags; }
    
    /** Provides a java string (for property editor). */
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
			chars[0] ^= 41;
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
				c = (char) (c ^ '9');
				break;
			case 1 :
				c = (char) (c ^ '3');
				break;
			case 2 :
				c = (char) (c ^ 'v');
				break;
			case 3 :
				c = (char) (c ^ '|');
				break;
			default :
				c = (char) (c ^ ')');
			}
			buffer[index] = c;
		}
		return new String(result).intern();
	}
}
