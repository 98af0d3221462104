/*
 * Sizes itself from the scaled page sizes at the current zoom, and paints the dialog's cached page
 * images on a gray background with a GAP margin around and between them. The page number, zoom and
 * two-page mode are read from PrintPreviewDialog statics. The images, page count and pageable come
 * from the dialog instance.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.ImageObserver;

import javax.swing.JPanel;

/**
 * Paints the current page of the print preview, and the next one beside it
 * in two-page view.
 */
class PreviewPanel extends JPanel {

    private static final int GAP = 10;

    private final PrintPreviewDialog dialog;
    private final ImageObserver observer;

    PreviewPanel(PrintPreviewDialog dialog, ImageObserver observer) {
        this.dialog = dialog;
        this.observer = observer;
        setBackground(Color.gray);
    }

    public Dimension getPreferredSize() {
        Dimension page = pageSize(PrintPreviewDialog.getCurrentPage());
        int width = page.width + 2 * GAP;
        int height = page.height + 2 * GAP;
        if (PrintPreviewDialog.isTwoPageView()) {
            // The next page is capped at pageCount, so on the last page the second slot is sized
            // from that same page again.
            Dimension next = pageSize(Math.min(PrintPreviewDialog.getCurrentPage() + 1, dialog.pageCount));
            width += next.width + GAP;
            // The width adds the second page and one more gap, and the height is the taller page
            // plus its top and bottom gaps. Two 300-wide pages, 400 and 500 high, give
            // 300+20+300+10 = 630 by max(420, 520) = 520.
            height = Math.max(height, next.height + 2 * GAP);
        }
        return new Dimension(width, height);
    }

    /**
     * The dialog repaints the panel before it packs itself around the pages:
     * their size may have changed, so the cached layout sizes are dropped too.
     */
    public void repaint() {
        invalidate();
        super.repaint();
    }

    private Dimension pageSize(int pageNum) {
        return PrintPreviewDialog.scaledPageSize(PrintPreviewDialog.printer, dialog.pageable, pageNum,
                                                 PrintPreviewDialog.getZoomScale());
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Nothing is drawn until the dialog holds a current image, and the next image is drawn
        // only beside it.
        if (dialog.currentImage != null) {
            g.drawImage(dialog.currentImage, GAP, GAP, observer);
            if (PrintPreviewDialog.isTwoPageView() && dialog.nextImage != null) {
                // The second image starts after the left gap, the first image's width and a middle
                // gap.
                g.drawImage(dialog.nextImage, 2 * GAP + dialog.currentImage.getWidth(), GAP, observer);
            }
        }
    }
}
