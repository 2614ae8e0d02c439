/*
 * Exercises the FileSystem service fetched from the bootstrapped service locator: copying, setting
 * and reading file times, moving with and without replacement, temporary local copies, and the
 * open-file limit. Each test writes its files into a fresh temporary folder, which the rule
 * removes afterwards.
 */
package com.ralravia.os.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralravia.util.dependency.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSystemTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void bootstrap() {
        ServiceLocator.bootstrap();
    }

    private File file(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void copiesStampsAndMovesFiles() throws Exception {
        FileSystem fileSystem = ServiceLocator.get(FileSystem.class);
        File source = file("a.txt", "data");
        File copy = new File(folder.getRoot(), "b.txt");
        fileSystem.copy(source, copy);
        assertEquals("data", read(copy));

        // An explicit UTC zone fixes the instant, so the test does not depend on the default time
        // zone.
        DateTime modified = new DateTime(2020, 1, 2, 3, 4, 5, DateTimeZone.UTC);
        fileSystem.setFileTimes(copy.toPath(), modified, null, null);
        assertEquals(modified.getMillis(), fileSystem.readFileTimes(copy).getLastModifiedDate().getMillis());

        File moved = new File(folder.getRoot(), "c.txt");
        fileSystem.move(copy.toPath(), moved.toPath(), false);
        assertFalse(copy.exists());
        assertEquals("data", read(moved));
    }

    @Test
    public void onlyAnAtomicMoveReplacesTheTarget() throws Exception {
        FileSystem fileSystem = ServiceLocator.get(FileSystem.class);
        File source = file("a.txt", "new");
        File target = file("b.txt", "old");
        // A non-atomic move onto an existing file may throw FileAlreadyExistsException, which is
        // ignored; either way the target must keep its old content.
        try {
            fileSystem.move(source.toPath(), target.toPath(), false);
        } catch (FileAlreadyExistsException expected) {
        }
        assertEquals("old", read(target));
        // With the atomic flag set, the same move replaces the target.
        fileSystem.move(source.toPath(), target.toPath(), true);
        assertEquals("new", read(target));
    }

    @Test
    public void makesTempCopiesOfFilesOfAnotherExtension() throws Exception {
        File text = file("a.txt", "data");
        File pdf = file("b.pdf", "pdf");
        File copy;
        // TempFiles is set up for the pdf extension: a file of another extension is copied to a
        // temporary pdf-named file, while a pdf file is returned as is. Closing it deletes the
        // copies it made but not the files handed in.
        try (TempFiles tempFiles = new TempFiles("pdf")) {
            copy = tempFiles.toLocalCopy(text);
            assertNotEquals(text, copy);
            assertTrue(copy.getName().endsWith(".pdf"));
            assertEquals("data", read(copy));
            assertSame(pdf, tempFiles.toLocalCopy(pdf));
        }
        assertFalse(copy.exists());
        assertTrue(pdf.exists());
        // The service's localize returns a local file as the same object.
        assertSame(text, ServiceLocator.get(FileSystem.class).getTempFileService().localize(text));
    }

    @Test
    public void maxOpenFilesIsTheHardLimit() throws Exception {
        Process shell = new ProcessBuilder("/bin/sh", "-c", "ulimit -Hn").start();
        String limit = new String(shell.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        // The shell prints the word unlimited when there is no hard limit, which getMaxOpenFiles
        // is expected to report as -1.
        long expected = "unlimited".equals(limit) ? -1L : Long.parseLong(limit);
        assertEquals(expected, ServiceLocator.get(FileSystem.class).getMaxOpenFiles());
    }
}
