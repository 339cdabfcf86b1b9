/*
 * Declares a Java interface whose methods each take one request message and return its matching
 * response inside an RxJava Observable. No method has a body. Every method carries the same three
 * annotations, and only the path string given to @g changes between them. Each of those strings
 * starts with "$POST" followed by a path under /h_in/. The interface holds no state, and nothing
 * in it ties the calls to any order.
 */
package app.client.api;

import a.c.u.p.g;
import a.c.u.p.i;
import a.c.u.p.k;
import lib.core.rpc.serialize.SerializeType;

import com.welsato.h.feedback.proto.PB_Feedback;
import com.welsato.h.formula_handler.proto.PB_Formula;
import com.welsato.h.homework.proto.PB_Homework;
import com.welsato.h.item.proto.PB_Item;
import com.welsato.h.library.proto.PB_Library;
import com.welsato.h.manual_solve.proto.PB_ManualSolve;
import com.welsato.h.ops.proto.PB_Ops;
import com.welsato.h.popup.proto.PB_Popup;
import com.welsato.h.share.proto.PB_Share;

import io.reactivex.Observable;

/**
 * Each method's request and response come from a single PB_ outer class, but that class does not
 * always match the first path segment, so read the types from the signature, not from the path.
 */
public interface ClientApi {

    /**
     * postItemAction, postItemFeedback and postVideoAction all sit under /h_in/feedback/ and use
     * PB_Feedback types; only the path and the Req/Resp pair set them apart.
     */
    @g("$POST /h_in/feedback/item_action/post")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Feedback.ItemActionResp> postItemAction(PB_Feedback.ItemActionReq request);

    @g("$POST /h_in/feedback/item/post")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Feedback.ItemFeedBackResp> postItemFeedback(PB_Feedback.ItemFeedBackReq request);

    @g("$POST /h_in/feedback/video_action/post")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Feedback.ItemVideoActionResp> postVideoAction(PB_Feedback.ItemVideoActionReq request);

    /**
     * The solve_v2 segment lives only in this string, so it can change without touching the
     * solveFormula signature that callers compile against.
     */
    @g("$POST /h_in/formula/solve_v2")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Formula.FormulaSolveResp> solveFormula(PB_Formula.FormulaSolveReq request);

    /**
     * Although posted under /h_in/feedback/, this call sends PB_Homework.SubmitUserBookReportReq
     * and expects SubmitUserBookReportResp; the method name, the path and the message names each
     * describe it differently.
     */
    @g("$POST /h_in/feedback/cover/upload")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Homework.SubmitUserBookReportResp> uploadCover(PB_Homework.SubmitUserBookReportReq request);

    /**
     * The detail, search/load and search/submit paths under /h_in/item/ use PB_Item types.
     */
    @g("$POST /h_in/item/detail")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Item.GetItemDetailResp> getItemDetail(PB_Item.GetItemDetailReq request);

    @g("$POST /h_in/item/search/load")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Item.LoadItemSearchResp> loadItemSearch(PB_Item.LoadItemSearchReq request);

    @g("$POST /h_in/item/search/submit")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Item.SubmitItemSearchResp> submitItemSearch(PB_Item.SubmitItemSearchReq request);

    /**
     * Unlike the three calls above, this /h_in/item/ path uses PB_Library types.
     */
    @g("$POST /h_in/item/related")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Library.GetRelatedItemsResp> getRelatedItems(PB_Library.GetRelatedItemsReq request);

    /**
     * reportVideoProgress and both watch_history calls also use PB_Library, and the scan path ends
     * in scan_v2.
     */
    @g("$POST /h_in/video/report_progress")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Library.ReportVideoProgressResp> reportVideoProgress(PB_Library.ReportVideoProgressReq request);

    @g("$POST /h_in/watch_history/report")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Library.ReportWatchHistoryResp> reportWatchHistory(PB_Library.ReportWatchHistoryReq request);

    @g("$POST /h_in/watch_history/scan_v2")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Library.ScanWatchHistoryResp> scanWatchHistory(PB_Library.ScanWatchHistoryReq request);

    /**
     * checkFeedbackStatus is posted under manual_solve/ and typed by PB_ManualSolve, not
     * PB_Feedback.
     */
    @g("$POST /h_in/manual_solve/check")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_ManualSolve.CheckFeedbackStatusResp> checkFeedbackStatus(PB_ManualSolve.CheckFeedbackStatusReq request);

    @g("$POST /h_in/manual_solve/explain")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_ManualSolve.GetManualSolveExplanationResp> getManualSolveExplanation(PB_ManualSolve.GetManualSolveExplanationReq request);

    @g("$POST /h_in/manual_solve/submit")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_ManualSolve.SubmitManualSolveResp> submitManualSolve(PB_ManualSolve.SubmitManualSolveReq request);

    /**
     * The startup call uses PB_Ops.InStartup types.
     */
    @g("$POST /h_in/ops/startup")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Ops.InStartupResp> startup(PB_Ops.InStartupReq request);

    /**
     * The path sits under /h_in/ops/, but the messages come from PB_Popup.
     */
    @g("$POST /h_in/ops/popup/report_show")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Popup.ReportPopupShowResp> reportPopupShow(PB_Popup.ReportPopupShowReq request);

    /**
     * The four share calls differ only in the last path segment and in their PB_Share message
     * pair.
     */
    @g("$POST /h_in/share/formula")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Share.ShareFormulaResp> shareFormula(PB_Share.ShareFormulaReq request);

    @g("$POST /h_in/share/library")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Share.ShareLibraryResp> shareLibrary(PB_Share.ShareLibraryReq request);

    @g("$POST /h_in/share/manual_solve")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Share.ShareManualSolveResp> shareManualSolve(PB_Share.ShareManualSolveReq request);

    @g("$POST /h_in/share/solution")
    @k(SerializeType.PB)
    @i(true)
    Observable<PB_Share.ShareSolutionResp> shareSolution(PB_Share.ShareSolutionReq request);
}
