/*
 * Closes the output and then the input on its own thread once started. Either stream may be null,
 * and an IOException from closing is ignored.
 */
package app.download.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCloser extends Thread {// 关闭流的线程类
	OutputStream output = null;
	InputStream input = null;

	public StreamCloser(OutputStream output, InputStream input) {
		this.output = output;
		this.input = input;
	}

	@Override
	public void run() {
		try {
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
		} catch (IOException ex) {
		}
	}

}
