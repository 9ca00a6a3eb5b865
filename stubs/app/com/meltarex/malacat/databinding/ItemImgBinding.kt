// Stands in for the data binding compiler's generated binding of layout item_img (no variables).
// Reads every view when built: a view missing from the layout throws NullPointerException here.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package com.meltarex.malacat.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import com.meltarex.malacat.R

class ItemImgBinding(bindingComponent: DataBindingComponent?, root: View) :
    LayoutBinding(bindingComponent, root) {
    @JvmField val ivPhoto: ImageView = root.findViewById(R.id.ivPhoto)
}
