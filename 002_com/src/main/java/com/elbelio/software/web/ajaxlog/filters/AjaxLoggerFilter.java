/*
 * Servlet filter that buffers each selected response and inserts script tags and a pair of page-ID
 * variables into HTML pages under the configured application paths. init reads the init
 * parameters, normalises paths with slashedPath and builds the script strings and exclusion lists,
 * and doFilter reads all of these afterwards, so init must run first. For each request doFilter
 * picks one of three insertion modes from the servlet path and lets the chain write into a
 * WrappedResponse. It then rewrites the captured text with replaceScript, addFrameScript or
 * addDirectoryScript and writes the result to the real response. Content that is not HTML, or that
 * has no insertion point, is copied through unchanged.
 */
package com.elbelio.software.web.ajaxlog.filters;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AjaxLoggerFilter implements Filter {
	// CHECKSTYLE:OFF
	private static final String ID_COOKIE_NAME = "PRF_ID_A";

	private FilterConfig filterConfig;
	/**
	 * Script tags for userData.js and operation_reporterForIE.js, inserted after the body tag
	 * together with the ID script.
	 */
	private String jscript;
	/**
	 * Script tag for headEvent.js, inserted before the closing head tag.
	 */
	private String jscript_h;
	/**
	 * Script tag for userData.js alone, used only by the directory mode.
	 */
	private String jscript_b;
	private String ascript;
	private String scriptPath = null;
	private String[] appPath = null;
	/**
	 * appPath entries minus the monitor page path; the list form joins them with commas for the
	 * dirList script variable.
	 */
	private String[] appPathRemoved = null;
	private String appPathRemovedList = null;
	private String filterAddr = null;
	private String filterHost = null;
	private String monitorPagePath = null;
	/**
	 * Relative prefix from the monitor page directory back to the root, used in the src of the
	 * inserted frames.
	 */
	private String relativeRootPath = null;
	private String[] cancels = null;
	private String[] addFrames = null;
	private String[] addDirectories = null;

	public void init(final FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;

		// scriptPath
		this.scriptPath = filterConfig.getInitParameter("scriptPath");
		// Without the parameter, scripts are served from the root; otherwise "js" becomes "/js/".
		if (this.scriptPath == null) {
			this.scriptPath = "/";
		} else {
			this.scriptPath = slashedPath(this.scriptPath);
		}

		// monitorPagePath
		this.monitorPagePath = filterConfig.getInitParameter("monitorsPath");
		if (this.monitorPagePath != null) {
			this.monitorPagePath = slashedPath(this.monitorPagePath);
		} else {
			this.monitorPagePath = "/";
		}

		// relativeRootPath
		StringBuffer sb = new StringBuffer(".");
		// Counts the slashes after the leading one: "/mon/sub/" has two and gives "./../..", while
		// "/" gives ".".
		int slashIndex = this.monitorPagePath.indexOf("/", 1);
		while (slashIndex != -1) {
			sb.append("/..");
			slashIndex = this.monitorPagePath.indexOf("/", slashIndex + 1);
		}
		this.relativeRootPath = sb.toString();

		// appPath
		String appPathParam = filterConfig.getInitParameter("appPath");
		if (appPathParam != null) {
			// A set drops duplicates after normalisation, so "app" and "/app/" collapse to one
			// entry; the resulting array order is not the parameter order.
			Set appPathSet = new HashSet();
			this.appPath = appPathParam.split(",");
			for (int i = 0; i < this.appPath.length; i++) {
				appPathSet.add(slashedPath(this.appPath[i]));
			}
			if (!appPathSet.isEmpty()) {
				this.appPath = (String[]) appPathSet
						.toArray(new String[0]);

				// The monitor directory is dropped only from appPathRemoved, which drives the
				// hidden frames and dirList; appPath keeps it.
				if (appPathSet.contains(this.monitorPagePath)) {
					appPathSet.remove(this.monitorPagePath);
				}

				if (!appPathSet.isEmpty()) {
					this.appPathRemoved = (String[]) appPathSet
							.toArray(new String[0]);

					StringBuffer removedList = new StringBuffer(
							this.appPathRemoved[0]);
					for (int i = 1; i < this.appPathRemoved.length; i++) {
						removedList.append("," + this.appPathRemoved[i]);
					}
					this.appPathRemovedList = removedList.toString();
				}
			}
		}

		this.ascript =
			"<div id=\"userData1\" style=\"behavior:url(#default#userData)\"></div>\r\n";
		// Each script string embeds scriptPath, so scriptPath has to be resolved before these
		// calls.
		this.jscript = makeJScriptString(new String[] {
				"script/userData.js",
				"script/operation_reporterForIE.js" });
		this.jscript_h = makeJScriptString(new String[] { "script/headEvent.js" });
		this.jscript_b = makeJScriptString(new String[] { "script/userData.js" });

		this.filterAddr = filterConfig.getInitParameter("filterAddr");
		this.filterHost = filterConfig.getInitParameter("filterHost");

		// 監視対象外Path
		String cancelServlet =
			"MonitorUserDataSub,LoadUserData,StatisticsReportSub,ListUserData,RemoveUserData,DisplayIdList,LoggerController,MailForm";
		String addFrame =
			"MonitorUserDataSub.html,StatisticsReportSub.html,RemoveUserData.html,DisplayIdList.html,LoggerController.html,MonitorUserDataSubDsp.html,StatisticsReportSubDsp.html,RemoveUserDataDsp.html";
		String addDirectory =
			"MonitorUserDataSubBody.html,StatisticsReportSubBody.html,RemoveUserDataBody.html,DisplayIdListBody.html,LoggerControllerBody.html,MonitorUserDataSubDspBody.html,StatisticsReportSubDspBody.html,RemoveUserDataDspBody.html";
		// Names directly under a monitored path that get no main script; the frame and directory
		// names are prefixed with monitorPagePath so they match full servlet paths.
		this.cancels = cancelServlet.split(",");
		this.addFrames = addFrame.split(",");
		for (int i = 0; i < this.addFrames.length; i++) {
			this.addFrames[i] = this.monitorPagePath + this.addFrames[i];
		}
		this.addDirectories = addDirectory.split(",");
		for (int i = 0; i < this.addDirectories.length; i++) {
			this.addDirectories[i] = this.monitorPagePath + this.addDirectories[i];
		}
	}

	public void doFilter(final ServletRequest request,
			final ServletResponse response, final FilterChain chain)
			throws IOException, ServletException {

		boolean doReplaceScript = true;
		boolean addFrameScript = false;
		boolean addDirectoryScript = false;
		String prevId = null;
		StringBuffer wbuf = null;

		// servletPath探索
		HttpServletRequest req = (HttpServletRequest) request;
		// Servlet path plus path info is what every list is matched against, e.g. "/app" +
		// "/page.html".
		String servletPath = req.getServletPath();
		if (req.getPathInfo() != null) {
			servletPath += req.getPathInfo();
		}

		// A path is monitored only if it starts with an appPath entry and has no further slash:
		// "/app/page.html" matches "/app/" but "/app/sub/page.html" does not, and
		// "/app/MonitorUserDataSub" hits a cancel name and switches insertion off. With no appPath
		// configured, doReplaceScript stays true for every path.
		if (doReplaceScript && this.appPath != null) {
			boolean monitorForbbiden = true;
			apploop: for (int i = 0; i < this.appPath.length; i++) {
				String path = this.appPath[i];
				if (servletPath.startsWith(path)) {
					if (servletPath.indexOf("/", path.length()) == -1) {
						monitorForbbiden = false;
						for (int j = 0; j < this.cancels.length; j++) {
							if (servletPath.startsWith(path + this.cancels[j])) {
								doReplaceScript = false;
								break apploop;
							}
						}
					}
				}
			}
			doReplaceScript = !(monitorForbbiden) && doReplaceScript;
		}

		// Frame and directory modes are tried only when the main mode is off; the frame mode also
		// needs at least one application path outside the monitor directory.
		if (!doReplaceScript && this.appPathRemoved != null) {
			frameloop: for (int i = 0; i < this.addFrames.length; i++) {
				String frameServlet = this.addFrames[i];
				if (servletPath.startsWith(frameServlet)) {
					addFrameScript = true;
					break frameloop;
				}
			}
		}

		if (!doReplaceScript && !addFrameScript) {
			dirloop: for (int i = 0; i < this.addDirectories.length; i++) {
				String directoryServlet = this.addDirectories[i];
				if (servletPath.startsWith(directoryServlet)) {
					addDirectoryScript = true;
					break dirloop;
				}
			}
			// A path ending in LoadUserData.html in any directory gets the directory script; these
			// are the pages the frames added by addFrameScript load.
			if (servletPath.endsWith("/LoadUserData.html")) {
				addDirectoryScript = true;
			}
		}

		// Address and host checks are prefix matches and only disable the main mode; frame and
		// directory insertion still go ahead for other clients.
		if (this.filterAddr != null) {
			if (!request.getRemoteAddr().startsWith(this.filterAddr)) {
				doReplaceScript = false;
			}
		}

		if (this.filterHost != null) {
			if (!request.getRemoteHost().startsWith(this.filterHost)) {
				doReplaceScript = false;
			}
		}

		// With no mode chosen, the request passes through unwrapped, so the response is streamed
		// normally.
		if (!doReplaceScript && !addFrameScript && !addDirectoryScript) {
			chain.doFilter(request, response);
			return;
		}

		//================================================================================
		//JavaScript挿入処理が必要な場合
		//このページのIDを取得
		Cookie cookie = getCookie(((HttpServletRequest) request).getCookies(), ID_COOKIE_NAME);
		// A missing or blank ID cookie leaves the fixed default previous ID.
		if (cookie != null && cookie.getValue().trim().length() > 0) {
			prevId = cookie.getValue();
		}
		if (prevId == null) {
			prevId = "0000000000000";
		}

		/// (1)chainで処理を続ける。この戻りの時点でresの出力内容が格納されているはず
		WrappedResponse wrappedRes = new WrappedResponse(
				(HttpServletResponse) response);
		chain.doFilter(request, wrappedRes);

		/// (2)通信の内容がテキスト系だった場合(contentTypeがtext/htmlもしくは無指定の場合)
		///    操作ログ用JavaScriptを挿入、
		///    バイナリだった場合はそのまま出力
		if (!(wrappedRes.isOutputStream() || wrappedRes.isOutputWriter())) {
			return;
		}
		String contentType = wrappedRes.getResponse().getContentType();
		// A missing content type is treated as HTML; any other non-HTML type is copied back
		// exactly as captured.
		if (contentType != null && !contentType.startsWith("text/html")) {
			if (wrappedRes.isOutputStream()) {
				// StreamからResponseへ出力
				OutputStream out = response.getOutputStream();
				byte[] result =
					((WrappedServletOutputStream) wrappedRes.getOutputStream())
							.toByteArray();
				out.write(result);
				out.flush();
				out.close();
			} else if (wrappedRes.isOutputWriter()) {
				PrintWriter writer = response.getWriter();
				writer.print(wrappedRes.getWriterBuffer().toString());
				writer.flush();
				writer.close();
			}
			return;
		}
		///    (2-1)テキスト系だった場合はJavaScriptを挿入
		byte[] result = null;
		if (wrappedRes.isOutputStream()) {
			// StreamからByteArrayへ変換させる
			result =
					((WrappedServletOutputStream) wrappedRes.getOutputStream())
							.toByteArray();
			// ISO-8859-1 maps each byte to one char, so bytes in any charset come back unchanged
			// through getBytes("ISO-8859-1") below, and the ASCII tags searched for still match.
			wbuf = new StringBuffer(new String(result, "ISO-8859-1"));
		} else {
			// WriterよりStringBufferへ変換させる
			wbuf = wrappedRes.getWriterBuffer();
		}
		// Empty or absent output ends the request with nothing written.
		if (wbuf == null) {
			return;
		}
		if (wbuf.length() == 0) {
			return;
		}

		///   (2-2)ヘッダ・操作ID挿入
		String newServletPath = createIdScript(prevId, createUniqueId());

		// htmlへの挿入
		String dat = null;

		// The modes are tried in this order and only one applies; each rewriter returns null when
		// its insertion point is missing.
		if (doReplaceScript) {
			// 各監視対象ページへのスクリプト埋め込み
			dat = replaceScript(wbuf, newServletPath);
		} else if (addFrameScript) {
			dat = addFrameScript(wbuf);
		} else if (addDirectoryScript) {
			dat = addDirectoryScript(wbuf);
		}
		if (dat != null) {
			///   (2-3)キャッシュ禁止をresに設定
			((HttpServletResponse) response).setHeader("Cache-Control",
					"no-cache");
			if (wrappedRes.isOutputWriter()) {
				// WriterからResponseへ出力
				String encoding = response.getCharacterEncoding();
				if (encoding == null) {
					encoding = "ISO-8859-1";
				}
				// The length is counted in the response's own encoding so it matches the bytes the
				// writer emits, e.g. a non-ASCII char in UTF-8 counts as more than one byte.
				response.setContentLength(dat.getBytes(encoding).length);
				// responseへの出力は最初にソースをそのまま格納させておいたresを書き換える
				PrintWriter newWriter = response.getWriter();
				newWriter.print(dat);
				newWriter.flush();
				newWriter.close();
			} else if (wrappedRes.isOutputStream()) {
				byte[] resultEncode = dat.getBytes("ISO-8859-1");
				response.setContentLength(resultEncode.length);
				// responseへの出力は最初にソースをそのまま格納させておいたresを書き換える
				OutputStream out1 = response.getOutputStream();
				out1.write(resultEncode);
				out1.flush();
				out1.close();
			}
		} else {
			if (wrappedRes.isOutputWriter()) {
				// WriterからResponseへ出力
				PrintWriter writer = response.getWriter();
				writer.print(wbuf); // responseへの出力は最初にソースをそのまま格納させておいたresを書き換える
				writer.flush();
				writer.close();
			} else if (wrappedRes.isOutputStream()) {
				// StreamからResponseへ出力
				OutputStream out = response.getOutputStream();
				byte[] result2 =
					((WrappedServletOutputStream) wrappedRes.getOutputStream())
							.toByteArray();
				out.write(result2);
				out.flush();
				out.close();
			}
		}
	}

	public void destroy() {
	}

	/**
	 * Builds one script tag per non-null name, each src being scriptPath plus the name, e.g.
	 * "/js/" + "script/headEvent.js".
	 */
	private String makeJScriptString(final String[] jsNames) {
		if (jsNames == null) {
			return "";
		}
		if (this.scriptPath == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < jsNames.length; i++) {
			String jsName = jsNames[i];
			if (jsName == null) {
				continue;
			}
			sb.append("<script src=\"");
			sb.append(this.scriptPath);
			sb.append(jsName);
			sb.append("\" type=\"text/javascript\" charset=\"utf-8\"></script>\r\n");
		}
		return sb.toString();
	}

	/**
	 * Returns the first cookie with that name, or null when there are no cookies or none matches.
	 */
	private Cookie getCookie(final Cookie[] cookies, final String cookieName) {
		Cookie rcookie = null;
		if (cookies == null) {
			return rcookie;
		}
		for (int i = 0; i < cookies.length; i++) {
			Cookie cookie = cookies[i];
			if (cookie.getName().equals(cookieName)) {
				rcookie = cookie;
				break;
			}
		}
		return rcookie;
	}

	/**
	 * Reuses the given cookie unless it is null or blank, in which case a new one is created under
	 * the ID cookie name, then sets the value and adds it to the response.
	 */
	private void setCookie(Cookie pcookie, final String value,
			final HttpServletResponse response) {
		if (pcookie == null || pcookie.getValue().trim().length() == 0) {
			pcookie = new Cookie(ID_COOKIE_NAME, value);
		} else {
			pcookie.setValue(value);
		}
		pcookie.setMaxAge(86400); // 一日保存
		response.addCookie(pcookie);
	}

	/**
	 * Adds a leading and a trailing slash when missing: "app" and "/app" both give "/app/", and
	 * null stays null.
	 */
	private String slashedPath(final String path) {
		if (path == null) {
			return null;
		}
		StringBuffer res = new StringBuffer();
		if (!path.startsWith("/")) {
			res.append("/");
		}
		res.append(path);
		if (!res.toString().endsWith("/")) {
			res.append("/");
		}
		return res.toString();
	}

	/**
	 * Last ID handed out by createUniqueId, read and written only under that method's lock.
	 */
	private long before = 0L;

	/**
	 * Returns the clock in milliseconds but never a value at or below the last one: two calls at
	 * millisecond 1000 give 1000, then 1001. Synchronized so concurrent callers share the before
	 * field without producing the same ID.
	 */
	private synchronized String createUniqueId() {
		long current = System.currentTimeMillis();
		if (current > before) {
			before = current;
		} else {
			before = before + 1;
			current = before;
		}
		return Long.toString(current);
	}

	/**
	 * Emits a script block that defines the previous and next IDs as global JavaScript string
	 * variables.
	 */
	private String createIdScript(final String s, final String n) {
		StringBuffer dat = new StringBuffer();
		dat.append("<script type=\"text/javascript\" charset=\"utf-8\">\n");
		dat.append("var insertByAJLFilter_prevId = '");
		dat.append(escapeJsString(s));
		dat.append("';\n");
		dat.append("var insertByAJLFilter_nextId = '");
		dat.append(escapeJsString(n));
		dat.append("';\n");
		dat.append("</script>\n");
		return dat.toString();
	}

	// ID values come from a client cookie, so they are escaped before being placed in a JS string literal
	private String escapeJsString(final String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// Each of these chars becomes a backslash-u escape with four hex digits, e.g. '<'
			// becomes backslash u003c, so the value cannot end the string literal or the script
			// element.
			if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Inserts the ID script, the userData div and the main scripts after the first body tag, and
	 * headEvent.js before the first closing head tag; it returns null if either tag is missing.
	 * For a frameset page without a body, the userData behaviour goes onto the head tag and all
	 * scripts go before its closing tag, and a missing head tag gives null.
	 */
	private String replaceScript(final StringBuffer sbuf,
			final String newServletPath) {
		String dat = null;
		Matcher m1 = Pattern.compile("<body.*>", Pattern.CASE_INSENSITIVE)
				.matcher(sbuf);
		if (m1.find()) {
			String head = m1.group();
			// quoteReplacement keeps any $ or backslash in the inserted text literal.
			dat = m1.replaceFirst(Matcher.quoteReplacement(head
					+ "\r\n" + newServletPath + this.ascript + this.jscript));

			Matcher m2 = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE)
					.matcher(dat);
			if (m2.find()) {
				dat = m2.replaceFirst(Matcher.quoteReplacement(this.jscript_h + "</head>\r\n"));
			} else {
				return null;
			}
		} else {
			// frameset page: attach userData to the head element instead
			Matcher m1ff = Pattern.compile("<frameset.*>", Pattern.CASE_INSENSITIVE).matcher(sbuf);
			if (m1ff.find()) {
				Matcher m2ff = Pattern.compile("<head", Pattern.CASE_INSENSITIVE).matcher(sbuf);
				if (m2ff.find()) {
					dat = m2ff.replaceFirst("<head id=\"userData1\" style=\"behavior:url(#default#userData)\"");

					Matcher m2head = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE).matcher(dat);
					if (m2head.find()) {
						dat = m2head.replaceFirst(Matcher.quoteReplacement(this.jscript_h + newServletPath + this.jscript + "</head>\r\n"));
					}
				} else {
					return null;
				}
			} else {
				return null;
			}
		}
		return dat;
	}

	/**
	 * Replaces the first opening frameset tag with one that gives the existing content 100% and
	 * one 0% row per removed path, e.g. two paths give rows="100%,0%,0%". Before the closing
	 * frameset it adds one frame per path, named by the path and loading relativeRootPath + path +
	 * LoadUserData.html, e.g. "./../app/LoadUserData.html". Returns null if either tag is missing.
	 */
	private String addFrameScript(final StringBuffer sbuf) {
		String dat = null;
		StringBuffer tmp = null;
		if (this.appPathRemoved == null) {
			return null;
		}

		Matcher m1 = Pattern.compile("<frameset.*>",
			Pattern.CASE_INSENSITIVE).matcher(sbuf);
		if (m1.find()) {
			tmp = new StringBuffer();
			tmp.append("<frameset rows=\"100%");
			for (int i = 0; i < this.appPathRemoved.length; i++) {
				tmp.append(",0%");
			}
			tmp.append("\">\r\n");
			dat = m1.replaceFirst(tmp.toString());

			Matcher m2 = Pattern.compile("</frameset>",
				Pattern.CASE_INSENSITIVE).matcher(dat);
			if (m2.find()) {
				tmp = new StringBuffer();
				String appPath = null;
				for (int i = 0; i < this.appPathRemoved.length; i++) {
					appPath= this.appPathRemoved[i];
					tmp.append("<frame frameborder=\"0\" noresize=\"noresize\" name=\"");
					tmp.append(appPath);
					tmp.append("\" src=\"");
					tmp.append(this.relativeRootPath);
					tmp.append(appPath);
					tmp.append("LoadUserData.html\"/>\r\n");
				}
				tmp.append("</frameset>\r\n");

				dat = m2.replaceFirst(tmp.toString());
			} else {
				return null;
			}
		} else {
			return null;
		}
		return dat;
	}

	/**
	 * After the first body tag, inserts a dirList variable holding the comma-joined paths outside
	 * the monitor directory (only when there are any), then the userData div and userData.js;
	 * returns null when there is no body tag.
	 */
	private String addDirectoryScript(StringBuffer sbuf) {
		StringBuffer sb;
		Matcher m1 = Pattern.compile("<body.*>",
			Pattern.CASE_INSENSITIVE).matcher(sbuf);
		if (m1.find()) {
			sb = new StringBuffer("");
			if (this.appPathRemovedList != null) {
				sb.append("<script type=\"text/javascript\" charset=\"utf-8\">\r\n");
				sb.append("var dirList = \"");
				sb.append(this.appPathRemovedList);
				sb.append("\";\r\n");
				sb.append("</script>\r\n");
			}
			return m1.replaceFirst(Matcher.quoteReplacement(m1.group() +
				"\r\n" + sb.toString() + this.ascript + this.jscript_b));
		} else {
			return null;
		}
	}
	// CHECKSTYLE:ON
}
