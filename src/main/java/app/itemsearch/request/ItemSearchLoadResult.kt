package app.itemsearch.request

import com.welsato.h.item.proto.PB_Item

/**
 * ResultMapper always sets fromCache to false.
 */
class ItemSearchLoadResult(val response: PB_Item.LoadItemSearchResp, val fromCache: Boolean)
