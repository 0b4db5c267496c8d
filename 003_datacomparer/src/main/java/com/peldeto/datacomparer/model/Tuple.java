/*
 * Immutable pair of two values of independent types, read through getValue1 and getValue2.
 */
package com.peldeto.datacomparer.model;

public class Tuple<T, T2> {
    private final T value1;
    private final T2 value2;
    public Tuple(T value1, T2 value2) {
        super();
        this.value1 = value1;
        this.value2 = value2;
    }
    public T getValue1() {
        return value1;
    }
    public T2 getValue2() {
        return value2;
    }

}
