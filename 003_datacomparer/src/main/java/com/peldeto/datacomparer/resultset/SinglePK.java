/*
 * Key made of one column value; equal and ordered by that value.
 */
package com.peldeto.datacomparer.resultset;

import java.util.Objects;

public class SinglePK implements PK {
    Object value;

    public SinglePK(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        return Objects.equals(value, ((SinglePK) obj).value);
    }

    @Override
    public String toString() {
        return "PK[" + value + "]";
    }

    @Override
    public int compareTo(PK o) {
        if (o instanceof SinglePK) {
            return compareBetween(value, ((SinglePK) o).value);
        }
        // Against a compound key only its first value counts, as in ComplexPK.
        if (o instanceof ComplexPK) {
            return compareBetween(value, ((ComplexPK) o).value[0]);
        }
        return o == null ? 1 : 0;
    }
}
