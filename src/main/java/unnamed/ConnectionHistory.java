/*
 * Collects HTTP call results in the order they are added and renders them as a multi-line
 * diagnostic report under a label. The report lists each attempt's index counted from zero, its
 * URL and status code, and, when an exception was recorded, its full stack trace.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * This class remembers the connection attempts and their results
 */
public class ConnectionHistory {
    public final List<HttpCallResult> attempts = new ArrayList<>();
    public String label;
    public void addAttempt(HttpCallResult attempt) {
        this.attempts.add(attempt);
    }

    @Override
    public String toString() {
        // A label that was never set appears as the text "null" in the header, since StringBuilder
        // appends a null String that way.
        StringBuilder stringBuilder = CommonUtils.newStringBuilder("Connection History: ")
                .append(this.label).append("\n");
        for (int i = 0; i < attempts.size(); i++) {
            HttpCallResult attempt = attempts.get(i);
            stringBuilder.append("Connection Attempt ").append(i).append(":\n")
                    .append("\t URL = ");
            CommonUtils.appendThreeStrings(stringBuilder, attempt.url, "\n", "\t ResponseCode = ");
            stringBuilder.append(attempt.statusCode)
                    .append("\n");
            if (attempt.exception != null) {
                // The stack trace is captured through a StringWriter so it lands in the report
                // text rather than on standard error.
                StringWriter exceptionStringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(exceptionStringWriter);
                attempt.exception.printStackTrace(printWriter);
                stringBuilder.append("\t Exception = ").append(exceptionStringWriter)
                        .append("\n");
            }
        }
        return stringBuilder.toString();
    }
}
