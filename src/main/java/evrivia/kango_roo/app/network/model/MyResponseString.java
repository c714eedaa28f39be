/*
 * Reply shape that adds a string result to status and message; UserCreateTokenApi treats a result
 * of "false" as a failure.
 */
package evrivia.kango_roo.app.network.model;

public class MyResponseString extends MyResponse {
    public String result;
}
