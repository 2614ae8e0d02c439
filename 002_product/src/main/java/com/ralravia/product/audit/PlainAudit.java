package com.ralravia.product.audit;

import com.ralravia.util.ByteSize;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Audit policy that writes and reads unsigned YAML.
 */
public class PlainAudit implements AuditPolicy
{
	// Handles (de-)serialising of audit records and dictionaries.
	private AuditSerializer serializer = new YamlAuditSerializer();
	private AuditParser parser = new YamlAuditParser();

	@Override
	public void write(AuditRecord record, File file) throws AuditException {
		try {
			FileUtils.writeStringToFile(
					file, this.serializer.serialise(record), StandardCharsets.UTF_8.name()
			);
		} catch (IOException e) {
			// Catch an I/O errors caused when writing the file (broken drive, etc) and report them as an
			// audit exception.
			throw new AuditException(AuditMessages.cannotWriteReportFile(file.toPath()), e);
		}
	}

	@Override
	public Map<String, Object> read(File file) throws AuditException {
		try {
			// Files are read as UTF-8, matching how they are written.
			return this.parser.deserialise(FileUtils.readFileToString(file, StandardCharsets.UTF_8.name()));
		} catch (IOException e) {
			throw new AuditException(AuditMessages.cannotReadReportFile(file.toPath()), e);
		}
	}

	@Override
	public boolean isSigned() {
		return false;
	}

	@Override
	public Map<String, Object> readVerified(File file) throws AuditException
	{
		// There is no signature to verify, so this is a plain read.
		return read(file);
	}

	@Override
	public ByteSize getLoadThreshold()
	{
		// The largest long value stands for no limit.
		return new ByteSize(Long.MAX_VALUE);
	}

	@Override
	public boolean hasLoadThreshold() {
		return false;
	}

	@Override
	public boolean exceedsLoadThreshold(ByteSize bytes) {
		// Load the file regardless of whether it is big
		return false;
	}

}
