package network;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Tells whether a request reached the server.
 */
public abstract class ConnectionChecker {
	/**
	 * True when the connection got an HTTP status back.
	 */
	public static boolean isConnected(HttpURLConnection connection) {
		try {
			return connection.getResponseCode() != -1;
		} catch (IOException e) {
			return false;
		}
	}
}
