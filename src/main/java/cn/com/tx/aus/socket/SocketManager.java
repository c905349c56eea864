/*
 * Holds one shared socket slot. stop closes the socket if one is present and clears the slot even
 * when closing throws, so a second stop does nothing.
 */
package cn.com.tx.aus.socket;

import java.io.IOException;
import java.net.Socket;

public class SocketManager {
	private static final SocketManager instance = new SocketManager();
	private Socket socket;

	public static SocketManager getInstance() {
		return instance;
	}

	public void stop() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			socket = null;
		}
	}
}
