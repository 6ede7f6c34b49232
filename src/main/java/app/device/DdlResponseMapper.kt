/*
 * Maps a DDL response message to text: null becomes a failure message, "success" becomes an
 * empty-data note, and anything else passes through unchanged.
 */
package app.device

import kotlin.jvm.functions.Function1

object DdlResponseMapper : Function1<String?, String> {

    override fun invoke(responseMessage: String?): String {
        return when (responseMessage) {
            null -> "DDL failed"
            "success" -> "DDL response data empty"
            else -> responseMessage
        }
    }
}
