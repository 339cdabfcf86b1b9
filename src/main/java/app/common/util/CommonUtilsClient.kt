package app.common.util

import app.client.api.ClientApi
import app.common.util.homesubmit.getLibraryService
import com.welsato.h.homework.proto.PB_Homework
import com.welsato.h.item.proto.PB_Item

/* CommonUtils members on the client API, kept apart so CommonUtils does not wait for its protos. */

val CommonUtils.libraryService: ClientApi
    get() = getLibraryService()

fun CommonUtils.getItemDetail(req: PB_Item.GetItemDetailReq) = getLibraryService().getItemDetail(req)

fun CommonUtils.getItemRxJava(req: PB_Item.GetItemDetailReq) = getItemDetail(req)

/** Uploads a book cover report. */
fun CommonUtils.submitUserBookReport(req: PB_Homework.SubmitUserBookReportReq) = getLibraryService().uploadCover(req)
