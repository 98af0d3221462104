/*
 * Finds the directory that J2Printer was loaded from and lists the .class files of its package. It
 * then loads and initializes each one, so a static initializer that throws fails the test. At
 * least 47 classes must be found.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2Printer;

import java.io.File;
import java.net.URISyntaxException;

import org.junit.jupiter.api.Test;

class ClassesLoadTest {

    @Test
    void everyClassOfThePackageLoadsWithItsStringTable() throws ClassNotFoundException, URISyntaxException {
        File root = new File(J2Printer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // The precondition is that classes come from a directory, because listFiles gives null for
        // a jar.
        File[] files = new File(root, "com/pridarel/j2printerworks").listFiles();
        int loaded = 0;
        for (File file : files) {
            if (file.getName().endsWith(".class")) {
                String name = "com.pridarel.j2printerworks." + file.getName().replace(".class", "");
                // Passing true runs each class's static initializers. Nested and anonymous classes
                // are loaded as well, under their file names with the dollar separator.
                Class.forName(name, true, J2Printer.class.getClassLoader());
                loaded++;
            }
        }
        assertTrue(loaded >= 47, "loaded " + loaded);
    }
}
