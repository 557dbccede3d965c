/*
 * Stand-in for the application server's performance tracer (the server is not part of this
 * project): the time stamp a trace entry hands to its exit. No tracer runs here.
 */
package com.elbelio.software.ejb.prf;

public class CprfTime {
}
