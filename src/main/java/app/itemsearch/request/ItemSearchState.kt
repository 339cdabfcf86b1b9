package app.itemsearch.request

import com.welsato.h.comm_base.proto.PB_Base
import com.welsato.h.model_item_search.proto.Model_ItemSearch

/**
 * 状态类：包含loadItemSearchResp相应结果、搜题ID等
 */
class ItemSearchState(val baseResp: PB_Base.BaseResp?, val result: Model_ItemSearch.ItemSearch?, val asyncPending: Boolean)
