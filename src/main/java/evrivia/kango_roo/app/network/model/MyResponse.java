/*
 * Base reply shape with status and message strings; the API classes compare status with "200" to
 * decide on success.
 */
package evrivia.kango_roo.app.network.model;

public class MyResponse {

    public String status;
    public String message;

}
