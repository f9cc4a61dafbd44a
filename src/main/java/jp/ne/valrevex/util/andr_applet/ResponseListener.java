/*
 * HttpClient's send methods call this with the reply's last line or null.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * Receives the reply of an HTTP request, or null when there was none.
 */
public interface ResponseListener {
  void onResponse(String response);
}
