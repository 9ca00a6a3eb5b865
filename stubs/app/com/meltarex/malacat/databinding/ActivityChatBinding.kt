// Stands in for the data binding compiler's generated binding of layout activity_chat (no variables).
// Reads every view when built: a view missing from the layout throws NullPointerException here.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package com.meltarex.malacat.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.meltarex.malacat.R

class ActivityChatBinding(bindingComponent: DataBindingComponent?, root: View) :
    LayoutBinding(bindingComponent, root) {
    @JvmField val ivBack: ImageView = root.findViewById(R.id.ivBack)
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    @JvmField val ivProfilePic: ImageView = root.findViewById(R.id.ivProfilePic)
    @JvmField val rvCart: RecyclerView = root.findViewById(R.id.rvCart)
    @JvmField val rvChat: RecyclerView = root.findViewById(R.id.rvChat)
    @JvmField val editText: EditText = root.findViewById(R.id.edit_text)
    @JvmField val button: Button = root.findViewById(R.id.button)
}
