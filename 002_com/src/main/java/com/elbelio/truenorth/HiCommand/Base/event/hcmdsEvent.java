package com.elbelio.truenorth.HiCommand.Base.event;

import java.util.Locale;

/**
 * Event properties of an application, giving messages appropriate to the acceptable locales on a GUI.<p>
 * 
 * The resource bundle base name of the application is the value of setResourceURL. 
 * The resource key is the value of setResourceCode. 
 * The icon key is the value of getIconCode. 
 */

public interface hcmdsEvent {

    /**
     * Get an application type.
     *
     * @return applicationType or null
     */
    String getApplicationType();

    /**
     * Get an event type.
     *
     * @return eventType or null
     */
    String getEventType();

    /**
     * Get an event code.
     *
     * @return event code or null
     */
    String getEventCode();

    /**
     * Get a display order.
     *
     * @return order. The negative number means it is before 0 and this method returns 0, when it is not set.
     */
    int getOrder();

    /**
     * Get an Action URL.
     *
     * @return action URL
     */
    String getActionURL();

    /**
     * Get a display name.
     *
     * @return information or null
     */
    String getDisplayInfo();

    /**
     * Get a status.
     *
     * @return status or null
     */
    String getStatus();

    /**
     * Get an Icon URL.
     *
     * @param acceptableLocales - locales supported by the caller. 
     * @return Icon URL
     */
    String getIconURL(Locale[] acceptableLocales);

    /**
     * Get a message.
     *
     * @param acceptableLocales - locales supported by the caller. 
     * @return message
     */
    String getMessage(Locale[] acceptableLocales);

}
