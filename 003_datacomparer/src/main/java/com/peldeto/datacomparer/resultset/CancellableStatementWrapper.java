/*
 * Cancels a set of registered JDBC statements, either from a UI action or as a Runnable on another
 * thread. Both entry points call performCancellation, which first raises the volatile cancelled
 * flag that other threads poll through isCancelled and then calls cancel on every statement,
 * ignoring any failures.
 */
package com.peldeto.datacomparer.resultset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Statement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CancellableStatementWrapper implements ActionListener, Runnable {
    // Copied on write, so statements registered while cancelling do not break the loop.
    List<Statement> statements = new CopyOnWriteArrayList<Statement>();
    private int cancelcount = 0;
    // ensure cross-thread visibility
    private volatile boolean cancelled = false;

    public void addStatement(Statement s) {
        statements.add(s);
    }

    @Override
    public void run() {
        performCancellation();
    }

    /**
     * Cancels the registered statements when triggered from the UI.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        performCancellation();
    }

    void performCancellation() {
        // Mark cancelled first so waiting threads see it quickly
        cancelled = true;

        // Try to cancel active statements; on repeated cancellation also close their connections.
        for (Statement s : statements) {
            try {
                s.cancel();
                // cancelcount is still zero during the first call, so connections are closed only
                // on a second or later cancellation.
                if (cancelcount > 0) {
                    // Closing the connection as a last resort to break out of blocking DB calls.
                    // This may cause other users of this connection to see SQLException.
                    s.getConnection().close();
                }
            } catch (Exception ignored) {
                // swallow - best-effort
            }
        }
        cancelcount++;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
