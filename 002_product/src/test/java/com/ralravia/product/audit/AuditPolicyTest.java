/*
 * Writes an audit record with PlainAudit and reads the same entries back, UTF-8 text included. It
 * then checks that the audit policy from a licence with audit settings refuses a file that lacks
 * the required signature.
 */
package com.ralravia.product.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ralravia.product.TestLicences;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AuditPolicyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void recordIsWrittenAndReadBackButNotVerifiedWithoutTheVendorSignature() throws Exception {
		final Map<String, Object> entries = new LinkedHashMap<String, Object>();
		entries.put("case", "Smith v Jones");
		entries.put("items", "42");
		File file = folder.newFile("audit.yml");
		new PlainAudit().write(new AuditRecord() {
			public String getType() {
				return "tag:yaml.org,2002:map";
			}

			public Map<String, Object> getEntries() {
				return entries;
			}
		}, file);
		assertEquals(entries, new PlainAudit().read(file));

		// The audit.* properties give the licence a policy whose readVerified demands a signature,
		// which this file, written by PlainAudit, does not have.
		AuditPolicy verified = TestLicences.licence("enterprise-workstation", 30,
				"audit.auditor", "round-trip", "audit.load-threshold", "10 MB").getAuditPolicy();
		try {
			verified.readVerified(file);
			fail();
		} catch (AuditException e) {
			assertEquals("The audit report " + file + " has no Ralravia signature.", e.getMessage());
		}
	}

	@Test
	public void nonAsciiTextIsReadBack() throws Exception {
		File file = folder.newFile("audit.yml");
		// The bytes are written as UTF-8 directly, so read must decode UTF-8 to give the u-umlaut
		// back.
		Files.write(file.toPath(), "case: M\u00fcller\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("M\u00fcller", new PlainAudit().read(file).get("case"));
	}
}
