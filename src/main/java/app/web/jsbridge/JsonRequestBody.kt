/*
 * Wraps a JSON string as a typed network body by encoding it once to UTF-8 bytes, so length, MD5
 * hex and writes all use the same content. A null stream gets nothing written.
 */
package app.web.jsbridge

import com.sdk.net.body.DigestUtil
import com.sdk.net.body.TypedBody
import java.io.IOException
import java.io.OutputStream

class JsonRequestBody(jsonBody: String) : TypedBody {

    private val content: ByteArray = jsonBody.toByteArray()

    override fun length(): Long = content.size.toLong()

    override fun md5(): String = DigestUtil.md5Hex(content)

    @Throws(IOException::class)
    override fun writeTo(stream: OutputStream?) {
        stream?.write(content)
    }

    override fun mimeType(): String = "application/json; charset=UTF-8"

    override fun fileName(): String = "json_body.json"
}
