/*
 * Runs FileUtils against a JUnit temporary folder. It covers parent-path derivation, file creation
 * with and without truncation, stream writing, emptying a parent directory and recursive deletion.
 */
package com.obvadex.union.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void filesAndDirectoriesBehaveAsDocumented() throws Exception {
        String dir = temp.getRoot() + "/a/b";
        String file = dir + "/c.txt";
        assertEquals(dir, FileUtils.getParentPath(file));
        // A bare name has no separator, so its parent path is empty and createParentDir on it
        // returns false.
        assertEquals("", FileUtils.getParentPath("c.txt"));
        assertFalse(FileUtils.createParentDir("c.txt", false));

        // a/b does not exist yet, so createFile must build the missing directories itself.
        assertTrue(FileUtils.createFile(file, false));
        assertTrue(FileUtils.writeStreamToFile(file, new ByteArrayInputStream(new byte[2000])));
        assertTrue(FileUtils.isFileExists(file));
        assertFalse(FileUtils.isFileExists(dir));
        // With false, createFile on an existing file still returns true and keeps its 2000 bytes.
        // With true, it leaves the file empty.
        assertTrue(FileUtils.createFile(file, false));
        assertEquals(2000, new File(file).length());
        assertTrue(FileUtils.createFile(file, true));
        assertEquals(0, new File(file).length());

        assertTrue(FileUtils.createParentDir(file, false));
        assertTrue(FileUtils.isFileExists(file));
        // With true, createParentDir empties the existing parent. The directory b remains, but
        // c.txt is gone, as the empty listing confirms.
        assertTrue(FileUtils.createParentDir(file, true));
        assertFalse(FileUtils.isFileExists(file));
        assertArrayEquals(new String[0], new File(dir).list());

        // This puts a non-empty subtree under a, so deleteFileOrDir must delete recursively to
        // succeed.
        FileUtils.createFile(dir + "/d/e.txt", false);
        assertTrue(FileUtils.deleteFileOrDir(temp.getRoot() + "/a"));
        assertFalse(Files.exists(new File(temp.getRoot(), "a").toPath()));
    }
}
