// Stand-in for com.sun.image.codec.jpeg.JPEGCodec, which is gone from the JDK; it hands on to
// javax.imageio's JPEG writer.
package com.sun.image.codec.jpeg;

import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class JPEGCodec {

  public static JPEGImageEncoder createJPEGEncoder(final OutputStream out) {
    return image -> {
      if (!ImageIO.write(image, "jpg", out)) {
        throw new IOException("no JPEG writer for this image");
      }
    };
  }
}
