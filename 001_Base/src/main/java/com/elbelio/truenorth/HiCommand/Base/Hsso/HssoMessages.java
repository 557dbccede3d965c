/*
 * Supplies the English text for the HSSO message IDs through the standard ResourceBundle lookup.
 * The static contents table pairs each ID string with its text, and getContents hands that table
 * to ListResourceBundle, which builds its key lookup from it when the bundle is first queried.
 * Callers look a text up by its ID, for example "KAPM01059-E", and fill the numbered placeholders
 * themselves. Several IDs share one text, such as KAPM01024-I and KAPM01113-I, so each text is
 * reached only through its own key.
 */
package com.elbelio.truenorth.HiCommand.Base.Hsso;

import java.util.ListResourceBundle;

/**
 * Each row is a pair of key and value, and a key must appear only once. Placeholders are numbered
 * by argument position, not by where they sit in the text. In KAPM01047-I, for example, the
 * argument at index 0 is the CIM instance and the one at index 1 is the property, even though {1}
 * is printed first.
 */
public class HssoMessages extends ListResourceBundle {

    /**
     * Get Contents
     * @return Contents
     */
    public Object[][] getContents() {
        // Returns the shared static array itself rather than a copy. ListResourceBundle reads it
        // once when the bundle is first queried and answers later lookups from the map it built,
        // so new texts must go into the initializer below.
        return contents;
    }

    /**
     * Contents
     */
    static final Object[][] contents = {

        //----------------------------------------------------
        // Illegal Argument Exception
        //----------------------------------------------------
        {"ILAG00", "An illegal argument was specified."},
        {"ILAG01", "The format of a specified argument is invalid."},
        //----------------------------------------------------
        // Illegal State Exception
        //----------------------------------------------------
        {"ILST00", "A method was invoked inappropriately."},
        {"ILST01", "No authentication information is set."},

        //----------------------------------------------------
        // Null Pointer Exception
        //----------------------------------------------------
        {"NLPT00", "Null was specified."},
        {"NLPT01", "Null was specified. group={0}, appName={1}, role={2}"},

        //----------------------------------------------------
        // Authentication Error
        //----------------------------------------------------
        {"HSSE01", "An attempt to communicate with Device Manager failed."},
        {"HSSE01087-W", "The specified HSSO session is invalid, or does not exist."},
        {"HSSE01089-E", "An attempt to create the instance of the class for authentication failed."},

        //----------------------------------------------------
        // Authorization Error
        //----------------------------------------------------
        {"HSSE01059-E", "The specified HSSO session is invalid, or does not exist."},

        //----------------------------------------------------
        // Message ID from APM
        //----------------------------------------------------

        // Server Control
        {"KAPM00090-I", "The SSO server started successfully."},
        {"KAPM00091-E", "An attempt to start the SSO server has failed."},

        // Communication (Client <---> Server)
        {"KAPM01002-E", "The system property indicated by hcmds.home could not be found."},
        {"KAPM01009-I", "Parsing request..."},
        {"KAPM01013-E", "Unsupported command was requested."},
        {"KAPM01021-I", "The method has started."},
        {"KAPM01022-I", "The method has terminated."},
        {"KAPM01023-I", "Retrieving authentication information from the request..."},
        {"KAPM01024-I", "Request Information: Version = {0}, Command = {1}, ID = {2}"},
        {"KAPM01025-E", "A fatal error occurred."},
        {"KAPM01026-E", "An attempt to initialize the HSSO Server configuration has failed."},
        {"KAPM01027-I", "Reading file \"{0}\"... Path = {1}"},
        {"KAPM01028-E", "The file \"{0}\" could not be read. Path = {1}"},
        {"KAPM01029-I", "Creating a response to the client..."},

        // XML
        {"KAPM01042-E", "An attempt to parse the request has failed."},
        {"KAPM01043-I", "Checking the product registration..."},
        {"KAPM01044-I", "Retrieving the list of applications registered in the repository..."},
        {"KAPM01045-I", "Retrieving link and launch information..."},
        {"KAPM01046-E", "The format of the request was invalid. Cause = {0}"},
        {"KAPM01047-I", "Retrieving the value of property {1} from CIM instance {0}..."},
        {"KAPM01048-I", "The value was retrieved. {0}.{1} = {2}"},
        {"KAPM01049-I", "The link and launch information was acquired. Name = {0}, URL = {1}, Version = {2}"},

        // Authentication (HSSO)
        {"KAPM01054-I", "Checking the validity of the HSSO session..."},
        {"KAPM01059-E", "The specified HSSO session is invalid, or does not exist. Session ID = {0}"},

        // Authentication (Except HSSO)
        {"KAPM01060-I", "Retrieving user information from the HSSO session..."},

        // Configuration File Information
        {"KAPM01061-E", "An invalid value is set in the configuration file. Parameter = {0}"},
        {"KAPM01062-E", "A parameter is not set in the configuration file. Parameter = {0}"},
        {"KAPM01063-I", "HSSO configuration: Virtual Host Name = {0}"},

        // Communication (Server <---> Server)
        {"KAPM01064-I", "Retrieving user numbers from Device Manager..."},
        {"KAPM01065-E", "Can't create DOM tree."},
        {"KAPM01066-E", "A CIM Repository exception occurred."},
        {"KAPM01067-E", "The status of the response from Device Manager was FAILED."},
        {"KAPM01068-E", "{0}"},
        {"KAPM01069-E", "The protocol version {0} for HSSO Client is not supported."},
        {"KAPM01071-I", "Creating XML request for Device Manager..."},
        {"KAPM01073-E", "The format of the response from Device Manager was invalid."},
        {"KAPM01074-I", "The status of the response is {0}."},

        // Authentication/Authorization for login
        {"KAPM01076-I", "The user authentication has started. User ID = {0}"},
        {"KAPM01077-I", "Setting user information in the HSSO session..."},
        {"KAPM01078-I", "Mapping the user privilege... Group = {0}, Application = {1}, Privilege = {2}"},
        {"KAPM01079-I", "The result of mapping: Privilege = {0}"},
        {"KAPM01080-I", "Authentication was successful."},
        {"KAPM01081-E", "Authentication has failed. User ID = {0}"},
        {"HSSE01081-E", "Authentication has failed."},
        {"KAPM01082-W", "An attempt to map the user privileges failed. Group = {0}, Application = {1}, Privilege = {2}"},

        {"KAPM01083-I", "Now creating CIMClient..."},
        {"KAPM01084-I", "The HSSO session has started. Session ID = {0}"},
        {"KAPM01085-I", "The time limit of the HSSO session has been extended. Session ID = {0}"},
        {"KAPM01086-I", "The specified HSSO session has been invalidated. Session ID = {0}"},
        {"KAPM01087-W", "The specified HSSO session is invalid, or does not exist. Session ID = {0}"},
        {"KAPM01088-E", "An attempt to load the class failed. Class = {0}"},
        {"KAPM01089-E", "An attempt to create the instance of the class for authentication failed. Class = {0}"},
        {"KAPM01090-E", "An attempt to create the instance of the class for authorization failed. Class = {0}"},
        {"KAPM01091-E", "An attempt to initialize the authentication class failed. Class = {0}"},
        {"KAPM01092-E", "An attempt to initialize the authorization class failed. Class = {0}"},
        {"KAPM01093-I", "HSSO configuration: Authentication class = {0}"},
        {"KAPM01094-I", "HSSO configuration: Authorization class = {0}"},
        {"KAPM01095-E", "The authenticated user does not have permission. User ID = {0}, Application = {1}"},
        {"HSSE01095-E", "The authenticated user does not have permission."},
        {"KAPM01096-E", "An attempt to authenticate the internal user has failed."},
        {"KAPM01097-E", "An exception occurred during internal authentication module processing."},
        {"KAPM01098-E", "An exception occurred during authentication module processing."},
        {"KAPM01099-E", "An exception occurred during authorization module processing."},

        {"KAPM01103-I", "HSSO configuration: Device Manager Server URL = {0}"},
        {"KAPM01104-I", "HSSO configuration: Device Manager Server Connection Timeout = {0}"},
        {"KAPM01105-E", "The JP1 token is invalid."},
        {"KAPM01106-E", "An attempt to communicate with JP1/Base has failed."},
        {"KAPM01107-E", "An error occurred due to a virtual host name. Function Code = {0}, Result Code = {1}"},
        {"HSSE01107-E", "An error occurred due to a virtual host name."},
        {"KAPM01108-E", "An attempt to load the library associated with JP1/Base has failed."},
        {"KAPM01109-E", "An exception occurred during JP1 token authentication processing. Function Code = {0}, Result Code = {1}"},
        {"HSSE01109-E", "An exception occurred during JP1 token authentication processing."},
        {"KAPM01111-I", "Used cache."},
        {"KAPM01113-I", "Request Information: Version = {0}, Command = {1}, ID = {2}"},
        {"KAPM01114-E", "An attempt to acquire the link and launch information failed."},
        {"KAPM01119-E", "No user information is set in the HSSO session."},
        {"KAPM01121-I", "External module processing has started."},
        {"KAPM01122-I", "External module processing has terminated."},
        {"KAPM01123-I", "HSSO configuration: HSSO Session Timeout = {0}"},
        {"KAPM01124-I", "The login process has completed properly."},
        {"KAPM01125-E", "The login process has failed."},

        {"KAPM01150-I", "Initializing HSSO Server configuration..."},
        {"KAPM01153-I", "{0} is registered."},
        {"KAPM01154-W", "{0} is not registered."},
        {"KAPM01157-I", "Reading HSSO login configuration..."},
        {"KAPM01158-I", "User configuration: {0}={1}"},
        {"KAPM01159-I", "User configuration: {0} is not set."},
        {"KAPM01160-I", "Reading the configuration for Device Manager..."},
        {"KAPM01161-I", "The specified argument has no prefix."},
        {"KAPM01162-I", "The JP1 token is valid."},
        {"KAPM01163-I", "The list of registered applications: {0}"},
        {"KAPM01164-I", "Request Information: Application name = {0}"},
        {"KAPM01165-I", "The following argument was specified: {0}"},
        {"KAPM01166-I", "Return {0}."},
        {"KAPM01167-E", "The database has stopped."},
        {"KAPM01168-E", "The RD area of HBase is blocked."},

        {"KAPM01197-I", "Setting user information to cache..."},
        {"KAPM01198-I", "Sending response to client..."},
        {"KAPM01202-I", "Status is COMPLETED."},

        {"KAPM01210-I", "Checking the interface of the internal authentication module..."},
        {"KAPM01211-I", "Checking the interface of the authentication module..."},
        {"KAPM01212-I", "Checking the interface of the authorization module..."},

        {"KAPM01213-I", "Initializing the internal authentication module..."},
        {"KAPM01214-I", "Initializing the authentication module..."},
        {"KAPM01215-I", "Initializing the authorization module..."},

        {"KAPM01216-I", "Authentication module is the same as this module."},
        {"KAPM01220-E", "Communication with the external authentication server has failed."},

        {"KAPM01252-I", "Get the user numbers from request."},
        {"KAPM01256-I", "Compare user numbers."},

        {"KAPM01307-I", "Device Manager is being connected. URL = {0}"},
        {"KAPM01308-E", "An attempt to communicate with Device Manager failed. URL = {0}"},
        {"KAPM01309-E", "The Device Manager Server XML API version {0} is not supported."},
        {"KAPM01314-E", "The connection to Device Manager timed out."},
        {"KAPM01321-I", "Checking the version of Device Manager Server XML API..."},
        {"KAPM01332-I", "Connected."},
        {"KAPM01333-I", "Sending Request..."},
        {"KAPM01352-I", "before {0}, {1}"},
        {"KAPM01354-I", "after {0}, {1}"},


    };
}
