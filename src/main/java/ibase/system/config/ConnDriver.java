/*
 * Opens a new JDBC connection on each call, and the caller must close it. An unset property gives
 * a null URL, which DriverManager rejects with SQLException.
 */
package ibase.system.config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnDriver {
	// The URL of each database is the setting "ibase.db." + its name
	public Connection getConnectDB(String dbName) throws SQLException {
		return DriverManager.getConnection(System.getProperty("ibase.db." + dbName));
	}
}
