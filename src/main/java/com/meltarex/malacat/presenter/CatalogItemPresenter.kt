/*
 * Fetches catalog entries for a single code on the IO dispatcher, then hands the returned list to
 * the inherited parseResult back in the presenter's scope; mapResult returns the list unchanged.
 */
package com.meltarex.malacat.presenter

import com.meltarex.malacat.DI
import com.meltarex.malacat.data.CatalogItem
import com.meltarex.malacat.ioDispatcher
import com.meltarex.malacat.service.CatalogService
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CatalogItemPresenter : BasePresenter<List<CatalogItem>, List<CatalogItem>>(), ICatalogItemPresenter {

    /**
     * Resolved from DI on first use rather than at construction.
     */
    private val catalogService: CatalogService by lazy { DI.catalogService }

    override fun loadItem(code: String) {
        scope.launch {
            val result = withContext(ioDispatcher) {
                catalogService.getCatalogItem(code)
            }

            parseResult(result)
        }
    }

    override fun mapResult(result: List<CatalogItem>): List<CatalogItem> {
        return result
    }

}
