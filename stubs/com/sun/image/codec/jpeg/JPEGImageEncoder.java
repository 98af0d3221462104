// Stand-in for the old JDK-internal JPEG encoder that Java 17 lacks: hands the work on to javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * This is a class, whereas the JDK's JPEGImageEncoder was an interface.
 */
public class JPEGImageEncoder {

    private final OutputStream out;

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    public void encode(BufferedImage image) throws IOException {
        if (!ImageIO.write(image, "jpg", out)) {
            throw new IOException("no JPEG writer for image type " + image.getType());
        }
    }
}
