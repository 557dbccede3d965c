/*
 * Serializes a security configuration as a Configuration element holding one empty child per
 * setting key. Children follow the order of the password, lock and session key lists, and values
 * come from the configuration's properties form.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.Properties;

/**
 * The Configuration element of the protocol (the 5.5 form, with the password rules): one element
 * per setting, its value in the value attribute. A null configuration writes nothing.
 */
class USXmlConfiguration0550 extends XmlBody
{
    private static final String[] VALUE = { USXml.ATT_VALUE };

    USXmlConfiguration0550(HcmdsSecurityConfiguration config)
    {
        if (config == null)
            return;
        Properties props = USSecurityConfigurationLocal.toProperties(config);
        String[][] groups = { USSecurityConfigurationLocal.PASSWORD_KEYS,
            USSecurityConfigurationLocal.LOCK_KEYS, USSecurityConfigurationLocal.SESSION_KEYS };
        // Empty name and value arrays, with empty set to false, write just the opening tag; end
        // closes it below.
        element(USXml.TAG_CONFIG, new String[0], new Object[0], false);
        for (int i = 0; i < groups.length; i++)
            for (int j = 0; j < groups[i].length; j++)
                element(groups[i][j], VALUE, new Object[] { props.getProperty(groups[i][j]) }, true);
        end(USXml.TAG_CONFIG);
    }
}
