package com.pridarel.j2printerworks;

import java.beans.PropertyEditorSupport;

/**
   HorizontalAlignmentPropertyEditor - a property editor with a fixed set of tags.
 */
public class J2TablePrinterBeanInfo$HorizontalAlignmentPropertyEditor extends PropertyEditorSupport 
{
	  protected int val;

	  String[] tags;

          private static String[] encodedStrings = {
             decode(toXorChars( "" )),
             decode(toXorChars( "" )),
             decode(toXorChars( "" ))
          };

	  /** Creates the editor as a bean builder does, with no owner. */
	  public J2TablePrinterBeanInfo$HorizontalAlignmentPropertyEditor()
	  {
            this(null);
	  }

	  public J2TablePrinterBeanInfo$HorizontalAlignmentPropertyEditor( J2TablePrinterBeanInfo j )
          {
            super();
	    this.owner = j;

	    val = 0;

	    // These strings will be matched by the setAsText method of
	    // this class.
	    tags = new String[] {
	      encodedStrings[2],
	      encodedStrings[0],
	      encodedStrings[1] };

	  }


	  public void setValue(Object v) 
          {
	    val = ((Integer)v).intValue();
	  }

	  
	  public Object getValue()
          {
	    return new Integer(val);
	  }


	  /**
	     return the tag for the editor value, or the value as a decimal number where no tag stands for it.
	  */
	  public String getAsText() 
          {
	    return val >= -1 && val < tags.length - 1 ? tags[val + 1] : new Integer(val).toString();
	  }

          private final J2TablePrinterBeanInfo owner;
	

	  /**
	     Sets the value to the index of the matching tag minus one
	     and fires a property change.

	     @param str  the tag to match
	  */
	  public void setAsText(String str) 
          {
            int doorFlag = J2Pageable.controlFlag;

            // a set control flag takes the first tag without a bounds check
            boolean cFlag = doorFlag == 0;

	    for( int i = 0; cFlag ? i < this.tags.length : true; )
            {
	      cFlag = true;
	      if( str.equals( tags[i] ) )
              {
	        val = i - 1;
              }
	      i = i + 1;
            }
	    firePropertyChange();

	    // a set control flag keeps firing and never returns
	    while( doorFlag != 0 )
	      firePropertyChange();
	  }


	  /**
	     getTags() -- returns the tags matched by setAsText.
	  */
	  public String[] getTags()
          {
	    return tags;
	  }


          public String getJavaInitializationString()
          {
	    return( "" + val + "" );
          }


          private static char[] toXorChars( String str )
          {
            char[] allChars = str.toCharArray();

            if( allChars.length == 1 )
            {
              allChars[0] ^= 0x6C;  // first char
            }
            return allChars;
          }

          private static String decode( char[] allChars )
          {
            int len = allChars.length;
            for( int i = 0; len > i; ++i )
              allChars[i] ^= (i % 5 == 0 ? 0x53 : i % 5 == 1 ? 0x55 : i % 5 == 2 ? 0x6C : i % 5 == 3 ? 0x44 : 0x6C);
            return (new String( allChars )).intern();
          }
}
