// Stands in for the data binding compiler's generated DataBinderMapperImpl that DataBindingUtil instantiates.
package androidx.databinding

import android.view.View
import com.meltarex.malacat.R
import com.meltarex.malacat.databinding.ActivityChatBinding
import com.meltarex.malacat.databinding.ItemBrandBinding
import com.meltarex.malacat.databinding.ItemCartBinding
import com.meltarex.malacat.databinding.ItemCatalogBinding
import com.meltarex.malacat.databinding.ItemChatBinding
import com.meltarex.malacat.databinding.ItemChatCartBinding
import com.meltarex.malacat.databinding.ItemImgBinding
import com.meltarex.malacat.databinding.ItemMessageBinding

class DataBinderMapperImpl : DataBinderMapper() {
    /** Maps a binding layout's root tag ("layout/<name>_0") to its layout id; 0 when it is none. */
    override fun getLayoutId(tag: String?): Int = when (tag) {
        "layout/activity_chat_0" -> R.layout.activity_chat
        "layout/item_brand_0" -> R.layout.item_brand
        "layout/item_cart_0" -> R.layout.item_cart
        "layout/item_catalog_0" -> R.layout.item_catalog
        "layout/item_chat_0" -> R.layout.item_chat
        "layout/item_chat_cart_0" -> R.layout.item_chat_cart
        "layout/item_img_0" -> R.layout.item_img
        "layout/item_message_0" -> R.layout.item_message
        else -> 0
    }

    /**
     * Builds the binding from the layout id alone; unlike the generated mapper, it never checks
     * the root view's tag or throws when the tag doesn't match.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_chat -> ActivityChatBinding(component, view)
            R.layout.item_brand -> ItemBrandBinding(component, view)
            R.layout.item_cart -> ItemCartBinding(component, view)
            R.layout.item_catalog -> ItemCatalogBinding(component, view)
            R.layout.item_chat -> ItemChatBinding(component, view)
            R.layout.item_chat_cart -> ItemChatCartBinding(component, view)
            R.layout.item_img -> ItemImgBinding(component, view)
            R.layout.item_message -> ItemMessageBinding(component, view)
            else -> null
        }

    /** No binding layout here has a merge root, so none is bound from several views. */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    /**
     * Always null here, where the generated mapper looks the id up in its table of BR names.
     */
    override fun convertBrIdToString(localId: Int): String? = null
}
