/*
 * Direction of a sync: the source index whose rows are copied and the target indexes that are
 * made to match it, in the order of the setting's diff results.
 */
package com.peldeto.datacomparer.resultset.sync;

public class SyncSameFlow {
    private final int source;
    private final int[] targets;

    public SyncSameFlow(int source, int[] targets) {
        this.source = source;
        this.targets = targets;
    }

    public int getSource() {
        return source;
    }

    public int[] getTargets() {
        return targets;
    }
}
