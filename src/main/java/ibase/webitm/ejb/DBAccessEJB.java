/*
 * Reads one column from one table over a fresh connection on each call. Any SQLException,
 * including one from opening the connection, reaches the caller wrapped in ITMException.
 */
package ibase.webitm.ejb;

import ibase.system.config.ConnDriver;
import ibase.webitm.utility.ITMException;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DBAccessEJB {
	// The first row's value of columnName, or null when no row matches
	public String getDBColumnValue(String tableName, String columnName, String whereClause, String dbName) throws RemoteException, ITMException {
		try (Connection conn = new ConnDriver().getConnectDB(dbName);
			ResultSet rs = conn.createStatement().executeQuery("SELECT " + columnName + " FROM " + tableName + " WHERE " + whereClause)) {
			return rs.next() ? rs.getString(1) : null;
		} catch (SQLException e) {
			throw new ITMException(e);
		}
	}
}
