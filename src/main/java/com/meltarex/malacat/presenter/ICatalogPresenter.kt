/*
 * Contract for free-text catalog search that yields a list of catalog items.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.data.CatalogItem

interface ICatalogPresenter : IPresenter<List<CatalogItem>> {
    fun searchInCatalog(searchText: String)
}
