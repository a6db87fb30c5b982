/*
 * Builds the app's file paths under one base folder, which is on external storage when that is
 * mounted and in the app's internal files directory otherwise. Each path getter recomputes the
 * base, creates any missing folder, and appends a fixed file name or the apk subfolder, so callers
 * get a path whose parent exists. Cache sizing and deletion walk directory trees recursively,
 * either summing file lengths or deleting regular files.
 */
package com.mellevia.teacher.utils

import android.content.Context
import android.os.Environment
import android.util.Log

import com.mellevia.teacher.utils.wechat.pay.MD5

import java.io.File

object DirectoryUtils {

    /**
     * The choice is made again on every call, so a change in mount state between calls moves every
     * derived path, for example from the external root to filesDir.
     */
    private fun getBaseFilePath(context: Context): String {

        val filePath: String
        if (isExternalStorageWritable()) {
            filePath =
                Environment.getExternalStorageDirectory().toString() + File.separator + APP_NAME
        } else {
            filePath = context.filesDir.absolutePath + File.separator + APP_NAME
        }
        return filePath
    }

    fun init(context: Context) {

        // mkdirs also creates missing parents; the second File below only checks whether the
        // folder now exists and logs the result.
        var file = File(getBaseFilePath(context))
        if (!file.exists())
            file.mkdirs()


        file = File(getBaseFilePath(context))
        if (file.exists()) {
            Log.e("ffffff", file.absolutePath)
        } else Log.e("ffffff", "createFaile ${file.absolutePath}")

    }

    /* Checks if external storage is available for read and write */
    private fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == state
    }

    /* Checks if external storage is available to at least read */
    private fun isExternalStorageReadable(): Boolean {
        val state = Environment.getExternalStorageState()

        return Environment.MEDIA_MOUNTED == state ||
                Environment.MEDIA_MOUNTED_READ_ONLY == state
    }


    /**
     * 获取app更新文件的路径
     */
    fun getUpGradeDir(context: Context, downLoadUrl: String): String {
        // The result is base/apk/<digest of the URL>.apk, so the file name is keyed on the
        // download URL; the apk folder is created before the path is returned.
        val file =
            File(getBaseFilePath(context) + File.separator + APK_PATH)
        if (!file.exists()) {
            file.mkdirs()
        }
        return file.absolutePath + File.separator +
                MD5.getMessageDigest(downLoadUrl.toByteArray()) + ".apk"
    }


    fun initSharePath(context: Context) {
        val file = File(getShareImgPath(context))
        // Only share.png is checked. When it is missing, both share.png and report.jpg are copied,
        // so a missing report.jpg alone never triggers a copy.
        if (file.exists()) {
            Log.e("uuuuuuu", "exsit ${file.absolutePath}")
        } else {
            Log.e("uuuuuuu", "create  ${file.absolutePath}")
            FileUtils.copyFile("share.png", getShareImgPath(context), context)
            FileUtils.copyFile("report.jpg", getShareReportImgPath(context), context)
        }
    }

    fun getShareImgPath(context: Context) = run {
        val file =
            File(getBaseFilePath(context) + File.separator)
        if (!file.exists()) {
            file.mkdirs()
        }
        // File drops the trailing separator, so this yields base/share.png.
        file.absolutePath + File.separator + "share.png"
    }

     fun getShareReportImgPath(context: Context) = run {
        val file =
            File(getBaseFilePath(context) + File.separator)
        if (!file.exists()) {
            file.mkdirs()
        }
        file.absolutePath + File.separator + "report.jpg"
    }

    fun getCacheDirSize(context: Context): String {

        // Only the contents of cacheDir are summed. For example, files of 1024 and 2048 bytes give
        // 3072, which is passed to the formatter as a Double.
        val files = context.cacheDir.listFiles()
        var cacheSize = 0L
        files.forEach {
            cacheSize += listFolderFiles(it)
        }
        return FileUtils.getFormatSize(cacheSize.toDouble())
    }

    /**
     * Walks directories depth first and calls delete on each regular file; directories are only
     * descended into and are not passed to delete.
     */
    fun deleteFileOrFolder(file: File) {
        if (!file.exists())
            return
        Log.e("delete file", "000000000")
        if (file.isDirectory) {
            Log.e("delete file", "文件夹 " + file.absolutePath)
            var fulesList = file.listFiles()
            fulesList.forEach {
                deleteFileOrFolder(it)
            }
        } else {
            val path = file.absolutePath
            val result = file.delete()
            Log.e("delete file", "结果 $result" + " 路径 " + path)

        }
    }

    /**
     * Returns the total byte length of a file or tree, or 0 when the path does not exist.
     */
    private fun listFolderFiles(file: File): Long {

        if (!file.exists())
            return 0L

        Log.e("delete file", "000000000")
        if (file.isDirectory) {
            Log.e("delete file", "文件夹 aaaa " + file.absolutePath)
            val fulesList = file.listFiles()
            var length = 0L
            fulesList.forEach {

                length += listFolderFiles(it)
            }
            return length
        }
        Log.e("delete file", "aaaa 路径 " + file.absolutePath)
        return file.length()
    }


    /**
     * Folder name appended to the storage root or to filesDir to form the base path.
     */
    private const val APP_NAME = "JRTeacherApp"
    private const val APK_PATH = "apk"

}
