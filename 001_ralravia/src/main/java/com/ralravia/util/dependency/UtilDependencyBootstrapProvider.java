/*
 * Registers the utility layer's services with ServiceLocator each time registerDependencies runs,
 * keeping no state of its own. Two forms are used: bind pairs a requested type with the class that
 * serves it, while bindFactory pairs a type with a factory class, which is how every
 * operating-system service (environment, processes, file system, devices, user lookup, launching,
 * windows) is registered. Both executor types get their own implementation class, and database
 * access is bound last.
 */
package com.ralravia.util.dependency;

import com.ralravia.gcforcer.GarbageCollectionForcer;
import com.ralravia.os.device.DeviceUtils;
import com.ralravia.os.device.DeviceUtilsFactory;
import com.ralravia.os.environment.Environment;
import com.ralravia.os.environment.EnvironmentFactory;
import com.ralravia.os.file.FileSystem;
import com.ralravia.os.file.FileSystemFactory;
import com.ralravia.os.launch.Launcher;
import com.ralravia.os.launch.LauncherFactory;
import com.ralravia.os.process.ProcessManager;
import com.ralravia.os.process.ProcessManagerFactory;
import com.ralravia.os.user.UserLookup;
import com.ralravia.os.user.UserLookupFactory;
import com.ralravia.os.window.WindowSource;
import com.ralravia.os.window.WindowSourceFactory;
import com.ralravia.util.KeepClassName;
import com.ralravia.util.applicationlog.ApplicationLog;
import com.ralravia.util.applicationlog.DefaultApplicationLog;
import com.ralravia.util.concurrent.BatchExecutor;
import com.ralravia.util.concurrent.BatchMapper;
import com.ralravia.util.concurrent.DefaultExecutorService;
import com.ralravia.util.concurrent.PoolingExecutorService;
import com.ralravia.util.concurrent.PriorityExecutorService;
import com.ralravia.util.font.FontDirectoryProvider;
import com.ralravia.util.font.FontDirectoryProviderImpl;
import com.ralravia.util.font.FontProvider;
import com.ralravia.util.font.FontProviderImpl;
import com.ralravia.util.mdb.DatabaseFactory;
import com.ralravia.util.mdb.PlatformDatabaseFactory;
import com.ralravia.util.net.mdns.MdnsBrowserFactory;
import com.ralravia.util.net.mdns.MdnsBrowserFactoryProvider;
import com.ralravia.util.print.PageSizeProvider;
import com.ralravia.util.print.PageSizeSource;
import com.ralravia.util.temp.TempFileProvider;
import com.ralravia.util.temp.TempFileProviderImpl;
import com.ralravia.util.time.Clock;
import com.ralravia.util.time.SystemClock;

import java.util.concurrent.ExecutorService;

/**
 * A {@link DependencyBootstrapProvider} implementation to register dependencies for the utility classes.
 */
@KeepClassName
public class UtilDependencyBootstrapProvider implements DependencyBootstrapProvider {

    /**
     * Every binding is issued on each call, one ServiceLocator call per line, in the order
     * written; the method returns nothing and reads no configuration.
     */
    @Override
    public void registerDependencies() {

        // The concrete class is bound to itself, so the same class is both the lookup key and the
        // implementation handed out.
        ServiceLocator.bind(GarbageCollectionForcer.class, GarbageCollectionForcer.class);

        // Temporary file provider
        ServiceLocator.bind(TempFileProvider.class, TempFileProviderImpl.class);

        // Established ExecutorService & Pooling bindings
        ServiceLocator.bind(ExecutorService.class, DefaultExecutorService.class);
        // Pooling requests are served by the priority-based executor, a different class from the
        // DefaultExecutorService bound above for plain ExecutorService lookups, so asking for the
        // two types yields two different implementations.
        ServiceLocator.bind(PoolingExecutorService.class, PriorityExecutorService.class);
        // BatchMapper lookups are answered by BatchExecutor, kept next to the executor bindings it
        // sits beside.
        ServiceLocator.bind(BatchMapper.class, BatchExecutor.class);

        // Font directory
        ServiceLocator.bind(FontDirectoryProvider.class, FontDirectoryProviderImpl.class);
        // FontProvider gets its own binding next to the font directory provider, so each of the
        // two font types resolves to its own implementation class.
        ServiceLocator.bind(FontProvider.class, FontProviderImpl.class);

        // Page sizes
        ServiceLocator.bind(PageSizeSource.class, PageSizeProvider.class);
        
        // Establish clock binding
        ServiceLocator.bind(Clock.class, SystemClock.class);

        // Application log
        ServiceLocator.bind(ApplicationLog.class, DefaultApplicationLog.class);

        // Mdns browser factory
        ServiceLocator.bindFactory(MdnsBrowserFactory.class, MdnsBrowserFactoryProvider.class);

        // Factory bindings
        ServiceLocator.bindFactory(Environment.class, EnvironmentFactory.class);
        // Unlike the bind calls above, these types are registered with a factory class rather than
        // an implementation class, the same form as the Mdns and Environment entries just before.
        ServiceLocator.bindFactory(ProcessManager.class, ProcessManagerFactory.class);
        ServiceLocator.bindFactory(FileSystem.class, FileSystemFactory.class);
        ServiceLocator.bindFactory(DeviceUtils.class, DeviceUtilsFactory.class);
        ServiceLocator.bindFactory(UserLookup.class, UserLookupFactory.class);
        ServiceLocator.bindFactory(Launcher.class, LauncherFactory.class);
        ServiceLocator.bindFactory(WindowSource.class, WindowSourceFactory.class);
        
        // DB access
        ServiceLocator.bind(DatabaseFactory.class, PlatformDatabaseFactory.class);
    }
}
