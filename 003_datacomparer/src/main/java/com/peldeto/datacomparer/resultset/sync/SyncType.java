/*
 * Lists the two sync modes, MERGE and SYNC_SAME.
 */
package com.peldeto.datacomparer.resultset.sync;

public enum SyncType {
	MERGE, SYNC_SAME
}
