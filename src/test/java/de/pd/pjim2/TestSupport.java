package de.pd.pjim2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.stream.Stream;

/**
 * Shared by the tests: copies a folder of test images, and turns System.exit into an exception
 * so that the paths which end the program can be run inside the test JVM.
 */
public final class TestSupport {

	public interface Code {
		void run() throws Exception;
	}

	private static final class ExitException extends SecurityException {
		private final int status;

		ExitException(int pStatus) {
			super("System.exit(" + pStatus + ")");
			status = pStatus;
		}
	}

	private TestSupport() {
	}

	/** Copies the test resource folder pFixture (e.g. "photos") into pTarget and returns the copy. */
	public static Path copy(String pFixture, Path pTarget) throws Exception {
		Path src = Paths.get(TestSupport.class.getResource("/" + pFixture).toURI());
		Path dst = pTarget.resolve(pFixture);
		try (Stream<Path> files = Files.walk(src)) {
			files.forEach(f -> {
				try {
					Files.copy(f, dst.resolve(src.relativize(f).toString()));
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		}
		return dst;
	}

	/** Runs pCode and returns the status it passed to System.exit, or null when it returned. */
	public static Integer exitStatus(Code pCode) throws Exception {
		SecurityManager old = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission pPerm) {
			}

			@Override
			public void checkExit(int pStatus) {
				throw new ExitException(pStatus);
			}
		});
		try {
			pCode.run();
			return null;
		} catch (Exception | Error e) {
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof ExitException) {
					return ((ExitException) t).status;
				}
			}
			throw e;
		} finally {
			System.setSecurityManager(old);
		}
	}
}
