/*
 * Builds a Volley POST request whose body is a multipart form made of text and file parts, with
 * the reply parsed into type T through GsonRequest. The constructor builds the entity once from
 * both maps. getBodyContentType and getBody both read that single built entity, so the boundary
 * named in the content type is the one used in the body. The maps are read only during
 * construction, so later changes to them do not reach the request.
 */
package evrivia.kango_roo.app.network.api;

import evrivia.kango_roo.app.network.model.MyResponse;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;

public class MultipartRequest<T extends MyResponse> extends GsonRequest<T> {

    /**
     * Used once, from buildMultipartEntity; the entity it produces is kept in httpEntitiy.
     */
    private MultipartEntityBuilder entity = MultipartEntityBuilder.create();
    private HttpEntity httpEntitiy;
    private final Map<String, String> stringParts;
    private final Map<String, File> fileParts;

    /**
     * Creates a new multipart request.
     *
     * @param url          The URL to which the request is to be made.
     * @param response     Handler for a response.
     * @param stringParts  String parts.
     * @param fileParts    File parts.
     */
    public MultipartRequest(String url, Class<T> clazz, Map<String,String> headers, Map<String, String> stringParts,
                            Map<String,File> fileParts, GsonRequest.OnResponse<T> response) {
        // The body is supplied by the getBody override, not through the superclass arguments.
        super(Request.Method.POST, url, clazz, headers, null, response);
        this.stringParts = stringParts;
        this.fileParts = fileParts;
        // Must run after both maps are assigned, because it iterates them; a null map throws here.
        buildMultipartEntity();
    }

    public MultipartRequest(String url, Class<T> clazz, Map<String,String> headers, Map<String, String> stringParts,
                            GsonRequest.OnResponse<T> response) {
        // Text-only variant: an empty file map gives a multipart body with text fields only.
        this(url, clazz, headers, stringParts, new HashMap<String, File>(), response);
    }


    private void buildMultipartEntity()
    {
        // Browser-compatible mode keeps each part's headers minimal, as an HTML form submission
        // does.
        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        for (Map.Entry<String, String> entry : stringParts.entrySet()) {
            entity.addTextBody(entry.getKey(), entry.getValue());
        }

        for (Map.Entry<String, File> entry : fileParts.entrySet()) {
            entity.addPart(entry.getKey(), new FileBody(entry.getValue()));
        }

        httpEntitiy= entity.build();

    }

    @Override
    public String getBodyContentType()
    {
        // The value includes the boundary parameter generated when the entity was built, such as
        // "multipart/form-data; boundary=…". The receiver needs it to split the body into parts.
        return httpEntitiy.getContentType().getValue();
    }

    public HttpEntity getEntity(){
        return httpEntitiy;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Every part, file contents included, is copied into memory here, each time the body
            // is requested.
            httpEntitiy.writeTo(byteArrayOutputStream);
        }
        catch (IOException e) {}
        return byteArrayOutputStream.toByteArray();
    }

}
