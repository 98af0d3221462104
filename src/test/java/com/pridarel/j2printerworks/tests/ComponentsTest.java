/*
 * Exercises each component printer end to end. Page counts are checked directly, through Printed's
 * PostScript output, and by walking a piece page by page with flow. Rendered page images are
 * compared pixel by pixel. In every PostScript check, the output holds one page more than the
 * document's own count.
 */
package com.pridarel.j2printerworks.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pridarel.j2printerworks.Flowable;
import com.pridarel.j2printerworks.HorizontalLine;
import com.pridarel.j2printerworks.J2ComponentPrinter;
import com.pridarel.j2printerworks.J2FlowPrinter;
import com.pridarel.j2printerworks.J2Label;
import com.pridarel.j2printerworks.J2ListPrinter;
import com.pridarel.j2printerworks.J2Pageable;
import com.pridarel.j2printerworks.J2PanelPrinter;
import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TablePrinter;
import com.pridarel.j2printerworks.J2TextPrinter;
import com.pridarel.j2printerworks.J2TreePrinter;
import com.pridarel.j2printerworks.VerticalGap;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ComponentsTest {

    /**
     * JUnit creates a new test instance for each test, so every test starts with a fresh printer.
     */
    J2Printer printer = new J2Printer();

    @AfterEach
    void clearFooters() {
        // aLabelAsFooterPrintsOnEachPage leaves a J2Label in the left footer, and this step puts
        // it back to null after every test.
        printer.setLeftFooter(null);
    }

    /**
     * Builds a grid of count / 4 rows by 4 columns, so 240 buttons make 60 rows, enough to spread
     * over several pages.
     */
    static JPanel buttons(int count) {
        JPanel panel = new JPanel(new GridLayout(count / 4, 4));
        for (int i = 0; i < count; i++) {
            panel.add(new JButton("Button " + i));
        }
        // A panel that is never shown has no size or layout, so both are set by hand before
        // printing.
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        return panel;
    }

    /**
     * Builds a solid red 300x200 image, which is 60000 pixels for redPixels to count.
     */
    static BufferedImage redImage() {
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 300, 200);
        g.dispose();
        return image;
    }

    static int redPixels(BufferedImage page) {
        int count = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                // The mask drops alpha, and only exactly pure red counts, so blended edge pixels
                // are left out.
                if ((page.getRGB(x, y) & 0xffffff) == 0xff0000) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Flows the whole piece page by page, as a document does, and returns the height it used. */
    static int flow(Flowable piece, int pageHeight) {
        // Resetting first lets a piece that was already flowed or printed start again from its
        // beginning.
        piece.resetFlowable();
        int width = 500;
        int used = 0;
        // Each pass lays out one page 500 wide and pageHeight high. The 100-page cap stops a piece
        // that never reports doneY from looping forever, and the assertion after the loop then
        // fails.
        for (int page = 0; page < 100 && !piece.doneY(); page++) {
            // Null graphics asks only for layout under the Flowable contract, so nothing is drawn.
            piece.printFlowable(null, width, pageHeight, width, pageHeight);
            assertTrue(piece.usedY() >= 0 && piece.usedY() <= pageHeight, "used " + piece.usedY());
            used += piece.usedY();
        }
        assertTrue(piece.doneY(), "pagination never ends");
        return used;
    }

    @Test
    void aComponentPrintsOverPagesByEachRule() {
        int tiled = 0;
        for (int rule : new int[] {J2ComponentPrinter.TILE, J2ComponentPrinter.BREAK_ON_COLOR,
                J2ComponentPrinter.BREAK_ON_COMPONENTS}) {
            J2ComponentPrinter component = new J2ComponentPrinter(buttons(240));
            component.setHorizontalPageRule(rule);
            component.setVerticalPageRule(rule);
            // Each of the three rules must split the 240-button panel over several pages. The
            // PostScript output must hold those pages plus one.
            tiled = component.getNumberOfPages();
            assertTrue(tiled > 1, "rule " + rule);
            printer.setPageable(component);
            assertEquals(tiled + 1, Printed.pages(Printed.postScript(printer)));
        }
        J2ComponentPrinter shrunk = new J2ComponentPrinter(buttons(240));
        shrunk.setHorizontalPageRule(J2ComponentPrinter.SHRINK_TO_FIT);
        shrunk.setVerticalPageRule(J2ComponentPrinter.SHRINK_TO_FIT);
        // With SHRINK_TO_FIT on both axes the whole panel fits one page, and that page still
        // builds a panel with real height.
        assertEquals(1, shrunk.getNumberOfPages());
        assertTrue(shrunk.makePagePanel(1).getHeight() > 0);
    }

    @Test
    void anImagePrintsLikeAComponent() {
        printer.setPageable(new J2ComponentPrinter(redImage()));
        int red = redPixels(printer.getPageImage(1));
        // Up to 10 pixels may be lost along each dimension of the 300x200 image, so the count must
        // lie between 290*190 = 55100 and 60000.
        assertTrue(red >= 290 * 190 && red <= 300 * 200, "red " + red);
        printer.setPageable(new J2PanelPrinter(redImage()));
        // The panel printer must give exactly the same red count as the component printer.
        assertEquals(red, redPixels(printer.getPageImage(1)));
    }

    @Test
    void aPanelPrintsByEachPageRule() {
        for (int rule : new int[] {J2PanelPrinter.TILE, J2PanelPrinter.BREAK_ON_COMPONENTS,
                J2PanelPrinter.SHRINK_TO_WIDTH}) {
            J2PanelPrinter panel = new J2PanelPrinter(buttons(240));
            panel.setPageRule(rule);
            assertTrue(panel.getNumberOfPages() > 1, "rule " + rule);
            printer.setPageable(panel);
            assertEquals(panel.getNumberOfPages() + 1, Printed.pages(Printed.postScript(printer)));
        }
        J2PanelPrinter shrunk = new J2PanelPrinter(buttons(240));
        shrunk.setPageRule(J2PanelPrinter.SHRINK_TO_FIT);
        assertEquals(1, shrunk.getNumberOfPages());
        assertTrue(shrunk.makePagePanel(2).getHeight() > 0);
    }

    @Test
    void theLastPartOfAPanelShrunkToWidthUsesOnlyItsOwnHeight() {
        JPanel tall = new JPanel();
        // The panel is 1.4 body heights tall, so shrunk to width its last part fills only about
        // 0.4 of page 2. The text then fits below it, keeping the flow at two pages.
        tall.setPreferredSize(new Dimension(300, (int) (1.4 * printer.getBodyHeight(2))));
        J2PanelPrinter panel = new J2PanelPrinter(tall);
        panel.setPageRule(J2PanelPrinter.SHRINK_TO_WIDTH);
        J2FlowPrinter flow = new J2FlowPrinter();
        flow.addFlowable(panel);
        flow.addFlowable(new J2TextPrinter("After the panel"));
        assertEquals(2, flow.getNumberOfPages());
    }

    static JList list(int rows) {
        String[] items = new String[rows];
        for (int i = 0; i < rows; i++) {
            items[i] = "Item " + i;
        }
        return new JList(items);
    }

    static JTree tree(int rows) {
        // The root is a row too, so tree(n) shows n rows while the root is visible and expanded:
        // the root plus n-1 children.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        for (int i = 1; i < rows; i++) {
            root.add(new DefaultMutableTreeNode("Node " + i));
        }
        return new JTree(root);
    }

    @Test
    void aListOffScreenAndATreeOnScreenPrintEveryRowOnce() throws Exception {
        JList list = list(300);
        J2ListPrinter listPrinter = new J2ListPrinter(list);
        // The flow must use exactly the list's preferred height, so no row is printed twice or
        // dropped across the 700-high pages.
        assertEquals(list.getPreferredSize().height, flow(listPrinter, 700));
        printer.setPageable(listPrinter);
        assertEquals(listPrinter.getNumberOfPages() + 1, Printed.pages(Printed.postScript(printer)));

        JTree tree = tree(106);
        tree.setRowHeight(20);
        // The tree is printed while it is shown in a frame, unlike the list, and this part needs a
        // display.
        JFrame frame = new JFrame();
        frame.getContentPane().add(new JScrollPane(tree));
        frame.pack();
        frame.setVisible(true);
        try {
            J2TreePrinter treePrinter = new J2TreePrinter(tree);
            treePrinter.setVerticalAlignment(J2Pageable.TOP);
            // three pages of 35 rows, then the last row alone
            assertEquals(106 * 20, flow(treePrinter, 700));
            printer.setPageable(treePrinter);
            assertEquals(treePrinter.getNumberOfPages() + 1, Printed.pages(Printed.postScript(printer)));
            // a hidden root with no children leaves no rows at all
            JTree empty = tree(1);
            empty.setRootVisible(false);
            assertEquals(0, flow(new J2TreePrinter(empty), 700));
        } finally {
            // The frame is disposed in finally, so a failed assertion does not leave the window
            // open.
            frame.dispose();
        }
    }

    @Test
    void rowsTallerThanAPageAreSplitAndPaginationEnds() {
        JList list = list(3);
        // Each 1000-high row is taller than the 700-high page and must be split, yet the heights
        // used must still add up to exactly 3000.
        list.setFixedCellHeight(1000);
        assertEquals(3000, flow(new J2ListPrinter(list), 700));
        JTree tree = tree(3);
        tree.setRowHeight(1000);
        J2TreePrinter treePrinter = new J2TreePrinter(tree);
        treePrinter.setVerticalAlignment(J2Pageable.TOP);
        assertEquals(3000, flow(treePrinter, 700));
    }

    @Test
    void aListWithOutsideLinesOrCenteredEnds() {
        J2ListPrinter outlined = new J2ListPrinter(list(100));
        outlined.setOutsideLines(true);
        // These calls only require that pagination ends under flow's own assertions, with outside
        // lines and with centered alignment.
        flow(outlined, 700);
        J2ListPrinter centered = new J2ListPrinter(list(100));
        centered.setVerticalAlignment(J2Pageable.CENTER);
        flow(centered, 700);
        assertTrue(centered.getNumberOfPages() > 1);
        // The alignment changes on the same printer without a reset, and the page count must still
        // be above one.
        centered.setVerticalAlignment(J2Pageable.BOTTOM);
        assertTrue(centered.getNumberOfPages() > 1);
    }

    @Test
    void aFlowPrintsItsPiecesInOrderInOneDocument() {
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 20));
        J2TablePrinter table = new J2TablePrinter(new JTable(10, 3));
        J2FlowPrinter flow = new J2FlowPrinter();
        flow.addFlowable(text);
        flow.addFlowable(new HorizontalLine());
        flow.addFlowable(new VerticalGap(1.0));
        flow.addFlowable(table);
        printer.setPageable(flow);
        // Twenty lines, a rule, a gap and a ten-row table must all fit on one page.
        assertEquals(1, flow.getNumberOfPages());
        BufferedImage page = printer.getPageImage(1, 1.0, false, false);
        // The last inked row in the upper half of page 1, which only has to exist for the final
        // check.
        int textBottom = lastInkRow(page, 0, page.getHeight() / 2);

        J2FlowPrinter reversed = new J2FlowPrinter();
        reversed.addFlowable(table);
        reversed.addFlowable(new VerticalGap(1.0));
        reversed.addFlowable(text);
        printer.setPageable(reversed);
        // Swapping the order must change the rendered page, which shows that the flow keeps the
        // order the pieces were added in.
        assertFalse(Printed.same(page, printer.getPageImage(1, 1.0, false, false)));

        // a scaled piece does not shrink the space of the pieces after it
        Vector pieces = new Vector();
        J2TextPrinter small = new J2TextPrinter(Printed.lines("Small ", 5));
        small.setScale(0.5);
        pieces.add(small);
        pieces.add(new J2TextPrinter(Printed.lines("Line ", 150)));
        J2FlowPrinter scaled = new J2FlowPrinter(pieces);
        J2FlowPrinter plain = new J2FlowPrinter(new J2TextPrinter(Printed.lines("Line ", 150)));
        // The half-scale piece before the 150 lines must not cut the page count below the count
        // for those lines alone.
        assertTrue(scaled.getNumberOfPages() >= plain.getNumberOfPages());
        assertTrue(textBottom > 0);
    }

    static int lastInkRow(BufferedImage page, int from, int to) {
        int last = -1;
        for (int y = from; y < to; y++) {
            // A 20-pixel band is skipped at each side. Any pixel that is not white counts as ink,
            // and the last such row is returned, or -1 if there is none.
            for (int x = 20; x < page.getWidth() - 20; x++) {
                if ((page.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    last = y;
                }
            }
        }
        return last;
    }

    @Test
    void aLabelAsFooterPrintsOnEachPage() {
        J2TextPrinter text = new J2TextPrinter(Printed.lines("Line ", 150));
        printer.setPageable(text);
        printer.setLeftFooter("");
        printer.setCenterFooter("");
        printer.setRightFooter("");
        // This image of page 2, with all three footers set to empty strings, is the reference that
        // each page is compared with below.
        BufferedImage bare = printer.getPageImage(2);
        printer.setLeftFooter(new J2Label("Footer label"));
        for (int page = 1; page <= text.getNumberOfPages(); page++) {
            // Every page must differ from the reference once the label is the left footer.
            assertFalse(Printed.same(bare, printer.getPageImage(page)), "page " + page);
        }
        assertEquals(text.getNumberOfPages() + 1, Printed.pages(Printed.postScript(printer)));
        // The center and right footers go back to null here, and clearFooters resets the left one.
        printer.setCenterFooter(null);
        printer.setRightFooter(null);
    }
}
