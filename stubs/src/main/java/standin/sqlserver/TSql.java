/*
 * Stand-in for SQL Server, not the real server: turns the T-SQL this program sends into SQL that
 * H2 runs. The sys catalog views are computed from H2's INFORMATION_SCHEMA (schema_id carries the
 * schema's name, which SCHEMA_NAME returns as it is), (NOLOCK) hints and the SET FMTONLY ON prefix
 * are dropped, a batch without semicolons is cut into its statements, and the UPDATE ... FROM and
 * DELETE alias FROM forms become H2's aliased UPDATE and DELETE. Quoted text and comments are
 * never changed, but a plain quoted date and time is marked as a TIMESTAMP, so that H2 turns it
 * into a DATE or TIME value as SQL Server does.
 */
package standin.sqlserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TSql {

    private static final String OBJECTS = "(SELECT CAST(ROW_NUMBER() OVER (ORDER BY t.TABLE_SCHEMA, t.TABLE_NAME) AS INT) AS object_id,"
            + " t.TABLE_SCHEMA AS schema_id, t.TABLE_NAME AS name,"
            + " CASE WHEN t.TABLE_TYPE = 'VIEW' THEN 'V' WHEN t.TABLE_SCHEMA = 'INFORMATION_SCHEMA' THEN 'S' ELSE 'U' END AS type,"
            + " CASE WHEN t.TABLE_SCHEMA = 'INFORMATION_SCHEMA' THEN 1 ELSE 0 END AS is_ms_shipped"
            + " FROM INFORMATION_SCHEMA.TABLES t)";
    private static final String COLUMNS = "(SELECT o.object_id, c.ORDINAL_POSITION AS column_id, c.COLUMN_NAME AS name,"
            + " CASE WHEN c.IS_IDENTITY = 'YES' THEN 1 ELSE 0 END AS is_identity,"
            + " CASE WHEN c.IS_GENERATED = 'ALWAYS' THEN 1 ELSE 0 END AS is_computed"
            + " FROM INFORMATION_SCHEMA.COLUMNS c JOIN " + OBJECTS + " o ON o.schema_id = c.TABLE_SCHEMA AND o.name = c.TABLE_NAME)";
    // The primary key is index 1, the clustered index of SQL Server.
    private static final String INDEXES = "(SELECT o.object_id, CAST(ROW_NUMBER() OVER (PARTITION BY o.object_id"
            + " ORDER BY CASE WHEN i.INDEX_TYPE_NAME = 'PRIMARY KEY' THEN 0 ELSE 1 END, i.INDEX_NAME) AS INT) AS index_id,"
            + " i.INDEX_NAME AS name, CASE WHEN i.INDEX_TYPE_NAME IN ('PRIMARY KEY', 'UNIQUE INDEX') THEN 1 ELSE 0 END AS is_unique,"
            + " CAST(NULL AS VARCHAR) AS filter_definition"
            + " FROM INFORMATION_SCHEMA.INDEXES i JOIN " + OBJECTS + " o ON o.schema_id = i.TABLE_SCHEMA AND o.name = i.TABLE_NAME)";
    private static final String INDEX_COLUMNS = "(SELECT x.object_id, x.index_id, c.column_id,"
            + " CAST(ic.ORDINAL_POSITION AS INT) AS key_ordinal, 0 AS is_included_column"
            + " FROM INFORMATION_SCHEMA.INDEX_COLUMNS ic JOIN " + OBJECTS + " o ON o.schema_id = ic.TABLE_SCHEMA AND o.name = ic.TABLE_NAME"
            + " JOIN " + INDEXES + " x ON x.object_id = o.object_id AND x.name = ic.INDEX_NAME"
            + " JOIN " + COLUMNS + " c ON c.object_id = o.object_id AND c.name = ic.COLUMN_NAME)";
    private static final Map<String, String> CATALOG = Map.of("all_objects", OBJECTS, "all_columns", COLUMNS,
            "columns", COLUMNS, "indexes", INDEXES, "index_columns", INDEX_COLUMNS);

    private static final Pattern CATALOG_VIEW = Pattern.compile("(?i)\\bsys\\.(all_objects|all_columns|columns|indexes|index_columns)\\b");
    private static final Pattern SCHEMA_NAME = Pattern.compile("(?i)\\bSCHEMA_NAME\\s*(\\([^()]*\\))");
    private static final Pattern NOLOCK = Pattern.compile("(?i)(?<!WITH\\s)\\(\\s*NOLOCK\\s*\\)");
    private static final Pattern FMTONLY = Pattern.compile("(?i)^\\s*SET\\s+FMTONLY\\s+ON\\s*;");
    private static final Pattern STATEMENT_START = Pattern.compile("(?i)(SET\\s+(XACT_ABORT|IDENTITY_INSERT)|BEGIN\\s+TRAN|COMMIT|DELETE|INSERT|UPDATE)\\b");
    private static final Pattern BEGIN = Pattern.compile("(?i)\\s*BEGIN\\s+TRAN(SACTION)?\\s*");
    private static final Pattern COMMIT = Pattern.compile("(?i)\\s*COMMIT(\\s+TRAN(SACTION)?)?\\s*");
    private static final Pattern DATE_TIME = Pattern.compile("'\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}(\\.\\d+)?'");
    private static final Pattern SESSION_SETTING = Pattern.compile("(?i)\\s*SET\\s+(XACT_ABORT|IDENTITY_INSERT)\\b.*", Pattern.DOTALL);

    private TSql() {
    }

    /**
     * The statements of a batch, cut at semicolons and at lines that start a new statement, each
     * rewritten for H2.
     */
    static List<String> statements(String sql) {
        String text = rewrite(sql);
        List<String> statements = new ArrayList<>();
        int start = 0;
        boolean lineStart = true;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int end = quotedEnd(text, i);
            if (end > i) {
                i = end - 1;
                lineStart = false;
            } else if (ch == ';' || (lineStart && i > start && STATEMENT_START.matcher(text).region(i, text.length()).lookingAt())) {
                add(statements, text.substring(start, i));
                start = ch == ';' ? i + 1 : i;
                lineStart = false;
            } else if (ch == '\n') {
                lineStart = true;
            } else if (!Character.isWhitespace(ch)) {
                lineStart = false;
            }
        }
        add(statements, text.substring(start));
        return statements;
    }

    /**
     * One statement rewritten for H2, for a prepared statement or a query.
     */
    static String statement(String sql) {
        return aliasedDml(rewrite(sql).trim());
    }

    static boolean isBegin(String statement) {
        return BEGIN.matcher(statement).matches();
    }

    static boolean isCommit(String statement) {
        return COMMIT.matcher(statement).matches();
    }

    /**
     * SET XACT_ABORT and SET IDENTITY_INSERT: H2 already stops a batch at the first error, and it
     * takes explicit values for identity columns as they are.
     */
    static boolean isSessionSetting(String statement) {
        return SESSION_SETTING.matcher(statement).matches();
    }

    private static void add(List<String> statements, String statement) {
        if (!statement.isBlank()) {
            statements.add(aliasedDml(statement.trim()));
        }
    }

    private static String rewrite(String sql) {
        StringBuilder sb = new StringBuilder();
        int plain = 0;
        for (int i = 0; i < sql.length(); i++) {
            int end = quotedEnd(sql, i);
            if (end > i) {
                sb.append(rewritePlain(sql.substring(plain, i), plain == 0));
                if (DATE_TIME.matcher(sql).region(i, end).matches() && (i == 0 || Character.toUpperCase(sql.charAt(i - 1)) != 'N')) {
                    sb.append("TIMESTAMP ");
                }
                sb.append(sql, i, end);
                plain = end;
                i = end - 1;
            }
        }
        return sb.append(rewritePlain(sql.substring(plain), plain == 0)).toString();
    }

    private static String rewritePlain(String text, boolean first) {
        if (first) {
            text = FMTONLY.matcher(text).replaceFirst("");
        }
        text = NOLOCK.matcher(text).replaceAll("");
        text = SCHEMA_NAME.matcher(text).replaceAll("$1");
        Matcher m = CATALOG_VIEW.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(CATALOG.get(m.group(1).toLowerCase())));
        }
        return m.appendTail(sb).toString();
    }

    /**
     * UPDATE alias SET ... FROM table alias WHERE ... becomes UPDATE table alias SET ... WHERE ...,
     * and DELETE alias FROM table alias becomes DELETE FROM table alias.
     */
    private static String aliasedDml(String statement) {
        String upper = statement.toUpperCase();
        if (upper.startsWith("UPDATE")) {
            int set = indexOfWord(statement, "SET", 0);
            int from = set < 0 ? -1 : indexOfWord(statement, "FROM", set);
            if (from > 0) {
                int where = indexOfWord(statement, "WHERE", from);
                int fromEnd = where < 0 ? statement.length() : where;
                return "UPDATE " + statement.substring(from + 4, fromEnd).trim() + " SET " + statement.substring(set + 3, from).trim()
                        + (where < 0 ? "" : " " + statement.substring(where));
            }
        } else if (upper.startsWith("DELETE")) {
            int from = indexOfWord(statement, "FROM", 0);
            if (from > 0 && !statement.substring(6, from).isBlank()) {
                return "DELETE " + statement.substring(from);
            }
        }
        return statement;
    }

    /**
     * Where the keyword stands as a word outside quoted text and comments, or -1.
     */
    private static int indexOfWord(String text, String word, int from) {
        for (int i = from; i < text.length(); i++) {
            int end = quotedEnd(text, i);
            if (end > i) {
                i = end - 1;
            } else if (text.regionMatches(true, i, word, 0, word.length())
                    && (i == 0 || !Character.isLetterOrDigit(text.charAt(i - 1)))
                    && (i + word.length() == text.length() || !Character.isLetterOrDigit(text.charAt(i + word.length())))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The end of the quoted text or comment that starts at i, or i when none starts there.
     */
    private static int quotedEnd(String text, int i) {
        char ch = text.charAt(i);
        String close;
        if (ch == '\'' || ch == '"') {
            close = String.valueOf(ch);
        } else if (ch == '[') {
            close = "]";
        } else if (text.startsWith("--", i)) {
            close = "\n";
        } else if (text.startsWith("/*", i)) {
            close = "*/";
        } else {
            return i;
        }
        int end = text.indexOf(close, i + 1);
        return end < 0 ? text.length() : end + close.length();
    }
}
