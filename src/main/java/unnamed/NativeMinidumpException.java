package unnamed;

/**
 * Stands for a native exception read from a minidump file.
 */
public class NativeMinidumpException extends RuntimeException {

    /**
     * Carries a fixed message and no cause.
     */
    public NativeMinidumpException() {
        super("Native exception read from a minidump file");
    }
}
