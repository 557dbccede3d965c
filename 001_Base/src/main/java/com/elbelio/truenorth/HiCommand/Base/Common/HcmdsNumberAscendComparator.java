/*
 * Sorts values whose trimmed text parses as a BigDecimal by numeric value and puts them ahead of
 * all others, which are ordered by their text.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.math.BigDecimal;
import java.util.Comparator;

/**
 * Orders numeric strings by value, smallest first; others after them, by text.
 */
public class HcmdsNumberAscendComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		BigDecimal n1 = toNumber(o1);
		BigDecimal n2 = toNumber(o2);
		// compareTo ignores scale, so "1.0" and "1" are equal, and "9" comes before "10".
		if (n1 != null && n2 != null)
			return n1.compareTo(n2);
		if (n1 != null)
			return -1;
		if (n2 != null)
			return 1;
		// A null compares as the text "null", since String.valueOf gives that.
		return String.valueOf(o1).compareTo(String.valueOf(o2));
	}

	private static BigDecimal toNumber(Object o) {
		try {
			return new BigDecimal(String.valueOf(o).trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
