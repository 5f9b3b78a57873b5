// Stand-in for the Firebase stored-values task, reading its DataStore.
package com.google.firebase.datastorage

class b(@JvmField val c_2: androidx.datastore.core.l)
