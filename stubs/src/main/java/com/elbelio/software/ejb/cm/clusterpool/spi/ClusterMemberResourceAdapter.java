/*
 * Stand-in for the application server's cluster pool SPI (the server is not part of this
 * project): a resource adapter that can be a member of a cluster pool.
 */
package com.elbelio.software.ejb.cm.clusterpool.spi;

public interface ClusterMemberResourceAdapter {

    long getLoginTimeoutByMilliSecond();
}
