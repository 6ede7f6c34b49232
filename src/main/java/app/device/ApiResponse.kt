/*
 * Wraps a JSON reply as a text message plus a typed data model. parse reads "message" and passes
 * the nested "data" object, with the target class, to JsonModel.fromJson. fromError builds the
 * same wrapper from a caught throwable and leaves data null.
 */
package app.device

import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject

class ApiResponse<T : JsonModel> {
    var message: String? = null
    var data: T? = null

    companion object ResponseFactory {
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class,
            JSONException::class
        )
        fun <T : JsonModel> parse(json: String?, clazz: Class<T>): ApiResponse<T> {
            val jsonObject = JSONObject(json);
            ApiResponse<T>().run {
                // The response code is read but not kept.
                jsonObject.optInt("code")
                message = jsonObject.optString("message")
                // Whatever fromJson returns for this class becomes data, including for a missing
                // "data" key.
                data = JsonModel.fromJson(jsonObject.optJSONObject("data"), clazz)
                return this
            }
        }

        fun <T : JsonModel> fromError(throwable: Throwable): ApiResponse<T> {
            return ApiResponse<T>().also {
                // A TimeoutException gets a fixed text. Any other throwable keeps its toString
                // plus its message, so the exception class stays visible.
                it.message = if (throwable is TimeoutException) {
                    "DDL request timeout"
                } else {
                    "$throwable message:${throwable.message}";
                }
            };
        }
    }
}
