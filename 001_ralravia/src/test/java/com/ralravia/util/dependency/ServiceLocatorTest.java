/*
 * Tests ServiceLocator, a static registry shared by every test here. bind maps a key to a class
 * that is made on the first get, and register stores a class or an instance. bindFactory creates
 * through a Provider or a Factory, and findAll collects instances by interface. Startable
 * components are started once, and bootstrap runs the dependency providers. Because the state is
 * static, each test uses its own key types.
 */
package com.ralravia.util.dependency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralravia.util.Factory;
import com.ralravia.util.Provider;
import com.ralravia.util.applicationlog.ApplicationLog;

import java.util.List;

import org.junit.Test;
import org.picocontainer.Startable;

public class ServiceLocatorTest {

    public interface Greeter {
    }

    public static class CountingGreeter implements Greeter {
        /**
         * Counts constructor calls across the JVM, so the test can tell when and how often the
         * locator instantiates the bound class.
         */
        static int made;

        public CountingGreeter() {
            made++;
        }
    }

    public static class OtherGreeter implements Greeter {
    }

    public static class Holder {
        final Greeter greeter;

        public Holder(Greeter greeter) {
            this.greeter = greeter;
        }
    }

    @Test
    public void boundInterfaceGivesOneLazilyMadeInstanceInjectedByKey() {
        ServiceLocator.bind(Greeter.class, CountingGreeter.class);
        ServiceLocator.bind(Holder.class, Holder.class);
        ServiceLocator.register(OtherGreeter.class, new OtherGreeter());
        // Neither bind nor register builds a CountingGreeter; the first one appears on the get
        // below.
        assertEquals(0, CountingGreeter.made);
        Greeter greeter = ServiceLocator.get(Greeter.class);
        assertSame(greeter, ServiceLocator.get(Greeter.class));
        // Holder's constructor receives the instance bound to the Greeter key, not the
        // OtherGreeter registered under its own class, though both implement Greeter.
        assertSame(greeter, ServiceLocator.get(Holder.class).greeter);
        assertEquals(1, CountingGreeter.made);
    }

    public static class Made {
    }

    public static class MadeProvider implements Provider<Made> {
        @Override
        public Made get() {
            return new Made();
        }
    }

    public static class NumberFactory implements Factory<Number> {
        @Override
        public Number create() {
            return 42;
        }
    }

    @Test
    public void factoryBindingCreatesThroughProviderOrFactory() {
        ServiceLocator.bindFactory(Made.class, MadeProvider.class);
        ServiceLocator.bindFactory(Number.class, NumberFactory.class);
        // Two gets give the same object, so the provider's result is kept rather than made again
        // on each call.
        assertSame(ServiceLocator.get(Made.class), ServiceLocator.get(Made.class));
        assertEquals(42, ServiceLocator.get(Number.class));
    }

    public interface Handler {
    }

    public static class FirstHandler implements Handler {
    }

    public static class SecondHandler implements Handler {
    }

    @Test
    public void findAllOfInterfaceGivesHandlersRegisteredUnderTheirClasses() {
        // A class is registered here rather than an instance; the locator makes the object, which
        // findAll and get then share.
        ServiceLocator.register(FirstHandler.class, FirstHandler.class);
        SecondHandler second = new SecondHandler();
        ServiceLocator.register(SecondHandler.class, second);
        List<Handler> all = ServiceLocator.findAll(Handler.class);
        assertEquals(2, all.size());
        assertTrue(all.contains(second));
        assertTrue(all.contains(ServiceLocator.get(FirstHandler.class)));
    }

    public static class Engine implements Startable {
        int starts;

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void stop() {
        }
    }

    public static class Motor extends Engine {
    }

    public static class MotorProvider implements Provider<Motor> {
        @Override
        public Motor get() {
            return new Motor();
        }
    }

    @Test
    public void startableComponentIsStartedOnce() {
        ServiceLocator.bind(Engine.class, Engine.class);
        ServiceLocator.bindFactory(Motor.class, MotorProvider.class);
        assertEquals(1, ServiceLocator.get(Engine.class).starts);
        // The second get returns the same, already started Engine, so start is not called again.
        assertEquals(1, ServiceLocator.get(Engine.class).starts);
        // A component made through a Provider is started as well.
        assertEquals(1, ServiceLocator.get(Motor.class).starts);
    }

    public static class RecordingProvider implements DependencyBootstrapProvider {
        static int runs;
        static boolean utilFirst;

        @Override
        public void registerDependencies() {
            runs++;
            // Records whether the utility registrations, such as the application log, were already
            // in place when this provider ran.
            utilFirst = ServiceLocator.get(ApplicationLog.class) != null;
        }
    }

    @Test
    public void bootstrapRunsListedProvidersOnceUtilFirst() {
        ServiceLocator.bootstrap();
        // A second bootstrap must not run the providers again.
        ServiceLocator.bootstrap();
        assertEquals(1, RecordingProvider.runs);
        assertTrue(RecordingProvider.utilFirst);
    }
}
