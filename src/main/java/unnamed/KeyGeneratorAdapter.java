/*
 * Lets crypto code drive a standard javax.crypto KeyGenerator through the App Center key generator
 * interface, forwarding init and generateKey to it.
 */
package unnamed;

import com.microsoft.appcenter.utils.crypto.CryptoUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGenerator;

/**
 * Adapter of a regular key generator to {@link CryptoUtils.IKeyGenerator}.
 */
public class KeyGeneratorAdapter implements CryptoUtils.IKeyGenerator {

    public final KeyGenerator generator;

    public KeyGeneratorAdapter(CryptoFactory ignored, KeyGenerator generator) {
        this.generator = generator;
    }

    @Override
    public void generateKey() {
        // The key returned by the generator is dropped, so callers cannot obtain it through this
        // method.
        generator.generateKey();
    }

    @Override
    public void init(AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException {
        generator.init(spec);
    }
}
