/*
 * Identifies and classifies mounted storage on Linux by reading kernel text files and symlinks
 * under /proc, /sys and /dev. It keeps no cache, so each call rereads them. getUsbDeviceKey and
 * getDeviceType both reduce a FileStore's name to its whole-disk device with findWholeDisk.
 * getUsbDeviceKey then joins USB sysfs entries to block devices by their shared sysfs path prefix.
 * getVolumeUuid maps a mount path to its device through /proc/mounts, then finds the
 * /dev/disk/by-label link pointing at that device. Public methods wrap I/O failures in
 * RuntimeException, while readPropertyFile only logs them.
 */
package com.ralravia.os.device;

import com.google.common.collect.ImmutableMap;
import com.ralravia.util.io.FileStoreUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.DirectoryStream;
import java.nio.file.FileStore;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class LinuxDeviceResolver extends DefaultDeviceUtils {
    private static final Logger logger = Logger.getLogger(LinuxDeviceResolver.class);

    private static final String PRODUCT_ID_KEY = "idProduct";
    private static final String VENDOR_ID_KEY = "idVendor";
    private static final String SERIAL_KEY = "serial";

    private static final Pattern WHITESPACE_PATTERN = Pattern.compile(" +");

    /**
     * Matching is by the exact string fs.type() returns. getDeviceType consults this table only
     * after the removable check, and any type missing here is logged and reported as UNKNOWN.
     */
    private static final Map<String, DeviceType> FILE_SYSTEM_TYPES = ImmutableMap.<String, DeviceType>builder()
            .put("ext", DeviceType.FIXED)
            .put("ext2", DeviceType.FIXED)
            .put("ext3", DeviceType.FIXED)
            .put("ext4", DeviceType.FIXED)
            .put("xfs", DeviceType.FIXED)
            .put("vfat", DeviceType.FIXED)
            .put("rootfs", DeviceType.FIXED)
            .put("nfs", DeviceType.NETWORK)
            .put("vmhgfs", DeviceType.NETWORK)
            .put("proc", DeviceType.UNKNOWN)
            .put("sysfs", DeviceType.UNKNOWN)
            .put("fusectl", DeviceType.UNKNOWN)
            .put("debugfs", DeviceType.UNKNOWN)
            .put("securityfs", DeviceType.UNKNOWN)
            .put("devtmpfs", DeviceType.UNKNOWN)
            .put("devpts", DeviceType.UNKNOWN)
            .put("rpc_pipefs", DeviceType.UNKNOWN)
            .put("tmpfs", DeviceType.UNKNOWN)
            .put("fuse.vmware-vmblock", DeviceType.UNKNOWN)
            .put("fuse.gvfsd-fuse", DeviceType.UNKNOWN)
            .build();


    /**
     * Returns null when the store has no path, its mount point is not in /proc/mounts,
     * /dev/disk/by-label is absent or no label points at the device.
     */
    @Override public String getVolumeUuid(FileStore store) {
        Path mountPath = FileStoreUtils.toPath(store);
        if (null == mountPath) {
            org.apache.log4j.Logger.getLogger(getClass()).warn("File store didn't map back to a path: " + store);
            return null;
        }

        try {
            Path dev = getMountedDevices().get(mountPath);
            if (null == dev) {
                logger.warn("Unable to map filestore back to a device: " + store);
                return null;
            }
            if (logger.isDebugEnabled()) logger.debug("fileStore=" + store);

            Path byLabel = Paths.get("/dev/disk/by-label");
            if (!Files.exists(byLabel)) return null;
            try (DirectoryStream<Path> labels = Files.newDirectoryStream(byLabel)) {
                for (Path source : labels) {
                    String label = source.getFileName().toString();
                    Path link = Files.readSymbolicLink(source);
                    // Label links are relative, such as ../../sdb1, so they are resolved against
                    // the link's own directory and normalized to /dev/sdb1 before comparing with
                    // the mounted device.
                    Path device = source.resolveSibling(link).normalize();
                    if (logger.isDebugEnabled())
                        logger.debug("source=" + source + " link=" + link + " device=" + device);
                    if (dev.equals(device)) return label;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException("Error looking up volume name for " + store + ": " + e, e);
        }
        return null;
    }

    @Override public int getBusType() { return 2; }

    /**
     * The key is that of the USB disk holding the drive, or null when that disk has no USB entry
     * with all three identifying files.
     */
    @Override public String getDeviceKey(File drive) {
        try {
            FileStore fileStore = Files.getFileStore(drive.toPath());
            return getUsbDeviceKey(fileStore);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't get the FileStore for path: " + drive, e);
        }
    }
    @Override public String getUsbDeviceKey(FileStore fs) {
        try {
            Map<String, Properties> devices = getUsbDeviceInfo();
            // Partitions are reduced to their whole disk because getUsbDeviceInfo keys its map by
            // whole-disk /dev names taken from /sys/block.
            String wholeDisk = findWholeDisk(fs.name());
            Properties devInfo = devices.get(wholeDisk);
            if (devInfo == null) return null;

            String vendorId = devInfo.getProperty(VENDOR_ID_KEY);
            String productId = devInfo.getProperty(PRODUCT_ID_KEY);
            String productSerialNo = devInfo.getProperty(SERIAL_KEY);

            // With values read from sysfs this yields, for example, usbstor\2\0781\5567\ab12
            // before lowercasing; getUsbDeviceInfo drops entries lacking any of the three
            // properties, so none is null here.
            String deviceKey = String.format("usbstor\\%d\\%s\\%s\\%s",
                    getBusType(),
                    vendorId, productId, productSerialNo);
            return deviceKey.toLowerCase();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't get the device instance id for: " + fs, e);
        }
    }

    /**
     * The kernel's removable flag is checked first, so a removable disk reports REMOVABLE whatever
     * its file system.
     */
    @Override public DeviceType getDeviceType(FileStore fs) {
        try {
            String wholeDisk = findWholeDisk(fs.name());

            // substring(4) drops the leading "/dev", so /dev/sdb becomes /sys/block/sdb/removable;
            // this expects the whole-disk name to start with that prefix.
            Path removable = Paths.get("/sys/block" + wholeDisk.substring(4) + "/removable");
            if (Files.isReadable(removable)) {
                List<String> lines = Files.readAllLines(removable, Charset.forName("UTF-8"));
                // Only a first line of exactly "1" counts; an unreadable file or any other value
                // falls through to the file-system table.
                if (!lines.isEmpty() && "1".equals(lines.get(0))) {
                    if (logger.isDebugEnabled()) logger.debug(fs + " = REMOVABLE");
                    return DeviceType.REMOVABLE;
                }
            }

            DeviceType type = FILE_SYSTEM_TYPES.get(fs.type());
            if (null != type) {
                if (logger.isDebugEnabled()) logger.debug(fs + " = " + type);
                return type;
            }
            logger.warn("Unknown file system [" + fs.type() + ']');
        } catch (IOException e) {
            throw new RuntimeException("Couldn't get the drive type for " + fs + ": " + e, e);
        }
        if (logger.isDebugEnabled()) logger.debug(fs + " = UNKNOWN");
        return DeviceType.UNKNOWN;
    }

    /**
     * Maps a whole-disk /dev name to the vendor, product and serial of the USB device above it in
     * sysfs; a USB device with several disks puts the same Properties object under each.
     */
    private Map<String, Properties> getUsbDeviceInfo() throws IOException {
        Map<Path, String> blockDevices = getBlockDeviceMap();
        Map<String, Properties> devices = new HashMap<>(10);

        if (logger.isDebugEnabled()) logger.debug("getUsbDeviceInfo");
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get("/sys/bus/usb/devices"))) {
            for (Path source : stream) {
                if (logger.isDebugEnabled()) logger.debug("device: " + source);
                if (source.getFileName().toString().startsWith("usb")) continue;
                Properties properties = new Properties();
                readPropertyFile(source, PRODUCT_ID_KEY, properties);
                readPropertyFile(source, VENDOR_ID_KEY, properties);
                readPropertyFile(source, SERIAL_KEY, properties);

                // readPropertyFile adds nothing for unreadable or empty files, so fewer than three
                // properties means an attribute was missing.
                if (properties.size() != 3) {
                    if (logger.isDebugEnabled()) logger.debug(" - Skipping; didn't get all required properties");
                    continue;
                }

                if (logger.isDebugEnabled()) {
                    logger.debug("PRODUCT_ID=" + properties.getProperty(PRODUCT_ID_KEY) +
                            " VENDOR_ID=" + properties.getProperty(VENDOR_ID_KEY) +
                            " SERIAL_NO=" + properties.getProperty(SERIAL_KEY));
                }

                Path symLink = Files.readSymbolicLink(source);
                try {
                    // Dropping three elements turns a link such as
                    // ../../../devices/pci0000:00/usb1/1-2 into devices/pci0000:00/usb1/1-2, the
                    // form getBlockDeviceMap produces by dropping one "..". A link with three or
                    // fewer elements throws here and is skipped.
                    Path subLink = symLink.subpath(3, symLink.getNameCount());
                    if (logger.isDebugEnabled()) logger.debug("  subLink = " + subLink);
                    for (Map.Entry<Path, String> device : blockDevices.entrySet()) {
                        // Path.startsWith compares whole name elements, so usb1/1-2 matches block
                        // devices under 1-2 but not under 1-20.
                        if (device.getKey().startsWith(subLink)) {
                            if (logger.isDebugEnabled())
                                logger.debug("MATCHED: " + device.getKey() + " -> " + device.getValue());
                            devices.put(device.getValue(), properties);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    if (logger.isDebugEnabled()) logger.debug(" - Couldn't get dest subpath");
                }
            }
        }
        return devices;
    }

    /**
     * A read error is only logged, so a failed attribute simply leaves the property unset.
     */
    private void readPropertyFile(Path dir, String name, Properties props) {
        Path p = dir.resolve(name);
        if (!Files.isReadable(p)) return;
        try {
            List<String> lines = Files.readAllLines(p, Charset.forName("UTF-8"));
            if (!lines.isEmpty()) props.setProperty(name, lines.get(0));
        } catch (IOException e) {
            logger.warn("Error reading from " + p + ": " + e);
        }
    }

    /**
     * For example, sdb linking to ../devices/x/block/sdb yields the entry devices/x/block/sdb ->
     * /dev/sdb.
     */
    private Map<Path, String> getBlockDeviceMap() throws IOException {
        Map<Path, String> blockDevices = new HashMap<>(40);
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(Paths.get("/sys/block"))) {
            for (Path source : stream) {
                String dev = "/dev/" + source.getFileName().toString();
                Path symLink = Files.readSymbolicLink(source);
                Path subLink = symLink.subpath(1, symLink.getNameCount());
                logger.debug(subLink + " -> " + dev);
                blockDevices.put(subLink, dev);
            }
        }
        return blockDevices;
    }

    /**
     * When a mount point appears on several lines, the later line wins because put overwrites.
     */
    private Map<Path, Path> getMountedDevices() throws IOException {
        Map<Path, Path> mounts = new HashMap<>(20);
        List<String> lines = Files.readAllLines(FileSystems.getDefault().getPath("/proc/mounts"), Charset.forName("UTF-8"));
        for (String line : lines) {
            // The limit of 3 keeps the device and the mount point as separate tokens and leaves
            // the rest of the line unsplit.
            String[] toks = WHITESPACE_PATTERN.split(line, 3);
            if ("none".equals(toks[0])) continue;

            Path dev = FileSystems.getDefault().getPath(unescapeOctal(toks[0]));
            Path mount = FileSystems.getDefault().getPath(unescapeOctal(toks[1]));
            // The prefix test uses the raw field. A by-label or by-uuid link is resolved to the
            // real node, such as /dev/sdb1, so getVolumeUuid can compare it with label targets.
            if (toks[0].startsWith("/dev/disk/by-") && Files.isSymbolicLink(dev)) {
                dev = dev.resolveSibling(Files.readSymbolicLink(dev)).normalize();
            }
            if (logger.isDebugEnabled()) logger.debug(mount + " -> " + dev);
            mounts.put(mount, dev);
        }
        return mounts;
    }

    private static String unescapeOctal(String line) {
        for (int last = 0; (last = line.indexOf("\\0", last)) > 0; ) {
            int j, k;
            // Counts the (at most three) digits after the backslash; j ends one past the last digit,
            // so the whole escape is replaced.
            for (j = 1; j < 4 && last + j < line.length() && Character.isDigit(line.charAt(last + j)); ++j) {}
            // For /mnt/my\040disk the escape is at index 7 and j reaches 4. Octal 040 is 32, a
            // space, so the result is /mnt/my disk, and the next search restarts at the inserted
            // character.
            k = Integer.parseInt(line.substring(last + 1, last + j), 8);
            line = line.substring(0, last) + (char) k + line.substring(last + j);
        }
        return line;
    }

    // Maps a partition device to the whole-disk device listed before it in /proc/partitions.
    private String findWholeDisk(String path) throws IOException {
        List<String> lines = Files.readAllLines(FileSystems.getDefault().getPath("/proc/partitions"), Charset.forName("UTF-8"));

        // No "/dev/" name starts with a single space, so the first data line always becomes the
        // first whole disk.
        String wholeDisk = " ";
        for (String line : lines) {
            String[] toks = WHITESPACE_PATTERN.split(line);
            // Data lines begin with spaces, so "   8  1  1024 sda1" splits into an empty token
            // plus four fields. The header and blank lines give other counts and are skipped.
            if (toks.length != 5) continue;
            String curr = "/dev/" + toks[4];
            // A name that extends the current whole-disk name is treated as its partition. With
            // sda, sda1, sdb listed, /dev/sda1 returns /dev/sda and /dev/sdb returns itself.
            if (!curr.startsWith(wholeDisk)) wholeDisk = curr;
            if (path.equals(curr)) return wholeDisk;
        }
        // A device not listed in /proc/partitions is returned unchanged.
        return path;
    }
}
