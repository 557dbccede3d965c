/*
 * Builds XML text in a buffer that subclasses also write to directly. element writes a start or
 * empty tag, end writes a closing tag, and append copies another body's text. Callers must pair
 * each non-empty element with end themselves, because nothing checks nesting.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import com.elbelio.truenorth.HiCommand.Base.Common.HTMLEscape;

/**
 * A part of a message of the user-service protocol, as XML text. Parts are joined with append; an
 * empty XmlBody is an empty part.
 */
class XmlBody
{
    protected StringBuffer xml = new StringBuffer();

    XmlBody()
    {
    }

    XmlBody append(XmlBody body)
    {
        xml.append(body.xml);
        return this;
    }

    /**
     * Appends the start of an element with the attributes whose values are not null, as an empty
     * element when empty is true.
     */
    XmlBody element(String tag, String[] names, Object[] values, boolean empty)
    {
        // Example: tag User, names {name, id} and values {"u1", null} with empty true give <User
        // name="u1"/>. Only values pass through HTMLEscape.escape; the tag and names are written
        // as given, and values must be at least as long as names.
        xml.append('<').append(tag);
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null)
                xml.append(' ').append(names[i]).append("=\"")
                    .append(HTMLEscape.escape(String.valueOf(values[i]))).append('"');
        }
        xml.append(empty ? "/>" : ">");
        return this;
    }

    XmlBody end(String tag)
    {
        xml.append("</").append(tag).append('>');
        return this;
    }

    public String toString()
    {
        return xml.toString();
    }
}
