package unnamed;

import jp.talveren.inappbilling.util.IabHelper;

/**
 * Represents the result of an in-app billing operation. A result is composed of a response code
 * (an integer) and a message (String). You can inquire whether the result is a success by
 * calling <code>isSuccess()</code>.
 */
public class IabResult {
    public int response;
    public String message;

    public IabResult(int response, String message) {
        this.response = response;
        // A null, empty or whitespace-only message falls back to the response description;
        // otherwise the description is appended as "msg (response: desc)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.describeResponse(response);
        } else {
            this.message = message + " (response: " + IabHelper.describeResponse(response) + ")";
        }
    }

    public boolean isSuccess() {
        // Only response code 0 counts as success.
        return response == 0;
    }

    @Override
    public String toString() {
        return CommonUtils.newStringBuilder("IabResult: ").append(message)
                .toString();
    }

}
