/*
 * Flags that decide which kinds of compared rows are visible.
 */
package com.peldeto.datacomparer.view;

/**
 * State for controlling view if diffing is on
 */
public interface IViewDiffsState {
	boolean isDisplayDiff();
	boolean isDisplaySame();
	boolean isDisplayMissing();
}
