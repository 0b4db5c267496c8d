/*
 * Provides a diff algorithm listener whose start, end and progress-step callbacks all do nothing.
 */
package com.peldeto.datacomparer;

import com.github.difflib.algorithm.DiffAlgorithmListener;

class DummyDiffListener implements DiffAlgorithmListener {
    @Override public void diffStart() {}
    @Override public void diffEnd() {}
    @Override public void diffStep(
        int value,
        int max
    ) {}
}
