// Stands in for the data binding compiler's generated binding of layout item_cart (no variables).
// Reads every view when built: a view missing from the layout throws NullPointerException here.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package com.meltarex.malacat.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.meltarex.malacat.R

class ItemCartBinding(bindingComponent: DataBindingComponent?, root: View) :
    LayoutBinding(bindingComponent, root) {
    @JvmField val checkCart: CheckBox = root.findViewById(R.id.checkCart)
    @JvmField val ivPhoto: ImageView = root.findViewById(R.id.ivPhoto)
    @JvmField val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    @JvmField val tvWeight: TextView = root.findViewById(R.id.tvWeight)
    @JvmField val tvCost: TextView = root.findViewById(R.id.tvCost)
    @JvmField val opc1: TextView = root.findViewById(R.id.opc1)
    @JvmField val tvCount: TextView = root.findViewById(R.id.tvCount)
    @JvmField val addItem: TextView = root.findViewById(R.id.addItem)
    @JvmField val removeItem: TextView = root.findViewById(R.id.removeItem)
    @JvmField val deleteButton: TextView = root.findViewById(R.id.deleteButton)
}
