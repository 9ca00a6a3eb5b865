/*
 * Runs a text search over the catalog on the IO dispatcher and passes the resulting list to the
 * inherited parseResult; mapResult returns it unchanged.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.DI
import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.ioDispatcher
import com.meltarex.malacat.service.CatalogService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CatalogPresenter : BasePresenter<List<CatalogItem>, List<CatalogItem>>(), ICatalogPresenter {

    private val catalogService: CatalogService by lazy { DI.catalogService }

    override fun searchInCatalog(searchText: String) {
        scope.launch {
            // withContext suspends the launched coroutine, so parseResult runs only after the
            // service call returns, and is not reached if it throws.
            val result = withContext(ioDispatcher) {
                catalogService.getCatalogItemList(searchText)
            }

            parseResult(result)
        }
    }

    override fun mapResult(result: List<CatalogItem>): List<CatalogItem> {
        return result
    }

}
