/*
 * Sends blocking HTTP GET and POST requests over java.net connections and returns each whole
 * response body as one string, while buildQuery builds a URL-encoded query string. Each request
 * opens its own connection and holds no shared state, so calls are independent and block the
 * calling thread until the body is read.
 */
package com.dalrafen.smartkitchen.data.http

import androidx.compose.runtime.internal.StabilityInferred
import com.dalrafen.smartkitchen.utils.AppLogger
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

@StabilityInferred(parameters = 0)
object HttpUtils {
    /**
     * Keys are appended as they are, and only values are encoded; for example {"q":"a b","n":"1"}
     * becomes "q=a+b&n=1&" and then "q=a+b&n=1". An empty map yields "".
     */
    fun buildQuery(params: Map<String, String>): String {
        val sb = StringBuffer()
        params.keys.forEach { key ->
            sb.append("$key=${URLEncoder.encode(params[key], "utf-8")}&")
        }
        // drop the trailing "&"
        return if (sb.isEmpty()) "" else sb.substring(0, sb.length - 1)
    }

    fun sendGetRequest(url: String): String {
        AppLogger.log("sendGetRequest url = $url")
        val buffer = StringBuffer()
        val httpURLConnection = URL(url).openConnection() as HttpURLConnection
        // Allows 30 seconds to connect but only 5 seconds between reads of the body.
        httpURLConnection.connectTimeout = 30 * 1000
        httpURLConnection.readTimeout = 5 * 1000
        // Reading responseCode sends the request, so a status of 300 or above throws before the
        // body is read.
        val resCode = httpURLConnection.responseCode
        AppLogger.log("sendGetRequest resCode = $resCode")
        if (resCode >= 300) {
            throw Exception("HTTP Request is not success, Response code is " + httpURLConnection.responseCode)
        }

        val istream: InputStream = httpURLConnection.inputStream
        val isr = InputStreamReader(istream)
        val bufferedReader = BufferedReader(isr)

        bufferedReader.use {
            buffer.append(it.readText())
        }

        bufferedReader.close()
        isr.close()
        istream.close()
        return buffer.toString()
    }

    fun sendPostRequest(
        reqBody: String,
        url: String,
        charset: String = "utf-8"
    ): String {
        val buffer = StringBuffer()
        val HttpURL = URL(url)
        val urlConnection = HttpURL.openConnection()//since URLConnection是一个抽象类

        urlConnection.setRequestProperty("accept", "*/*")
        urlConnection.setRequestProperty("connection", "Keep-Alive")
        urlConnection.setRequestProperty(
            "user-agent",
            "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)"
        )
        // Enabling output makes the connection send a POST, and the body goes out with the given
        // charset, which also decodes the reply.
        urlConnection.doOutput = true //设置是否输出
        urlConnection.doInput = true //设置是否输入
        //PrintWriter发送请求内容
        val printWriter = PrintWriter(OutputStreamWriter(urlConnection.getOutputStream(), charset))
        printWriter.print(reqBody)//输入请求内容
        printWriter.flush()

        // The status code is not checked here, and opening the input stream waits for the server's
        // reply.
        val br = BufferedReader(InputStreamReader(urlConnection.getInputStream(), charset))
        br?.use {
            buffer.append(it.readText())
        }

        printWriter.close()
        br.close()

        return buffer.toString()
    }

}
