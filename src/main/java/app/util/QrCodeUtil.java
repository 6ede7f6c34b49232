/*
 * Encodes text as a QR code with ZXing and draws it into a black-on-white ARGB bitmap of the
 * requested size. Null or empty text returns null without encoding, and a WriterException also
 * returns null.
 */
package app.util;

import android.graphics.Bitmap;

import java.util.Hashtable;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.qrcode.QRCodeWriter;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

public class QrCodeUtil {

    public static Bitmap createQrCode(String result, int width, int height) {
        try {
            // 内容为空时不生成
            if (result == null || "".equals(result) || result.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hst = new Hashtable<>();
            // 设置编码格式
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 二维码白边宽度设为1
            hst.put(EncodeHintType.MARGIN, 1);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // The matrix is produced at the requested width and height, so the loops below can
            // index it over that whole area.
            BitMatrix qrMatrix = qrCodeWriter.encode(result, BarcodeFormat.QR_CODE, width, height, hst);


            // Pixels are stored row by row at index y * width + x; for example, x=3, y=2 in a
            // 100-wide image lands at 203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (qrMatrix.get(x, y)) {
                        // Set modules become opaque black, and all other pixels become opaque
                        // white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
