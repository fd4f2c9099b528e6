package unnamed;

import com.squareup.picasso.Picasso;

/**
 <p>Rethrows the {@link java.lang.Exception} received in its constructor when
 {@link ExceptionRethrower#run()} is called.</p>
 */
public class ExceptionRethrower implements Runnable {

    public final Exception exception;

    public ExceptionRethrower(Picasso.a dispatcher, Exception exception) {
        this.exception = exception;
    }

    @Override public void run() {
        // run() cannot throw checked exceptions, so the stored exception is wrapped and kept as
        // the cause.
        throw new RuntimeException(exception);
    }
}
