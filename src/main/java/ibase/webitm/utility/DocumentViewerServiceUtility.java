/*
 * Builds a preview image for a window's attachment. getPreviewImageAgainstDocId looks up the
 * window's reference series in TRANSETUP and asks DocumentHandlerServiceUtility for the attachment
 * list as JSON. It then writes one document's icon bytes into the response as PNG.
 * getIconAgainstDocId reads that icon from DOC_CONTENTS in the user's transaction database, named
 * by the UserInfoBean in the session. Errors are printed or logged rather than thrown, so callers
 * get a byte array, a single byte, or null.
 */
package ibase.webitm.utility;

import ibase.system.config.ConnDriver;
import ibase.utility.BaseLogger;
import ibase.utility.UserInfoBean;
import ibase.webitm.ejb.DBAccessEJB;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentViewerServiceUtility extends RestAPIServiceUtility {
	/**
	 * Looks up the reference series for window "w_" + objName, fetches the attachment list, and
	 * streams the first listed document's icon into the response.
	 */
	public byte[] getPreviewImageAgainstDocId(String objName, String refId,String checkObjName,HttpServletRequest request, HttpServletResponse response,String tokenIDfromHeader) {
		
		BaseLogger.log("3", null, null, " getPreviewImageAgainstDocId method call: ");
		// The bean under USER_INFO supplies the transaction database name that getIconAgainstDocId
		// connects to.
		UserInfoBean userInformation = (UserInfoBean) request.getSession().getAttribute("USER_INFO");
		
		DBAccessEJB dbAccessEJB=new DBAccessEJB();
		String refSer = null;
		try {
			// The window name is quoted inline, so quotes are doubled first: objName a'b gives
			// TRAN_WINDOW = 'w_a''b'. If the lookup fails, refSer stays null and is still passed
			// on.
			refSer = dbAccessEJB.getDBColumnValue("TRANSETUP","REF_SER", "TRAN_WINDOW = 'w_"+toSqlLiteralContent(objName)+"'", "Driver");
		} catch (RemoteException | ITMException e) {
			e.printStackTrace();
		}
		DocumentHandlerServiceUtility documentHandlerServiceUtility=new DocumentHandlerServiceUtility();
		 byte[] byteArray =null;
		try {
			byteArray=documentHandlerServiceUtility.getAttachConfigData(objName,refSer,refId,checkObjName,request,tokenIDfromHeader);
			
		    // The attachment bytes are decoded with the platform default charset and are expected
		    // to form a JSON array of objects carrying docId.
		    String responseData = new String(byteArray);
		    List<String> docIds = new ArrayList<>();
	        try {
	            JSONArray jsonArray = new JSONArray(responseData);
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject jsonObject = jsonArray.getJSONObject(i);
	                // optString gives an empty string when docId is absent, which later leads to
	                // the one-byte body.
	                String docId = jsonObject.optString("docId");
	                docIds.add(docId);
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        // One image/png body holds one image: the first document's icon is written and returned
	        for (String docId : docIds ) {
	        	// Each document has its own try, so a failed write moves on to the next doc id
	        	// instead of ending the loop.
	        	try {
		            BaseLogger.log("3", null, null, "DocumentViewerServlet :: docID ["+docId+"]");
		            
		            if (docId == null || "".equals(docId.trim())) {
		            	// A one-byte body is written when there is no icon.
		            	byteArray = new byte[1];
		            } 
		            else {
		            	byteArray = this.getIconAgainstDocId(docId, userInformation);
		            	byteArray = (byteArray == null) ? new byte[1] : byteArray;
		            }
		            
		            response.setContentType("image/png");
		            response.getOutputStream().write(byteArray);
		            break;
		        } catch(Exception ex) {
		            BaseLogger.log("3", null, null, "Exception in DocumentViewerServlet :: handleDocument() : "+ex);
		            ex.printStackTrace();
		        }
			}
	        // When the JSON holds no entries, nothing is written, and the raw attachment bytes are
	        // returned unchanged.
	        return byteArray;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}
	
	private static String toSqlLiteralContent(String value) {
		return (value == null) ? null : value.replace("'", "''");
	}
	
private byte[] getIconAgainstDocId(String docId, UserInfoBean userInformation) {
		
		Connection conn = null;
	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    InputStream inputStream = null;
	    // This one-byte default is what is returned when no row matches, the column is null, or
	    // the query fails.
	    byte[] icon = new byte[1];
	    
	    BaseLogger.log("3", null, null, " getIconAgainstDocId method call: ");
	    
	    try {
	    	String sql = "SELECT ICON FROM DOC_CONTENTS WHERE DOC_ID = ?";
	    	BaseLogger.log("3", userInformation, null, "DocumentViewerServlet :: getIconAgainstDocId() : sql ["+sql+"]");
	    		
	    	String transDB = userInformation.getTransDB();
	    	// A new connection is opened on each call and closed in the finally block.
	    	conn = new ConnDriver().getConnectDB(transDB);
	    	stmt = conn.prepareStatement(sql);
	    	stmt.setString(1, docId);
	    	rs = stmt.executeQuery();
	    
	    	if (rs.next()) {
	    		inputStream = rs.getBinaryStream(1);
	    		if (inputStream != null) {
	    			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    			int len = 0;
	    			// Copies the binary stream one byte at a time until read returns -1, so the
	    			// whole icon is held in memory.
	    			while ((len = inputStream.read()) != -1) {
	    				outputStream.write(len);
	    			}
	    			icon = outputStream.toByteArray();
	    		}
	    	}
	    } catch(Exception e) {
	    	BaseLogger.log("3", userInformation, null, "Exception in DocumentViewerServlet :: getIconAgainstDocId() : "+e);
	    } finally {
	    	// Close failures are swallowed so they never replace the icon already read.
	    	try {
	    		if (conn != null)
	    			conn.close();
	    		if (stmt != null)
	    			stmt.close();
	    		if (rs != null)
	    			rs.close();
	    	} catch (Exception e) {}
	    }
	    
	    return icon;
		
	}
}
