/*
 * Stand-in for SQL Server, not the real server: wraps an H2 connection so that every SQL text the
 * program hands to it goes through TSql first. A batch runs statement by statement; BEGIN TRAN and
 * COMMIT TRAN open and commit one transaction, and a failing statement rolls it back, as SET
 * XACT_ABORT ON does. A Boolean parameter is bound as the bit 1 or 0, which SQL Server compares
 * with numbers.
 */
package standin.sqlserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

final class StandinJdbc implements InvocationHandler {

    private final Object target;
    private final Connection connection;

    private StandinJdbc(Object target, Connection connection) {
        this.target = target;
        this.connection = connection;
    }

    static Connection wrap(Connection connection) {
        return (Connection) proxy(connection, connection, Connection.class);
    }

    private static Object proxy(Object target, Connection connection, Class<?> type) {
        return Proxy.newProxyInstance(StandinJdbc.class.getClassLoader(), new Class<?>[] { type },
                new StandinJdbc(target, connection));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (args != null && args.length > 0 && args[0] instanceof String) {
            if (name.equals("prepareStatement")) {
                args[0] = TSql.statement((String) args[0]);
                return proxy(call(method, args), connection, PreparedStatement.class);
            }
            if (name.equals("executeQuery") || name.equals("executeUpdate")) {
                args[0] = TSql.statement((String) args[0]);
            } else if (name.equals("execute")) {
                return execute((Statement) target, TSql.statements((String) args[0]));
            }
        }
        if (name.equals("setObject") && args.length == 2 && args[1] instanceof Boolean) {
            args[1] = (Boolean) args[1] ? 1 : 0;
        }
        Object result = call(method, args);
        if (name.equals("createStatement")) {
            return proxy(result, connection, Statement.class);
        }
        return result;
    }

    private Object call(Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /**
     * Runs the statements in order; a lone statement keeps its result for the caller.
     */
    private boolean execute(Statement statement, List<String> statements) throws SQLException {
        if (statements.size() == 1) {
            return statement.execute(statements.get(0));
        }
        try {
            for (String sql : statements) {
                if (TSql.isBegin(sql)) {
                    connection.setAutoCommit(false);
                } else if (TSql.isCommit(sql)) {
                    connection.commit();
                    connection.setAutoCommit(true);
                } else if (!TSql.isSessionSetting(sql)) {
                    statement.execute(sql);
                }
            }
        } catch (SQLException e) {
            if (!connection.getAutoCommit()) {
                connection.rollback();
                connection.setAutoCommit(true);
            }
            throw e;
        }
        return false;
    }
}
