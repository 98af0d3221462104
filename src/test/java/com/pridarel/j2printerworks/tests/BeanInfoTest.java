/*
 * Checks the JavaBeans metadata of the printer classes through Introspector, in the same way a GUI
 * builder reads it. The first test asserts that each bean exposes an expected property, including
 * a property also found on another bean. The second test builds every custom property editor by
 * class name. It then requires that the editor shows a set value as one of its own tags.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.J2ComponentPrinter;
import com.pridarel.j2printerworks.J2FlowPrinter;
import com.pridarel.j2printerworks.J2ListPrinter;
import com.pridarel.j2printerworks.J2Pageable;
import com.pridarel.j2printerworks.J2PanelPrinter;
import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2Printer14;
import com.pridarel.j2printerworks.J2PrinterWebStart;
import com.pridarel.j2printerworks.J2TablePrinter;
import com.pridarel.j2printerworks.J2TextPrinter;
import com.pridarel.j2printerworks.J2TreePrinter;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class BeanInfoTest {

    /**
     * Keeps only the property names from the introspected descriptors. A Set suits the checks,
     * since they care about neither order nor duplicates.
     */
    static Set<String> properties(Class<?> bean) throws Exception {
        BeanInfo info = Introspector.getBeanInfo(bean);
        Set<String> names = new HashSet<>();
        for (PropertyDescriptor property : info.getPropertyDescriptors()) {
            names.add(property.getName());
        }
        return names;
    }

    @Test
    void aGuiBuilderIntrospectsEveryBeanWithItsInheritedProperties() throws Exception {
        assertTrue(properties(J2Printer.class).contains("printJobName"));
        assertTrue(properties(J2Printer14.class).contains("printRequestAttributeSet"));
        // printJobName is checked on J2Printer and again on J2Printer14, so the subclass's
        // introspection must still report it alongside its own printRequestAttributeSet.
        assertTrue(properties(J2Printer14.class).contains("printJobName"));
        assertTrue(properties(J2PrinterWebStart.class).contains("leftHeader"));
        assertTrue(properties(J2Pageable.class).contains("leftMargin"));
        assertTrue(properties(J2TextPrinter.class).contains("leftMargin"));
        // Introspector keeps an all-capitals name such as WYSIWYG exactly as it is, rather than
        // lower-casing its first letter.
        assertTrue(properties(J2TextPrinter.class).contains("WYSIWYG"));
        assertTrue(properties(J2TablePrinter.class).contains("columnHeaderPrinting"));
        assertTrue(properties(J2ComponentPrinter.class).contains("component"));
        assertTrue(properties(J2PanelPrinter.class).contains("component"));
        assertTrue(properties(J2ListPrinter.class).contains("list"));
        assertTrue(properties(J2TreePrinter.class).contains("scale"));
        assertTrue(properties(J2FlowPrinter.class).contains("orientation"));
    }

    @Test
    void aBuilderCreatesEachPropertyEditorAndShowsTheValueAsOneOfItsTags() throws Exception {
        // The editors are nested classes, so they are named with the binary dollar separator that
        // Class.forName requires, not the dot used in source code.
        String[] editors = {"J2PageableBeanInfo$HeaderStylePropertyEditor", "J2PageableBeanInfo$OrientationPropertyEditor",
            "J2PrinterBeanInfo$HeaderStylePropertyEditor", "J2PrinterBeanInfo$OrientationPropertyEditor",
            "J2TextPrinterBeanInfo$HorizontalAlignmentPropertyEditor", "J2TextPrinterBeanInfo$VerticalAlignmentPropertyEditor",
            "J2TablePrinterBeanInfo$ColumnStylePropertyEditor", "J2TablePrinterBeanInfo$HorizontalAlignmentPropertyEditor",
            "J2TablePrinterBeanInfo$VerticalAlignmentPropertyEditor", "J2ComponentPrinterBeanInfo$HorizontalAlignmentPropertyEditor",
            "J2ComponentPrinterBeanInfo$VerticalAlignmentPropertyEditor", "J2PanelPrinterBeanInfo$HorizontalAlignmentPropertyEditor",
            "J2PanelPrinterBeanInfo$VerticalAlignmentPropertyEditor", "J2ListPrinterBeanInfo$HorizontalAlignmentPropertyEditor",
            "J2ListPrinterBeanInfo$VerticalAlignmentPropertyEditor", "J2TreePrinterBeanInfo$HorizontalAlignmentPropertyEditor",
            "J2TreePrinterBeanInfo$VerticalAlignmentPropertyEditor"};
        for (String name : editors) {
            // The descriptor only carries the editor. Any readable and writable property of
            // J2TextPrinter would do, because setPropertyEditorClass replaces the editor type and
            // createPropertyEditor then builds that type.
            PropertyDescriptor property = new PropertyDescriptor("scale", J2TextPrinter.class);
            property.setPropertyEditorClass(Class.forName("com.pridarel.j2printerworks." + name));
            // createPropertyEditor first tries a constructor taking the bean as an Object, then
            // falls back to a no-argument one. It returns null instead of throwing when neither
            // works.
            PropertyEditor editor = property.createPropertyEditor(new J2TextPrinter("Some words"));
            assertNotNull(editor, name);
            // The 0 is autoboxed to an Integer. Each editor must therefore map 0 to text that
            // appears among its tags, and the editor's name becomes the failure message.
            editor.setValue(0);
            assertTrue(Arrays.asList(editor.getTags()).contains(editor.getAsText()), name);
        }
    }
}
