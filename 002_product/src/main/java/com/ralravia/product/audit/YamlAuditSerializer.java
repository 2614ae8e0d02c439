/*
 * Dumps an audit record as YAML into memory through YamlAuditFactory, then decodes the bytes as
 * UTF-8, matching how the factory encodes strings.
 */
package com.ralravia.product.audit;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.jvyamlb.YAML;
import org.jvyamlb.YAMLFactory;

public class YamlAuditSerializer implements AuditSerializer
{
	private final YAMLFactory yamlFactory = new YamlAuditFactory();

	@Override
	public String serialise(AuditRecord data) {
		// 200 is only the starting buffer size; the stream grows as needed.
		ByteArrayOutputStream output = new ByteArrayOutputStream(200);
		YAML.dump(data, output, this.yamlFactory);
		return new String(output.toByteArray(), StandardCharsets.UTF_8);
	}
}
