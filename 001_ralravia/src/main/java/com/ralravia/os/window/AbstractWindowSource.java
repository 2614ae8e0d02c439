/*
 * Provides the shared grouping and text-description logic for window sources, so subclasses supply
 * only listWindows and describeWindow. groupWindowsByProcess buckets the subclass's window list by
 * process id. describeProcessWindows picks one process's bucket from whatever WindowSource the
 * ServiceLocator returns and formats it with describeWindows, which calls describeWindow for each
 * titled window.
 */
package com.ralravia.os.window;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import com.ralravia.util.dependency.ServiceLocator;

public abstract class AbstractWindowSource implements WindowSource {

    @Override
    public Map<Long, List<WindowInfo>> groupWindowsByProcess() {
        List<WindowInfo> windows = listWindows();
        // LinkedHashMap keeps process ids in the order their first window was listed, and each
        // list keeps the enumeration order.
        Map<Long, List<WindowInfo>> byProcess = new LinkedHashMap<>(windows.size());

        for (WindowInfo window : windows) {
            List<WindowInfo> processWindows = byProcess.get(window.getProcessId());
            if (processWindows == null) {
                processWindows = new ArrayList<>(16);
                byProcess.put(window.getProcessId(), processWindows);
            }
            processWindows.add(window);
        }

        return byProcess;
    }

    @Override
    public String describeProcessWindows(long processId) {
        // The lookup goes through the registered WindowSource rather than this instance. An
        // unknown process id yields null, which describeWindows reports as having no windows.
        return describeWindows(ServiceLocator.get(WindowSource.class).groupWindowsByProcess().get(processId));
    }

    @Override
    public String describeWindows(List<WindowInfo> windows) {
        if (windows != null && !windows.isEmpty()) {
            StringBuilder sb = new StringBuilder(16);
            int untitled = 0;

            for (WindowInfo window : windows) {
                // Windows with a blank title are only counted, not described. For example, three
                // untitled windows add the single line '3 windows with no title'.
                if (StringUtils.isBlank(window.getTitle())) {
                    ++untitled;
                } else {
                    sb.append(describeWindow(window));
                }
            }

            if (untitled > 0) {
                sb.append(String.format("%d windows with no title\r\n", untitled));
            }

            return sb.toString();
        } else {
            return "Process has no windows";
        }
    }

}
