/*
 * Parses audit YAML into a dictionary by encoding the text as UTF-8 and loading it through
 * YamlAuditFactory, which turns byte-list scalars back into strings.
 */
package com.ralravia.product.audit;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jvyamlb.DefaultYAMLConfig;
import org.jvyamlb.YAML;
import org.jvyamlb.YAMLFactory;

public class YamlAuditParser implements AuditParser
{
	/**
	 * Built once per parser and reused by every call.
	 */
	private final YAMLFactory yamlFactory = new YamlAuditFactory();

	@Override
	public Map<String, Object> deserialise(String content) {
		// Content is encoded as UTF-8 so that non-ASCII characters
		// survive parsing.
		byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
		return (Map<String, Object>)YAML.load(
				new ByteArrayInputStream(bytes), this.yamlFactory, new DefaultYAMLConfig()
		);
	}
}
