/*
 * Carries an upload outcome: a status code plus, depending on the constructor used, a JSON body,
 * raw bytes or an error message.
 */
package app.report.upload;

import org.json.JSONObject;

public class UploadResult {
    public final int statusCode;
    public JSONObject jsonBody;
    public byte[] rawBody;
    public String errorMessage;

    /**
     * Only status 207 counts as not OK; for example, 200 and 500 both return true.
     */
    public boolean isOk() {
        return statusCode != 207;
    }

    public UploadResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public UploadResult(int statusCode, String error) {
        this.statusCode = statusCode;
        this.errorMessage = error;
    }

    public UploadResult(int statusCode, Throwable error) {
        this.statusCode = statusCode;
        // A null throwable leaves errorMessage null.
        if (error != null) {
            this.errorMessage = error.getMessage();
        }
    }

    public UploadResult(int statusCode, JSONObject doc) {
        this.statusCode = statusCode;
        this.jsonBody = doc;
    }

    public UploadResult(int statusCode, byte[] bytes) {
        this.statusCode = statusCode;
        this.rawBody = bytes;
    }
}
