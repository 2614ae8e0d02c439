package com.ralravia.os.registry;

import static com.sun.jna.platform.win32.WinReg.HKEY_CLASSES_ROOT;
import static com.sun.jna.platform.win32.WinReg.HKEY_CURRENT_USER;
import static com.sun.jna.platform.win32.WinReg.HKEY_LOCAL_MACHINE;

import com.google.common.collect.ImmutableList;
import com.ralravia.os.OperatingSystem;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Advapi32;
import com.sun.jna.platform.win32.W32Errors;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.platform.win32.WinReg.HKEY;
import com.sun.jna.platform.win32.WinReg.HKEYByReference;
import com.sun.jna.ptr.IntByReference;

import java.io.Closeable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class RegistryKey implements Closeable
{
    private static final int WOW64_32KEY = 0x200; // WOW64 use 32-bit view
    private static final int WOW64_64KEY = 0x100; // WOW64 use 64-bit view
    private static final int CLEAR_WOW64_MASK = ~(WOW64_32KEY | WOW64_64KEY);

    public static final RegistryKey classesRoot = new RegistryKey(HKEY_CLASSES_ROOT, 0);

    public static final RegistryKey currentUser = new RegistryKey(HKEY_CURRENT_USER, 0);

    public static final RegistryKey localMachine = new RegistryKey(HKEY_LOCAL_MACHINE, 0);

    // Root of the virtualized 64-bit registry
    public static final RegistryKey currentUser64 = new RegistryKey(HKEY_CURRENT_USER, RegistryKey.WOW64_64KEY);
    public static final RegistryKey localMachine64 = new RegistryKey(HKEY_LOCAL_MACHINE, RegistryKey.WOW64_64KEY);

    // Root of the virtualized 32-bit registry
    public static final RegistryKey currentUser32 = new RegistryKey(HKEY_CURRENT_USER, RegistryKey.WOW64_32KEY);
    public static final RegistryKey localMachine32 = new RegistryKey(HKEY_LOCAL_MACHINE, RegistryKey.WOW64_32KEY);

    private static final int HIGH_BIT_MASK = (int) 0x80000000L;

    private static final Logger logger = Logger.getLogger(RegistryKey.class);

    private final RegistryKey parent;
    private final String name;
    private final HKEY key;
    private int addMask;

    RegistryKey(RegistryKey parent, String name, HKEY key, int addMask)
    {
        this.parent = parent;
        this.name = name;
        this.key = key;
        if (OperatingSystem.current().isRegistryViewUnsupported())
        {
            addMask &= CLEAR_WOW64_MASK;
        }
        this.addMask = addMask;
    }
    
    RegistryKey(HKEY key, int addMask)
    {
        this(null, null, key, addMask);
    }

    /**
     * Open a subkey in order to read values.
     * 
     * @param subKey
     *            the relative path, from the current key, of the key to open
     * @return the opened subkey or null, if there is no key with that name and path
     * @throws RegistryException
     *             if the key cannot be opened
     */
    public RegistryKey openForRead(String subKey) throws RegistryException
    {
        try
        {
            HKEY subKeyRef = openKey(key, subKey, WinNT.KEY_READ | addMask);
            if (subKeyRef == null)
            {
                return null;
            }
            return new RegistryKey(this, subKey, subKeyRef, addMask);
        }
        catch (Win32Exception ex)
        {
            throw new RegistryException("Error opening registry key for reading '" + subKey + "' from key '" + getPath() + "':" + ex.getMessage(), ex);
        }
    }

    /**
     * Open a subkey in order to write values.
     * 
     * @param subKey
     *            the relative path, from the current key, of the key to open
     * @return the opened subkey or null, if there is no key with that name and path
     * @throws RegistryException
     *             if the key cannot be opened
     */
    public RegistryKey openForWrite(String subKey) throws RegistryException
    {
        try
        {
            HKEY subKeyRef = openKey(key, subKey, WinNT.KEY_READ | WinNT.KEY_WRITE | addMask);
            if (subKeyRef == null)
            {
                return null;
            }
            return new RegistryKey(this, subKey, subKeyRef, addMask);
        }
        catch (Win32Exception ex)
        {
            throw new RegistryException("Error opening registry key for writing '" + subKey + "' from key '" + getPath() + "':" + ex.getMessage(), ex);
        }
    }

    /**
     * Open a subkey in order to write values. If the key does not exist, it will be created.
     * 
     * @param subKey
     *            the relative path, from the current key, of the key to open
     * @return the created/opened subkey
     * @throws RegistryException
     *             if the key cannot be opened
     */
    public RegistryKey createOrOpenForWrite(String subKey) throws RegistryException
    {
        try
        {
            HKEY subKeyRef = openKey(key, subKey, WinNT.KEY_READ | WinNT.KEY_WRITE | addMask);
            if (subKeyRef == null)
            {
                HKEYByReference createdKeyRef = new HKEYByReference();
                int rc = Advapi32.INSTANCE.RegCreateKeyEx(key, subKey, 0, null, 0, WinNT.KEY_READ | WinNT.KEY_WRITE | addMask, null, createdKeyRef, null);
                if (rc != W32Errors.ERROR_SUCCESS)
                {
                    throw new Win32Exception(rc);
                }
                return new RegistryKey(this, subKey, createdKeyRef.getValue(), addMask);
            }
            else
            {
                return new RegistryKey(this, subKey, subKeyRef, addMask);
            }
        }
        catch (Win32Exception ex)
        {
            throw new RegistryException("Error creating or opening registry key for writing '" + subKey + "' from key '" + getPath() + "':" + ex.getMessage(), ex);
        }
    }

    public Integer readDword(String valueName) throws RegistryException
    {
        IntByReference container = new IntByReference();
        IntByReference containerSize = new IntByReference(Integer.SIZE / 8);
        int rc = Advapi32.INSTANCE.RegQueryValueEx(key, valueName, 0, null, container, containerSize);
        if (rc == W32Errors.ERROR_FILE_NOT_FOUND)
        {
            return null;
        }
        else if (rc == W32Errors.ERROR_SUCCESS)
        {
            return container.getValue();
        }
        else
        {
            throw new RegistryException("Error reading DWORD value '" + valueName + "' from key '" + getPath() + '\'', new Win32Exception(rc));
        }
    }

    public String readString(String valueName) throws RegistryException
    {
        List<String> paths = readStrings(valueName);
        return paths == null || paths.isEmpty() ? null : paths.get(0);
    }

    public List<String> readStrings(String valueName) throws RegistryException
    {
        byte[] container = new byte[4096];
        IntByReference type = new IntByReference();
        IntByReference containerSize = new IntByReference(container.length);
        int rc = Advapi32.INSTANCE.RegQueryValueEx(key, valueName, 0, type, container, containerSize);
        while (rc == W32Errors.ERROR_MORE_DATA)
        {
            container = new byte[containerSize.getValue()];
            containerSize.setValue(container.length);
            rc = Advapi32.INSTANCE.RegQueryValueEx(key, valueName, 0, type, container, containerSize);
        }
        if (rc == W32Errors.ERROR_FILE_NOT_FOUND)
        {
            return null;
        }
        else if (rc == W32Errors.ERROR_SUCCESS)
        {
            String contents = new String(container, 0, containerSize.getValue(), StandardCharsets.UTF_16LE);
            if (type.getValue() == WinNT.REG_MULTI_SZ)
            {
                return Arrays.asList(StringUtils.split(contents, "\u0000"));
            }
            else
            {
                return Arrays.asList(StringUtils.substringBefore(contents, "\u0000"));
            }
        }
        else
        {
            throw new RegistryException("Error reading string value '" + valueName + "' from key '" + getPath() + '\'', new Win32Exception(rc));
        }
    }

    public void writeString(String valueName, String value) throws RegistryException
    {
        // Be sure to include null termination character
        char[] paths = (value + "\u0000").toCharArray();
        int rc = Advapi32.INSTANCE.RegSetValueEx(key, valueName, 0, WinNT.REG_SZ, paths, paths.length * 2);
        if (rc != W32Errors.ERROR_SUCCESS)
        {
            Win32Exception winEx = new Win32Exception(rc);
            throw new RegistryException("Error creating string value '" + valueName + "' for key '" + getPath() + "': " + winEx.getMessage(), winEx);
        }
    }

    public List<String> listChildren() throws RegistryException
    {
        try
        {
            List<String> names = new ArrayList<>(20);
            enumerateChildren(key, names);
            // Return immutable copy of children
            return ImmutableList.copyOf(names);
        }
        catch (Win32Exception ex)
        {
            throw new RegistryException("Error listing children under key '" + getPath() + '\'', ex);
        }
    }

    /**
     * Delete this key. <b>Cannot be reversed! Be certain you know what you are deleting.</b>
     * 
     * @throws RegistryException
     *             thrown when deleting fails
     */
    public void delete() throws RegistryException
    {
        int rc = Advapi32.INSTANCE.RegDeleteKey(key, "");
        if (rc != W32Errors.ERROR_SUCCESS)
        {
            Win32Exception winEx = new Win32Exception(rc);
            throw new RegistryException("Error deleting key '" + getPath() + "': " + winEx.getMessage(), winEx);
        }
    }

    @Override
    public void close()
    {
        try
        {
            // Keys with the high bit set, such as the predefined root keys, are not closed
            long addressAsLong = Pointer.nativeValue(key.getPointer());
            if ((addressAsLong & HIGH_BIT_MASK) == 0)
            {
                closeKey(key);
            }
        }
        catch (Win32Exception ex)
        {
            logger.warn("Problem closing registry key, ignoring", ex);
        }
    }

    public String getPath()
    {
        if (parent == null)
        {
            if (HKEY_CURRENT_USER.equals(key))
            {
                return "HKEY_CURRENT_USER";
            }
            else if (HKEY_LOCAL_MACHINE.equals(key))
            {
                return "HKEY_LOCAL_MACHINE";
            }
            else if (HKEY_CLASSES_ROOT.equals(key))
            {
                return "HKEY_CLASSES_ROOT";
            }
            else
            {
                throw new IllegalStateException("Missing name mapping for key " + key);
            }
        }
        else
        {
            return parent.getPath() + '\\' + name;
        }
    }

    @Override
    public String toString()
    {
        return "RegistryKey[path=" + getPath() + ",addMask=" + addMask + ']';
    }

    private static HKEY openKey(HKEY parent, String keyName, int samDesired) throws Win32Exception
    {
        HKEYByReference keyRef = new HKEYByReference();
        int result = Advapi32.INSTANCE.RegOpenKeyEx(parent, keyName, 0, samDesired, keyRef);
        if (result == W32Errors.ERROR_FILE_NOT_FOUND)
        {
            return null;
        }
        else if (result == W32Errors.ERROR_SUCCESS)
        {
            return keyRef.getValue();
        }
        else
        {
            throw new Win32Exception(result);
        }
    }

    private static void enumerateChildren(HKEY key, Collection<String> output) throws Win32Exception
    {
        final int MAX_KEY_NAME_LENGTH = 260;
        char[] childNameBuffer = new char[MAX_KEY_NAME_LENGTH];
        IntByReference childNameLength = new IntByReference();
        for (int keyIndex = 0; true; ++keyIndex)
        {
            childNameLength.setValue(MAX_KEY_NAME_LENGTH);
            int rc = Advapi32.INSTANCE.RegEnumKeyEx(key, keyIndex, childNameBuffer, childNameLength, null, null, null, null);
            if (rc == W32Errors.ERROR_NO_MORE_ITEMS)
            {
                break;
            }
            else if (rc == W32Errors.ERROR_SUCCESS)
            {
                output.add(StringUtils.chomp(new String(childNameBuffer, 0, childNameLength.getValue()), "\u0000"));
            }
            else
            {
                throw new Win32Exception(rc);
            }
        }
    }

    private static void closeKey(HKEY key) throws Win32Exception
    {
        Advapi32.INSTANCE.RegCloseKey(key);
    }



}
