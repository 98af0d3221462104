// Stand-in for the Windows look and feel that only Windows JDKs have: a plain type for an instanceof test.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * Abstract and empty, unlike the real concrete look and feel.
 */
public abstract class WindowsLookAndFeel extends BasicLookAndFeel {
}
