/*
 * Declares callbacks for a request's success (raw JSON, request id and parsed result), its
 * failure, and its finish.
 */
package app.image;

import org.json.JSONObject;

import com.drametra.langbor.bean.ApiResult;

public interface ResponseListener {

    public void onSuccess2(JSONObject responseObj, int requestId, ApiResult responseBean);

    public void onError2(Exception error);

    public void onFinish2();

}
