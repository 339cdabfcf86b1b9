/*
 * Abstract strategy that converts a source image file into an output file and returns a File.
 */
package app.image.upload

import java.io.File

abstract class ImageCompressor(name: String?){
    abstract fun compress(srcfile: File, outFile: File): File
}
