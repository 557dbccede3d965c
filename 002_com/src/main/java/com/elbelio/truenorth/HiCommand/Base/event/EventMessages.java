/*
 * Holds the message table for application-event logging: each row pairs a message ID with a level
 * string and an English text. EventLogger names this class as the resource bundle it loads for the
 * en_US locale, and also creates an instance of it as the log-level object it passes to its
 * HbaseLog parent.
 */
package com.elbelio.truenorth.HiCommand.Base.event;

import com.elbelio.truenorth.HiCommand.Base.Logger.HbaseLogBundle;

/**
 * Message define file at application event
 */
public class EventMessages extends HbaseLogBundle {

    /**
     * Each row must keep three elements in this order: ID, level string ("10" or "20" here), then
     * the text. Placeholders such as {0} to {2} are filled, by position, with the arguments passed
     * in when the message is logged.
     */
    static final Object[][] CONTENTS = {

{"KAPM00200-I", "20", "The method has started."},
{"KAPM00201-I", "20", "The method has finished."},
{"KAPM00202-W", "20", "The value of the property {0} is null."},
{"KAPM00203-E", "10", "The DBMS is not running."},
{"KAPM00204-E", "10", "The RD area of HBase is blocked."},
{"KAPM00205-E", "10", "An error occurred during access to the DBMS."},
{"KAPM00206-E", "10", "The specified event data has already been registered. (application type = {0}, event type = {1}, event code = {2})"}, 
{"KAPM00207-E", "10", "Event data cannot be updated because no event data exists. (application type = {0}, event type = {1}, event code = {2})"}, 
{"KAPM00208-E", "10", "Communication with the SSO server has failed."},
{"KAPM00209-E", "10", "Authentication has failed."},
{"KAPM00210-E", "10", "A program type specified for TNB_SoftwareFeature is not registered. (application type = {0})"},
{"KAPM00211-E", "10", "Associated data does not exist. (application type = {0})"},
{"KAPM00212-E", "10", "An event management object cannot be deleted because the specified parameter is invalid. (application type = {0}, event type = {1}, event code = {2})"}, 
{"KAPM00213-E", "10", "The value registered in the database is invalid. (application type = {0}, event type = {1}, event code = {2})"},
{"KAPM00214-E", "10", "The same information is already registered in the database. (application type = {0}, event type = {1}, event code = {2})"}, 
{"KAPM00215-E", "10", "An attribute value is invalid. (attribute = {0})"}, 
{"KAPM00216-W", "10", "The attribute length exceeds the maximum limit. (attribute = {0}, value = {1}, maximum limit = {2})"},
{"KAPM00217-E", "10", "An invalid parameter is specified."}, 
 	};

    /**
     * Returns the shared static array itself rather than a copy, so any change made through it
     * affects every user.
     */
    public Object[][] getContents() { return CONTENTS; }

}
