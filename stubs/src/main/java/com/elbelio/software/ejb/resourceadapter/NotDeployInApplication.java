/*
 * Stand-in for the application server's marker (the server is not part of this project) of a
 * resource adapter that is not deployed inside an application.
 */
package com.elbelio.software.ejb.resourceadapter;

public interface NotDeployInApplication {
}
