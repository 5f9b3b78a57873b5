/*
 * Runs a database block chosen by kind. Kind 10 deletes every storage_items row and returns the
 * deleted row count; any other kind returns null.
 */
package androidx.room

import android.database.sqlite.SQLiteDatabase

/** Database blocks, selected by [kind]. */
class a0(private val kind: Int) : (SQLiteDatabase) -> Any? {
    override fun invoke(db: SQLiteDatabase): Any? = when (kind) {
        10 -> db.delete("storage_items", null, null)
        else -> null
    }
}
