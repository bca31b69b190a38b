/*
 * Sends the request's b, as its toString() text, by HTTP to the URL held in field g of u2.d(),
 * then reads the response code and message and disconnects. Any exception is printed and dropped,
 * so run never passes a failure back to its caller.
 */
package ads.mediation;

import com.ironsource.u2;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ReportSender implements Runnable{
    public final u2 request;

    public ReportSender(u2 request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection connection;
        try {
            // The target URL comes from the static u2.d() rather than from this.request; only the
            // body comes from the request.
            URL url = new URL(u2.d().g);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(codec.StringDecoder.decode("", ""));
            connection.setRequestProperty(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
            connection.setRequestProperty(codec.StringDecoder.decode("", ""), codec.StringDecoder.decode("", ""));
            // setDoOutput must be set before getOutputStream is called, or the body cannot be
            // written.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            codec.StringDecoder.decode("", "");
            this.request.b.toString();
            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.writeBytes(this.request.b.toString());
            outputStream.flush();
            outputStream.close();
            // the response is read to complete the request; its values are not used
            codec.StringDecoder.decode("", "");
            String.valueOf(connection.getResponseCode());
            codec.StringDecoder.decode("", "");
            connection.getResponseMessage();
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
