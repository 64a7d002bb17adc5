/*
 * Places log files in a log folder inside an external-storage directory named after the package
 * when external storage is writable, and otherwise in a log folder under the app's internal files
 * directory. The path is fixed at construction.
 */
package com.dorvobex.tools.log;

import android.os.Environment;

import com.dorvobex.tools.cache.AppPrefs;

import java.io.File;

/**
 * 基于文件的日志记录器
 */
public class FileAppender extends Appender {

    private String fileNamePrefix;
    private String logDir;

    public FileAppender() {
        String packageName = com.dorvobex.tools.base.AppContext.getInstance().getPackageName();
        File logFile;
        if (com.dorvobex.tools.base.AppContext.getInstance().isExternalStorageWritable()) {
            String dataFolder = Environment.getExternalStorageDirectory().getAbsolutePath();
            dataFolder = dataFolder + File.separator + packageName; 
            logFile = new File(dataFolder, "log");
        } else {
            logFile = new File(com.dorvobex.tools.base.AppContext.getInstance().getContext().getFilesDir(), "log");
        }
        // Package and version are joined with no separator; package a.b and version 2.1 give the
        // prefix .../log/a.b2.1.
        this.fileNamePrefix = logFile.getAbsolutePath() + File.separatorChar + packageName + AppPrefs.getInstance().getString("AppVersion");
        this.logDir = logFile.getAbsolutePath();
    }
    
    @Override
    protected String getLogFileName(Level level) {
        StringBuffer newName = new StringBuffer();
        newName.append("_").append(level.toString());
        newName.append(".log");

        String fileName = this.fileNamePrefix + newName.toString();

        return fileName;
    }

    @Override
    protected String getLogDir() {
        return this.logDir;
    }

}
