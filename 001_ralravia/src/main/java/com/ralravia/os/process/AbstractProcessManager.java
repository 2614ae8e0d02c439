/*
 * Derives process-tree queries from a platform-specific listProcesses snapshot and passes command
 * starts to the subclass's startProcess. Each query takes a fresh snapshot, so results from
 * separate calls may disagree.
 */
package com.ralravia.os.process;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractProcessManager implements ProcessManager {
    @Override
    public Map<Long, ProcessInfo> getProcessMap() {
        List<ProcessInfo> processes = listProcesses();
        // LinkedHashMap keeps the listProcesses order, and a repeated pid keeps the last entry.
        Map<Long, ProcessInfo> results = new LinkedHashMap<Long, ProcessInfo>(processes.size());
        for (ProcessInfo p : processes) {
            results.put(p.getPid(), p);
        }
        return results;
    }

    @Override
    public List<Long> getChildPids(long parentPid) {
        List<ProcessInfo> processes = listProcesses();
        List<Long> results = new ArrayList<Long>(16);
        for (ProcessInfo p : processes) {
            if (p.getParentPid() != null && p.getParentPid().longValue() == parentPid) {
                results.add(p.getPid());
            }
        }
        return results;
    }

    @Override
    public List<Long> getDescendantPids(long parentPid) {
        return collectDescendants(parentPid, getProcessMap());
    }

    /**
     * Walks one map depth-first, so each child is followed by its own descendants. For example,
     * with 1→{2,3} and 2→{4}, pid 1 gives [2, 4, 3] when 2 is iterated first. Processes with a
     * null parent are never matched.
     */
    public static List<Long> collectDescendants(long parentPid, Map<Long, ProcessInfo> processMap) {
        List<Long> results = new ArrayList<Long>(16);
        for (ProcessInfo p : processMap.values()) {
            if (p.getParentPid() != null && p.getParentPid().longValue() == parentPid) {
                results.add(p.getPid());
                results.addAll(collectDescendants(p.getPid(), processMap));
            }
        }
        return results;
    }

    @Override
    public final ProcessHandle startCommand(List<String> command, Map<String, String> environment, File dir) {
        ProcessBuilder builder = new ProcessBuilder(command);
        if (environment != null) {
            Map<String, String> env = builder.environment();
            // A non-null map replaces the inherited environment entirely, so an empty map starts
            // the process with no variables.
            env.clear();
            env.putAll(environment);
        }
        if (dir != null) {
            builder.directory(dir);
        }
        return startProcess(builder);
    }
}
