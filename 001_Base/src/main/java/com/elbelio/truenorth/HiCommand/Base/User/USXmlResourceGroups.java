/*
 * Serializes resource groups as empty ResourceGroup elements, one per non-null group, through
 * XmlBody.element.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

/**
 * ResourceGroup elements of the protocol: ID, name, description and application type. A null
 * group writes nothing.
 */
class USXmlResourceGroups extends XmlBody
{
    private static final String[] ATTS = { USXml.ATT_ID, USXml.ATT_NAME, USXml.ATT_DESCRIPTION,
        USXml.ATT_APP_NAME };

    USXmlResourceGroups(HcmdsResourceGroup group)
    {
        // Wraps the single group in an array, so a null group is skipped like a null array entry.
        this(new HcmdsResourceGroup[] { group });
    }

    USXmlResourceGroups(HcmdsResourceGroup[] groups)
    {
        for (int i = 0; i < groups.length; i++) {
            HcmdsResourceGroup g = groups[i];
            if (g == null)
                continue;
            // A group without an application leaves out the application attribute, since null
            // values are skipped.
            String app = (g.getApplication() == null) ? null : g.getApplication().getType();
            element(USXml.TAG_R_GROUP, ATTS,
                new Object[] { g.getId(), g.getName(), g.getDescription(), app }, true);
        }
    }
}
