/*
 * Checks that SqlBatchWriter cuts the text it is given into batches at lines that hold only GO,
 * even when such a line is split across two write calls, and that it runs the leftover text on
 * close. Statement and Connection are both dynamic proxies. The statement records every executed
 * string and throws for one chosen batch, and the connection hands out that statement and notes
 * whether close was called.
 */
package com.peldeto.datacomparer.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SqlBatchWriterTest {

    @Test
    void batchesSplitOnGoLinesOnlyAcrossWritesAndAtClose() throws Exception {
        List<String> executed = new ArrayList<>();
        boolean[] closed = new boolean[1];
        Statement statement = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Statement.class },
                (p, m, args) -> {
                    // The && chain records the argument before testing it, so a batch that throws
                    // still shows up in the list exactly once.
                    if (m.getName().equals("execute") && executed.add((String) args[0]) && args[0].equals("FAIL\n")) {
                        throw new SQLException("failed");
                    }
                    return m.getName().equals("execute") ? true : null;
                });
        Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
                (p, m, args) -> {
                    closed[0] |= m.getName().equals("close");
                    return m.getName().equals("createStatement") ? statement : null;
                });
        SqlBatchWriter writer = new SqlBatchWriter(connection);
        writer.write("SELECT 1\nG");
        // Only the CRLF-terminated "GO" and the space-padded "go" end batches here; "GO;" and "GO
        // 5" stay inside the batch text, and the trailing "SELECT " is held back until more text
        // or close arrives.
        writer.write("O\r\nSELECT 2\n  go  \nGO;\nGO 5\nSELECT ");
        // The GO lines themselves are dropped, so each batch ends at the newline before its GO.
        assertEquals(List.of("SELECT 1\n", "SELECT 2\n"), executed);
        writer.write("3");
        writer.close();
        assertEquals(List.of("SELECT 1\n", "SELECT 2\n", "GO;\nGO 5\nSELECT 3"), executed);
        assertTrue(closed[0]);

        // A batch that fails at its GO line is not run again when the writer is closed.
        SqlBatchWriter failing = new SqlBatchWriter(connection);
        // The statement's SQLException reaches the caller as an IOException.
        assertThrows(IOException.class, () -> failing.write("FAIL\nGO\n"));
        failing.close();
        assertEquals(1, executed.stream().filter("FAIL\n"::equals).count());
    }
}
