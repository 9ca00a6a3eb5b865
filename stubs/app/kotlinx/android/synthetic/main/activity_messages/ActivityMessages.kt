// Stands in for the Kotlin Android Extensions synthetic view accessors of layout activity_messages (on an Activity).
// Reading a view missing from the layout throws NullPointerException.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_messages

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.R

val Activity.rvChats: RecyclerView get() = findViewById(R.id.rvChats)
