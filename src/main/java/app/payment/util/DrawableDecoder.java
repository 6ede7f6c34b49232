/*
 * Turns a Base64-encoded image into a Drawable scaled for the current screen by decoding the text
 * to bytes, decoding those bytes through BitmapFactory with a source and target density, and
 * wrapping the bitmap in a BitmapDrawable. Any failure yields null.
 */
package app.payment.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

import app.codec.Base64Decoder;

public class DrawableDecoder {

    /**
     * 从Base64字符串解码Drawable，密度不大于0时使用240
     */
    public static Drawable decodeDrawableWithDensity(String base64Icon, Context context, int density) {
        ByteArrayInputStream inputStream = null;
        Drawable drawable = null;
        try {
            inputStream = new ByteArrayInputStream(Base64Decoder.decode(base64Icon));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inTargetDensity set to the screen dpi, BitmapFactory scales by target over
            // source, so a 480 source on a 240 dpi screen halves each side.
            options.inDensity = density > 0 ? density : 240;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);

            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable t) {
            // 解码失败时返回null
        } finally {
            // Runs on success and failure alike, and closeQuietly accepts the null left when
            // decoding threw before the stream existed.
            closeQuietly(inputStream);
        }

        return drawable;
    }

    /**
     * 从Base64字符串解码Drawable（使用默认密度480）
     */
    public static Drawable decodeDrawable(String base64Icon, Context context) {
        return decodeDrawableWithDensity(base64Icon, context, 480);
    }

    /**
     * 安全关闭Closeable资源
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable t) {
                // 忽略关闭异常
            }
        }
    }
}
