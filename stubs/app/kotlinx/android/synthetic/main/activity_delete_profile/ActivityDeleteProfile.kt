// Stands in for the Kotlin Android Extensions synthetic view accessors of layout activity_delete_profile (on an Activity).
// Reading a view missing from the layout throws NullPointerException.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_delete_profile

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.meltarex.malacat.R

val Activity.banSupportButton: Button get() = findViewById(R.id.banSupportButton)
val Activity.nameEditText: EditText get() = findViewById(R.id.nameEditText)
val Activity.descriptionEditText: EditText get() = findViewById(R.id.descriptionEditText)
