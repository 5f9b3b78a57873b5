// Stand-in for Room's database runner: runs a block on the database, in a transaction when asked.
package androidx.core.view

import android.database.sqlite.SQLiteDatabase
import kotlin.coroutines.Continuation

object c2 {
    @JvmStatic
    fun C(db: SQLiteDatabase, cont: Continuation<*>, block: (SQLiteDatabase) -> Any?, readOnly: Boolean, inTransaction: Boolean): Any? {
        if (!inTransaction) return block(db)
        db.beginTransaction()
        try {
            return block(db).also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }
}
