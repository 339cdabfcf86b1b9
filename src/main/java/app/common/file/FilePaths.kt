package app.common.file

import java.io.File

/** True when the string names an existing, readable file. */
fun String?.isValidPath(): Boolean {
    if (this.isNullOrEmpty()) return false
    val file = File(this)
    return file.isFile && file.canRead()
}
