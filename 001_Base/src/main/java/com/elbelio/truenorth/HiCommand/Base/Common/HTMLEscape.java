/*
 * Replaces &, <, >, double and single quotes with their entities; all other characters, and null,
 * are left as they are.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

/**
 * Escapes the characters that have a meaning in HTML and XML text and attributes.
 */
public class HTMLEscape {
	public static String escape(String text) {
		if (text == null)
			return null;
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each input character is handled once, so an & produced by an entity is never escaped
			// again; "a<b" gives "a&lt;b".
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
