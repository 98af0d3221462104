/*
 * Assembles a document from a paragraph of text, a horizontal rule and a four-row table, gives a
 * J2Printer a centered header and footer, and opens that printer's print preview on the assembled
 * flow.
 */
import com.pridarel.j2printerworks.HorizontalLine;
import com.pridarel.j2printerworks.J2FlowPrinter;
import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TablePrinter;
import com.pridarel.j2printerworks.J2TextPrinter;

import java.awt.print.Pageable;

import javax.swing.JTable;

/**
 * Builds a short report (paragraphs, a rule and a table) and opens its print preview,
 * from which the user pages, zooms and prints.
 */
public class Report {

    public static void main(String[] args) {
        J2Printer printer = new J2Printer();
        printer.setCenterHeader("Quarterly report");
        printer.setCenterFooter("Company confidential");

        J2TextPrinter text = new J2TextPrinter(
                "Sales grew in every region this quarter.\n\n"
                + "The table below lists the figures by region and month.\n");

        String[] columns = {"Region", "January", "February", "March"};
        Object[][] rows = {
            {"North", "120", "135", "150"},
            {"South", "98", "110", "121"},
            {"East", "143", "139", "160"},
            {"West", "87", "95", "102"},
        };
        J2TablePrinter table = new J2TablePrinter(new JTable(rows, columns));

        J2FlowPrinter report = new J2FlowPrinter();
        // The pieces print in the order they are added, so the text sits above the rule and the
        // rule sits above the table.
        report.addFlowable(text);
        report.addFlowable(new HorizontalLine());
        report.addFlowable(table);

        printer.showPrintPreviewDialog((Pageable) report);
        // Ends the JVM as soon as the preview call returns, including any AWT threads that would
        // otherwise keep it running.
        System.exit(0);
    }
}
