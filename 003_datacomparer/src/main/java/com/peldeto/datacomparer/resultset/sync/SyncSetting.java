/*
 * Carries the input for a sync run: the compare settings to process and a target saying whether to
 * script or run and where each table's output goes. ScriptAction reads the settings and asks the
 * target for one writer per table.
 */
package com.peldeto.datacomparer.resultset.sync;

import com.peldeto.datacomparer.model.CompareTable;
import com.peldeto.datacomparer.model.Tuple;
import com.peldeto.datacomparer.view.CompareCreateFromSetting;

import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Consumer;

public class SyncSetting {

    public static enum SyncTargetType {
        SCRIPT,
        RUN;
    }

    private final List<CompareCreateFromSetting> settings = new ArrayList<>();
    private SyncTarget target;

    public List<CompareCreateFromSetting> getSettings() {
        return settings;
    }

    public SyncTarget getTarget() {
        return target;
    }

    public void setTarget(SyncTarget target) {
        this.target = target;
    }

    public static class SyncTarget {
        private SyncTargetType type;
        /**
         * Given a target table and its diff-result index, returns the writer for that table's
         * script and a progress consumer that may be null; script closes each writer it receives.
         */
        private BiFunction<CompareTable, Integer, Tuple<Writer, Consumer<String>>> writerSupplier;

        /**
         * Leaves writerSupplier null; script calls it unchecked, so targets used for scripting
         * need the two-argument constructor.
         */
        public SyncTarget(SyncTargetType type) {
            this.type = type;
        }
        public SyncTarget(SyncTargetType type, BiFunction<CompareTable, Integer, Tuple<Writer, Consumer<String>>> writerSupplier) {
            this.type = type;
            this.writerSupplier = writerSupplier;
        }

        public SyncTargetType getType() {
            return type;
        }

        public BiFunction<CompareTable, Integer, Tuple<Writer, Consumer<String>>> getWriterSupplier() {
            return writerSupplier;
        }
    }
}
