// Stand-in for com.sun.image.codec.jpeg.JPEGImageEncoder, which is gone from the JDK; the encoder
// that JPEGCodec hands out writes through javax.imageio.
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;

public interface JPEGImageEncoder {

  void encode(BufferedImage image) throws IOException;
}
