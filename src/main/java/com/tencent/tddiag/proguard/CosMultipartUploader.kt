/*
 * Signs and sends the HTTP requests of an object-storage multipart upload and parses the XML
 * replies. Each request method builds two sorted TreeMaps: one of URL-encoded query parameters,
 * filled by putEncodedParam, and one of lowercased headers, filled by addEncodedHeader. It passes
 * both maps with the temporary ticket to buildAuthorization, then sends the request through a new
 * OkHttp client with a RetryInterceptor. A caller takes the upload id from parseUploadId and may
 * call listParts to learn which parts already have ETags. It then sends parts with uploadPart and
 * finishes with completeUpload, passing the ETags in part-number order. Failures surface as
 * IOException.
 */
package com.tencent.tddiag.proguard

import android.net.Uri
import android.os.SystemClock
import android.util.Xml
import com.tencent.tddiag.protocol.TmpCosSecretInfo
import com.tencent.tddiag.util.AlgorithmUtil
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringReader
import java.io.StringWriter
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import java.util.concurrent.TimeUnit

internal object CosMultipartUploader {
    @JvmField
    val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ENGLISH)

    /**
     * Produces the Authorization header value for one request. Params and headers must already be
     * lowercased and URL-encoded, as the two helpers below leave them. Because both maps are
     * TreeMaps, entries come out sorted by key, so the signed text and the key lists at the end
     * name the entries in the same order. The ticket's secretKey must be non-null or the !!
     * throws.
     */
    fun buildAuthorization(
        method: String,
        path: String,
        params: TreeMap<String, String>?,
        headerMap: TreeMap<String, String>,
        ticket: TmpCosSecretInfo
    ): String {
        // build cos sign
        val keyTime = "${RequestUtil.serverTime};${ticket.expiredTime}"
        LogUtil.d("tddiag.cos", "keyTIme=$keyTime")
        // Canonical request text, with method, path, params and headers each on their own line. A
        // GET of /a.zip with uploadId 7 gives
        // "get\n/a.zip\nuploadid=7\ncontent-type=application%2Fzip&host=…\n"; null params leave an
        // empty line.
        val formatString = buildString {
            append(method)
            append('\n')
            append(path)
            append('\n')
            append(params?.entries?.joinToString(separator = "&") { it.key + '=' + it.value } ?: "")
            append('\n')
            append(headerMap.entries.joinToString(separator = "&") { it.key + '=' + it.value })
            append('\n')
        }
        LogUtil.d("tddiag.cos", "formatString=$formatString")
        val formatSha1 = AlgorithmUtil.toHexString(AlgorithmUtil.getSha1(formatString))
        LogUtil.d("tddiag.cos", "formatSha1=$formatSha1")
        // The string to sign names the algorithm, repeats the key time and carries the hex SHA-1
        // of the request text.
        val src = "sha1\n$keyTime\n$formatSha1\n"
        LogUtil.d("tddiag.cos", "src=$src")
        // Signing takes two steps. The signing key is the hex HMAC-SHA1 computed from the key time
        // and the secret key, and the signature is the hex HMAC-SHA1 of src under that hex key.
        val signKey = AlgorithmUtil.toHexString(AlgorithmUtil.getHmacSha1(keyTime, ticket.secretKey!!))
        val signature = AlgorithmUtil.toHexString(AlgorithmUtil.getHmacSha1(src, signKey))
        LogUtil.d("tddiag.cos", "signature=$signature")
        // Semicolon-joined key lists tell the server which params and headers were signed, e.g.
        // "content-type;host" for the two headers used by listParts.
        val paramKeys = params?.keys?.joinToString(";") ?: ""
        LogUtil.d("tddiag.cos", "paramKeys=$paramKeys")
        val headerKeys = headerMap.keys.joinToString(";")
        LogUtil.d("tddiag.cos", "headerKeys=$headerKeys")
        // The same key time serves as both q-sign-time and q-key-time.
        return "q-sign-algorithm=sha1&q-ak=${ticket.secretId}&q-sign-time=$keyTime" +
                "&q-key-time=$keyTime&q-header-list=$headerKeys&q-url-param-list=$paramKeys" +
                "&q-signature=$signature"
    }

    /**
     * Stores the lowercased key with a URL-encoded value for signing; putting the same key again
     * replaces the earlier value.
     */
    fun putEncodedParam(key: String, value: String, toMap: TreeMap<String, String>) {
        val lowerKey = key.lowercase()
        val enValue = URLEncoder.encode(value, "UTF-8")
        toMap[lowerKey] = enValue
    }

    /**
     * Sets the header unchanged on the request when a builder is given, and records it for
     * signing, so "Content-Type: application/zip" is stored as content-type=application%2Fzip. A
     * null builder signs a header without setting it, which the request methods do for Host
     * because OkHttp fills Host from the URL.
     */
    fun addEncodedHeader(
        key: String,
        value: String,
        requestBuilder: Request.Builder?,
        toMap: TreeMap<String, String>
    ) {
        requestBuilder?.header(key, value)
        val lowerKey = key.lowercase()
        val enValue = URLEncoder.encode(value, "UTF-8")
        toMap.put(lowerKey, enValue)
    }

    /**
     * Returns the text of the first UploadId element in an XML reply.
     */
    fun parseUploadId(xml: String): String {
        try {
            val xmlPullParser = Xml.newPullParser()
            xmlPullParser.setInput(StringReader(xml))
            var event = xmlPullParser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && xmlPullParser.name == "UploadId") {
                    if (xmlPullParser.next() == XmlPullParser.TEXT) {
                        val uploadId = xmlPullParser.text
                        if (!uploadId.isNullOrEmpty()) {
                            return uploadId
                        }
                    }
                    // An UploadId with no text or empty text stops the scan. That case, a missing
                    // element and any parse error all reach the throw below, whose message carries
                    // the raw XML.
                    break
                }
                event = xmlPullParser.next()
            }
        } catch (e: XmlPullParserException) {
        } catch (e: IOException) {
        }
        throw IOException("parse uploadId error $xml")
    }

    /**
     * Reads one Part element starting just after its start tag and stops on the matching Part end
     * tag, leaving the parser there for the caller's next(). Anything not found stays 0 or "". An
     * XML error or a non-numeric PartNumber also returns what was read so far, which parseEtagList
     * then rejects.
     */
    fun parsePartEntry(parser: XmlPullParser): Pair<Int, String> {
        var partNumber = 0
        var etag = ""
        try {
            var event = parser.next()
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.END_TAG && parser.name == "Part") {
                    break
                }
                if (event == XmlPullParser.START_TAG && parser.name == "PartNumber") {
                    if (parser.next() == XmlPullParser.TEXT) {
                        partNumber = parser.text.toInt()
                    }
                } else if (event == XmlPullParser.START_TAG && parser.name == "ETag") {
                    if (parser.next() == XmlPullParser.TEXT) {
                        etag = parser.text
                    }
                }
                event = parser.next()
            }
        } catch (e: XmlPullParserException) {
        } catch (e: IOException) {
        } catch (e: NumberFormatException) {
        }
        return partNumber to etag
    }

    /**
     * Puts each listed Part's ETag in slot partNumber - 1 of an array of size partCount, and parts
     * the server did not list stay null. With partCount 3 and parts 1 and 3 listed, the result is
     * [etag1, null, etag3]. A repeated part number keeps the later ETag.
     */
    fun parseEtagList(xml: String, partCount: Int): Array<String?> {
        val etagList = arrayOfNulls<String>(partCount)
        try {
            val xmlPullParser = Xml.newPullParser()
            xmlPullParser.setInput(StringReader(xml))
            var event = xmlPullParser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && xmlPullParser.name == "Part") {
                    val (partNumber, etag) = parsePartEntry(xmlPullParser)
                    // A part number outside 1..partCount or a part without an ETag fails the whole
                    // list. This IOException is not caught by the XmlPullParserException handler,
                    // so it propagates.
                    if (partNumber !in 1..partCount || etag.isEmpty()) {
                        throw IOException("parse upload list error")
                    }
                    etagList[partNumber - 1] = etag
                }
                event = xmlPullParser.next()
            }
            return etagList
        } catch (e: XmlPullParserException) {
        }
        // Reached only when the XML is malformed.
        throw IOException("parse upload list error")
    }

    /**
     * Asks the server for the parts already stored under uploadId and returns their ETags indexed
     * by part number.
     */
    fun listParts(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        partCount: Int
    ): Array<String?> {
        LogUtil.i("tddiag.cos", "list multipart upload")
        // build header
        val params = TreeMap<String, String>()
        val headers = TreeMap<String, String>()
        // The uploadId goes both into the URL and into the signed param map.
        val url = "$cosPath?uploadId=$uploadId"
        putEncodedParam("uploadId", uploadId, toMap = params)
        val requestBuilder = Request.Builder().url(url)
        val host = Uri.parse(cosPath).host ?: throw IOException("Invalid url $cosPath")
        val path = Uri.parse(cosPath).path ?: throw IOException("Invalid url $cosPath")
        addEncodedHeader("Host", host, null, headers)
        addEncodedHeader("Content-Type", "application/zip", requestBuilder, headers)
        requestBuilder.header(
            "Authorization", buildAuthorization("get", path, params, headers, ticket)
        )
        val token = ticket.securityToken
        if (!token.isNullOrEmpty()) {
            requestBuilder.header("x-cos-security-token", token)
        }
        requestBuilder.get()

        val call = OkHttpClient.Builder()
            .addInterceptor(RetryInterceptor(3))
            .build().newCall(requestBuilder.build()).execute()
        call.use {
            val rsp = it.body()?.use { body ->
                body.string()
            }
            // A missing or empty body counts as a failure even when the status is successful.
            if (it.isSuccessful && !rsp.isNullOrEmpty()) {
                return parseEtagList(rsp, partCount)
            } else {
                throw IOException("list multipart error code=${it.code()} rsp=$rsp")
            }
        }
    }

    /**
     * Sends one part with PUT and returns the ETag from the response header. partId is used as the
     * partNumber query value. completeUpload writes the ETag at index i as part i + 1, so the ETag
     * returned for partId n belongs at index n - 1.
     */
    fun uploadPart(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        partId: String,
        part: ByteArray
    ): String {
        LogUtil.i("tddiag.cos", "upload part $partId of $cosPath")
        val startTime = SystemClock.elapsedRealtime()
        // build header
        val params = TreeMap<String, String>()
        val headers = TreeMap<String, String>()
        val url = "$cosPath?partNumber=$partId&uploadId=$uploadId"
        putEncodedParam("partNumber", partId, toMap = params)
        putEncodedParam("uploadId", uploadId, toMap = params)
        val requestBuilder = Request.Builder().url(url)
        val host = Uri.parse(cosPath).host ?: throw IOException("Invalid url $cosPath")
        val path = Uri.parse(cosPath).path ?: throw IOException("Invalid url $cosPath")
        addEncodedHeader("Host", host, null, headers)
        addEncodedHeader("Content-Type", "application/zip", requestBuilder, headers)
        // Length and MD5 are signed headers, so the body sent must be exactly part.
        addEncodedHeader("Content-Length", part.size.toString(), requestBuilder, headers)
        // Content-MD5 is the Base64 of the raw MD5 digest of the part bytes.
        addEncodedHeader(
            "Content-MD5", AlgorithmUtil.toBase64(AlgorithmUtil.getMd5(part)), requestBuilder, headers
        )
        requestBuilder.header(
            "Authorization", buildAuthorization("put", path, params, headers, ticket)
        )
        val token = ticket.securityToken
        if (!token.isNullOrEmpty()) {
            requestBuilder.header("x-cos-security-token", token)
        }
        requestBuilder.put(RequestBody.create(null, part))

        // Timeouts are set explicitly here because the body carries a whole part.
        val call = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(RetryInterceptor(3))
            .build().newCall(requestBuilder.build()).execute()
        call.use {
            if (it.isSuccessful) {
                val etag = it.header("ETag")
                if (!etag.isNullOrEmpty()) {
                    LogUtil.i("tddiag.cos", "upload part finish $partId cost ${SystemClock.elapsedRealtime() - startTime}ms")
                    return etag
                }
            }
            // A success without an ETag header also ends here, and the error message includes the
            // response body.
            val rsp = call.body()?.use { it.string() }
            throw IOException("upload part error code=${call.code()} rsp=$rsp")
        }
    }

    /**
     * Joins the uploaded parts by POSTing an XML list of all their ETags. The array is written in
     * order, so index 0 must be part 1 and no part may be skipped.
     */
    fun completeUpload(
        ticket: TmpCosSecretInfo,
        cosPath: String,
        uploadId: String,
        etagList: Array<String>
    ) {
        LogUtil.i("tddiag.cos", "complete multipart upload of $cosPath")
        // build header
        val params = TreeMap<String, String>()
        val headers = TreeMap<String, String>()
        val url = "$cosPath?uploadId=$uploadId"
        putEncodedParam("uploadId", uploadId, toMap = params)
        val requestBuilder = Request.Builder().url(url)
        val host = Uri.parse(cosPath).host ?: throw IOException("Invalid url $cosPath")
        val path = Uri.parse(cosPath).path ?: throw IOException("Invalid url $cosPath")
        addEncodedHeader("Host", host, null, headers)
        addEncodedHeader("Content-Type", "application/xml", requestBuilder, headers)
        // Two ETags give an XML declaration followed by
        // <CompleteMultipartUpload><Part><PartNumber>1</PartNumber><ETag>…</ETag></Part><Part><PartNumber>2</PartNumber>…</Part></CompleteMultipartUpload>.
        val bodyStr = StringWriter().use {
            val xmlSerializer = Xml.newSerializer()
            xmlSerializer.setOutput(it)
            xmlSerializer.startDocument("utf-8", null)
            xmlSerializer.startTag(null, "CompleteMultipartUpload")
            etagList.forEachIndexed { index, etag ->
                xmlSerializer.startTag(null, "Part")
                    .startTag(null, "PartNumber").text("${index + 1}").endTag(null, "PartNumber")
                    .startTag(null, "ETag").text(etag).endTag(null, "ETag")
                    .endTag(null, "Part")
            }
            xmlSerializer.endTag(null, "CompleteMultipartUpload")
            xmlSerializer.endDocument()
            it.flush()
            it.toString()
        }
        // The body is built before signing because its length and MD5 are signed headers.
        addEncodedHeader("Content-Length", bodyStr.length.toString(), requestBuilder, headers)
        addEncodedHeader(
            "Content-MD5", AlgorithmUtil.toBase64(AlgorithmUtil.getMd5(bodyStr)), requestBuilder, headers
        )
        requestBuilder.header(
            "Authorization", buildAuthorization("post", path, params, headers, ticket)
        )
        val token = ticket.securityToken
        if (!token.isNullOrEmpty()) {
            requestBuilder.header("x-cos-security-token", token)
        }
        requestBuilder.post(RequestBody.create(null, bodyStr))

        val call = OkHttpClient.Builder()
            .addInterceptor(RetryInterceptor(3))
            .build().newCall(requestBuilder.build()).execute()
        call.use {
            if (it.isSuccessful) {
                LogUtil.i("tddiag.cos", "upload multipart finish")
                return
            } else {
                val rsp = call.body()?.use { it.string() }
                throw IOException("complete multipart error code=${call.code()} rsp=$rsp")
            }
        }
    }
}
