/*
 * Stand-in for SQL Server, not the real server: a JDBC driver for URLs
 * jdbc:sqlserver-standin:<H2 database>[;H2 settings] that opens the H2 database in its
 * MSSQLServer mode, kept open while the program runs, and hands every connection to StandinJdbc,
 * which turns the T-SQL this program sends into SQL that H2 runs. Results stream as rows are read,
 * as SQL Server sends them, so a query is cancelled while its rows are read.
 */
package standin.sqlserver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class StandinDriver implements Driver {

    static final String PREFIX = "jdbc:sqlserver-standin:";
    private static final String H2_SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1;LAZY_QUERY_EXECUTION=TRUE";

    static {
        try {
            DriverManager.registerDriver(new StandinDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String database = url.substring(PREFIX.length());
        int settings = database.indexOf(';');
        String h2Url = settings < 0 ? "jdbc:h2:" + database + H2_SETTINGS
                : "jdbc:h2:" + database.substring(0, settings) + H2_SETTINGS + database.substring(settings);
        return StandinJdbc.wrap(new org.h2.Driver().connect(h2Url, info));
    }

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
