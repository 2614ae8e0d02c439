/*
 * Checks that UserLookup gives a user's full name from the passwd entry, falling back to the user
 * name.
 */
package com.ralravia.os.user;

import static org.junit.Assert.assertEquals;

import com.ralravia.util.dependency.ServiceLocator;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserLookupTest {

    @BeforeClass
    public static void bootstrap() {
        ServiceLocator.bootstrap();
    }

    @Test
    public void fullNameIsTheFirstGecosFieldOrElseTheUserName() throws Exception {
        String user = System.getProperty("user.name");
        Process getent = new ProcessBuilder("getent", "passwd", user).start();
        // The fifth colon-separated field of the passwd line is the GECOS field; its first
        // comma-separated part is the full name.
        String gecos = new String(getent.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split(":")[4];
        String expected = gecos.isEmpty() ? user : gecos.split(",")[0];
        assertEquals(expected, ServiceLocator.get(UserLookup.class).getFullName(user));
    }

    @Test
    public void userWithoutPasswdEntryIsNamedByTheUserName() {
        assertEquals("no-such-user-zz", ServiceLocator.get(UserLookup.class).getFullName("no-such-user-zz"));
        // Both the service and a directly built PasswdUserLookup must fall back for a name with no
        // entry.
        assertEquals("no-such-user-zz", new PasswdUserLookup().getFullName("no-such-user-zz"));
    }
}
