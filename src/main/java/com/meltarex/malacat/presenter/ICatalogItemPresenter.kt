/*
 * Contract for loading catalog entries by code into an attached view.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.CatalogItem

interface ICatalogItemPresenter : IPresenter<List<CatalogItem>> {
    fun loadItem(code: String)
}
