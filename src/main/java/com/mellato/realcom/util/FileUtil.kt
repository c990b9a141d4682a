/*
 * Shrinks an image file with the Compressor library's default constraint, capped here at 100 by
 * 100, and returns the file it produces.
 */
package com.mellato.realcom.util

import android.content.Context
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.File

class FileUtil(
    private val appContext: Context
) {

    /**
     * This is a suspend function, so it must be called from a coroutine.
     */
    suspend fun compress(file: File): File {
        return Compressor.compress(appContext, file) {
            default(width = 100, height = 100)
        }
    }
}
