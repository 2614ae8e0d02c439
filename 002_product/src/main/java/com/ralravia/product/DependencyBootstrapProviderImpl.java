/*
 * Registers the licence providers and locators with the service locator when dependencies are
 * bootstrapped. Each class is registered as its own implementation type. An optional development
 * finder is added by reflection, so this module compiles and runs without it.
 */
package com.ralravia.product;

import com.ralravia.product.dongle.DongleLicenceProvider;
import com.ralravia.product.server.ServerLicenceSourceLocator;
import com.ralravia.product.system.SystemLicenceSourceProvider;
import com.ralravia.product.h.legacy.LegacyProvider;
import com.ralravia.server.api.ServerFinder;
import com.ralravia.util.KeepClassName;
import com.ralravia.util.dependency.DependencyBootstrapProvider;
import com.ralravia.util.dependency.ServiceLocator;

@KeepClassName
public class DependencyBootstrapProviderImpl implements DependencyBootstrapProvider
{
    /**
     * Registration order follows the calls below, and the finder is registered before the locator
     * that depends on it.
     */
    public void registerDependencies()
    {
        registerClass(DongleLicenceProvider.class);
        registerClass(SystemLicenceSourceProvider.class);
        registerClass(LegacyProvider.class);
        // The server locator is handed the finder by constructor injection.
        registerClass(ServerFinder.class);
        registerClass(ServerLicenceSourceLocator.class);

        // Registered only when the development module is on the classpath
        try {
            registerClass(Class.forName("com.ralravia.product.development.DevelopmentLicenceSourceFinder"));
        } catch (ClassNotFoundException ignored) { }
    }

    /**
     * Maps the class to itself, so lookups by that type resolve to the same concrete class.
     */
    private static <T> void registerClass(Class<T> clazz)
    {
        ServiceLocator.register(clazz, clazz);
    }
}
