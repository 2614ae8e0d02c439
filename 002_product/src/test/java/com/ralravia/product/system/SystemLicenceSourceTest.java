/*
 * Points user.home at a new temporary folder before each test and restores it afterwards, so the
 * system licence source sees only the files a test writes. With no licence file, the finder yields
 * no licences when asked for the system source. When the file holds an armoured message that is
 * not a licence, getting candidates must fail. It fails either with the hardware-ID message or
 * with the could-not-be-opened message, depending on whether this machine can produce its IDs.
 */
package com.ralravia.product.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceFinder;
import com.ralravia.product.LicenceHandler;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemLicenceSourceTest {
	@Rule
	public TemporaryFolder home = new TemporaryFolder();
	private String userHome;

	@Before
	public void pointHomeAtTemp() {
		// The real home is saved before overriding, so restoreHome can put it back. The property
		// is process-wide, so everything in the JVM sees the temporary folder until then.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getRoot().getPath());
	}

	@After
	public void restoreHome() {
		System.setProperty("user.home", userHome);
	}

	@Test
	public void noLicenceFileGivesNoCandidates() {
		LicenceFinder finder = new LicenceFinder(new LicenceFeatureEntry(null, null),
				Collections.<LicenceHandler>singletonList(new SystemLicenceSourceProvider()), null);
		assertFalse(finder.getAvailableLicences(Collections.singletonList("system")).hasNext());
	}

	@Test
	public void licenceFileThatDoesNotDecryptIsRefused() throws Exception {
		// The licence file is written under the temporary home, at the place the system source
		// reads from.
		Path file = home.getRoot().toPath().resolve(".local/share/Nuix/Licences/licence.txt");
		Files.createDirectories(file.getParent());
		Files.write(file, "-----BEGIN PGP MESSAGE-----\n\nnot a licence\n-----END PGP MESSAGE-----\n".getBytes(StandardCharsets.US_ASCII));
		try {
			// The source is made directly, with no finder, so its exception reaches the test
			// unwrapped.
			new SystemLicenceSource().getCandidates();
			fail();
		} catch (LicenceException e) {
			// Here the machine's IDs cannot even be generated; where they can, the file does not open.
			String message = e.getMessage();
			assertTrue(message, message.equals("The hardware ID of this machine could not be generated.")
					|| message.equals("The licence file " + file + " could not be opened."));
		}
	}
}
