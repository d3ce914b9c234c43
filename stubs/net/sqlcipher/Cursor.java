// Stand-in for SQLCipher for Android (net.zetetic:android-database-sqlcipher): its classes need the
// native libsqlcipher.so, which exists for Android ABIs only. greenDAO's EncryptedDatabase returns
// this type from rawQuery; here it is a plain platform cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
