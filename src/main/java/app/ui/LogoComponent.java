/*
 * Shows a logo image centred in the component, shrinking it when it is larger than the width and
 * height given at construction, and opens a forum page in the browser when the component is
 * pressed. The constructor loads the image and, for an oversized one, resizes the component to the
 * scaled size. paint repeats the same ratio calculation to draw the scaled copy. With no image the
 * area is cleared.
 */
package app.ui;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import app.codec.AppUtil;
import app.download.file.UpdateHelper;

public class LogoComponent extends JComponent {

	/**
	 * Box size from the constructor; the scaling test and both ratios use these values rather than
	 * the current component size.
	 */
	int width;

	int height;

	Image logo = null;

	public LogoComponent(int width, int height) {

		this(width,height,null);

	}

	public LogoComponent(int width, int height,String logoResourcePath) {

		this.width = width;

		this.height = height;

		setToolTipText("点击访问Java精品软件论坛");

		try {
			// With no path, the default /images/logo.png is loaded from the classpath. A failed
			// read or a missing resource leaves logo null, and paint then clears the area.
			if(logoResourcePath==null){
			logo = ImageIO.read(LogoComponent.class.getResource("/images/logo.png"));
			}else{
				logo = ImageIO.read(LogoComponent.class.getResource(logoResourcePath));
			}
			if (logo != null
					&& (logo.getWidth(null) > width || logo.getHeight(null) > height)) { // 图片在控件中不完整显示的，调整控件的大小
				// Each ratio is image size over box size plus 0.1, and the larger one wins, so the
				// result fits with a little margin. Example: a 300x100 image in a 200x50 box gives
				// 1.6 and 2.1, so 2.1 and a 142x47 size. A box dimension of 0 keeps its ratio at
				// 0.1.
				double ratioW = 0.1;
				if (width > 0) {
					ratioW = (double) logo.getWidth(null) / width + 0.1;
				}
				double ratioH = 0.1;
				if (height > 0) {
					ratioH = (double) logo.getHeight(null) / height + 0.1;
				}

				double ratio = ratioW > ratioH ? ratioW : ratioH;

				AppUtil.setComponentSize(this, (int) (logo.getWidth(null) / ratio),
						(int) (logo.getHeight(null) / ratio));
			}
		} catch (IOException | IllegalArgumentException e1) {

		}

		// Only mousePressed acts; the other listener methods are empty.
		addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {

			}

			@Override
			public void mousePressed(MouseEvent e) {

				UpdateHelper.openInBrowser("http://www.forum.example");

			}

			@Override
			public void mouseReleased(MouseEvent e) {

			}

			@Override
			public void mouseEntered(MouseEvent e) {

			}

			@Override
			public void mouseExited(MouseEvent e) {

			}

		});

		setCursor(new Cursor(Cursor.HAND_CURSOR));

	}

	public void paint(Graphics g) {

		super.paint(g);

		if (logo != null) {

			// Images that fit are drawn at natural size, centred in the current component bounds.
			if (logo.getWidth(null) <= width && logo.getHeight(null) <= height) {

				g.drawImage(logo, (getWidth() - logo.getWidth(null)) / 2,
						(getHeight() - logo.getHeight(null)) / 2,
						logo.getWidth(null), logo.getHeight(null), this);

			} else {

				double ratioW = 0.1;

				if (width > 0) {

					ratioW = (double) logo.getWidth(null) / width + 0.1;

				}

				double ratioH = 0.1;

				if (height > 0) {

					ratioH = (double) logo.getHeight(null) / height + 0.1;

				}

				double ratio = ratioW > ratioH ? ratioW : ratioH;

				int iw = (int) (logo.getWidth(null) / ratio);

				int ih = (int) (logo.getHeight(null) / ratio);

				// The scaled copy is painted over a white fill, so transparent parts of the logo
				// show white.
				BufferedImage bi = new BufferedImage(iw, ih,
						BufferedImage.TYPE_INT_RGB);

				Graphics ig = bi.createGraphics();

				ig.setColor(Color.white);

				ig.fillRect(0, 0, iw, ih);

				ig.drawImage(logo, 0, 0, iw, ih, null);

				ig.dispose();

				FileOutputStream out = null; // 建立文件输出流

				// The scaled image is written as JPEG to logo.jpg in the system temp directory and
				// deleted after drawing; a failure to open or write is only printed, and the image
				// is drawn from memory anyway.
				File f=new File(System.getProperty("java.io.tmpdir")+File.separator+"logo.jpg");

				try {

					out = new FileOutputStream(f);

				} catch (java.io.FileNotFoundException io) {

					System.out.println(io.getMessage());

				}

				if (out != null) {

					JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);

					try {

						try {

							encoder.encode(bi);

						} finally {

							out.close(); // 关闭流

						}

					} catch (java.io.IOException io) {

						System.out.println(io.toString());

					}

				}

				

				g.drawImage(bi, (getWidth() - bi.getWidth(null)) / 2,

				(getHeight() - bi.getHeight(null)) / 2, bi.getWidth(null), bi
						.getHeight(null), this);
				f.delete();

			}

		} else {

			g.clearRect(0, 0, getWidth(), getHeight());

		}

	}

	/**
	 * The new image is used from the next paint; the component size set in the constructor is not
	 * recomputed.
	 */
	public void setLogo(Image logo) {

		this.logo = logo;

	}

}
