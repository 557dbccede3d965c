/*
 * In-memory ServletOutputStream that collects every written byte so the filter can read them back
 * afterwards with toByteArray.
 */
package com.elbelio.software.web.ajaxlog.filters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;

public class WrappedServletOutputStream extends ServletOutputStream {
	private MyByteArrayOutputStream byteStream = new MyByteArrayOutputStream();

	public void write(int b) throws IOException {
		byteStream.write(b);
	}

	/**
	 * Writing to memory never blocks.
	 */
	public boolean isReady() {
		return true;
	}

	/**
	 * Writing is always possible, so the listener is told so at once.
	 */
	public void setWriteListener(WriteListener writeListener) {
		try {
			writeListener.onWritePossible();
		} catch (IOException e) {
			writeListener.onError(e);
		}
	}

	public byte[] toByteArray() {
		return byteStream.getBuf();
	}

	private class MyByteArrayOutputStream extends ByteArrayOutputStream{

		/**
		 * Copies only the first count bytes, since the inherited buf array can be larger than the
		 * data written.
		 */
		private byte[] getBuf() {
			byte[] buf2 = new byte[count];
			System.arraycopy(buf, 0, buf2, 0, count);
			return buf2;
		}

	}
}
