/*
 * Adapts a CipherTransform to IEncryptorType, passing data through unchanged when no encryptor is
 * given and reporting "a" when the type is null or empty.
 */
package app.device;

import android.text.TextUtils;

import com.bytedance.applog.encryptor.IEncryptorType;

import app.crypto.CipherTransform;

public class EncryptorWrapper implements IEncryptorType, CipherTransform {
    public final CipherTransform encryptor;
    public final String type;

    public EncryptorWrapper(CipherTransform encryptor, String type) {
        this.encryptor = encryptor;
        this.type = type;
    }

    @Override
    public byte[] transform(byte[] data, int flags) {
        // With a null encryptor the same input array comes back as is.
        return encryptor != null ? encryptor.transform(data, flags) : data;
    }

    @Override
    public String encryptorType() {
        return TextUtils.isEmpty(type) ? "a" : type;
    }
}
