/*
 * Executes SQL on one JDBC connection, splitting the incoming character stream into batches at
 * lines that hold only GO. Each write appends to inputBuffer and calls processInput. processInput
 * walks complete lines from inputPos, copies non-GO lines with their line endings into
 * batchBuffer, and runs batchBuffer through executeBatch when a GO line arrives. Text without a
 * line ending yet waits in inputBuffer for a later write. close runs processInput in end-of-input
 * mode, executes any leftover batch and then closes the connection, so the writer owns the
 * connection from construction on.
 */
package com.peldeto.datacomparer.model;

import java.io.IOException;
import java.io.Writer;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A lightweight, non-parsing writer that executes batches of SQL split on "GO" lines.
 *
 * Behavior:
 * - Writes append into internal buffers (input + batch) and process them.
 * - It detects GO separators line-by-line (accepts optional surrounding whitespace).
 * - When a GO is found, the current batch SQL is executed on the provided Connection.
 * - Final partial batch is executed on close().
 *
 * Notes:
 * - This class does NOT interpret SQL fully.
 * - It reuses StringBuilder internals to reduce repeated allocations.
 * - The connection is closed when the writer is closed.
 */
public class SqlBatchWriter extends Writer {
    /**
     * When inputPos reaches this many chars, compact deletes the processed prefix even if it is
     * less than half the buffer, e.g. 9000 consumed of 20000 buffered.
     */
    private static final int COMPACT_THRESHOLD = 8 * 1024; // compact input buffer when processed >= this many chars

    private final Connection connection;
    /**
     * Raw written text; characters before inputPos are already consumed and are removed only by
     * compact.
     */
    private final StringBuilder inputBuffer = new StringBuilder(8 * 1024);
    /**
     * Lines of the current batch with their original line endings; it is emptied after each
     * GO-triggered execution.
     */
    private final StringBuilder batchBuffer = new StringBuilder(32 * 1024);

    // index within inputBuffer that has already been processed
    private int inputPos = 0;
    /**
     * Set once by close; later writes fail in ensureOpen and a second close returns immediately.
     */
    private boolean closed = false;

    public SqlBatchWriter(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        ensureOpen();
        inputBuffer.append(cbuf, off, len);
        // Any batch completed by this chunk runs before write returns, so a SQL failure surfaces
        // here as an IOException.
        processInput(false);
    }

    @Override
    public void write(String str, int off, int len) throws IOException {
        ensureOpen();
        // StringBuilder.append(CharSequence, start, end) takes an end index, not a length, hence
        // off + len.
        inputBuffer.append(str, off, off + len);
        processInput(false);
    }

    @Override
    public void flush() {
        // No direct flush of connection; we rely on statement.execute.
        // Complete lines are already processed on each write.
    }

    @Override
    public void close() throws IOException {
        if (closed) return;
        // Set before processing, so a failing final batch still leaves the writer closed and a
        // repeated close does nothing.
        closed = true;
        try {
            // Process any remaining data and treat leftover text as final batch
            processInput(true);
            // If there's remaining batch content, execute it too
            if (batchBuffer.length() > 0) {
                // Covers text that ended with a newline but was never followed by a GO line; this
                // batch is not echoed to standard output.
                executeBatch(batchBuffer);
            }
        } finally {
            try {
                // Runs in finally, so the connection is closed even when the final batch fails; an
                // exception from closing is rethrown unchecked and replaces any IOException from
                // the batch.
                connection.close();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Processes inputBuffer content. If eof==true then remaining text is treated as final batch.
    private void processInput(boolean eof) throws IOException {
        // Scan from inputPos looking for a line containing only "go"
        while (true) {
            // Each pass consumes one line, and lines are taken strictly in order until no complete
            // line remains.
            int lineStart = inputPos;
            // find newline index (could be \r\n, \r or \n)
            int nl = -1;
            int nlLen = 0;
            // Scanning restarts at inputPos on every call, so a line split across several writes
            // is rescanned from its start each time.
            for (int i = inputPos; i < inputBuffer.length(); i++) {
                char c = inputBuffer.charAt(i);
                if (c == '\n') {
                    nl = i;
                    nlLen = 1;
                    break;
                } else if (c == '\r') {
                    // handle possible \r\n
                    if (i + 1 < inputBuffer.length()) {
                        // \r\n counts as one two-char ending, so the next line does not begin with
                        // a stray \n.
                        if (inputBuffer.charAt(i + 1) == '\n') {
                            nl = i;
                            nlLen = 2;
                        } else {
                            nl = i;
                            nlLen = 1; // \r only
                        }
                        break;
                    } else {
                        // '\r' at end and more data might arrive; we need eof to determine whether it's end-of-line
                        if (!eof) {
                            // can't safely consume the partial line; wait for more data
                            compact();
                            // A trailing \r may be the first half of \r\n; returning without
                            // advancing inputPos makes the next write rescan the line, e.g. "GO\r"
                            // followed by "\n".
                            return;
                        } else {
                            // At end of input a lone trailing \r is taken as a one-char line
                            // ending.
                            nl = i;
                            nlLen = 1;
                            break;
                        }
                    }
                }
            }

            if (nl < 0) {
                // no newline found in inputBuffer
                if (eof) {
                    // leftover text after inputPos is final partial SQL: append to batch buffer
                    if (inputPos < inputBuffer.length()) {
                        batchBuffer.append(inputBuffer, inputPos, inputBuffer.length());
                        // Marking the tail consumed lets compact drop it.
                        inputPos = inputBuffer.length();
                    }
                }
                // keep remaining input for next write, but compact occasionally
                compact();
                return;
            }

            // we have a full line from lineStart .. nl (exclusive). Compute line trimmed for GO check.
            boolean lineIsGo = isGoLine(inputBuffer, lineStart, nl);

            // append line + newline to batch buffer, except when line is a GO line
            if (lineIsGo) {
                // execute current batch (if non-empty), then advance inputPos past the GO line
                if (batchBuffer.length() > 0) {
                    // Batches shorter than 10,000 chars are printed to standard output before they
                    // run; larger ones run without the echo.
                    if (batchBuffer.length() < 10_000) {
                        System.out.println(batchBuffer);
                    }
                    try {
                        executeBatch(batchBuffer);
                    } finally {
                        // Cleared and passed even if executeBatch throws, so a later close does
                        // not run the failed batch again.
                        batchBuffer.setLength(0);
                        inputPos = nl + nlLen;
                    }
                }
            } else {
                // append the line and its newline to the current batch
                batchBuffer.append(inputBuffer, lineStart, nl + nlLen);
            }
            // advance inputPos to process next line
            inputPos = nl + nlLen;
            // loop continues to look for next newline
        }
    }

    // compact input buffer to free processed portion (0..inputPos)
    private void compact() {
        if (inputPos == 0) return;
        // Deletes only when the processed prefix is large or outweighs the unprocessed rest, e.g.
        // 100 consumed of 150 buffered, so small shifts stay rare.
        if (inputPos >= COMPACT_THRESHOLD || inputPos > inputBuffer.length() / 2) {
            inputBuffer.delete(0, inputPos);
            inputPos = 0;
        }
    }

    // determine if line between start..end (exclusive) is a GO separator (trimmed, case-insensitive "GO")
    private static boolean isGoLine(CharSequence s, int start, int end) {
        // trim leading whitespace
        int i = start;
        while (i < end && Character.isWhitespace(s.charAt(i))) i++;
        // Trims from both ends; an all-whitespace line leaves j below i, giving length 0 and no
        // match.
        int j = end - 1;
        while (j >= i && Character.isWhitespace(s.charAt(j))) j--;
        // Exactly two characters must remain, so lines like "GO;" or "GO 5" are not separators and
        // stay in the batch.
        if (j - i + 1 != 2) return false;
        char c0 = s.charAt(i);
        char c1 = s.charAt(i + 1);
        // Only the letters G and O qualify, in either case.
        return (c0 == 'G' || c0 == 'g') && (c1 == 'O' || c1 == 'o');
    }

    // executes the accumulated SQL on the connection
    private void executeBatch(CharSequence batchCharSeq) throws IOException {
        String sql = batchCharSeq.toString();
        try {
            // A fresh statement per batch, closed by try-with-resources; any result sets or update
            // counts it produces are not read.
            try (Statement stmt = connection.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY)) {
                stmt.execute(sql);
            }
        } catch (SQLException ex) {
            // Wrapped because Writer methods may only throw IOException.
            throw new IOException("Failed to execute SQL batch.", ex);
        }
    }

    private void ensureOpen() throws IOException {
        if (closed) throw new IOException("Writer is closed.");
    }
}
