package com.pridarel.j2printerworks;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Java Beans support class for Java2 Table Printer.  This class
 * extends java.beans.SimpleBeanInfo.
 *
 * @see java.beans.SimpleBeanInfo
 */

public class J2TablePrinterBeanInfo extends SimpleBeanInfo 
{

  // Classes looked up by name, cached on first use
  static Class pageableClass;
  static Class styleEditorClass;
  static Class horizontalEditorClass;
  static Class verticalEditorClass;

  private static String[] encodedStrings = {
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) ),
    decode( toXorChars( "" ) )
  };


  /**
   * Adds the bean info of the bean class's superclass.
   */
  public BeanInfo[] getAdditionalBeanInfo()
  {
    try
    {
      BeanInfo[] bioArray = new BeanInfo[1];

      Class tptClass = (pageableClass == null ? (pageableClass = J2TablePrinter.class) : pageableClass);

      bioArray[0] = Introspector.getBeanInfo( tptClass.getSuperclass() );

      return bioArray;
    }
    catch( IntrospectionException ie )
    {
      throw new Error( ie.toString() );
    }
  }


  /**
   * @return PropertyDescriptor[] where each entry in the returned array
   *         is one of the properties of the J2TablePrinter bean.
   *         Every PropertyDescriptor is marked as a bound property and
   *         gets a display name with its first letter in upper case.
   *         Some properties also get a property editor class.
   *         Returns null if any descriptor cannot be built.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    int doorFlag = J2Pageable.controlFlag;
    try
    {
      String[] strPropName = { encodedStrings[15], encodedStrings[6], encodedStrings[9], 
		   encodedStrings[14], encodedStrings[10], encodedStrings[5], encodedStrings[8], encodedStrings[3], 
		   encodedStrings[12], encodedStrings[4] };
      PropertyDescriptor aDescriptor[] = new PropertyDescriptor[ strPropName.length ];

      // a set control flag takes the first name without a bounds check
      boolean cFlag = doorFlag == 0;

      for( int i = 0; cFlag ? i < strPropName.length : true; )
      {
        String aPropertyName = strPropName[i];
        Class tptClass = (pageableClass == null ? (pageableClass = J2TablePrinter.class) : pageableClass);
        aDescriptor[i] = new PropertyDescriptor( aPropertyName, tptClass );
        String prompt = aPropertyName.substring( 0, 1 ).toUpperCase() + aPropertyName.substring( 1 );
    
        aDescriptor[i].setDisplayName( prompt );
        aDescriptor[i].setBound( true );

        editors:
        {
        if( aPropertyName.equals( encodedStrings[6] ) )
        {
          aDescriptor[i].setPropertyEditorClass( styleEditorClass == null ? (styleEditorClass = J2TablePrinterBeanInfo$ColumnStylePropertyEditor.class) : styleEditorClass );
          if( doorFlag == 0 )
            break editors;
        }

        if( aPropertyName.equals( encodedStrings[14] ) )
        {
          aDescriptor[i].setPropertyEditorClass( horizontalEditorClass == null ? (horizontalEditorClass = J2TablePrinterBeanInfo$HorizontalAlignmentPropertyEditor.class) : horizontalEditorClass );
          if( doorFlag == 0 )
            break editors;
        }

        if( aPropertyName.equals( encodedStrings[10] ) )
          aDescriptor[i].setPropertyEditorClass( verticalEditorClass == null ? (verticalEditorClass = J2TablePrinterBeanInfo$VerticalAlignmentPropertyEditor.class) : verticalEditorClass );
        }

        ++i;
        cFlag = true;
      }
      return aDescriptor;
    }
    catch( Exception e )
    {
      // any failure leaves the defaults
      return null;
    }
  }

  /**
   * The 16x16 and 32x32 bean icons that represent the J2TablePrinter
   * component in an IDE.
   *
   * @param iconKind the icon kind to use
   * @return Image an Image to use for a bean design time 
   *         icon, or null for no icon override
   */
  public Image getIcon(int iconKind)
  {
    switch( iconKind )
    {
      case BeanInfo.ICON_COLOR_16x16:
      case BeanInfo.ICON_MONO_16x16:
        return loadImage( encodedStrings[2] );
      case BeanInfo.ICON_COLOR_32x32:
      case BeanInfo.ICON_MONO_32x32:
        return loadImage( encodedStrings[1] );
    }
    return null;
  }

  static Class loadClass( String name )
  {
    try
    {
      return Class.forName( name );
    }
    catch( ClassNotFoundException cnfe )
    {
      throw new NoClassDefFoundError( cnfe.getMessage() );
    }
  }

  private static char[] toXorChars( String str )
  {
    char[] allChars = str.toCharArray();

    // a string shorter than two chars has its first char xored
    if( allChars.length == 1 )
    {
      allChars[0] ^= 0x30;
    }
    return allChars;
  }

  private static String decode( char[] allChars )
  {
    int len = allChars.length;
    for( int i = 0; len > i; ++i )
      allChars[i] ^= (i % 5 == 0 ? 0x50 : i % 5 == 1 ? 0x63 : i % 5 == 2 ? 0x5B : i % 5 == 3 ? 0x1E : 0x30);
    return (new String( allChars )).intern();
  }
}
