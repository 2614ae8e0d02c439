package com.ralravia.util.version;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A version number of dot-separated non-negative parts, such as "7.2.5". Parts that a version does
 * not have count as zero, so 7.2 and 7.2.0 are equal.
 */
public final class Version implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The index of the build number part, as in major.minor.build. */
    private static final int BUILD_INDEX = 2;

    private final int[] parts;

    /**
     * @throws IllegalArgumentException if the text is null, empty or has a part that is not a
     *         non-negative number
     */
    public Version(String text) {
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("No version given");
        }
        // The -1 limit keeps empty trailing parts, so "7." is rejected rather than read as 7.
        final String[] split = text.trim().split("\\.", -1);
        parts = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            // Rejects signs, spaces and empty parts, as in "7..2". Leading zeros pass, so "07"
            // reads as 7.
            if (!split[i].matches("\\d+")) {
                throw new IllegalArgumentException("Malformed version: " + text);
            }
            // A run of digits beyond Integer.MAX_VALUE throws NumberFormatException, which is an
            // IllegalArgumentException.
            parts[i] = Integer.parseInt(split[i]);
        }
    }

    /**
     * Keeps the array without copying it, so callers pass an array no one else holds.
     */
    private Version(int[] parts) {
        this.parts = parts;
    }

    public int getPartCount() {
        return parts.length;
    }

    /** @return the part at the index (0 is the major part), or 0 if the version has no such part */
    public int getPart(int index) {
        return index < parts.length ? parts[index] : 0;
    }

    /** @return this version with the build number (the third part) set, zero-filling missing parts */
    public Version withBuildNumber(int buildNumber) {
        // A short version is zero-filled first: 7 with build 5 gives 7.0.5.
        final int[] result = Arrays.copyOf(parts, Math.max(parts.length, BUILD_INDEX + 1));
        result[BUILD_INDEX] = buildNumber;
        return new Version(result);
    }

    /** @return this version cut to at most the given number of parts, so 7.2.5 truncated to 2 is 7.2 */
    public Version truncate(int partCount) {
        // Returns this when no cut is needed. A negative count throws NegativeArraySizeException.
        return partCount >= parts.length ? this : new Version(Arrays.copyOf(parts, partCount));
    }

    public boolean isNewerThan(Version other) {
        return compare(this, other) > 0;
    }

    public boolean isLessThan(Version other) {
        return compare(this, other) < 0;
    }

    private static int compare(Version first, Version second) {
        final int count = Math.max(first.parts.length, second.parts.length);
        for (int i = 0; i < count; i++) {
            final int result = Integer.compare(first.getPart(i), second.getPart(i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Version && compare(this, (Version) obj) == 0;
    }

    @Override
    public int hashCode() {
        int length = parts.length;
        // Trailing zeros are dropped so that equal versions such as 7.2 and 7.2.0 hash alike, as
        // equals requires.
        while (length > 0 && parts[length - 1] == 0) {
            length--;
        }
        return Arrays.hashCode(Arrays.copyOf(parts, length));
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // Prints the parts as stored, so 7.2.0 prints as "7.2.0" although it equals 7.2.
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                builder.append('.');
            }
            builder.append(parts[i]);
        }
        return builder.toString();
    }
}
