package app.question.tracking

import app.ui.toast.ToastUtils
import app.video.VideoCompiler
import com.bytedance.common.utility.Logger
import java.io.File

/**
 * Told how the compression of a picked video goes. When done, the page's output is the compressed
 * file, or the picked file itself when the compressed one is missing or no smaller; its thumbnail
 * shows. An error clears the compressing flag and shows the failure.
 */
class CompressCallback(
    private val page: ModelAddVideoPage,
    private val inputFile: File,
    private val inputPath: String
) : VideoCompiler.CompileListener {

    override fun onCompileProgress(progress: Float) {
        page.tipView?.text = "正在压缩...${(progress * 100).toInt()}%"
    }

    override fun onCompileDone() {
        val output = page.outputFile
        val path = if (output != null && output.exists() && output.length() in 1 until inputFile.length()) {
            output.absolutePath
        } else {
            inputPath
        }
        page.isCompressing = false
        page.setOutputPath(path)
        page.loadingView?.setLoading(false)
        page.tipView?.text = ""
        page.loadThumbnail(path)
    }

    override fun onCompileError(error: Int, message: String?) {
        Logger.e("CompressCallback", "compile error $error: $message")
        page.isCompressing = false
        page.loadingView?.setLoading(false)
        page.tipView?.text = "压缩失败..."
        ToastUtils.show("添加视频出错了，请重试")
    }
}
