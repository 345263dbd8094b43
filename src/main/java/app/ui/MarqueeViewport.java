/*
 * Scrolls an HTML text across the viewport by moving the view position of an editor pane on a
 * Swing timer. build creates the pane and the timer, and must run before the viewport is shown or
 * setText is called. Every resize resets the start position for the current direction and starts
 * the timer. Each tick moves the view by step pixels and, for horizontal directions, wraps the
 * text round when it leaves the view, counting passes against maxLoops.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JViewport;
import javax.swing.Timer;

import app.codec.AppUtil;

public class MarqueeViewport extends JViewport {

	private Timer scrollTimer;

	private JEditorPane editor;

	private String text;

	/**
	 * Shared by the resize listener and scroll; it is created on the first resize, which is also
	 * when the timer first starts.
	 */
	Point position;

	private int delay = 20;

	private int step = 2;

	// 1 and 2 scroll horizontally, 3 and 4 vertically
	private int direction = 1;

	/**
	 * -1 never equals loopCount, so scrolling runs forever; a positive n stops after n passes; -2
	 * reverses the direction after every pass.
	 */
	private int maxLoops = -1;

	private Color textColor = Color.black;

	/**
	 * Delay, colour and font are read in build, so their setters only take effect when called
	 * before it; step and direction are read on every tick.
	 */
	private Font textFont = AppUtil.defaultFont();

	public static void main(String[] args) {
		JFrame frame = new JFrame("test");
		MarqueeViewport marquee = new MarqueeViewport("欢迎使用论坛专用挂机工具，让您变得更轻松！");
		marquee.build();
		frame.getContentPane().add(marquee);
		frame.setSize(400, 60);
		frame.setVisible(true);
	}

	private boolean finished = false;

	private int loopCount = 0;

	public MarqueeViewport(String text) throws HeadlessException {

		this.text = text;

	}

	public void build() {

		editor = new JEditorPane("text/html", text);

		editor.setUI(new MarqueeEditorPaneUI());

		editor.setOpaque(false);

		editor.setEditable(false);

		editor.setMargin(new Insets(0, 0, 0, 0));

		editor.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES,
				Boolean.TRUE);

		editor.setDoubleBuffered(true);

		editor.setFont(textFont);

		editor.setForeground(textColor);

		setView(editor);



		this.addComponentListener(new ComponentAdapter() {

			public void componentResized(ComponentEvent evt) {

				position = new Point();

				switch (direction) {

				case 1:

					// Direction 1 starts with the text just past the right edge and moves it left;
					// direction 2 starts past the text's end and moves it right.
					position.x = -getExtentSize().width;
					break;

				case 2:

					position.x = editor.getPreferredSize().width;

					break;

				case 3:

					position.y = -getExtentSize().height;

					break;

				case 4:

					position.y = (getExtentSize().height);

					break;

				}

				scrollTimer.start();

			}

		});

		scrollTimer = new Timer(delay, new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				scroll();

				if (finished) {

					scrollTimer.stop();

				}

			}

		});

		// An initial delay of 0 makes the first step happen as soon as the timer starts.
		scrollTimer.setInitialDelay(0);

	}

	/**
	 * Example for direction 1 with a 400-pixel extent, 1000-pixel text and step 2: x runs from
	 * -400 and wraps once it passes 1000, after 701 ticks, about 14 seconds at 20 ms.
	 */
	private void scroll() {

		Dimension extentSize = getExtentSize();

		int maxWidth = editor.getPreferredSize().width;

		switch (direction) {

		case 1:

			position.x += step;

			break;

		case 2:

			position.x -= step;

			break;

		case 3:

			position.y += step;

			break;

		case 4:

			position.y -= step;

			break;

		}

		setViewPosition(position);

		// Only the horizontal directions wrap and count passes.
		if (direction <= 2) {

			if (direction == 1) {

				if (position.x > maxWidth) {

					loopCount++;

					// A finishing pass still resets the position; the timer stops right after this
					// tick.
					if (maxLoops == loopCount) {

						finished = true;

					}

					position.x = -extentSize.width;

					// With -2 the end of a pass flips the direction and jumps to that direction's
					// start instead.
					if (maxLoops == -2) {

						direction = 2;

						position.x = editor.getPreferredSize().width;

					}

				}

			} else {

				if (position.x < -extentSize.width) {

					loopCount++;

					if (maxLoops == loopCount) {

						finished = true;

					}

					position.x = editor.getPreferredSize().width;

					if (maxLoops == -2) {

						direction = 1;

						position.x = -extentSize.width;

					}

				}

			}

		}

	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setMaxLoops(int maxLoops) {
		this.maxLoops = maxLoops;
	}

	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	public void setTextFont(Font textFont) {
		this.textFont = textFont;
	}

	/**
	 * Needs build to have run first, since it writes into the editor.
	 */
	public void setText(String text) {
		this.text = text;
		this.editor.setText(text);
	}

	public int getDelay() {
		return delay;
	}

	public int getStep() {
		return step;
	}

	public int getDirection() {
		return direction;
	}

	public int getMaxLoops() {
		return maxLoops;
	}

	public Color getTextColor() {
		return textColor;
	}

	public Font getTextFont() {
		return textFont;
	}

}
