/*
 * Drives the desktop licence dialog from a background thread and inspects it only on the event
 * thread. Class set-up bootstraps the registry and registers a handler with one local source,
 * whose single licence refuses to be acquired. One test remembers a listening loopback socket as
 * the last licence server and checks that the source list shows it. The other test passes criteria
 * naming that handler and checks the licence entry and the expiry warning. Each test ends by
 * pressing Cancel, which must make acquire fail with a licence exception. The remembered server is
 * cleared after each test.
 */
package com.ralravia.product.gui.desktop;

import static com.ralravia.product.gui.Windows.await;
import static com.ralravia.product.gui.Windows.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralravia.product.AbstractLicenceCandidate;
import com.ralravia.product.LicenceAcquisitionOptions;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceCriteria;
import com.ralravia.product.LicenceErrors;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceFeatureEntry;
import com.ralravia.product.LicenceFeatures;
import com.ralravia.product.LicenceHandler;
import com.ralravia.product.LicenceMonitor;
import com.ralravia.product.LicenceSession;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.LicenceSourceVisitor;
import com.ralravia.product.PropertiesLicence;
import com.ralravia.product.gui.GuiLicenceAlertHandler;
import com.ralravia.util.dependency.ServiceLocator;
import com.ralravia.util.net.http.HttpClient;

import java.awt.Image;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class DesktopLicenceAcquirerTest {
	/**
	 * The node and key under which the last licence server is remembered. Both tests share it, and
	 * it is cleared after each one.
	 */
	private static final Preferences server = Preferences.userRoot().node("com/ralravia/product/server");

	@BeforeClass
	public static void startRegistry() {
		ServiceLocator.bootstrap();
		// Makes the refusing handler one of the registry's services, ready for the second test to
		// select by its name.
		ServiceLocator.register(RefusingHandler.class, new RefusingHandler());
	}

	@After
	public void forgetServer() {
		server.remove("LastLicenceServer");
	}

	@Test
	public void theRegisteredSourcesAreListedAndCancelEndsInTheCancelledMessage() throws Exception {
		// The socket stays open for the whole test, so the remembered address is reachable while
		// the dialog builds its list.
		try (ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			String address = socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort();
			server.put("LastLicenceServer", address);
			FutureTask<LicenceMonitor> acquiring = acquire(null);
			JList<?> sources = await("sourceList", JList.class);
			// The list fills after the dialog appears, so the test polls until it holds one entry.
			awaitSize(sources, 1);
			assertEquals("Licence server " + address, text(sources, 0));
			assertEquals("Licence selection was cancelled.", cancel(acquiring).getMessage());
		}
	}

	@Test
	public void aSourcesLicencesShowAndARefusedAcquisitionShowsItsWarning() throws Exception {
		// The criteria name "refusing", the name of the handler registered in set-up.
		FutureTask<LicenceMonitor> acquiring = acquire(new LicenceCriteria("refusing", null, null, null));
		JList<?> licences = await("licenceTypeList", JList.class);
		awaitSize(licences, 1);
		assertEquals("forensic-arx (local)", text(licences, 0));
		JLabel warning = await("warningLabel", JLabel.class);
		// The warning comes from the candidate's acquire throwing the licence-expired error.
		assertEquals("The licence has expired.", onEdt(warning::getText));
		cancel(acquiring);
	}

	private static FutureTask<LicenceMonitor> acquire(LicenceCriteria criteria) {
		// acquire blocks until the user chooses or cancels, so it runs in a FutureTask on its own
		// thread, leaving the test thread free to work the dialog.
		FutureTask<LicenceMonitor> acquiring = new FutureTask<>(() -> new DesktopLicenceAcquirer("Licence",
				Collections.<Image>emptyList(), new LicenceFeatureEntry(LicenceFeatures.DESKTOP, criteria), null,
				new GuiLicenceAlertHandler()).acquire());
		new Thread(acquiring).start();
		return acquiring;
	}

	private static void awaitSize(JList<?> list, int size) throws Exception {
		// Polls every 100 ms for at most 200 rounds, about 20 s. The assertion after the loop
		// reports the final size if it never matched.
		for (int i = 0; i < 200 && onEdt(() -> list.getModel().getSize()) != size; i++) {
			Thread.sleep(100);
		}
		assertEquals(size, (int) onEdt(() -> list.getModel().getSize()));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static String text(JList list, int index) throws Exception {
		// Renders the element with the list's own renderer and reads the label text, so the check
		// sees what is displayed. This assumes the renderer returns a JLabel.
		return onEdt(() -> ((JLabel) list.getCellRenderer().getListCellRendererComponent(list,
				list.getModel().getElementAt(index), index, false, false)).getText());
	}

	private static LicenceException cancel(FutureTask<LicenceMonitor> acquiring) throws Exception {
		JButton cancel = await("cancelButton", JButton.class);
		onEdt(() -> { cancel.doClick(); return null; });
		try {
			acquiring.get();
			// Reached only if acquire returned normally after Cancel. This error is not an
			// ExecutionException, so it escapes the catch below.
			throw new AssertionError("A licence was acquired");
		} catch (ExecutionException e) {
			// A cancelled acquisition reaches the test as the task's ExecutionException, wrapping
			// the licence exception that acquire threw.
			assertTrue(e.getCause() instanceof LicenceException);
			return (LicenceException) e.getCause();
		}
	}

	/** A handler of one local source, whose one licence is refused. */
	public static class RefusingHandler implements LicenceHandler, LicenceSource {
		@Override public String getName() { return "refusing"; }
		@Override public String getDescription() { return "local"; }
		@Override public boolean isAvailable() { return true; }
		@Override public Iterator<LicenceSource> findSources(HttpClient client) {
			// The handler is its own single source, so finding and visiting both yield just this
			// object.
			return Collections.<LicenceSource>singletonList(this).iterator();
		}
		@Override public void visitSources(LicenceSourceVisitor visitor, HttpClient client) { visitor.visit(this); }

		@Override public List<LicenceCandidate> getCandidates() {
			Properties properties = new Properties();
			properties.setProperty("profile", "forensic-arx");
			// A candidate with the forensic-arx profile that reports itself valid, so the dialog
			// lists it, but whose acquire always throws the expired error.
			return Collections.<LicenceCandidate>singletonList(new AbstractLicenceCandidate(this, new PropertiesLicence(properties)) {
				@Override public boolean isValid() { return true; }
				@Override public LicenceSession acquire(LicenceAcquisitionOptions options) throws LicenceException {
					throw new LicenceException(LicenceErrors.licenceExpired());
				}
			});
		}
	}
}
