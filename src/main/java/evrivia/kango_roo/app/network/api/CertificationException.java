/*
 * Checked exception that carries only a message string.
 */
package evrivia.kango_roo.app.network.api;

public class CertificationException extends Exception{

  private static final long serialVersionUID = 1L;


  public CertificationException(String string) {
    super(string);
  }

}
