/*
 * Wraps an Image in a non-opaque panel whose preferred and actual size are the image's width and
 * height, and paints the image at the panel's top-left corner.
 */
package com.pridarel.j2printerworks;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A component that shows an image at the image's own size, so that an
 * <code>Image</code> prints like any component.
 */
class ImagePanel extends JPanel {

    private final Image image;

    ImagePanel(Image image) {
        // ImageIcon waits until the image is loaded, so its size is known
        ImageIcon icon = new ImageIcon(image);
        this.image = icon.getImage();
        Dimension size = new Dimension(icon.getIconWidth(), icon.getIconHeight());
        setOpaque(false);
        setPreferredSize(size);
        setSize(size);
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The panel acts as the image observer, so it is repainted if image data arrives after
        // this paint.
        g.drawImage(image, 0, 0, this);
    }
}
