package ch.weltarel.swissjass_beta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Geräte-Log: der Log-Server ist hier nicht zu haben. src/test/resources/hosts lenkt seinen Namen
 * auf diesen Rechner, wo der Test auf Port 80 selbst antwortet.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	@Test
	public void geraeteLogMeldetNameUndVersion() throws Exception {
		// The handler runs on the server's own thread, so the list is synchronized.
		List<String> anfragen = Collections.synchronizedList(new ArrayList<String>());
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", austausch -> {
			anfragen.add(austausch.getRequestHeaders().getFirst("Host") + austausch.getRequestURI());
			// A length of -1 sends the 200 with no body, so the call sees its request answered at
			// once.
			austausch.sendResponseHeaders(200, -1);
			austausch.close();
		});
		server.start();
		try {
			assertTrue(Helper.writeDeviceLog(RuntimeEnvironment.getApplication()));
		} finally {
			server.stop(0);
		}
		assertEquals("www.applog.example/android/logapp.php?name=Schieber+Jass&verName=1.0&verCode=1", anfragen.get(0));

		// niemand hört zu: false
		assertFalse(Helper.writeDeviceLog(RuntimeEnvironment.getApplication()));
	}
}
