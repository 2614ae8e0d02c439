package com.ralravia.product.audit;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.jvyamlb.DefaultYAMLConfig;
import org.jvyamlb.YAML;
import org.jvyamlb.YAMLFactory;

public class YamlAuditParser implements AuditParser
{
	private final YAMLFactory yamlFactory = new YamlAuditFactory();

	@Override
	public Map<String, Object> deserialise(String content) {
		// Non-ASCII characters are replaced when encoded as US-ASCII, so such text does not
		// survive parsing.
		byte[] bytes = content.getBytes(StandardCharsets.US_ASCII);
		// The cast is unchecked; content whose top level is not a mapping fails when the result is
		// used.
		return (Map<String, Object>)YAML.load(
				new ByteArrayInputStream(bytes), this.yamlFactory, new DefaultYAMLConfig()
		);
	}
}
