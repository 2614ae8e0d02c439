package com.ralravia.util;

import com.ralravia.resources.ResourceLoader;
import com.ralravia.util.io.FileUtils;
import com.ralravia.util.version.Version;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class ProductInfo
{
	private ProductInfo()
	{
	}

	/**
	 * The name of the product.
	 * @return product
	 */
	public static String getProductName()
	{
		return ResourceLoader.getBundle("com/ralravia/resources/CommonStrings").getString("CoreProductName");
	}

	/**
	 * The version of the product.
	 * @return version of the whole product
	 */
	public static Version getVersion()
	{
		// Implementation-Version is null when the class is not loaded from a jar whose manifest
		// declares it.
		final String version = ProductInfo.class.getPackage().getImplementationVersion();
		// The version should come from the manifest...
		if (version != null)
			return new Version(version);

		// ...otherwise it is read from build.properties.
		return readBuildVersion();
	}

	/**
	 * Returns whether the version part at index 1 is even.
	 * @return if that part of {@link #getVersion()} is even (or zero)
	 */
	public static boolean isEvenRelease()
	{
		// Checks whether the version part at index 1 is even. Zero counts as even.
		return ProductInfo.getVersion().getPart(1) % 2 == 0;
	}

	private static Version readBuildVersion()
	{
		try
		{
			final Properties props = FileUtils.loadProperties(new File(InstallLocation.getDirectory(), "build.properties"));
			Version version = new Version(props.getProperty("product.version"));
			// A version with fewer than three parts is given build number 99999.
			if (version.getPartCount() < 3)
				version = version.withBuildNumber(99999);

			return version;
		}
		catch (final IOException e)
		{
			// The IOException is wrapped so callers of getVersion need not handle checked
			// exceptions.
			throw new RuntimeException("Unexpected error reading build.properties", e);
		}
	}
}
