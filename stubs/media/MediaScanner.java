// Stand-in for the media selector's scan callback (net.arvin.selector, not served), under the name
// the code calls it by.
package media;

import android.net.Uri;

public class MediaScanner {

    public interface ScanCallback {
        void onScanCompleted(String path, Uri uri);
    }
}
