/*
 * Sends signed GET and POST requests for the app log instance and parses the replies into
 * ApiResult objects. Each call builds the URL from non-empty query parameters, signs it, and adds
 * configured and default headers. It then runs the request through the instance's network client,
 * decodes the bytes as UTF-8 and parses them into the expected type. Any Throwable along the way
 * becomes an error result rather than propagating.
 */
package app.device

import android.net.Uri
import org.json.JSONObject

class ApiClient(@JvmField var appLogInstance: AppLogInstance) {

    fun sendGet(url: String, params: QueryParams): ApiResult<NetworkResponse>? {
        return try {
            val finalUrl = appLogInstance.api.signer.sign(buildUrl(url, params.toJson()))
            val bytes = appLogInstance.netClient.execute(0, finalUrl, null, buildHeaders(), 0, true, 60000)
            ApiResult.FACTORY.parse(String(bytes, Charsets.UTF_8), NetworkResponse::class.java)
        } catch (e: Throwable) {
            ApiResult.FACTORY.fromError(e)
        }
    }

    fun sendPost(url: String, body: RequestPayload, params: QueryParams): ApiResult<RequestResult>? {
        return try {
            val finalUrl = appLogInstance.api.signer.sign(buildUrl(url, params.toJson()))
            val bytes = appLogInstance.netClient.execute(1, finalUrl, body.toBytes(), buildHeaders(), 0, true, 60000)
            ApiResult.FACTORY.parse(String(bytes, Charsets.UTF_8), RequestResult::class.java)
        } catch (e: Throwable) {
            ApiResult.FACTORY.fromError(e)
        }
    }

    fun buildUrl(base: String, params: JSONObject): String {
        val uriBuilder = Uri.parse(base).buildUpon()
        val keys = params.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Keys whose optString value is empty are skipped, so base "/path" with
            // {"a":"1","b":""} yields "/path?a=1".
            if (!params.optString(key).isNullOrEmpty()) {
                uriBuilder.appendQueryParameter(key, params.optString(key))
            }
        }
        return uriBuilder.build().toString()
    }

    /**
     * Configured headers go in first, and then the map is passed to HeaderUtils.addDefaults, whose
     * result is returned.
     */
    fun buildHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>(2)
        appLogInstance.initConfig?.httpHeaders?.let {
            if (it.isNotEmpty()) {
                headers.putAll(it)
            }
        }
        return HeaderUtils.addDefaults(headers, appLogInstance)
    }
}
