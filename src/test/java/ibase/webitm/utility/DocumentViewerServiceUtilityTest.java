/*
 * Checks DocumentViewerServiceUtility's preview against two in-memory H2 databases. Driver maps
 * window names to reference series, and ITM holds document links and contents. Each preview call
 * mocks a session whose user points at ITM.
 */
package ibase.webitm.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.mockito.Mockito.*;

import ibase.utility.UserInfoBean;

import java.sql.DriverManager;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentViewerServiceUtilityTest {
	/**
	 * The mock stream is shared by all tests and reset before each preview. In the second test,
	 * the verify therefore sees only the R2 call's write.
	 */
	private static ServletOutputStream out = mock(ServletOutputStream.class);

	private static void load(String dbName, String rows) throws Exception {
		// DB_CLOSE_DELAY=-1 keeps each in-memory database alive after this connection, so later
		// connections from ConnDriver with the same URL see the loaded rows.
		System.setProperty("ibase.db." + dbName, "jdbc:h2:mem:" + dbName + ";DB_CLOSE_DELAY=-1");
		DriverManager.getConnection(System.getProperty("ibase.db." + dbName)).createStatement().execute("RUNSCRIPT FROM 'classpath:schema.sql';" + rows);
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// The doubled quote stores the window name w_o'neil. The tests pass objName without the w_
		// prefix.
		load("Driver", "INSERT INTO TRANSETUP VALUES ('w_sorder', 'SO'), ('w_o''neil', 'ON')");
		// SO/R1 links D1 and D2, which both have content. ON/R1 links D3, which has no content
		// row, and ON/R2 has a NULL document id.
		load("ITM", "INSERT INTO DOC_TRANSACTION_LINK VALUES ('SO', 'R1', 'D1'), ('SO', 'R1', 'D2'), ('ON', 'R1', 'D3'), ('ON', 'R2', NULL);"
			+ "INSERT INTO DOC_CONTENTS VALUES ('D1', X'0102'), ('D2', X'0304')");
	}

	private byte[] preview(String objName, String refId) throws Exception {
		UserInfoBean user = new UserInfoBean();
		user.setTransDB("ITM");
		HttpSession session = mock(HttpSession.class);
		when(session.getAttribute("USER_INFO")).thenReturn(user);
		HttpServletRequest request = mock(HttpServletRequest.class);
		when(request.getSession()).thenReturn(session);
		HttpServletResponse response = mock(HttpServletResponse.class);
		when(response.getOutputStream()).thenReturn(out);
		reset(out);
		return new DocumentViewerServiceUtility().getPreviewImageAgainstDocId(objName, refId, null, request, response, null);
	}

	@Test
	public void writesFirstAttachedIconOnly() throws Exception {
		// Only D1's bytes {1, 2} are expected, written once. D2 is never written.
		assertArrayEquals(new byte[] {1, 2}, preview("sorder", "R1"));
		verify(out).write(new byte[] {1, 2});
		verifyNoMoreInteractions(out);
	}

	@Test
	public void quotedWindowAndMissingIconsWritePlaceholders() throws Exception {
		// A missing content row (D3) and a NULL id (R2) are both expected to give a single zero
		// byte.
		assertArrayEquals(new byte[1], preview("o'neil", "R1"));
		assertArrayEquals(new byte[1], preview("o'neil", "R2"));
		verify(out).write(new byte[1]);
	}
}
