/*
 * Serves GET requests by passing the objName, refId and checkObjName parameters and the tokenID
 * header to DocumentViewerServiceUtility. That utility writes the reply to the response itself,
 * and the bytes it returns are discarded here.
 */
package ibase.webitm.servlet;

import ibase.webitm.utility.DocumentViewerServiceUtility;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/DocumentViewerServlet")
public class DocumentViewerServlet extends HttpServlet {
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		// Absent parameters or an absent header arrive as null and are passed on as they are.
		new DocumentViewerServiceUtility().getPreviewImageAgainstDocId(request.getParameter("objName"), request.getParameter("refId"),
			request.getParameter("checkObjName"), request, response, request.getHeader("tokenID"));
	}
}
