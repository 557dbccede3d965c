package com.elbelio.truenorth.HiCommand.Base.hpsimsso.server;

import com.elbelio.truenorth.HiCommand.Base.Common.hcmdsProperties;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimIllegalArgumentException;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.HpsimSSOLogger;
import com.elbelio.truenorth.HiCommand.Base.hpsimsso.OneTimeKeyException;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

/**
 * OneTimeKeyHandler issues a unique key to a servlet request. Each key is valid only once and
 * expires 5 minutes by default from the time of issue.
 *
 */
public class OneTimeKeyHandler {

    // class name
    private final static String cName = "OneTimeKeyHandler";
    static HpsimSSOLogger logger = new HpsimSSOLogger(cName);

    // constants
    private static final String KEY_DELIMITER = "_";

    // expired interval for unique keys
    private static long EXPIRE_INTERVAL = 300000;

    // default value
    private static final String EXPIRE_INTERVAL_DEF = "300000";

    // set of issued keys
    private static HashSet oneTimeKeySet = new HashSet();

    // key cache size threshold
    private static int MAX_KEY_SIZE = 10000;

    // default value
    private static final String MAX_KEY_SIZE_DEF = "500";

    // random number generator for keys
    private static Random random = new SecureRandom();

    // class lock object
    private static final Object lockObj = new Object();

    // class cache cleaning thread
    private static KeyCacheCleaner cleaner = null;

    // the unique instance
    private static OneTimeKeyHandler handler = null;

    /**
     * Creates a <code>OneTimeKeyHandler</code> instance, and starts the cleaning thread.
     */
    private OneTimeKeyHandler() {
        hcmdsProperties sp = hcmdsProperties.getServerInstance();
        // Milliseconds, read once when the single instance is built. The cleaner also sleeps this
        // long between purges. The default 300000 is 5 minutes.
        EXPIRE_INTERVAL = Long.parseLong(sp.getProperty("hpsim.key.expire.interval", EXPIRE_INTERVAL_DEF));
        // Once the instance exists, the property default of 500 replaces the initial 10000. A
        // non-numeric value makes parseInt throw out of getInstance, and no instance is kept.
        MAX_KEY_SIZE = Integer.parseInt(sp.getProperty("hpsim.key.max.size", MAX_KEY_SIZE_DEF));

        // start the cache cleaning thread
        cleaner = new KeyCacheCleaner();
        // Low priority so that purging gives way to request threads.
        cleaner.setPriority(Thread.MIN_PRIORITY);
        cleaner.start();
    }

    /**
     * This is a singleton class. This method returns the unique existing instance, if exists.
     * Otherwise, it creates a new instance. Synchronization is done with the class lock object.
     *
     * @return the unique instance of this class
     */
    static public OneTimeKeyHandler getInstance() {
        // Creation is checked twice, the second time under lockObj, so only the first caller
        // builds the instance and starts the cleaner thread.
        if (handler == null) {
            synchronized (lockObj) {
                if (handler == null) {
                    handler = new OneTimeKeyHandler();
                }
            }
        }
        return handler;
    }

    /**
     * Generates a unique key by combining the current time in milliseconds and a random number.
     *
     * @return the unique key for the current request
     * @throws OneTimeKeyException if the number of unique keys exceeds the system capacity
     */
    public String generateKey() throws OneTimeKeyException {
        String methodName = "generateKey";

        logger.putStart(methodName, "KAPM07340-I");

        // Holding the set's monitor makes the size check, the uniqueness loop and the insert one
        // step with respect to validateKey and the cleaner.
        synchronized (oneTimeKeySet) {
            // Keys are refused only once the set holds more than MAX_KEY_SIZE entries, e.g. 501
            // with the default of 500. Issuing resumes after validateKey or the cleaner removes
            // some.
            if (oneTimeKeySet.size() > MAX_KEY_SIZE) {
                // reached the max key cache size
                logger.putException(methodName, "KAPM07349-E");
                throw new OneTimeKeyException(logger.getMessage("KAPM07349-E"));
            }

            String key = null;
            // Retries until add reports a new entry, so two calls in the same millisecond that
            // draw the same random part never return the same key.
            while (true) {
                // time stamp, delimiter and a random number
                key = new StringBuffer().append(System.currentTimeMillis())
                            .append(KEY_DELIMITER)
                            .append((Math.abs(random.nextLong())))
                            .toString();
                if (oneTimeKeySet.add(key)) {
                    // successfully added the key
                    break;
                }
            }

            logger.putEnd(methodName, "KAPM07341-I");
            return key;
        }
    }

    /**
     * Validates the request key passed to the server. Any key is valid only once, and is consumed
     * with each validation. Therefore, any duplicate validation of the same key fails.
     *
     * @param key the request key to be validated
     * @return true if <code>key</code> is valid; false otherwise
     * @throws HpsimIllegalArgumentException if <code>key</code> is <code>null</code>
     * @see #generateKey()
     */
    public boolean validateKey(String key) throws HpsimIllegalArgumentException {
        String methodName = "validateKey";
        logger.putStart(methodName, "KAPM07340-I");

        // A null key is rejected before the set is locked or touched.
        if (key == null) {
            throw new HpsimIllegalArgumentException();
        }

        synchronized (oneTimeKeySet) {
            boolean keyFound = false;
            boolean timeStampOk = false;

            String obj[] = new String[2];
            obj[0] = key;
            // A missing key is logged as not found. A key that is present but outside its time
            // window is logged as expired.
            if (!(keyFound = oneTimeKeySet.contains(key))) {
                // key not found in the oneTimeKeySet
                logger.putException(methodName, "KAPM07350-W", obj);
            } else if (!(timeStampOk = checkTimeStamp(key))) {
                // key expired
                logger.putException(methodName, "KAPM07351-W", obj);
            } else {
                // key valid
                logger.put(methodName, "KAPM07352-I", obj);
            }
            // The key is removed whatever the outcome. A second validation of the same key
            // therefore always fails, and an expired key is dropped without waiting for the
            // cleaner.
            oneTimeKeySet.remove(key);
            logger.putEnd(methodName, "KAPM07341-I");
            return ((keyFound && timeStampOk) ? true : false);
        }
    }

    // Checks the expired value for the key
    private boolean checkTimeStamp(String key) {
        String methodName = "checkTimeStamp";
        logger.putStart(methodName, "KAPM07340-I");

        boolean result = false;
        if (key != null) {
            // Keys reaching here come from the set, which holds only generated keys, so they
            // contain the delimiter. A key without it would make substring throw.
            String timeStampString = key.substring(0, key.indexOf(KEY_DELIMITER));
            try {
                long timeStamp = Long.parseLong(timeStampString);
                // Valid only strictly between issue time and issue time plus the interval. Issued
                // at 1000 with 300000, it is valid while now is 1001 to 300999. A check in the
                // same millisecond as issue fails.
                result = ((timeStamp + EXPIRE_INTERVAL) > System.currentTimeMillis()
                          && timeStamp < System.currentTimeMillis());
            } catch (NumberFormatException e) {
                // the key passed does not have a valid format
            }
        }
        logger.putEnd(methodName, "KAPM07341-I");
        return result;
    }

    /**
     * Stops the cache cleaning thread.
     */
    public void destroy() {
        if (cleaner != null && cleaner.isAlive()) {
            cleaner.shutdown();
        }
    }

    /**
     * Returns the current class cache size.
     *
     * @return the current cache size
     */
    int getKeySize() {
        // Read without the set's lock.
        return oneTimeKeySet.size();
    }

    /**
     * Returns the key expired interval.
     *
     * @return the expire interval
     */
    long getKeyExpireInterval() {
        return EXPIRE_INTERVAL;
    }

    /**
     * Returns the cache max size.
     *
     * @return the max cache size
     */
    int getMaxKeySize() {
        return MAX_KEY_SIZE;
    }

    /**
     * This is a thread private class which gets started when the <code>OneTimeKeyHandler</code>
     * instance is created. This thread periodically purges expired keys. The cleaner sleeps for a
     * time duration specified by <code>EXPIRE_INTERVAL</code>, and runs until it is shut down.
     *
     */
    private class KeyCacheCleaner extends Thread {
        String mName = "KeyCacheCleaner";
        public int RUNNING = 1;
        public int SHUTDOWN = 2;
        private int status = RUNNING;

        public KeyCacheCleaner() {
        }

        public void run() {
            logger.put(mName, "KAPM07353-I");

            // sleep for a fixed interval and check
            // remove any expired keys from the oneTimeKeySet
            while (status == RUNNING) {
                try {
                    // shutdown interrupts this sleep. If the set is not empty, one purge still
                    // runs before the loop sees SHUTDOWN.
                    Thread.sleep(EXPIRE_INTERVAL);
                } catch (InterruptedException e) {
                }

                if (getKeySize() > 0) {
                    logger.put(mName, "KAPM07354-I");
                    expireKeys();
                }
            }
        }

        private void expireKeys() {
            String methodName = "expireKeys";
            String[] obj = new String[2];

            synchronized (oneTimeKeySet) {
                // Entries are dropped through the iterator because removing from the set directly
                // while iterating would throw ConcurrentModificationException.
                for (Iterator iter = oneTimeKeySet.iterator(); iter.hasNext(); ) {
                    String key = (String) iter.next();
                    if (!checkTimeStamp(key)) {
                        // key expired
                        iter.remove();
                        obj[0] = key;
                        logger.put(methodName, "KAPM07355-I", obj);
                    }
                }
            }
        }

        void shutdown() {
            // The status is set before the interrupt so the loop sees SHUTDOWN when the sleep
            // ends.
            status = SHUTDOWN;
            interrupt();
        }
    }
}
