package com.elbelio.truenorth.HiCommand.Base.event;

import java.util.Comparator;

/**
 * comparator class for sorting a List of hcmdsEvent objects.
 **/

public class hcmdsEventComparator implements Comparator {

    /**
     * Sort order is
     * 1. order(ascending order)
     * 2. eventCode(ascending order)
     * 3. eventType(ascending order)
     * 4. applicationType(ascending order)
     * 
     * 
     * @param o1, o2 objects being compared
     * @return negative: o1 sorts before o2
     *         0: The o1 is equal to the o2
     *         positive: o1 sorts after o2
     */
    public int compare(Object o1, Object o2) {
        // Both arguments must be hcmdsEvent, or the cast throws ClassCastException.
        hcmdsEvent e1 = (hcmdsEvent) o1;
        hcmdsEvent e2 = (hcmdsEvent) o2;

        // ascending order of order
        int cmpOrder = e1.getOrder() - e2.getOrder();
        if( cmpOrder != 0 ) {
            return cmpOrder;
        }

        //  ascending order of eventCode
        int cmpCode = e1.getEventCode().compareTo(e2.getEventCode());
        if( cmpCode != 0 ) {
            return cmpCode;
        }

        //  ascending order of eventType
        int cmpType = e1.getEventType().compareTo(e2.getEventType());
        if( cmpType != 0 ) {
            return cmpType;
        }

        //  ascending order of applicationType
        return e1.getApplicationType().compareTo(e2.getApplicationType());
    }
}
