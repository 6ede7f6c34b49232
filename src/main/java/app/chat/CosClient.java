package app.chat;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;

/**
 * 腾讯云COS: one shared upload service for the whole app. Uploads go to the bucket
 * StoragePaths.appSecret in region StoragePaths.cosRegion through getService().putObjectAsync.
 */
public class CosClient {

    private static volatile CosClient instance;

    private final CosXmlService service;

    private CosClient(Context context) {
        service = new CosXmlService(context);
    }

    /**
     * The application context is kept, never the activity that asked first.
     */
    public static CosClient getInstance(Context context) {
        if (instance == null) {
            synchronized (CosClient.class) {
                if (instance == null) {
                    instance = new CosClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public CosXmlService getService() {
        return service;
    }
}
