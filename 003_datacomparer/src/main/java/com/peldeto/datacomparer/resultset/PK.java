/*
 * Key of a compared row. Keys sort in ascending order of their values, NULL first, so
 * ResultSetComparer hands out its groups in key order.
 */
package com.peldeto.datacomparer.resultset;

import java.math.BigDecimal;

public interface PK extends Comparable<PK> {

    /**
     * Orders two key values: NULL before anything else, numbers by value whatever their class,
     * other values of one class by their own order, anything else by its text.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    default int compareBetween(Object o1, Object o2) {
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        if (o1 instanceof Number && o2 instanceof Number) {
            return new BigDecimal(o1.toString()).compareTo(new BigDecimal(o2.toString()));
        }
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            return ((Comparable) o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }
}
