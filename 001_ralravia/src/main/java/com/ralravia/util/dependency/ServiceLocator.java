package com.ralravia.util.dependency;

import com.ralravia.util.Factory;
import com.ralravia.util.Provider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import org.picocontainer.ComponentMonitor;
import org.picocontainer.DefaultPicoContainer;
import org.picocontainer.LifecycleStrategy;
import org.picocontainer.MutablePicoContainer;
import org.picocontainer.PicoCompositionException;
import org.picocontainer.PicoContainer;
import org.picocontainer.adapters.AbstractAdapter;
import org.picocontainer.behaviors.Caching;
import org.picocontainer.lifecycle.StartableLifecycleStrategy;
import org.picocontainer.monitors.NullComponentMonitor;

/**
 * The registry of the application, on a picocontainer. Each binding makes one instance, on its
 * first lookup, with its constructor injected from the other bindings. The container runs from
 * the start, so a {@link org.picocontainer.Startable} component is made and started as soon as it
 * is bound, and one made by a factory binding is started when made.
 */
public final class ServiceLocator {
    /**
     * Its bindings come first, so the other modules' providers can use them.
     */
    private static final String UTIL_PROVIDER = "com.ralravia.util.dependency.UtilDependencyBootstrapProvider";

    private static final ComponentMonitor monitor = new NullComponentMonitor();
    private static final LifecycleStrategy lifecycle = new StartableLifecycleStrategy(monitor);
    /**
     * Caching keeps the first instance of each binding, and the lifecycle strategy starts
     * Startable components.
     */
    private static final MutablePicoContainer container = new DefaultPicoContainer(new Caching(), lifecycle, null, monitor);
    private static final Object bootstrapLock = new Object();
    private static boolean bootstrapped;

    static {
        // Starting here, before any binding, is what makes a Startable start as soon as it is
        // bound.
        container.start();
    }

    private ServiceLocator() {
    }

    /**
     * Loads every {@link DependencyBootstrapProvider} listed in META-INF/services and runs them,
     * the utility provider first. Only the first call does anything.
     */
    public static void bootstrap() {
        // This lock is separate from the class monitor that bind and get use, and providers call
        // those while this lock is held.
        synchronized (bootstrapLock) {
            if (bootstrapped) {
                return;
            }
            // The flag is set before any provider runs, so a provider calling bootstrap returns at
            // once, and a failed bootstrap is not run again.
            bootstrapped = true;
            List<DependencyBootstrapProvider> providers = new ArrayList<DependencyBootstrapProvider>();
            // ServiceLoader.load uses the thread's context class loader.
            for (DependencyBootstrapProvider provider : ServiceLoader.load(DependencyBootstrapProvider.class)) {
                if (provider.getClass().getName().equals(UTIL_PROVIDER)) {
                    // The utility provider goes to index 0 wherever the loader lists it; matching
                    // by name needs no compile-time reference.
                    providers.add(0, provider);
                } else {
                    providers.add(provider);
                }
            }
            for (DependencyBootstrapProvider provider : providers) {
                provider.registerDependencies();
            }
        }
    }

    public static synchronized <T> void bind(Class<T> type, Class<? extends T> implementation) {
        container.addComponent(type, implementation);
    }

    /**
     * Binds a type to a {@link Provider} or {@link Factory} class: the instance is made through a
     * new instance of that class.
     */
    public static synchronized <T> void bindFactory(Class<T> type, Class<?> factory) {
        container.addAdapter(new FactoryAdapter<T>(type, factory));
    }

    /**
     * Registers an instance, or a class to make one from, under a type.
     */
    public static synchronized void register(Class<?> type, Object implementation) {
        container.addComponent(type, implementation);
    }

    /**
     * @return the instance bound to the type, or null if there is none
     */
    public static synchronized <T> T get(Class<T> type) {
        // Holding the class lock keeps two threads from making a binding's first instance at once.
        return container.getComponent(type);
    }

    /**
     * @return every registered instance that is of the type, whatever type it was registered under
     */
    public static synchronized <T> List<T> findAll(Class<T> type) {
        return container.getComponents(type);
    }

    private static final class FactoryAdapter<T> extends AbstractAdapter<T> {
        private final Class<T> type;
        private final Class<?> factory;

        FactoryAdapter(Class<T> type, Class<?> factory) {
            // Key and implementation are both the bound type, because the real class is known only
            // after the factory runs.
            super(type, type);
            this.type = type;
            this.factory = factory;
        }

        @Override
        public T getComponentInstance(PicoContainer container, Type into) {
            try {
                // A new Provider or Factory object is made through its no-argument constructor on
                // every call here.
                Object source = factory.getDeclaredConstructor().newInstance();
                // Any class that is not a Provider is cast to Factory, and one that is neither
                // throws ClassCastException, which passes through unwrapped.
                Object instance = source instanceof Provider ? ((Provider<?>) source).get() : ((Factory<?>) source).create();
                // The start happens here because the container started before this adapter was
                // added and will not start it itself.
                lifecycle.start(instance);
                return type.cast(instance);
            } catch (RuntimeException e) {
                // Runtime exceptions pass unwrapped; only checked ones become
                // PicoCompositionException.
                throw e;
            } catch (Exception e) {
                throw new PicoCompositionException("Could not create " + type.getName() + " through " + factory.getName(), e);
            }
        }

        @Override
        public void verify(PicoContainer container) {
        }

        @Override
        public String getDescriptor() {
            return "Factory";
        }
    }
}
