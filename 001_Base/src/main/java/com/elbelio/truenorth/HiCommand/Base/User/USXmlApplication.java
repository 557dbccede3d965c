/*
 * Writes one application as a single empty Application element, with its type as the name
 * attribute, through XmlBody.element.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * The Application element of the protocol; HcmdsApplication.NULL is an Application without a
 * name, and a null application writes nothing.
 */
class USXmlApplication extends XmlBody
{
    USXmlApplication(HcmdsApplication application)
    {
        if (application != null)
            element(USXml.TAG_APP, new String[] { USXml.ATT_NAME },
                new Object[] { application.getType() }, true);
    }
}
