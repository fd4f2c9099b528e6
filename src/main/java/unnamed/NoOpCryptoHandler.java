/*
 * CryptoHandler that does no cryptography: generateKey does nothing, encrypt and decrypt return
 * the given byte array unchanged, and getAlgorithm reports "None".
 */
package unnamed;

import android.content.Context;

import com.microsoft.appcenter.utils.crypto.CryptoHandler;
import com.microsoft.appcenter.utils.crypto.CryptoUtils;

import java.security.KeyStore;

public class NoOpCryptoHandler implements CryptoHandler {
    @Override
    public void generateKey(CryptoUtils.ICryptoFactory cryptoFactory, String storeKeyAlias, Context context) {

    }

    @Override
    public byte[] decrypt(CryptoUtils.ICryptoFactory cryptoFactory, int versionToDecrypt, KeyStore.Entry keyStoreEntry, byte[] encryptedBlock) {
        // Returns the same array reference, whatever version or key entry is passed.
        return encryptedBlock;
    }

    @Override
    public byte[] encrypt(CryptoUtils.ICryptoFactory cryptoFactory, int versionToEncrypt, KeyStore.Entry keyStoreEntry, byte[] plainText) {
        return plainText;
    }

    @Override
    public String getAlgorithm() {
        return "None";
    }
}
