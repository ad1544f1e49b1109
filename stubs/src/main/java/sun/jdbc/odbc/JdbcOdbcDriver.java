// Stand-in for the JDBC-ODBC driver class of old Java versions (sun.jdbc.odbc.JdbcOdbcDriver) and the
// Access database behind it, which can't be had. Written from its caller in 002_med (db/DBConnect).
// It opens the HSQLDB database whose files the DSN names and hands it the program's Access (Jet) SQL,
// translated by JetSql where HSQLDB lacks what Jet has.
package sun.jdbc.odbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * A JDBC driver for URLs <code>jdbc:odbc:&lt;dsn&gt;</code>, where the DSN is the path (from the working
 * folder) of an existing HSQLDB database, e.g. <code>../db/med</code> for the files
 * <code>../db/med.script</code>... It never creates a database.
 * <p>
 * The database has one user, as an unsecured Access file has: the user name and password given are not
 * checked. Statements, prepared statements and calls get their SQL through {@link JetSql#translate}.
 * </p>
 */
public class JdbcOdbcDriver implements Driver {

	private static final String PREFIX = "jdbc:odbc:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		// Unlike the real bridge, which hands the DSN, user and password to ODBC, this stub opens
		// the HSQLDB files that the DSN names as SA and never reads info.
		Connection connection = DriverManager.getConnection(
				"jdbc:hsqldb:file:" + url.substring(PREFIX.length()) + ";ifexists=true", "SA", "");
		return (Connection) wrap(connection, Connection.class, connection);
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/**
	 * Wraps a connection or a statement: the SQL text handed to a <code>prepare...</code> or
	 * <code>execute...</code> method is translated first,
	 * and a statement that a connection creates is wrapped too.
	 */
	private static Object wrap(final Object target, Class<?> type, final Connection connection) {
		return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						String name = method.getName();
						if (args != null && args.length > 0 && args[0] instanceof String
								&& (name.startsWith("prepare") || name.startsWith("execute"))) {
							args[0] = JetSql.translate((String) args[0], connection);
						}
						Object result;
						try {
							result = method.invoke(target, args);
						} catch (InvocationTargetException e) {
							throw e.getCause();
						}
						if (method.getReturnType() == Statement.class) {
							return wrap(result, Statement.class, connection);
						}
						return result;
					}
				});
	}
}
