package app.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The type Asset reader.
 */
public class AssetReader {
    /**
     * Read asset file.
     *
     * @param context the context
     * @param name    the name
     * @return the string
     */
    public static String readAssetFile(Context context, String name){
        // Lines are joined without separators, so line breaks are lost. On IOException the text
        // read so far is returned, which may be empty.
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // The asset is decoded as UTF-8.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open(name),"utf-8"))) {
            String line;
            while ((line = br.readLine()) != null){
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
