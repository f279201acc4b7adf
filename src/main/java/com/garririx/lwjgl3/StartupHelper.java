package com.garririx.lwjgl3;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * macOS needs GLFW on the first thread: there the game is restarted in a new JVM with -XstartOnFirstThread.
 */
public class StartupHelper {
	private static final String RESTARTED = "garririx.restarted";

	/** Returns true when a new JVM ran the game, so this process must not open a window. */
	public static boolean startNewJvmIfRequired() {
		long pid = ProcessHandle.current().pid();
		// Stays in this JVM off macOS, when the launcher already put main on the first thread for
		// this pid, or in the restarted child.
		if (!System.getProperty("os.name", "").toLowerCase().contains("mac")
				|| "1".equals(System.getenv("JAVA_STARTED_ON_FIRST_THREAD_" + pid))
				|| Boolean.getBoolean(RESTARTED)) {
			return false;
		}
		List<String> command = new ArrayList<>();
		command.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		command.add("-XstartOnFirstThread");
		// This flag stops the child from restarting itself again.
		command.add("-D" + RESTARTED + "=true");
		command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(Lwjgl3Launcher.class.getName());
		// the launch arguments follow the main class (or jar) in sun.java.command
		String[] launch = System.getProperty("sun.java.command", "").split(" ");
		// The first token is the main class or jar and is dropped; "Main a b" gives a and b. An
		// empty property gives no arguments.
		command.addAll(Arrays.asList(launch).subList(Math.min(1, launch.length), launch.length));
		try {
			// Blocks until the child game exits.
			new ProcessBuilder(command).inheritIO().start().waitFor();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure this process opens the window itself.
			return false;
		}
		return true;
	}
}
