package com.drabelia.data.cache

import android.content.Context
import java.io.File

/**
 * Plain file and preference access for the disk cache. A missing file reads as "", which the
 * serializer turns into null, so the cache treats it as absent.
 */
class FileManager {

    fun writeToFile(file: File, fileContent: String) {
        file.parentFile?.mkdirs()
        file.writeText(fileContent)
    }

    fun readFileContent(file: File): String = if (file.exists()) file.readText() else ""

    fun exists(file: File): Boolean = file.exists()

    fun delete(file: File): Boolean = file.delete()

    fun clearDirectory(directory: File) {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }

    fun writeToPreferences(context: Context, preferenceFileName: String, key: String, value: Long) {
        context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).edit().putLong(key, value).apply()
    }

    fun getFromPreferences(context: Context, preferenceFileName: String, key: String): Long =
            context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).getLong(key, 0)
}
