// A stand-in for the sign-in service: it signs anyone in to the transaction database named by transDB.
package ibase.utility;

import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/login")
public class LoginServlet extends HttpServlet {
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setTransDB(request.getParameter("transDB"));
		request.getSession().setAttribute("USER_INFO", userInfo);
	}
}
