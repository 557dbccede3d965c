package com.elbelio.software.web.ajaxlog.filters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 * Holds the entire body in memory and forwards nothing to the client.
 */
public class WrappedServletOutputStream extends ServletOutputStream {
	private MyByteArrayOutputStream byteStream = new MyByteArrayOutputStream();

	public void write(int b) throws IOException {
		byteStream.write(b);
	}

	public byte[] toByteArray() {
		return byteStream.getBuf();
	}

	private class MyByteArrayOutputStream extends ByteArrayOutputStream{

		private byte[] getBuf() {
			// Copies only the count bytes written; the internal buffer is usually larger.
			byte[] buf2 = new byte[count];
			System.arraycopy(buf, 0, buf2, 0, count);
			return buf2;
		}

	}
}
