/*
 * Compresses a bitmap, uploads it through IUploadService and then runs either a formula solve or
 * an image item search, publishing the outcome to LiveData and reporting each stage to the
 * tracker. The two entry points, submitBitmapSearch and submitBitmapToken, post Loading, call
 * startSubmit, then compressAndUpload; its success callback starts searchPhoto or uploadPhotoToken
 * respectively. Each upload pipeline keeps only finished upload events, maps them to a value,
 * flatMaps into a handler that first passes the token to requireTosKey, and delivers results back
 * for LiveData updates. Every subscription goes into disposables, and startSubmit, requireTosKey,
 * onFinished and compressAndUpload are open for subclasses to override.
 */
package app.photosearch.viewmodel

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.service.locator.ServiceLocator
import app.common.util.CommonUtils
import app.common.util.observeNetworkOnMain
import app.common.threads.AppExecutors
import app.tutor.base.core.data.Resource
import app.search.model.SubmitItemSearch
import app.image.upload.ImageUploadRequest
import app.settings.getSubmitSettings
import app.submit.ui.UploadMode
import app.itemsearch.request.FormulaResult
import app.itemsearch.request.ImageSaver
import app.itemsearch.request.ImageSearchAction
import app.itemsearch.request.ItemSearchException
import app.itemsearch.request.ItemSearchState
import app.itemsearch.request.SolveFormulaHandler
import app.itemsearch.request.UploadErrorMapper
import app.itemsearch.request.UploadFinishedFilter
import app.itemsearch.request.UploadUrlMapper
import app.photo.search.track.PhotoSearchTracker
import com.welsato.h.model_formula.proto.Model_Formula.FormulaData
import com.welsato.h.model_item_search.proto.Model_ItemSearch.ItemSearchStatus
import com.fenrozo.commonbusiness.service.upload.IUploadService
import com.ss.android.tutoring.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File

open class PhotoSearchViewModel : ViewModel() {

    /**
     * Every stage writes timing, size and error fields here; it comes from
     * PhotoSearchTracker.instance rather than being created per submission, so its fields carry
     * over between submissions.
     */
    val submitState = PhotoSearchTracker.instance
    /**
     * Holds every upload, search and save subscription so onCleared can stop them all at once.
     */
    val disposables = CompositeDisposable()
    /**
     * Read once when the view model is created; compressAndUpload takes the compress format and
     * quality from it.
     */
    val config = getSubmitSettings()

    /**
     * Output of the token path: the search item paired with its formulas, which may be null.
     */
    private val searchResult = MutableLiveData<Resource<Pair<SubmitItemSearch, List<FormulaData>?>>>()
    private val formulas = MutableLiveData<Resource<List<FormulaData>>>()

    val formulasLiveData: LiveData<Resource<List<FormulaData>>>
        get() = formulas

    val searchResultLiveData: LiveData<Resource<Pair<SubmitItemSearch, List<FormulaData>?>>>
        get() = searchResult

    /**
     * clear() disposes every pending subscription, so no LiveData update arrives after the view
     * model is gone.
     */
    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Hook run after a result is published; handleSearchResult calls it on success but not on its
     * Error branch, while searchPhoto calls it only on failure.
     */
    open fun onFinished() {}

    fun submitBitmapSearch(bitmap: Bitmap) {
        // Loading is posted before compression starts, so observers can show progress for the
        // whole save and upload. If compression fails, only Error is set here; the tracker failure
        // reports come from compressAndUpload.
        formulas.value = Resource.Loading(null)
        startSubmit(bitmap)
        compressAndUpload(
                bitmap,
                { file -> searchPhoto(file) },
                { throwable ->
                    formulas.value = Resource.Error(CommonUtils.getStringResource(R.string.submit_text_upload_fail), null)
                })
    }

    open fun startSubmit(bitmap: Bitmap) {
        // The isReady guard stamps resizeEnd only on the first submission that finds it false.
        if (!submitState.isReady) {
            submitState.isReady = true
            submitState.resizeEnd = System.currentTimeMillis()
        }

        // fileLength can known only after compress
        submitState.originSize = bitmap.width * bitmap.height.toLong()
        submitState.setStage(UploadMode.SaveAndUpload)
        submitState.reportResize()
        submitState.markRequestStart()
    }

    fun submitBitmapToken(bitmap: Bitmap) {
        // Token path mirror of submitBitmapSearch, but it writes to searchResult instead of
        // formulas.
        searchResult.value = Resource.Loading(null)
        startSubmit(bitmap)
        compressAndUpload(
            bitmap,
            { file -> uploadPhotoToken(file) },
            { throwable ->
                searchResult.value = Resource.Error(CommonUtils.getStringResource(R.string.submit_text_upload_fail), null)
            })
    }

    fun uploadPhotoToken(file: File) {
        val task = ServiceLocator
                .getService(IUploadService::class.java)
                .startImageUploadTask(
                        ImageUploadRequest(file)
                )

        // If startImageUploadTask returns no task, the stream fails at once with errorType 1,
        // which handleSubmitError turns into code -1002 at the SaveAndUpload stage.
        val observable = task?.observe()
                ?.filter(UploadFinishedFilter)
                ?.map(UploadUrlMapper)
                ?.onErrorResumeNext(UploadErrorMapper)
                ?: Observable.error(ItemSearchException(1, null, null))

        val searchAction = ImageSearchAction { token ->
            submitState.reportUploadEnd(true)
            // 这里是获取到token
            requireTosKey(token)
        }
        // Each mapped upload value is fed to the search action. Its emissions go to
        // handleSearchResult and any error goes to handleSubmitError.
        val disposable = observable.flatMap { searchAction.apply(it as String) as Observable<Pair<ItemSearchState, FormulaResult>> }
                .observeNetworkOnMain()
                .subscribe(
                        { handleSearchResult(file, it) },
                        { throwable -> handleSubmitError(throwable) }
                )
        disposables.add(disposable)
    }

    /**
     * Receives the upload token from either path; the base class does nothing with it.
     */
    open fun requireTosKey(tosKey: String) {
    }

    fun searchPhoto(file: File) {
        val task = ServiceLocator
                .getService(IUploadService::class.java)
                .startImageUploadTask(
                        ImageUploadRequest(file)
                )

        // Same upload pipeline as uploadPhotoToken; only the handler and the result handling
        // differ.
        val observable = task?.observe()
                ?.filter(UploadFinishedFilter)
                ?.map(UploadUrlMapper)
                ?.onErrorResumeNext(UploadErrorMapper)
                ?: Observable.error(ItemSearchException(1, null, null))

        val solveHandler = SolveFormulaHandler { token ->
            submitState.reportUploadEnd(true)
            // 这里是获取到token
            requireTosKey(token)
        }
        val disposable = observable.flatMap { solveHandler.apply(it) as Observable<FormulaResult> }
                .observeNetworkOnMain()
                .subscribe(
                        { formulaResult ->
                            val formulaList = formulaResult.formulas

                            // Only a null list becomes an Error. An empty list is still posted as
                            // Success with no formulas.
                            if (formulaList != null) {
                                formulas.value = Resource.Success(formulaList)
                            } else {
                                formulas.value = Resource.Error(CommonUtils.getStringResource(R.string.submit_something_wrong), null)
                            }

                            // Search success and full success are reported whether or not the list
                            // was null.
                            submitState.reportSearchSuccess()
                            submitState.reportFullSuccess(false, true)
                            submitState.reportResult(
                                    null, null,
                                    // FIXME 这里只上报了第一个公式的 formulaID 给 submitState
                                    if (formulaList == null) LongArray(0) else LongArray(if (formulaList.size > 1) 1 else formulaList.size).also {
                                        formulaList.firstOrNull()?.let { formula -> it[0] = formula.formulaID }
                                    }
                            )
                        },
                        { throwable ->
                            formulas.value = Resource.Error(CommonUtils.getStringResource(R.string.submit_something_wrong), null)
                            onFinished()
                            submitState.reportNetworkFail()
                            submitState.reportSearchError(-1006, "aisolve submit fail: ${throwable.message}")
                            // The same -1006 code and message go both to the search error report
                            // and into the tracker's error fields before the submit failure at the
                            // Submit stage.
                            submitState.errorCode = -1006
                            submitState.setErrorInfo("aisolve submit fail: ${throwable.message}")
                            submitState.reportSubmitFail(UploadMode.Submit, null)
                        }
                )
        disposables.add(disposable)
    }

    fun handleSubmitError(e: Throwable) {
        // Every failure posts the same generic error text. The specific cause goes only to the
        // tracker.
        searchResult.value = Resource.Error(CommonUtils.getStringResource(R.string.submit_something_wrong), null)

        val infoCode: Int
        val trackInfo: String
        val stage: UploadMode
        var searchId: Long? = null
        when (e) {
            is ItemSearchException -> {
                // Types 2, 3 and 5 all map to -1005. 3 and 5 share the Load stage and differ only
                // in the trailing flag in the text. Only types 2 and 4 also report a network
                // failure.
                when (e.errorType) {
                    // upload failed
                    1 -> {
                        infoCode = -1002
                        trackInfo = "upload fail ${e.message}"
                        stage = UploadMode.SaveAndUpload
                    }
                    // took too long
                    4 -> {
                        infoCode = -1004
                        stage = UploadMode.Exceed
                        trackInfo = "submit exceed time"
                        submitState.reportNetworkFail()
                    }
                    // submit failed
                    2 -> {
                        infoCode = -1005
                        trackInfo = "submit fail: ${e.message}"
                        stage = UploadMode.Submit
                        submitState.reportNetworkFail()
                    }
                    // fetching the answer failed
                    3 -> {
                        infoCode = -1005
                        trackInfo = "submit fail: fetch from Svr Exception:false"
                        stage = UploadMode.Load
                    }
                    5 -> {
                        infoCode = -1005
                        trackInfo = "submit fail: fetch from Svr Exception:true"
                        stage = UploadMode.Load
                    }
                    else -> {
                        infoCode = -1
                        trackInfo = "submit fail: ${e.message}"
                        stage = UploadMode.Submit
                    }
                }
                // A search id is available only from ItemSearchException; any other throwable
                // reports a null id with code -1 at the Submit stage.
                searchId = e.searchId
            }
            else -> {
                infoCode = -1
                trackInfo = "submit fail: ${e.message}"
                stage = UploadMode.Submit
            }
        }

        submitState.errorCode = infoCode
        submitState.setErrorInfo(trackInfo)
        submitState.reportSubmitFail(stage, searchId)
    }

    fun handleSearchResult(file: File, searchPair: Pair<ItemSearchState, FormulaResult>) {
        val state = searchPair.first

        // Result status 200 maps to COMPLETED, 404 to NO_ANSWER, and anything else, including a
        // missing result, to EXCEPTION.
        val status = when (state.result?.status) {
            200 -> ItemSearchStatus.COMPLETED
            404 -> ItemSearchStatus.NO_ANSWER
            else -> ItemSearchStatus.EXCEPTION
        } ?: ItemSearchStatus.EXCEPTION

        // Only a missing result produces an Error. A present result with, say, status 500 gets
        // EXCEPTION here but becomes COMPLETED below, because realStatus only singles out
        // NO_ANSWER.
        if (status == ItemSearchStatus.EXCEPTION && state.result == null) {
            searchResult.value = Resource.Error(CommonUtils.getStringResource(R.string.submit_something_wrong), null)
        } else {
            val realStatus = if (state.result != null && status != ItemSearchStatus.NO_ANSWER) {
                ItemSearchStatus.COMPLETED
            } else {
                ItemSearchStatus.NO_ANSWER
            }
            // invalidPicture is true only when a result exists and recognized is false; a null
            // recognized counts as recognized.
            val item = SubmitItemSearch(
                    searchId = state.result?.searchId,
                    status = realStatus,
                    image = state.result?.image,
                    items = state.result?.items,
                    localImagePath = file.absolutePath,
                    showManualSolve = state.result?.showManualSolve ?: false,
                    logId = state.baseResp?.logId,
                    recommendBooks = state.result?.recommendBooks,
                    invalidPicture = if(state.result != null) !(state.result?.recognized ?: true) else false,
                    picFrom = submitState.photoSource
            )
            // The pair's formulas come straight from the FormulaResult and may be null.
            searchResult.value = Resource.Success(item to searchPair.second.formulas)
            onFinished()
            submitState.reportFullSuccess(state.asyncPending, false)

            val formulaList = searchPair.second.formulas
            // Unlike searchPhoto, every formula id is reported: three formulas give an array of
            // three ids, and null gives an empty array.
            submitState.reportResult(
                    searchId = state.result?.searchId,
                    itemData = item,
                    aiFormulaId = if (formulaList == null) LongArray(0) else LongArray(formulaList.size).also {
                        for (i in 0 until formulaList.size) {
                            it[i] = formulaList[i].formulaID
                        }
                    }
            )
        }
    }

    /**
     * 这里其实包含了两部分，一部分是压缩和保存文件，一部分是采集上报
     */
    open fun compressAndUpload(bitmap: Bitmap, onSuccess: (File) -> Unit, onError: (Throwable) -> Unit) {
        // Saving runs on the IO scheduler and callbacks run on the main thread. The upload start
        // is marked when the subscription begins, so timing includes compression.
        val disposable = ImageSaver()
                .saveCompressed(bitmap, config.bitmapCompressFormat, config.bitmapCompressQuality)
                .subscribeOn(AppExecutors.ioScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { submitState.markUploadStart() }
                .subscribe(
                        { file ->
                            submitState.fileSize = file.length()
                            // fileSize is recorded before the callback, so the tracker has the
                            // compressed size before the upload begins.
                            onSuccess(file)
                        },
                        { throwable ->
                            onError(throwable)
                            // The caller's onError runs first; the tracker then records code -1002
                            // and reports submit failure, network failure and a failed upload end.
                            submitState.errorCode = -1002
                            submitState.setErrorInfo("upload fail ${throwable.message}")
                            submitState.reportSubmitFail(UploadMode.SaveAndUpload, null)
                            submitState.reportNetworkFail()
                            submitState.reportUploadEnd(false)
                        }
                )
        disposables.add(disposable)
    }
}
