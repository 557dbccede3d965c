package com.elbelio.truenorth.HiCommand.Base.event;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Define a common information related Application Event.
 */
public class hcmdsApplicationEvent implements hcmdsEvent {

	private String              _type;

	private String              _ppType;

    private String              _code;

    private int                 _order;

    private String              _action;

    private String              _info;

    private String              _status;

    private String              _icon;    

    private String              _resourceCode;
    
    private String              _base;

    private static final int    TYPE_LEN_MAX        = 256;

    private static final int    PPTYPE_LEN_MAX      = 256;    

    private static final int    EVENTCODE_LEN_MAX   = 256;

    /**
     * Inclusive bounds of the display order, not lengths.
     */
    private static final int    ORDER_LEN_MIN       = -99;

    private static final int    ORDER_LEN_MAX       = 99;

    private static final int    ACTIONURL_LEN_MAX   = 256;

    /**
     * Display info alone allows 1024 characters; the other strings allow 256.
     */
    private static final int    DISPLAYINFO_LEN_MAX = 1024;

    private static final int    STATUS_LEN_MAX      = 256;

    private static final int    ICONCODE_LEN_MAX    = 256;    

    private static final int    RESOURCECODE_LEN_MAX= 256;

    private static final int    RESOURCEURL_LEN_MAX = 256;
    /**
     * Constructor    <p>
     * There are restrictions in the number of characters of a string. 
     *
     * @param type          event type (even if there are restrictions in the number of characters, to cause no exception)
     * @param ppType        program type (even if there are restrictions in the number of characters, to cause no exception)
     * @param code          event code  (even if there are restrictions in the number of characters, to cause no exception)
     */
	public hcmdsApplicationEvent(String type, String ppType, String code) {
        // Strings longer than their limit are cut, never rejected, and null stays null. Every
        // setter below follows the same rule.
        _type   = null;
        _ppType = null;
        _code   = null;
        _order  = 0;
        _action = null;
        _info   = null;
        _status = null;
        _icon   = null;
        _resourceCode = null;
        _base   = null;
        
        // Uses <=, so a 256-character type goes through substring(0, 256) unchanged, and a
        // 300-character one keeps its first 256.
        if ((type != null) && (TYPE_LEN_MAX <= type.length())) {
            _type = type.substring(0, TYPE_LEN_MAX);
        } else {
            _type = type;
        }
        if ((ppType != null) && (PPTYPE_LEN_MAX <= ppType.length())) {
            _ppType = ppType.substring(0, PPTYPE_LEN_MAX);
        } else {
            _ppType = ppType;
        }
        if ((code != null) && (EVENTCODE_LEN_MAX <= code.length())) {
            _code = code.substring(0, EVENTCODE_LEN_MAX);
        } else {
            _code = code;
        }
    }

    /**
     * Get an application type.
     *
     * @return applicationType or null
     */
    public String getApplicationType() {
        return _ppType;
    }

    /**
     * Get an event type.
     *
     * @return eventType or null
     */
    public String getEventType() {
        return _type;
    }

    /**
     * Get an event code.
     *
     * @return eventCode or null
     */
    public String getEventCode() {
        return _code;
    }

    /**
     * Set a display order.
     *
     * @param order display order (-99 to 99, any other value is stored as 0)
     */
    public void setOrder(int order) {
        // Out-of-range values fall back to 0, the same as an unset order. So 100 and -100 both
        // become 0 rather than being clamped to 99 or -99.
        if ((ORDER_LEN_MIN <= order) && (order <= ORDER_LEN_MAX)) {
            _order = order;
        } else {
            _order = 0;
        }
    }

    /**
     * Get a display order.
     *
     * @return order. The negative number means it is before 0 and this method returns 0, when it is not set.
     */
    public int getOrder() {
        return _order;
    }

    /**
     * Set a action url.
     *
     * @param url action url
     */
    public void setActionURL(String url) {
        if ((url != null) && (ACTIONURL_LEN_MAX <= url.length())) {
            _action = url.substring(0, ACTIONURL_LEN_MAX);
        } else {
            _action = url;
        }
    }

    /**
     * Get a action URL.
     *
     * @return URL or null
     */
    public String getActionURL() {
        return _action;     
    }

    /**
     * Set a info.
     *
     * @param info event information
     */
    public void setDisplayInfo(String info) {
        if ((info != null) && (DISPLAYINFO_LEN_MAX <= info.length())) {
            _info = info.substring(0, DISPLAYINFO_LEN_MAX);
        } else {
            _info = info;
        }
    }

    /**
     * Get a information.
     *
     * @return information or null
     */
    public String getDisplayInfo() {
        return _info;
    }

    /**
     * Set a status.
     *
     * @param status status
     */
    public void setStatus(String status) {
        if ((status != null) && (STATUS_LEN_MAX <= status.length())) {
            _status = status.substring(0, STATUS_LEN_MAX);
        } else {
            _status = status;
        }
    }

    /**
     * Get a status.
     *
     * @return status or null
     */
    public String getStatus() {
        return _status;
    }

    /**
     * Get an Icon URL.
     *
     * @return Icon URL
     */
    public String getIconURL(Locale[] acceptableLocales) {
        // The icon code is a key into the bundle named by setResourceURL, not a URL itself.
        // Returns null if either is unset or not found.
        return getLocaleMessage(acceptableLocales, _icon);
    }

    /**
     * Get a message.
     *
     * @return message
     */
    public String getMessage(Locale[] acceptableLocales) {
        // Same lookup, with the resource code as key.
        return getLocaleMessage(acceptableLocales, _resourceCode);
    }

    /**
     * Set an IconCode.
     *
     * @param icon IconCode
     */
    public void setIconCode(String icon) {
        if ((icon != null) && (ICONCODE_LEN_MAX <= icon.length())) {
            _icon = icon.substring(0, ICONCODE_LEN_MAX);
        } else {
            _icon = icon;
        }
    }

    /**
     * Get an IconCode.
     *
     * @return String IconCode
     */
    public String getIconCode() {
        return _icon;
    }

    /**
     * Set a resourceCode.
     *
     * @param resourceCode resource code
     */
    public void setResourceCode(String resourceCode) {
        if ((resourceCode != null) && (RESOURCECODE_LEN_MAX <= resourceCode.length())) {
            _resourceCode = resourceCode.substring(0, RESOURCECODE_LEN_MAX);
        } else {
            _resourceCode = resourceCode;
        }

    }

    /**
     * Get a resourceCode.
     *
     * @return resourceCode or null
     */
    public String getResourceCode() {
        return _resourceCode;
    }

    /**
     * Set a base name of Resource bundle.<p>
     * The resourceURL is used for message conversion to be in accordance with a locale. 
     *
     * @param url resource base name 
     */
    public void setResourceURL(String url) {
        if ((url != null) && (RESOURCEURL_LEN_MAX <= url.length())) {
            _base = url.substring(0, RESOURCEURL_LEN_MAX);
        } else {
            _base = url;
        }

    }

    /**
     * Get a base name of Resource bundle.
     *
     * @return resource base name or null
     */
    public String getResourceURL() {
        return _base;
    }

    /**
     * Get resources using appropriate locale.
     *
     * @param acceptableLocales - an acceptable locale
     * @param key - resource key
     * @return resource or null
     */
    private String getLocaleMessage(Locale[] acceptableLocales, String key) {

        ResourceBundle base = null;

        // Without a base name no bundle can be loaded, so both lookups return null.
        if (_base == null) {
            return null;
        }

        // Locales are tried in the caller's order and the first bundle that loads wins. An empty
        // array gives null; a null array throws NullPointerException. ResourceBundle.getBundle
        // falls back to the default locale and the base bundle, so the first locale usually
        // succeeds whenever the base exists.
        for (int i = 0; i < acceptableLocales.length; i++) {
            try {
                base = ResourceBundle.getBundle(_base, acceptableLocales[i]);
            } catch (MissingResourceException ignore) {
                continue;
            }
            break;
        }

        if (base == null) {
            return null;
        }

        String msg = null;

        try {
            msg = base.getString(key);
        } catch (MissingResourceException ignore) {
        } catch (NullPointerException ignore) { 
            msg = null;
        }

        return msg;
    }

}
