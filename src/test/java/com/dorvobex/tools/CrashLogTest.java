package com.dorvobex.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorvobex.tools.base.AppContext;
import com.dorvobex.tools.cache.AppPrefs;
import com.dorvobex.tools.log.Appender;
import com.dorvobex.tools.log.Level;
import com.dorvobex.tools.log.Logger;
import com.dorvobex.tools.utils.FileUtils;
import com.dorvobex.zp2.AppTest;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

/** F3: the crash handler the app installs at start writes an uncaught exception, with its trace, to the debug log file. */
public class CrashLogTest extends AppTest {

    @Test
    public void aCrashOnAnyThreadIsWrittenToTheLogFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom on the worker");
        }, "worker");
        // The uncaught-exception handler runs on the dying thread, so after join the log has been
        // written.
        worker.start();
        worker.join();

        // The Logger is made once per process; under the test runner an earlier app start may have made it, so
        // the file is asked of its own appender.
        Field field = Logger.class.getDeclaredField("appender");
        field.setAccessible(true);
        Appender appender = (Appender) field.get(Logger.getInstance());
        // The private name method is called so the test checks the very file the appender writes
        // to.
        Method name = appender.getClass().getDeclaredMethod("getLogFileName", Level.class);
        name.setAccessible(true);
        File log = new File((String) name.invoke(appender, Level.DEBUG));
        String pkg = AppContext.getInstance().getPackageName();
        // The expected name is the package, then the stored AppVersion, then "_DEBUG.log".
        assertEquals(pkg + AppPrefs.getInstance().getString("AppVersion") + "_DEBUG.log", log.getName());
        assertEquals("log", log.getParentFile().getName());
        String text = FileUtils.readFile(log.getPath());
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom on the worker"));
        // A stack frame from this class shows the whole trace was written, not only the message.
        assertTrue(text.contains("at " + CrashLogTest.class.getName()));
    }
}
