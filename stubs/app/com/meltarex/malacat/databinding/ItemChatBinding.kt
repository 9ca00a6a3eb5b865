// Stands in for the data binding compiler's generated binding of layout item_chat (no variables).
// Reads every view when built: a view missing from the layout throws NullPointerException here.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package com.meltarex.malacat.databinding

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.meltarex.malacat.R

class ItemChatBinding(bindingComponent: DataBindingComponent?, root: View) :
    LayoutBinding(bindingComponent, root) {
    @JvmField val ivProfilePic: ImageView = root.findViewById(R.id.ivProfilePic)
    @JvmField val tvName: TextView = root.findViewById(R.id.tvName)
    @JvmField val tvMessage: TextView = root.findViewById(R.id.tvMessage)
    @JvmField val tvTime: TextView = root.findViewById(R.id.tvTime)
    @JvmField val rlUnseenCount: RelativeLayout = root.findViewById(R.id.rlUnseenCount)
}
