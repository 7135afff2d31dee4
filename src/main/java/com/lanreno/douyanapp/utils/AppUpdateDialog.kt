/*
 * Dialog that offers an app update when the server's version number differs from the installed
 * one, then downloads and installs the new APK. setData must supply the Bean before initView,
 * which reads it with !!. A tap on upgrade, once storage write permission is held, starts down.
 * down runs downApk on an IO thread and shows each emitted percentage on the main thread. downApk
 * fetches the whole file and, on any failure, hands over to breakpoint, which resumes from the
 * downloadLength and contentLength fields the first attempt left and writes into the same file. A
 * finished download in either path goes to MainActivity.installApk.
 */
package com.lanreno.douyanapp.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.lanreno.douyanapp.MainActivity
import com.lanreno.douyanapp.R
import com.lanreno.douyanapp.homemodel.bean.Bean

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AppUpdateDialog : BaseCenterDialogFragment() {

    private var bean: Bean? = null

    private val PERMISSIONS_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun setData(version: Bean) {
        bean = version
    }


    override fun initView() {
        var versionName: String
        try {
            // If the installed package can't be looked up, the dialog stays empty and no listeners
            // are set.
            versionName = context!!.packageManager.getPackageInfo(context!!.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return
        }
        var title = bean!!.rowsObject.editionTitle
        var content = bean!!.rowsObject.editionDescribe
        var newVersion = bean!!.rowsObject.editionNum

       // This is a plain inequality, not an ordering, so any difference triggers the update UI.
       // When the versions match, no text or click listener is set at all.
       if(newVersion != versionName){
           requireView().findViewById<ProgressBar>(R.id.progressBar).max = 100
           requireView().findViewById<TextView>(R.id.textView1).text = title
           requireView().findViewById<TextView>(R.id.textView3).text =content

           requireView().findViewById<Button>(R.id.upgrade).setOnClickListener {
               // Without the write permission, the tap only requests it, with request code 1. A
               // later tap, once permission is granted, starts the download.
               if (ActivityCompat.checkSelfPermission(activity!!.application, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                   ActivityCompat.requestPermissions(
                       activity!!,
                       PERMISSIONS_STORAGE,
                       1
                   )
               } else {
                   //更新
                   requireView().findViewById<Button>(R.id.upgrade).visibility = View.INVISIBLE
                   // The upgrade button hidden just above stays hidden during the download.
                   // onComplete and onError show it again so the user can retry.
                   down("https://apk-host.example/apk/app.apk")
               }
           }

           requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
               // Closing finishes the host activity, not only the dialog.
               activity!!.finish()
           }
       }
    }

    private var downDisposable: Disposable? = null
    /**
     * Counts the bytes written so far. breakpoint uses it as the resume offset and advances it
     * itself.
     */
    private var downloadLength: Long = 0 //下载的总大小
    private var contentLength: Long = 0 //文件总大小

    private fun down(downloadUrl: String) {
        Observable.create<Int> { emitter ->
            downApk(downloadUrl, emitter)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Int> {
                override fun onSubscribe(d: Disposable) {
                    downDisposable = d
                }

                override fun onNext(progress: Int) {
                    requireView().findViewById<ProgressBar>(R.id.progressBar).progress = progress
                    requireView().findViewById<TextView>(R.id.textView4).text = "$progress%"
                }

                // onComplete is reached only when breakpoint's resume request gets no body or a
                // non-success status, hence the server-error message.
                override fun onComplete() {
                    Toast.makeText(activity!!.application,"服务器异常！请重新下载！",Toast.LENGTH_SHORT).show()
                    requireView().findViewById<Button>(R.id.upgrade).visibility = View.VISIBLE
                }

                override fun onError(e: Throwable) {
                    Toast.makeText(activity!!.application,"网络异常！请重新下载！",Toast.LENGTH_SHORT).show()
                    requireView().findViewById<Button>(R.id.upgrade).visibility = View.VISIBLE
                }
            })
    }

    override fun onDestroyView() {
        // After disposal the emitter drops further onNext calls, so OkHttp callbacks no longer
        // reach a destroyed view through this observer.
        downDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * 下载apk
     */
    private fun downApk(downloadUrl: String, emitter: ObservableEmitter<Int>) {
        val client = OkHttpClient()
        val request: Request = Request.Builder()
            .url(downloadUrl)
            .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                breakpoint(downloadUrl, emitter)
            }

            override fun onResponse(call: Call, response: Response) {
                var input: InputStream? = null
                var out: FileOutputStream? = null
                var length = 0L
                var sum = 0L
                var file: File? = null
                val bytes = ByteArray(2048)
                val body = response.body()
                // A missing body or a non-2xx status falls back to breakpoint, which starts from
                // whatever downloadLength holds.
                if (body == null || !response.isSuccessful) {
                    breakpoint(downloadUrl, emitter)
                    return
                }
                try {
                    input = body.byteStream()
                    // If createFile returns null, the !! throws inside the try, and the catch
                    // below routes the failure to breakpoint.
                    file = createFile()!!
                    out = FileOutputStream(file)
                    contentLength = body.contentLength()
                    val act = activity!!
                    // OkHttp runs this callback off the main thread, so the Toast is posted with
                    // runOnUiThread.
                    act.runOnUiThread { Toast.makeText(act.application, "" + contentLength, Toast.LENGTH_LONG).show() }
                    while (input.read(bytes).also { length = it.toLong() } != -1) {
                        out.write(bytes, 0, length.toInt())
                        sum += length
                        // Progress is a percentage of the declared length: 512000 of 2048000 bytes
                        // gives 0.25 × 100 = 25.
                        val progress = (sum * 1.0f / contentLength * 100).toInt()
                        emitter.onNext(progress)
                        // Updated after each chunk is written, so a failure mid-stream lets
                        // breakpoint resume where the file ends.
                        downloadLength = sum
                    }
                    out.flush()
                    MainActivity.installApk(context, file) //下载完成安装APP
                } catch (e: Exception) {
                    e.printStackTrace()
                    breakpoint(downloadUrl, emitter)
                } finally {
                    try {
                        input?.close()
                        out?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * 断点续传
     * @param downloadUrl 下载地址
     * @param emitter 进度条
     */
    private fun breakpoint(downloadUrl: String, emitter: ObservableEmitter<Int>) {
        val client = OkHttpClient()
        val request: Request = Request.Builder()
            .url(downloadUrl)
            .addHeader("RANGE", "bytes=" + downloadLength + "-")
            .build()
        client.newCall(request).enqueue(object : Callback {
            
            override fun onResponse(call: Call, response: Response) {
                var inputStream: InputStream? = null
                var accessFile: RandomAccessFile? = null
                var length = 0L
                var file: File? = null
                val bytes = ByteArray(2048)
                val body = response.body()
                if (body == null || !response.isSuccessful) {
                    emitter.onComplete()
                    return
                }
                try {
                    inputStream = body.byteStream()
                    // Same path as createFile, but the file is opened rather than recreated, so
                    // bytes already saved are kept.
                    file = File(Environment.getExternalStorageDirectory().path, "douyan" + ".apk")
                    accessFile = RandomAccessFile(file, "rwd")
                    // Truncating to downloadLength drops any bytes past the last counted chunk,
                    // and seeking there makes new bytes append. The "rwd" mode writes file content
                    // to storage synchronously.
                    accessFile.setLength(downloadLength)
                    accessFile.seek(downloadLength)
                    // Uses the length from the first attempt when it is known. Otherwise it adds
                    // the remaining body length to the saved bytes, for example 1000 + 4000 =
                    // 5000.
                    val contentLength = if (contentLength > 0) contentLength else downloadLength + body.contentLength()
                    while (inputStream.read(bytes).also { length = it.toLong() } != -1) {
                        accessFile.write(bytes, 0, length.toInt())
                        downloadLength += length
                        val progress: Int = (downloadLength * 1.0f / contentLength * 100).toInt()
                        emitter.onNext(progress)
                    }
                    MainActivity.installApk(context, file)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // tryOnError does not pass the error to RxJava's global handler when the
                    // stream is already disposed.
                    emitter.tryOnError(e)
                } finally {
                    try {
                        inputStream?.close()
                        accessFile?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onFailure(call: Call, e: IOException) {
               emitter.tryOnError(e)
            }
        })
    }

    /**
     * 创建文件
     * @return 文件
     */
    private fun createFile(): File? {
        val apkPath = File(Environment.getExternalStorageDirectory().path, "douyan" + ".apk")
        // Any earlier APK at this path is deleted so the full download starts from an empty file.
        if (apkPath.exists()) {
            apkPath.delete()
        }
        try {
            apkPath.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            // A null return makes the caller's !! throw, and its catch turns that into a
            // breakpoint attempt.
            return null
        }
        return apkPath
    }


    override fun getLayoutId(): Int = R.layout.layout_dialog


}
