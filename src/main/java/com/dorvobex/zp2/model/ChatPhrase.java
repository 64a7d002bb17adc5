/*
 * Maps one saved quick-reply phrase per ORMLite row in the chat_phrase table, keyed by account,
 * with creation and last-use times.
 */
package com.dorvobex.zp2.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

/**
 * 会话常用语
 * 
 */
@DatabaseTable(tableName = "chat_phrase")
public class ChatPhrase implements Serializable {

    /**
     * These constants are the column names used in the annotations below, so queries that filter
     * or sort by column should use them rather than literal strings.
     */
    public final static String FIELD_NAME_ID = "id"; // 常用语ID
    public final static String FIELD_NAME_ACCOUNT_ID = "account_id"; // 账号ID
    public final static String FIELD_NAME_CREATED_AT = "created_at"; // 添加常用语时间
    public final static String FIELD_NAME_LAST_USE_AT = "last_use_at"; // 使用常用语时间
    /**
     * The text column is declared LONG_STRING, which lets ORMLite store phrase text longer than a
     * default string column.
     */
    public final static String FIELD_NAME_TEXT = "text";

    // generatedId设置主键自动生成
    @DatabaseField(columnName = FIELD_NAME_ID, generatedId = true, dataType = DataType.INTEGER)
    public int id;
    /** 账号ID */
    @DatabaseField(columnName = FIELD_NAME_ACCOUNT_ID, dataType = DataType.STRING)
    public String accountId;
    /** 添加常用语时间 */
    @DatabaseField(columnName = FIELD_NAME_CREATED_AT, dataType = DataType.DATE)
    public Date createdAt;
    /** 使用常用语时间 */
    @DatabaseField(columnName = FIELD_NAME_LAST_USE_AT, dataType = DataType.DATE)
    public Date lastUseAt;

    /** 常用语文本 */
    @DatabaseField(columnName = FIELD_NAME_TEXT, dataType = DataType.LONG_STRING)
    public String text;

}
