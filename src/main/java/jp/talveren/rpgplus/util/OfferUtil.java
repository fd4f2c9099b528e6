/*
 * Reports an offer-handling Throwable: a header naming the location and offer, then the stack
 * trace, go into one buffer that is sent to ServerLog.error under the tag Offer.
 */
package jp.talveren.rpgplus.util;

import java.io.PrintWriter;
import java.io.StringWriter;

import jp.talveren.networksdk.serverlog.ServerLog;

public class OfferUtil {

    public static void offerExceptionHandler(Throwable t, String offer, String location) {
        StringWriter output = new StringWriter();

        output.append("Exception caught on offer " + location + " '" + offer + "' \n");

        PrintWriter pw = new PrintWriter(output);

        t.printStackTrace(pw);
        pw.flush();
        pw.close();

        ServerLog.error("Offer", output.toString());
    }

}
