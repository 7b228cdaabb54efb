// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteException (its native library can't load under Robolectric).
package net.sqlcipher.database;

import net.sqlcipher.SQLException;

public class SQLiteException extends SQLException {
    public SQLiteException(String message) {
        super(message);
    }
}
