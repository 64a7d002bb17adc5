/*
 * Maps one ORMLite row in the download table, linking a download file string to a download ID
 * string.
 */
package com.dorvobex.zp2.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 当前下载文件信息
 * 
 */
@DatabaseTable(tableName = "download")
public class DownloadInfo implements Serializable {

    public final static String FIELD_NAME_DOWNLOAD_FILE = "download_file";

    public final static String FIELD_NAME_DOWNLOAD_ID = "download_id";

    /**
     * No columnName is given, so ORMLite uses the field name id, and the database assigns the
     * value when the row is created.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /** 下载文件 */
    @DatabaseField(columnName = FIELD_NAME_DOWNLOAD_FILE, dataType = DataType.STRING)
    public String downloadFile;

    /** 下载文件ID */
    @DatabaseField(columnName = FIELD_NAME_DOWNLOAD_ID, dataType = DataType.STRING)
    public String downloadId;

}
