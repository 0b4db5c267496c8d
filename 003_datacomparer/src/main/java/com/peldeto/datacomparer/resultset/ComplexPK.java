/*
 * Composite key made of several column values and compared element by element. Equality and
 * hashing use deep array semantics, so keys built from separate arrays with equal contents match
 * in hash-based collections.
 */
package com.peldeto.datacomparer.resultset;

import java.util.Arrays;

public class ComplexPK implements PK {
    Object[] value;

    public ComplexPK(Object[] value) {
        super();
        this.value = value;
    }

    public Object[] getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Arrays.deepHashCode(value);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ComplexPK other = (ComplexPK) obj;
        return Arrays.deepEquals(value, other.value);
    }

    @Override
    public String toString() {
        return "PK[" + Arrays.toString(value) + "]";
    }
    @Override
    public int compareTo(PK o) {
        if (this == o) {
            return 0;
        }
        if (o == null) {
            return 1;
        }
        if(o instanceof SinglePK) {
            Object otherValue = ((SinglePK)o).value;
            // Only the first element is compared with the single value; the remaining elements are
            // ignored.
            return compareBetween(value[0], otherValue);
        }
        if(o instanceof ComplexPK) {
            Object[] o2  = ((ComplexPK)o).value;
            if(o2 == this.value) {
                return 0;
            }
            if(value == null) {
                return -1;
            }
            if(o2 == null) {
                return 1;
            }
            // Loops over this key's length, so the other array must have at least as many
            // elements; the first non-zero comparison decides, and a tie at every position returns
            // 0.
            for(int i = 0; i < value.length; i ++) {
                int comp = compareBetween(value[i], o2[i]);
                if(comp != 0) {
                    return comp;
                }
            }
            return 0;
        }
        // Any other PK implementation compares as equal.
        return 0;
    }

}
