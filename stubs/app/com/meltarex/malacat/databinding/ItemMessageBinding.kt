// Stands in for the data binding compiler's generated binding of layout item_message (no variables).
// Reads every view when built: a view missing from the layout throws NullPointerException here.
@file:Suppress("TYPE_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package com.meltarex.malacat.databinding

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.meltarex.malacat.R

class ItemMessageBinding(bindingComponent: DataBindingComponent?, root: View) :
    LayoutBinding(bindingComponent, root) {
    @JvmField val rlReceive: RelativeLayout = root.findViewById(R.id.rlReceive)
    @JvmField val tvMsgReceive: TextView = root.findViewById(R.id.tvMsgReceive)
    @JvmField val tvReceiveTime: TextView = root.findViewById(R.id.tvReceiveTime)
    @JvmField val rlSent: RelativeLayout = root.findViewById(R.id.rlSent)
    @JvmField val tvMsgSent: TextView = root.findViewById(R.id.tvMsgSent)
    @JvmField val tvSentTime: TextView = root.findViewById(R.id.tvSentTime)
}
