/*
 * Customises the jvyamlb factory shared by YamlAuditSerializer and YamlAuditParser so that audit
 * text round-trips. When writing, an AuditRecord becomes a mapping tagged with its type, and map
 * entries keep their source order. Strings are emitted as UTF-8 byte lists, and numbers and
 * strings are never aliased. When reading, scalars that come back as byte lists are decoded from
 * UTF-8 into strings again.
 */
package com.ralravia.product.audit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jruby.util.ByteList;
import org.jvyamlb.Composer;
import org.jvyamlb.Constructor;
import org.jvyamlb.ConstructorImpl;
import org.jvyamlb.DefaultYAMLFactory;
import org.jvyamlb.Representer;
import org.jvyamlb.RepresenterImpl;
import org.jvyamlb.Serializer;
import org.jvyamlb.YAMLConfig;
import org.jvyamlb.YAMLNodeCreator;
import org.jvyamlb.nodes.MappingNode;
import org.jvyamlb.nodes.Node;

public class YamlAuditFactory extends DefaultYAMLFactory
{
	@Override
	public Representer createRepresenter(Serializer serializer, YAMLConfig config) {
		return new RepresenterImpl(serializer, config) {
			@Override
			protected Node representData(Object data) throws IOException {
				if (data instanceof AuditRecord) {
					AuditRecord record = (AuditRecord) data;
					// The record's type string becomes the YAML tag, and its entries map becomes
					// the mapping's body.
					return representMapping(record.getType(), record.getEntries(), false);
				}
				return super.representData(data);
			}

			@SuppressWarnings({ "unchecked", "rawtypes" })
			public Node representMapping(String tag, Map mapping, boolean flowStyle) throws IOException {
				// LinkedHashMap keeps the order in which the source map yields its entries; each
				// key and value is represented recursively.
				Map value = new LinkedHashMap(mapping.size());
				for (Object obj : mapping.keySet()) {
					Object val = mapping.get(obj);
					value.put(representData(obj), representData(val));
				}
				return new MappingNode(tag, value, flowStyle);
			}

			@Override
			protected boolean ignoreAliases(Object aliases) {
				// Returning true writes every occurrence of these values in full, never as an
				// anchor and alias, even when one object repeats.
				return aliases instanceof Short || aliases instanceof Integer
						|| aliases instanceof Long || aliases instanceof Float
						|| aliases instanceof Double || aliases instanceof String
						|| super.ignoreAliases(aliases);
			}

			@Override
			protected YAMLNodeCreator getNodeCreatorFor(Object obj) {
				if (obj instanceof String) {
					// Represent strings as UTF-8 byte lists.
					return new RepresenterImpl.ByteListYAMLNodeCreator(
							new ByteList(((String) obj).getBytes(StandardCharsets.UTF_8))
					);
				}
				return super.getNodeCreatorFor(obj);
			}
		};
	}

	@Override
	public Constructor createConstructor(Composer composer) {
		return new ConstructorImpl(composer) {
			@Override
			public Object constructObject(Node node) {
				if (node instanceof MappingNode) {
					// Mapping nodes go straight to constructMapping; only other nodes pass through
					// the base constructor and the byte-list decoding below.
					return constructMapping(node);
				} else {
					// Convert ByteList back to a UTF-8 String.
					Object object = super.constructObject(node);
					if (object instanceof ByteList) {
						return new String(
								((ByteList) object).bytes(), StandardCharsets.UTF_8
						);
					} else {
						return object;
					}
				}
			}
		};
	}
}
