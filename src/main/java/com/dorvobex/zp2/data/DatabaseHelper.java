/*
 * Opens the SQLite database zp2.db at version 1 through ORMLite and creates one table per class in
 * TABLES when the database is first created. The typed DAO getters all go through dao, which asks
 * getDao for the class and turns a SQLException into an unchecked RuntimeException, so callers
 * need no checked handling.
 */
package com.dorvobex.zp2.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvobex.zp2.model.Chat;
import com.dorvobex.zp2.model.ChatGroup;
import com.dorvobex.zp2.model.ChatPhrase;
import com.dorvobex.zp2.model.DownloadInfo;
import com.dorvobex.zp2.model.Keyword;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the local store (tables download, keyword, chat, chat_group, chat_phrase) and hands out
 * its DAOs. Obtained through OpenHelperManager.getHelper(context, DatabaseHelper.class).
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "zp2.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Tables are created only in onCreate, which runs when the database is first made, so a class
     * added here does not reach a database that already exists.
     */
    private static final Class<?>[] TABLES = {DownloadInfo.class, Keyword.class, Chat.class, ChatGroup.class, ChatPhrase.class};

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // Rethrown unchecked because the overridden onCreate cannot declare SQLException.
            throw new RuntimeException(e);
        }
    }

    /**
     * There is only version 1, so nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public Dao<DownloadInfo, Integer> getDownloadDao() {
        return dao(DownloadInfo.class);
    }

    public Dao<Keyword, Integer> getKeywordDao() {
        return dao(Keyword.class);
    }

    public Dao<Chat, Long> getChatDao() {
        return dao(Chat.class);
    }

    public Dao<ChatGroup, Integer> getChatGroupDao() {
        return dao(ChatGroup.class);
    }

    public Dao<ChatPhrase, Integer> getChatPhraseDao() {
        return dao(ChatPhrase.class);
    }

    /**
     * D is inferred from each getter's return type, so the key type written there (Integer or
     * Long) must match the model's id field; the compiler does not check that here.
     */
    private <D extends Dao<T, ?>, T> D dao(Class<T> clazz) {
        try {
            return getDao(clazz);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }
}
