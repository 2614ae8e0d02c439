/*
 * Reads one SYSTEM_LOGICAL_PROCESSOR_INFORMATION_EX record out of a buffer filled by
 * GetLogicalProcessorInformationEx. The constructor views the buffer at the given offset and reads
 * all fields at once. The size field holds the record's length in bytes, so adding it to the
 * offset gives the start of the next record.
 */
package com.ralravia.jna.windows;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.platform.win32.BaseTSD;
import com.sun.jna.platform.win32.WinDef;

import java.util.Arrays;
import java.util.List;

/**
 * One SYSTEM_LOGICAL_PROCESSOR_INFORMATION_EX record of a processor (core or package)
 * relationship, read from a buffer at an offset.
 */
public class LogicalProcessorInformation extends Structure {
    public WinDef.DWORD relationship;
    public WinDef.DWORD size;
    public ProcessorRelationship processor;

    public LogicalProcessorInformation(Pointer buffer, int offset) {
        // share makes a view that starts at the offset without copying, so the buffer must stay
        // alive while this structure is used.
        super(buffer.share(offset));
        read();
    }

    @Override
    protected List<String> getFieldOrder() {
        return Arrays.asList("relationship", "size", "processor");
    }

    /**
     * PROCESSOR_RELATIONSHIP, with the first group mask.
     */
    public static class ProcessorRelationship extends Structure {
        public byte flags;
        public byte efficiencyClass;
        /**
         * One flags byte, one efficiencyClass byte and 20 reserved bytes put groupCount at byte
         * 22, as in the native layout.
         */
        public byte[] reserved = new byte[20];
        public short groupCount;
        /**
         * Only one GROUP_AFFINITY is mapped, so when groupCount is larger the further masks are
         * not read.
         */
        public GroupAffinity[] groupMask = (GroupAffinity[]) new GroupAffinity().toArray(1);

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("flags", "efficiencyClass", "reserved", "groupCount", "groupMask");
        }
    }

    /**
     * GROUP_AFFINITY.
     */
    public static class GroupAffinity extends Structure {
        /**
         * Pointer-sized, so the mask has 32 bits in a 32-bit JVM and 64 bits in a 64-bit one.
         */
        public BaseTSD.ULONG_PTR mask;
        public short group;
        public short[] reserved = new short[3];

        @Override
        protected List<String> getFieldOrder() {
            return Arrays.asList("mask", "group", "reserved");
        }
    }
}
