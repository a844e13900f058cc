/*
 * Measures and empties the internal and external cache directories by walking each tree
 * recursively. getTotalCacheSize adds up file lengths with sizeOf and formats the sum.
 * clearAllCache deletes everything inside, depth first, but keeps the cache roots.
 */
package com.meltelor.hanniusupplier.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/** The app's cache directories (internal and external): their size, and emptying them. */
object DataCleanManager {

    /** Total size as text, e.g. "0K", "12.50K", "3.20M". */
    fun getTotalCacheSize(context: Context): String {
        var size = sizeOf(context.cacheDir)
        // externalCacheDir is null when external storage is unavailable, and then only the
        // internal size counts.
        context.externalCacheDir?.let { size += sizeOf(it) }
        return formatSize(size)
    }

    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        context.externalCacheDir?.let { deleteContents(it) }
    }

    private fun sizeOf(file: File?): Long {
        if (file == null || !file.exists()) return 0
        if (file.isFile) return file.length()
        // listFiles() gives null when the directory cannot be read, which counts as 0.
        return file.listFiles()?.sumOf { sizeOf(it) } ?: 0
    }

    private fun deleteContents(dir: File?) {
        dir?.listFiles()?.forEach {
            // Children are deleted first because File.delete fails on a non-empty directory.
            if (it.isDirectory) deleteContents(it)
            it.delete()
        }
    }

    private fun formatSize(bytes: Long): String {
        val kb = bytes / 1024.0
        // Anything under 1024 bytes is shown as 0K.
        if (kb < 1) return "0K"
        val units = arrayOf("K", "M", "G", "T")
        var value = kb
        var unit = 0
        // Example: 5,000,000 bytes is 4882.81K, one division gives 4.768, and the result is
        // "4.77M". T is the largest unit.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[unit]
    }
}
