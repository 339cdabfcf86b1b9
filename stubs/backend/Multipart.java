// Stand-in back end (the app's servers can't be had): a multipart/form-data body (the crash SDK's
// report upload) as a JSON object, one field a part: the part's name and its content as text.
package backend;

import com.google.gson.JsonObject;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Multipart() {
    }

    static JsonObject parse(String text, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).trim();
        JsonObject body = new JsonObject();
        for (String part : text.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(headEnd < 0 ? "" : part.substring(0, headEnd));
            if (!name.find()) continue;
            String value = part.substring(headEnd + 4);
            body.addProperty(name.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return body;
    }
}
