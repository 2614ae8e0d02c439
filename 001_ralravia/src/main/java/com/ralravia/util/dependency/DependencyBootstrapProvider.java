package com.ralravia.util.dependency;

/**
 * Registers the bindings of one module with {@link ServiceLocator}. Implementations are listed in
 * META-INF/services and run by {@link ServiceLocator#bootstrap()}.
 */
public interface DependencyBootstrapProvider {
    /**
     * This runs at most once per JVM, because bootstrap acts only on its first call.
     */
    void registerDependencies();
}
