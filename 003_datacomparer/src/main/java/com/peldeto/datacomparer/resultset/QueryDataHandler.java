/*
 * Reads column metadata for an ad hoc query or a named table on a Server and hands it to callbacks
 * instead of returning it. The query variants prefix SET FMTONLY ON so SQL Server describes the
 * result without returning rows, and in one case they fall back to running the plain query. Every
 * failure is wrapped in a RuntimeException and passed to the error consumer rather than thrown.
 * loadQuery turns the first result's metadata into ColumnCompareMeta entries.
 */
package com.peldeto.datacomparer.resultset;

import com.microsoft.sqlserver.jdbc.SQLServerDataSource;
import com.peldeto.datacomparer.meta.ColumnCompareMeta;
import com.peldeto.datacomparer.model.Server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class QueryDataHandler {

    public static void loadQueryMeta(Server s, String query, Consumer<List<ColumnCompareMeta>> metaConsumer,
            Consumer<Exception> errorConsumer) {
        try (Connection con = s.createConnection(); PreparedStatement ps = con.prepareStatement(
                "SET FMTONLY ON;\r\n" + query)) {
            loadQuery(ps, metaConsumer);
            return;
        } catch (Exception e) {
            // The retry happens only when the failure mentions an invalid object name and the
            // query text contains '#'; every other error is reported once and the method stops.
            if (!e.getMessage().contains("Invalid object name") || !query.contains("#")) {
                errorConsumer.accept(new RuntimeException("Error while loading meta", e));
                return;
            }
        }

        // Retry without fmtonly
        try (Connection con = s.createConnection(); PreparedStatement ps = con.prepareStatement(query)) {
            loadQuery(ps, metaConsumer);
        } catch (Exception e) {
            errorConsumer.accept(new RuntimeException("Error while loading meta", e));
        }
    }

    public static void loadRawQueryMeta(Server s, String query, Consumer<ResultSet> metaConsumer,
            Consumer<Exception> errorConsumer) {
        try (Connection con = s.createConnection(); PreparedStatement ps = con.prepareStatement(
                "SET FMTONLY ON;\r\n" + query)) {
            ResultSet res = ps.executeQuery();
            // The ResultSet is handed over while the connection is still open and is closed when
            // the try block ends, so the consumer must finish reading it before it returns.
            metaConsumer.accept(res);
            return;
        } catch (Exception e) {
            if (!e.getMessage().contains("Invalid object name") || !query.contains("#")) {
                errorConsumer.accept(new RuntimeException("Error while loading meta", e));
                return;
            }
        }

        // Retry without fmtonly
        try (Connection con = s.createConnection(); PreparedStatement ps = con.prepareStatement(query)) {
            ResultSet res = ps.executeQuery();
            metaConsumer.accept(res);
        } catch (Exception e) {
            errorConsumer.accept(new RuntimeException("Error while loading meta", e));
        }
    }

    public static void loadQueryMeta(Server s, String database, String schema, String tableOrView,
            Consumer<List<ColumnCompareMeta>> metaConsumer, Consumer<Exception> errorConsumer) {

        StringBuilder sb = new StringBuilder();
        sb.append("set fmtonly on;SET TRANSACTION ISOLATION LEVEL READ UNCOMMITTED;\r\n").append("\r\n")
                .append("DECLARE @db SYSNAME = ?, @table SYSNAME = ?, @schema SYSNAME = ?\r\n").append(",   @sql nvarchar(max)\r\n").append("\r\n")
                .append("set @sql = '\r\n").append("    select *\r\n").append("    from ' + QUOTENAME(@db) + '.' + QUOTENAME(@schema) + '.' + QUOTENAME(@table) + N';'\r\n")
                .append("\r\n").append("EXEC (@sql)\r\n");

        try {
            SQLServerDataSource ds = new SQLServerDataSource();
            ds.setURL(s.getUrl());
            try (Connection con = ds.getConnection(); PreparedStatement ps = con.prepareStatement(
                    "SET FMTONLY ON;SET TRANSACTION ISOLATION LEVEL READ UNCOMMITTED;\r\n" + sb)) {
                // Parameter order follows the DECLARE placeholders: database, then table, then
                // schema.
                ps.setString(1, database);
                ps.setString(2, tableOrView);
                ps.setString(3, schema == null ? "" : schema);
                loadQuery(ps, metaConsumer);
            }
        } catch (Exception e) {
            errorConsumer.accept(new RuntimeException("Error while loading meta", e));
        }
    }

    private static void loadQuery(PreparedStatement ps, Consumer<List<ColumnCompareMeta>> metaConsumer)
            throws Exception {
        ResultSet res = ps.executeQuery();
        List<ColumnCompareMeta> result = new ArrayList<>();
        // JDBC columns are 1-based while the index stored in each ColumnCompareMeta is 0-based,
        // e.g. the third column takes its name from getColumnName(3) and gets index 2.
        for (int i = 0; i < res.getMetaData().getColumnCount(); i++) {
            ColumnCompareMeta cm = new ColumnCompareMeta(res.getMetaData().getColumnName(i + 1), i);
            cm.setJdbcType(res.getMetaData().getColumnType(i + 1));
            result.add(cm);
        }
        metaConsumer.accept(result);
    }
}
