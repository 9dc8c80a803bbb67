/*
 * Reads a request string and an ordered list of recipients from a Bundle.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class SmsRequest {
    public List recipients;
    public String request;

    @SuppressWarnings({ "nls", "unchecked" })
	public SmsRequest(Bundle parameters) {
        try {
            this.request = parameters.getString("request");
            this.recipients = new ArrayList();
            // Probes to[0], to[1] and so on, using the current list size as the index, and stops
            // at the first gap: keys to[0], to[1] and to[3] give two recipients.
            while (parameters.containsKey(String.format("to[%d]", new Object[]{Integer.valueOf(this.recipients.size())}))) {
                this.recipients.add(parameters.getString(String.format("to[%d]", new Object[]{Integer.valueOf(this.recipients.size())})));
            }
        } catch (Exception e) {
        }
    }
}
