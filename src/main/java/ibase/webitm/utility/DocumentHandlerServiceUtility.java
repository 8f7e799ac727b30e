/*
 * Lists the document ids linked to a reference series and id, querying DOC_TRANSACTION_LINK in the
 * signed-in user's transaction database, and returns them as JSON text bytes.
 */
package ibase.webitm.utility;

import ibase.system.config.ConnDriver;
import ibase.utility.UserInfoBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class DocumentHandlerServiceUtility extends RestAPIServiceUtility {
	/**
	 * The documents attached to refSer and refId, as a JSON array of objects carrying a docId field.
	 */
	public byte[] getAttachConfigData(String objName, String refSer, String refId, String checkObjName, HttpServletRequest request, String tokenID) throws SQLException {
		// Without a USER_INFO attribute this is null, and the getTransDB call below throws
		// NullPointerException.
		UserInfoBean userInformation = (UserInfoBean) request.getSession().getAttribute("USER_INFO");
		JSONArray docs = new JSONArray();
		try (Connection conn = new ConnDriver().getConnectDB(userInformation.getTransDB());
			PreparedStatement stmt = conn.prepareStatement("SELECT DOC_ID FROM DOC_TRANSACTION_LINK WHERE REF_SER = ? AND REF_ID = ?")) {
			// Values are bound as parameters, so quotes in refSer or refId need no escaping.
			stmt.setString(1, refSer);
			stmt.setString(2, refId);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				// org.json drops a null value, so a NULL DOC_ID gives {}. Rows D1 and D2 give
				// [{"docId":"D1"},{"docId":"D2"}].
				docs.put(new JSONObject().put("docId", rs.getString(1)));
			}
		}
		// No matching rows give the bytes of []. getBytes uses the platform default charset.
		return docs.toString().getBytes();
	}
}
