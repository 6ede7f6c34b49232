// Stand-in for ByteDance AppLog (com.bytedance.applog.encryptor): names the payload encryption.
package com.bytedance.applog.encryptor;

public interface IEncryptorType {
    String encryptorType();
}
