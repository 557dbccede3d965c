/*
 * Serializes user accounts into User elements. Each non-null account opens a User element with its
 * attributes, nests a Permission block when the account has one, and then closes the User element
 * explicitly. Attributed elements go through XmlBody.element, while the fixed start and end tags
 * are appended raw to the inherited buffer.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.Iterator;
import java.util.Set;

/**
 * User elements of the protocol (the 6.0 form, which carries the authentication server type):
 * the account's attributes and its permission, one Application element per application with its
 * Right and Role elements. Values that are not set are left out; a null account writes nothing.
 */
class USXmlAccounts0600 extends XmlBody
{
    /**
     * The order must match the values array built in the constructor, position by position.
     */
    private static final String[] USER_ATTS = { USXml.ATT_NAME, USXml.ATT_PASSWORD, USXml.ATT_ENCODED,
        USXml.ATT_ID, USXml.ATT_FULL_NAME, USXml.ATT_EMAIL, USXml.ATT_DESCRIPTION, USXml.ATT_STATUS,
        USXml.ATT_FAILURES, USXml.ATT_AUTHENTICATION_TYPE };
    private static final String[] NAME = { USXml.ATT_NAME };

    /**
     * Wraps the single account in an array, so a null account is skipped like a null array entry.
     */
    USXmlAccounts0600(HcmdsUserAccount account)
    {
        this(new HcmdsUserAccount[] { account });
    }

    USXmlAccounts0600(HcmdsUserAccount[] accounts)
    {
        for (int i = 0; i < accounts.length; i++) {
            HcmdsUserAccount a = accounts[i];
            if (a == null)
                continue;
            // A negative failure count is left out rather than written as a number. The element is
            // opened, not empty, because permission and end tags follow it.
            element(USXml.TAG_USER, USER_ATTS, new Object[] { a.getLoginId(), a.getPassword(),
                a.getEncodedPassword(), a.getUniqueKey(), a.getPlainFullName(), a.getEmail(),
                a.getDescription(), a.getStatus(),
                a.getFailureTimes() < 0 ? null : String.valueOf(a.getFailureTimes()),
                a.getAuthServerType() }, false);
            HcmdsPermission perm = a.getPermission();
            if (perm != null) {
                xml.append(USXml.TAG_START_PERMISSION);
                HcmdsApplication[] apps = perm.getApplications();
                for (int j = 0; j < apps.length; j++) {
                    element(USXml.TAG_APP, NAME, new Object[] { apps[j].getType() }, false);
                    // Writes one empty Right element per right of the application, in the set's
                    // iteration order.
                    for (Iterator it = perm.getRights(apps[j]).iterator(); it.hasNext();)
                        element(USXml.TAG_RIGHT, NAME, new Object[] { it.next() }, true);
                    // The role is optional: without one, the Application element holds only its
                    // rights.
                    if (perm.getRole(apps[j]) != null)
                        element(USXml.TAG_ROLE, NAME, new Object[] { perm.getRole(apps[j]) }, true);
                    xml.append(USXml.TAG_END_APP);
                }
                xml.append(USXml.TAG_END_PERMISSION);
            }
            xml.append(USXml.TAG_END_USER);
        }
    }
}
