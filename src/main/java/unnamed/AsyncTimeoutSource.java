/*
 * Wraps an okio Source so that each read and close passes through the Aba object that timeout()
 * also returns. read calls g() before delegating, and both methods call a(true) after success or
 * a(false) after any throwable.
 */
package unnamed;

import java.io.IOException;

import okio.Source;

public class AsyncTimeoutSource implements Source {
    public final Aba asyncTimeout;
    public final Source source;

    public AsyncTimeoutSource(Aba asyncTimeout, Source source) {
        this.asyncTimeout = asyncTimeout;
        this.source = source;
    }

    @Override
    public void close() throws IOException {
        try {
            try {
                this.source.close();
            } catch (IOException e) {
                Aba asyncTimeout = this.asyncTimeout;
                // The IOException rethrown is the one a(e) returns when h() is true, or else the
                // original.
                throw (asyncTimeout.h() ? asyncTimeout.a(e) : e);
            }
        } catch (Throwable th) {
            this.asyncTimeout.a(false);
            throw th;
        }
        this.asyncTimeout.a(true);
    }

    @Override
    public long read(Eba sink, long byteCount) throws IOException {
        this.asyncTimeout.g();
        long result;
        try {
            try {
                result = this.source.read(sink, byteCount);
            } catch (IOException e) {
                Aba asyncTimeout = this.asyncTimeout;
                throw (asyncTimeout.h() ? asyncTimeout.a(e) : e);
            }
        } catch (Throwable th) {
            this.asyncTimeout.a(false);
            throw th;
        }
        this.asyncTimeout.a(true);
        return result;
    }

    @Override
    public Wba timeout() {
        return this.asyncTimeout;
    }

    @Override
    public String toString() {
        return "AsyncTimeout.source(" + this.source + ")";
    }
}
