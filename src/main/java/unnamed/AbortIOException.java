/*
 * An IOException subtype with no members of its own.
 */
package unnamed;

import java.io.IOException;

public final class AbortIOException extends IOException {
}
