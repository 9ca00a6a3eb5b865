// Stands in for the data binding compiler's generated binding of layout item_chat_cart (no variables).
// Reads every view when built: a view missing from the layout throws NullPointerException here.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package com.meltarex.malacat.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.meltarex.malacat.R

class ItemChatCartBinding(bindingComponent: DataBindingComponent?, root: View) :
    LayoutBinding(bindingComponent, root) {
    @JvmField val img: ImageView = root.findViewById(R.id.img)
    @JvmField val itemTitle: TextView = root.findViewById(R.id.itemTitle)
    @JvmField val itemRef: TextView = root.findViewById(R.id.itemRef)
    @JvmField val itemTotal: TextView = root.findViewById(R.id.itemTotal)
}
