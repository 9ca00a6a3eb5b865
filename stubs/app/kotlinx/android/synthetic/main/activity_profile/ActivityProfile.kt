// Stands in for the Kotlin Android Extensions synthetic view accessors of layout activity_profile (on an Activity).
// Reading a view missing from the layout throws NullPointerException.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_profile

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meltarex.malacat.R

val Activity.editProfileImageView: ImageView get() = findViewById(R.id.editProfileImageView)
val Activity.editGreetingsTextView: TextView get() = findViewById(R.id.editGreetingsTextView)
val Activity.editNameTextView: TextView get() = findViewById(R.id.editNameTextView)
val Activity.editDobTextView: TextView get() = findViewById(R.id.editDobTextView)
val Activity.editDocumentTextView: TextView get() = findViewById(R.id.editDocumentTextView)
val Activity.editGenderTextView: TextView get() = findViewById(R.id.editGenderTextView)
val Activity.editEmailTextView: TextView get() = findViewById(R.id.editEmailTextView)
val Activity.editPhoneTextView: TextView get() = findViewById(R.id.editPhoneTextView)
val Activity.editAddressTextView: TextView get() = findViewById(R.id.editAddressTextView)
val Activity.deleteLayout: ConstraintLayout get() = findViewById(R.id.deleteLayout)
