/*
 * Session-held user record naming the transaction database that connections are opened against.
 */
package ibase.utility;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
	private String transDB;

	public String getTransDB() {
		return transDB;
	}

	public void setTransDB(String transDB) {
		this.transDB = transDB;
	}
}
