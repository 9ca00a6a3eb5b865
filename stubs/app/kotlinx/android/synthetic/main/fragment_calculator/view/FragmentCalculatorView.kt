// Stands in for the Kotlin Android Extensions synthetic view accessors of layout fragment_calculator (on a View).
// Reading a view missing from the layout throws NullPointerException.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.fragment_calculator.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meltarex.malacat.R

val View.weightEditText: EditText get() = findViewById(R.id.weightEditText)
val View.pdEditText: EditText get() = findViewById(R.id.pdEditText)
val View.ptEditText: EditText get() = findViewById(R.id.ptEditText)
val View.rhEditText: EditText get() = findViewById(R.id.rhEditText)
val View.kgButton: Button get() = findViewById(R.id.kgButton)
val View.lbButton: Button get() = findViewById(R.id.lbButton)
val View.calculateButton: Button get() = findViewById(R.id.calculateButton)
val View.deleteLayout: ConstraintLayout get() = findViewById(R.id.deleteLayout)
val View.tvCost: TextView get() = findViewById(R.id.tvCost)
val View.palladiumTextViewRate: TextView get() = findViewById(R.id.palladiumTextViewRate)
val View.platinumTextViewRate: TextView get() = findViewById(R.id.platinumTextViewRate)
val View.rhodiumTextViewRate: TextView get() = findViewById(R.id.rhodiumTextViewRate)
