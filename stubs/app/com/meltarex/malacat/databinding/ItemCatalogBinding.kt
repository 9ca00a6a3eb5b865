// Stands in for the data binding compiler's generated binding of layout item_catalog (no variables).
// Reads every view when built: a view missing from the layout throws NullPointerException here.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package com.meltarex.malacat.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.meltarex.malacat.R

class ItemCatalogBinding(bindingComponent: DataBindingComponent?, root: View) :
    LayoutBinding(bindingComponent, root) {
    @JvmField val itemPhoto: ImageView = root.findViewById(R.id.itemPhoto)
    @JvmField val tvMake: TextView = root.findViewById(R.id.tvMake)
    @JvmField val tvRef: TextView = root.findViewById(R.id.tvRef)
    @JvmField val opc1: TextView = root.findViewById(R.id.opc1)
    @JvmField val btnMoreInfo: Button = root.findViewById(R.id.btnMoreInfo)
}
