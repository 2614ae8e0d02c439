/*
 * Registers this module's default services with ServiceLocator. registerDependencies first
 * initializes SwingBootstrap and then registers a preferences factory backed by the JDK
 * Preferences roots. It binds the worker runner, EDT dispatcher and print-settings interfaces to
 * their Swing implementations. Last, it picks one file chooser implementation: the native chooser
 * only when a system property opts in and the current operating system reports support, and the
 * Swing chooser in every other case.
 */
package com.ralravia.swing;

import com.ralravia.os.OperatingSystem;
import com.ralravia.swing.filechooser.FileChooser;
import com.ralravia.swing.filechooser.NativeFileChooser;
import com.ralravia.swing.filechooser.SwingFileChooser;
import com.ralravia.swing.print.PreferencesPrintSettings;
import com.ralravia.swing.print.PrintSettings;
import com.ralravia.swing.utils.SwingWorkerRunner2;
import com.ralravia.swing.utils.EdtDispatcher;
import com.ralravia.swing.utils.SwingBootstrap;
import com.ralravia.swing.utils.SwingEdtDispatcher;
import com.ralravia.swing.utils.SwingWorkerRunner;
import com.ralravia.util.KeepClassName;
import com.ralravia.util.dependency.DependencyBootstrapProvider;
import com.ralravia.util.dependency.ServiceLocator;

import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Provides default dependency bindings.
 */
@KeepClassName
public class DependencyBootstrapProviderImpl implements DependencyBootstrapProvider {
    /**
     * Read once when the class loads, so setting the property later has no effect; parseBoolean
     * ignores case and gives false for anything else, e.g. "TRUE" enables the native dialog while
     * "yes" or a missing property does not.
     */
    private static final boolean nativeFileDialogEnabled = Boolean.parseBoolean(
            System.getProperty("nuix.swing.enableNativeFileDialog", "false"));

    @Override
    public void registerDependencies() {
        SwingBootstrap.initialize();
        
        // register resources
        ServiceLocator.register(PreferencesFactory.class, new DefaultPreferencesFactory());
        
        // bind interfaces
        ServiceLocator.bind(SwingWorkerRunner.class, SwingWorkerRunner2.class);
        ServiceLocator.bind(EdtDispatcher.class, SwingEdtDispatcher.class);
        ServiceLocator.bind(PrintSettings.class, PreferencesPrintSettings.class);

        // Both conditions must hold: with the property set on an operating system without native
        // dialog support, the Swing chooser is still registered.
        if (nativeFileDialogEnabled && OperatingSystem.current().supportsNativeFileDialog()) {
            ServiceLocator.register(FileChooser.class, NativeFileChooser.class);
        }
        else {
            ServiceLocator.register(FileChooser.class, SwingFileChooser.class);
        }
    }

    /**
     * Adapts the static Preferences.systemRoot and Preferences.userRoot calls to the
     * PreferencesFactory interface, so callers get those roots through ServiceLocator.
     */
    private static class DefaultPreferencesFactory implements PreferencesFactory {
        @Override
        public Preferences systemRoot() {
            return Preferences.systemRoot();
        }

        @Override
        public Preferences userRoot() {
            return Preferences.userRoot();
        }
    }
}
