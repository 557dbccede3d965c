/*
 * Stand-in for the application server's connection pool SPI (the server is not part of this
 * project): the notice a managed connection factory gets of the size of its pool.
 */
package com.elbelio.software.ejb.cm.spi;

public interface NoticeOfConnectionPool {

    void setPoolSize(int minPoolSize, int maxPoolSize);
}
