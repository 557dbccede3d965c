/*
 * Response wrapper that holds everything the downstream chain writes in memory instead of sending
 * it to the client. The first call to getWriter or getOutputStream creates a StringWriter or a
 * WrappedServletOutputStream, and later calls return the same object; calling the other method
 * afterwards throws IllegalStateException. isOutputWriter and isOutputStream tell the filter which
 * buffer to read.
 */
package com.elbelio.software.web.ajaxlog.filters;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class WrappedResponse extends HttpServletResponseWrapper {
	private WrappedServletOutputStream servletOut = null;
	private StringWriter writerBuffer = null;
	private PrintWriter writer = null;
	private boolean isCalledGetWriter = false;
	private boolean isCalledGetOutputStream = false;

	public WrappedResponse(HttpServletResponse response) {
		super(response);
	}

	/**
	 * Returns the writer's live buffer rather than a copy, or null if getWriter was never called.
	 */
	public StringBuffer getWriterBuffer() {
		if (writerBuffer != null)
			return writerBuffer.getBuffer();
		else
			return null;
	}

	//override ServletResponseWrapper
	public PrintWriter getWriter() throws IOException {
		// 既にgetOutputStreamが呼ばれていた場合はエラーを返す
		if (isCalledGetOutputStream) {
			throw new IllegalStateException("getOutputStream method has been called on this response");
		}

		if (!isCalledGetWriter) {
        	writerBuffer = new StringWriter();
			writer = new PrintWriter(writerBuffer);
			isCalledGetWriter = true;
		}
		return writer;
	}

	public boolean isOutputStream() {
		return isCalledGetOutputStream;
	}

	public boolean isOutputWriter() {
		return isCalledGetWriter;
	}

	public ServletOutputStream getOutputStream() throws IOException {
		// 既にgetWriterが呼ばれていた場合はエラーを返す
		if (isCalledGetWriter) {
			throw new IllegalStateException("getWriter method has been called on this response");
		}

		if (!isCalledGetOutputStream) {
			servletOut = new WrappedServletOutputStream();
			isCalledGetOutputStream = true;
		}
		return servletOut;
	}

	/**
	 * Does nothing, so a flush during the chain is not passed on to the wrapped response.
	 */
	public void flushBuffer() throws IOException {
	}
}
