/*
 * Orders HcmdsRight objects by ascending order value for sorting.
 */
package com.elbelio.truenorth.HiCommand.Base.User;

import java.util.Comparator;

public class RightComparator implements Comparator {

	//
	// Comparator <--implements---- RightComparator
	// RightComparator().compare()
	//
	// HcmdsRightをorder値の昇順（order値が小さいものが先）に並べる。
	//
	public int compare(Object obj1, Object obj2) {
		HcmdsRight h1 = (HcmdsRight) obj1;
		HcmdsRight h2 = (HcmdsRight) obj2;
		// Orders 3 and 5 give -2, so 3 sorts first; non-HcmdsRight arguments throw
		// ClassCastException.
		return h1.getOrder() - h2.getOrder();
	}
}
