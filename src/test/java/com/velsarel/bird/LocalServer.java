/*
 * Launches a separate java process on the single-file server, passing the port and, if given, the
 * messages file, sends its output to target/server.log and destroys it when the JVM exits.
 */
package com.velsarel.bird;

import android.content.Context;

import java.io.File;
import java.net.Socket;
import java.net.URI;

/**
 * Runs the server stand-in (stubs/server/BirdServer.java) on the port of url_launch, once per JVM,
 * unless one already answers there.
 */
final class LocalServer {

	private static Process server;

	static synchronized void start(Context context, String messages) throws Exception {
		int port = URI.create(context.getString(R.string.url_launch)).getPort();
		if (server != null || answers(port)) {
			return;
		}
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/server/BirdServer.java", "" + port);
		if (messages != null) {
			pb.command().add(messages);
		}
		server = pb.redirectOutput(new File("target/server.log")).redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Waits up to 300 × 100 ms, about 30 s, for the port to answer; if it never does, start
		// returns anyway.
		for (int i = 0; i < 300 && !answers(port); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers(int port) {
		try (Socket s = new Socket("localhost", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
