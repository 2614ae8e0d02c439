/*
 * Factories for the localised licence acquisition error messages. Each method pairs one key in the
 * bundle at BUNDLE_PATH with its arguments. Formatting happens later, when the message is
 * localised.
 */
package com.ralravia.product;

import com.ralravia.product.profile.Profile;
import com.ralravia.resources.LocalisedMessage;
import com.ralravia.util.version.Version;

import java.nio.file.Path;

public class LicenceErrors
{
    /**
     * Resource bundle base path shared by every message built here.
     */
    private static final String BUNDLE_PATH = "com/ralravia/product/Bundle";

    /**
     * Static factories only, so instances are never created.
     */
    private LicenceErrors()
    {
    }

    public static LocalisedMessage licenceSourceNotFound(String sourceName)
    {
        // The requested source name becomes the message argument.
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.noLicenceSourceWithName", sourceName);
    }

    public static LocalisedMessage noLicenceSources()
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.noLicenceSourcesFound");
    }

    public static LocalisedMessage noLicences()
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.noLicencesFound");
    }

    /**
     * The source name identifies where a single licence couldn't be chosen.
     */
    public static LocalisedMessage cannotChooseLicence(String sourceName)
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.cannotChooseLicence", sourceName);
    }

    public static LocalisedMessage noUniqueLicence()
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.noUniqueLicence");
    }

    public static LocalisedMessage licenceSelectionCancelled()
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.cancelledLicenceSelection");
    }

    public static LocalisedMessage licenceFileNotFound(Path licenceFile)
    {
        // The file path is passed as the argument, as are the path arguments of the next two
        // factories.
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.licenceFileNotFound", licenceFile);
    }

    public static LocalisedMessage cannotOpenLicenceFile(Path licenceFile)
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.cannotOpenLicenceFile", licenceFile);
    }

    public static LocalisedMessage cannotDecryptLicenceFile(Path licenceFile)
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.cannotDecryptLicenceFile", licenceFile);
    }

    public static LocalisedMessage requiredFeatureMissing(LicenceFeature feature)
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.requiredFeatureMissing", feature);
    }

    /**
     * Takes two arguments: the licence's version first, then the version required.
     */
    public static LocalisedMessage licenceVersionInadequate(Version licenceVersion, Version versionRequired)
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.licenceVersionInadequate", licenceVersion,
            versionRequired);
    }

    public static LocalisedMessage licenceExpired()
    {
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.licenceIsExpired");
    }

    public static LocalisedMessage profileNotSupportedOnPlatform(Profile profile)
    {
        // Passes only the profile's name, not the profile itself, into the message arguments.
        return new LocalisedMessage(BUNDLE_PATH, "LicenceAcquisitionErrors.profileNotSupportedOnPlatform", profile.getName());
    }
}
