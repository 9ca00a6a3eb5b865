// Stands in for the Kotlin Android Extensions synthetic view accessors of layout fragment_menu (on an Activity).
// Reading a view missing from the layout throws NullPointerException.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.fragment_menu

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meltarex.malacat.R

val Activity.settingsProfileImageView: ImageView get() = findViewById(R.id.settingsProfileImageView)
val Activity.toolBarTitle: TextView get() = findViewById(R.id.toolBarTitle)
val Activity.myProfileLayout: ConstraintLayout get() = findViewById(R.id.myProfileLayout)
val Activity.favoriteLayout: ConstraintLayout get() = findViewById(R.id.favoriteLayout)
val Activity.notificationsLayout: ConstraintLayout get() = findViewById(R.id.notificationsLayout)
val Activity.infoLayout: ConstraintLayout get() = findViewById(R.id.infoLayout)
val Activity.privacyLayout: ConstraintLayout get() = findViewById(R.id.privacyLayout)
val Activity.termsLayout: ConstraintLayout get() = findViewById(R.id.termsLayout)
val Activity.contactsLayout: ConstraintLayout get() = findViewById(R.id.contactsLayout)
val Activity.exitLayout: ConstraintLayout get() = findViewById(R.id.exitLayout)
