/*
 * Supplies one licence candidate read from an encrypted legacy licence file. getCandidates
 * requires a VMware guest, finds the file in one of three places, and decrypts it with a password
 * made from a fixed prefix plus the Windows product ID. The decrypted bytes are parsed as Java
 * properties.
 */
package com.ralravia.product.h.legacy;

import com.google.common.collect.ImmutableList;
import com.ralravia.os.environment.Environment;
import com.ralravia.os.environment.EnvironmentFactory;
import com.ralravia.os.vmware.VmGuestLib;
import com.ralravia.product.LicenceCandidate;
import com.ralravia.product.LicenceErrors;
import com.ralravia.product.LicenceException;
import com.ralravia.product.LicenceSource;
import com.ralravia.product.PropertiesLicence;
import com.ralravia.product.system.SystemIdErrors;
import com.ralravia.product.system.SystemIdException;
import com.ralravia.util.crypto.PasswordCipher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;

/**
 * This finds a licence file and returns it. Because this reader represents a
 * discontinued and deprecated licencing mechanism, it's a lot simpler than it
 * would otherwise be.
 *
 * @deprecated
 */
@Deprecated
class LegacyLicenceFileProvider implements LicenceSource
{   
    /**
     * Supplies the Windows product ID, which is used only to build the decryption password.
     */
    private final LegacyProductIdFetcher hwidProvider = new LegacyProductIdFetcher();

    public String getName()
    {
        return "winhardwareid";
    }

    public String getDescription()
    {
        return "";
    }

    public boolean isAvailable()
    {
        // Reports this source as unavailable. getCandidates can still be called directly.
        return false;
    }

    public List<LicenceCandidate> getCandidates()
            throws LicenceException
    {
        // Checked before any file access, so a machine that is not a VMware guest fails without
        // touching the disk or WMI.
        requireVmware();

        Path licenceFile = findLicenceFile();
        // The password depends on the product ID, so a file decrypts only on the machine whose ID
        // it was made for.
        char[] characters = buildPassword();
        final byte[] data;
        try
        {
            final byte[] encryptedData = Files.readAllBytes(licenceFile);
            data = PasswordCipher.decrypt(encryptedData, characters);
        }
        catch (IOException e)
        {
            throw new LicenceException(LicenceErrors.cannotOpenLicenceFile(licenceFile), e);
        }
        catch (GeneralSecurityException e)
        {
            throw new LicenceException(LicenceErrors.cannotDecryptLicenceFile(licenceFile), e);
        }
        finally
        {   //Clear the password from memory.
            // Runs whether decryption succeeds or fails, so the password array is overwritten
            // before this method either returns or throws.
            Arrays.fill(characters, '\0');
        }

        final Properties prefs = new Properties();
        try
        {
            // Reading from an in-memory array can only fail through a programming error, which is
            // why that failure is raised as an IllegalStateException.
            prefs.load(new ByteArrayInputStream(data));
        }
        catch (IOException e)
        {
            throw new IllegalStateException("I/O error reading from a byte array", e);
        }
        // The result always has exactly one candidate.
        return ImmutableList.<LicenceCandidate>of(new LegacyLicenceAcquisition(this, new PropertiesLicence(prefs)));
    }

    private void requireVmware()
            throws LicenceException
    {
        if (!VmGuestLib.isRunningUnderVmware())
        {
            throw new LicenceException(SystemIdErrors.notRunningInsideVmWareError());
        }
    }

    /**
     * The file is searched for in a fixed order: the user data directory, then the common data
     * directory, then config/licence.dat under the working directory. The first path that is a
     * regular file is used.
     */
    private Path findLicenceFile()
            throws LicenceException
    {
        final Environment dirs = new EnvironmentFactory().create();
        Path file = dirs.getUserDataDirectory("Nuix").resolve("Licences/licence.dat");
        if (!Files.isRegularFile(file))
        {
            file = dirs.getCommonDataDirectory("Nuix").resolve("Licences/licence.dat");
            if (!Files.isRegularFile(file))
            {
                file = Paths.get("config/licence.dat").toAbsolutePath();
                if (!Files.isRegularFile(file))
                {
                    // The error names only the last path tried.
                    throw new LicenceException(LicenceErrors.licenceFileNotFound(file));
                }
            }
        }

        return file;
    }

    private char[] buildPassword()
            throws LicenceException
    {
        final char[] HARDWARE_ID_PREFIX = new char[] { 'p', 'l', 'a', 'c', 'e', 'h', 'o', 'l', 'd', 'e', 'r', '\\' };
        char[] hardwareId;
        try
        {
            hardwareId = hwidProvider.fetchId().toCharArray();
        }
        catch (SystemIdException e)
        {
            throw new LicenceException(SystemIdErrors.cannotGenerateHardwareIdError(), e);
        }

        try
        {
            // ArrayUtils.addAll returns a new array, so clearing hardwareId afterwards leaves the
            // returned password intact. The caller clears the returned array itself.
            return ArrayUtils.addAll(HARDWARE_ID_PREFIX, hardwareId);
        }
        finally
        {
            Arrays.fill(hardwareId, '\0');
        }
    }
}
