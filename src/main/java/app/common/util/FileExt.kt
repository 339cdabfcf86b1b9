package app.common.util

import file.cache.TempFile
import java.io.File

/** This file as a [TempFile], so that it can be queued for deletion. */
fun File.toTempFile(): TempFile = TempFile(this)
