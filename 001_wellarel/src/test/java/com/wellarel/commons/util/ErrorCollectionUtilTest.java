package com.wellarel.commons.util;

import static org.junit.jupiter.api.Assertions.*;

import com.wellarel.TestServer;
import com.wellarel.commons.Commons;
import com.wellarel.commons.dictionary.Product;
import com.wellarel.standin.SupportEndpoint;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ErrorCollectionUtilTest {

    @Test
    void uncaughtErrorsGoToCaptureLogAndTheSupportServer(@TempDir File dir) throws Exception {
        SupportEndpoint support = TestServer.get().get(SupportEndpoint.class);
        String userDir = System.getProperty("user.dir");
        Commons.init(new JFrame(), Product.FASTDRAW, "1.0");
        // The error log is written under user.dir, so it is pointed at the temporary folder and
        // restored in finally.
        System.setProperty("user.dir", dir.getPath());
        try {
            // Posts from earlier tests are counted first, so only new ones are checked.
            int before = support.getPosts("postError.jsp").size();
            new UnhandledExceptionHandler().uncaughtException(new IllegalStateException("boom at kickoff"));
            // The post is sent on another thread, so the test polls up to 100 × 100 ms = 10 s.
            for (int i = 0; i < 100 && support.getPosts("postError.jsp").size() == before; i++) Thread.sleep(100);
            List<Map<String, String>> posts = support.getPosts("postError.jsp");
            String body = posts.get(posts.size() - 1).get("body");
            assertTrue(body.startsWith("Exception Thrown:java.lang.IllegalStateException: boom at kickoff"));
            assertTrue(body.contains("System Properties") && body.contains("Screen Info:"));
            File log = new File(dir, ErrorCollectionUtil.ERROR_FILE);
            String logged = Files.readString(log.toPath());
            assertTrue(logged.contains("Unhandled Exception in javax.swing:"));
            assertTrue(logged.contains("boom at kickoff"));

            // local and minimal: three stack lines in the log, nothing posted
            ErrorCollectionUtil local = new ErrorCollectionUtil(new Exception("quiet"), true, true);
            local.start();
            // join waits until the thread has finished writing the log.
            local.join();
            String added = Files.readString(log.toPath()).substring(logged.length());
            // After the first blank line of the new entry, exactly three stack lines remain.
            assertEquals(3, added.substring(added.indexOf("\n\n") + 2).split("\n").length);
            assertFalse(added.contains("System Properties"));
            // The pause gives a stray post time to arrive; before + 1 counts only the handler's
            // post.
            Thread.sleep(300);
            assertEquals(before + 1, support.getPosts("postError.jsp").size());
        } finally {
            System.setProperty("user.dir", userDir);
        }
    }
}
