/*
 * Sends text or form data to an HTTP or HTTPS server and returns only the last line of the reply,
 * and maps numeric error codes to localized resource strings. setUrl splits a URL into host,
 * protocol, port and path fields, which sendBody, sendForm and sendFormAsync reuse when no target
 * is given. sendRaw posts a raw text body; sendForm posts URL-encoded pairs. Both return null on
 * failure and pass the same result to the stored ResponseListener, which sendFormAsync sets before
 * handing the request to an HttpRequestTask.
 */
package jp.ne.valrevex.util.andr_applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import util.Logger;

/**
 * httpリクエストを送信し、結果を表す文字列を取得する。
 */
public class HttpClient
{
  /**
   * Target parts filled by setUrl and read by the overloads that take no address.
   */
  private String host;
  private String protocol;
  private int port;
  private String path;
  
  /**
   * Set by sendFormAsync and never cleared here, so once set it is also called by later
   * synchronous sends, with each result or null.
   */
  private ResponseListener listener;
  
  /**
   * 応答の読み込みに使う文字セット。
   */
  private String inputCharset = "UTF-8";
  /**
   * Charset for the request body in sendRaw; null falls back to the platform default.
   */
  private String outputCharset = "UTF-8";

  /**
   * エラーコードに対応する文字列を返す。
   */
  public static String lookupText(int errorCode)
  {
	ResourceStrings rs = GameRegistry.getScreen();
	int id;
	// Known codes are 0, -1 to -10, -50 to -55, -80 to -83, -98 and -99. Any other code returns an
	// empty string without reading a resource.
	switch (errorCode)
	{
	case -99:
	  id = StringIds.errorTextMinus99;
	  break;
	case -98:
	  id = StringIds.errorTextMinus98;
	  break;
	case -83:
	  id = StringIds.errorTextMinus83;
	  break;
	case -82:
	  id = StringIds.errorTextMinus82;
	  break;
	case -81:
	  id = StringIds.errorTextMinus81;
	  break;
	case -80:
	  id = StringIds.errorTextMinus80;
	  break;
	case -55:
	  id = StringIds.errorTextMinus55;
	  break;
	case -54:
	  id = StringIds.errorTextMinus54;
	  break;
	case -53:
	  id = StringIds.errorTextMinus53;
	  break;
	case -52:
	  id = StringIds.errorTextMinus52;
	  break;
	case -51:
	  id = StringIds.errorTextMinus51;
	  break;
	case -50:
	  id = StringIds.errorTextMinus50;
	  break;
	case -10:
	  id = StringIds.errorTextMinus10;
	  break;
	case -9:
	  id = StringIds.errorTextMinus9;
	  break;
	case -8:
	  id = StringIds.errorTextMinus8;
	  break;
	case -7:
	  id = StringIds.errorTextMinus7;
	  break;
	case -6:
	  id = StringIds.errorTextMinus6;
	  break;
	case -5:
	  id = StringIds.errorTextMinus5;
	  break;
	case -4:
	  id = StringIds.errorTextMinus4;
	  break;
	case -3:
	  id = StringIds.errorTextMinus3;
	  break;
	case -2:
	  id = StringIds.errorTextMinus2;
	  break;
	case -1:
	  id = StringIds.errorTextMinus1;
	  break;
	case 0:
	  id = StringIds.errorText0;
	  break;
	default:
	  return "";
	}
	return rs.getStringById(id);
  }

  /**
   * エラーコードに対応するもう一方の文字列を返す。
   */
  public static String lookupTextKey(int errorCode)
  {
	ResourceStrings rs = GameRegistry.getScreen();
	int id;
	// Accepts the same codes as lookupText but maps them to the errorTextKey resources; unknown
	// codes return an empty string.
	switch (errorCode)
	{
	case -99:
	  id = StringIds.errorTextKeyMinus99;
	  break;
	case -98:
	  id = StringIds.errorTextKeyMinus98;
	  break;
	case -83:
	  id = StringIds.errorTextKeyMinus83;
	  break;
	case -82:
	  id = StringIds.errorTextKeyMinus82;
	  break;
	case -81:
	  id = StringIds.errorTextKeyMinus81;
	  break;
	case -80:
	  id = StringIds.errorTextKeyMinus80;
	  break;
	case -55:
	  id = StringIds.errorTextKeyMinus55;
	  break;
	case -54:
	  id = StringIds.errorTextKeyMinus54;
	  break;
	case -53:
	  id = StringIds.errorTextKeyMinus53;
	  break;
	case -52:
	  id = StringIds.errorTextKeyMinus52;
	  break;
	case -51:
	  id = StringIds.errorTextKeyMinus51;
	  break;
	case -50:
      id = StringIds.errorTextKeyMinus50;
	  break;
	case -10:
	  id = StringIds.errorTextKeyMinus10;
	  break;
	case -9:
	  id = StringIds.errorTextKeyMinus9;
	  break;
	case -8:
	  id = StringIds.errorTextKeyMinus8;
	  break;
	case -7:
	  id = StringIds.errorTextKeyMinus7;
	  break;
	case -6:
	  id = StringIds.errorTextKeyMinus6;
	  break;
	case -5:
	  id = StringIds.errorTextKeyMinus5;
	  break;
	case -4:
	  id = StringIds.errorTextKeyMinus4;
	  break;
	case -3:
	  id = StringIds.errorTextKeyMinus3;
	  break;
	case -2:
	  id = StringIds.errorTextKeyMinus2;
	  break;
	case -1:
	  id = StringIds.errorTextKeyMinus1;
	  break;
	case 0:
	  id = StringIds.errorTextKey0;
	  break;
	default:
	  return "";
	}
	return rs.getStringById(id);
  }
  /**
   * ボディで送信する場合の処理。
   * @param body 送信データ
   * @return 応答データ
   */
  public String sendBody(String body)
  {
    // Needs setUrl to have filled host, protocol, port and path first.
    return sendRaw(host, protocol, port, path, body);
  }

  /**
   * Post で送信する場合の処理。
   * @param addr 送信先アドレス
   * @param protocol プロトコル
   * @param port ポート
   * @param path パス（リクエスト）
   * @param body 送信データ
   * @return 応答データ
   */
  public String sendRaw(String addr, String protocol, int port, String path, String body)
  {
    String charset1 = inputCharset;
    String charset2 = outputCharset;
    HttpURLConnection connection;
    URL url;
    PrintWriter outWriter = null;
    BufferedReader in = null;
    String aLine = null;

    try
    {
      // A port of -1, which setUrl stores for URLs without an explicit port, makes URL use the
      // protocol's default port.
      url = new URL(protocol, addr, port, path);
      URLConnection conn = url
        .openConnection();
      // Both branches end with the same HttpURLConnection reference; the https branch only casts
      // to the TLS subtype.
      if (protocol.startsWith("https"))
      {
        HttpsURLConnection sConn = (HttpsURLConnection) url.openConnection();
        connection = sConn;
      }
      else
      {
        HttpURLConnection hConn = (HttpURLConnection) url.openConnection();
        connection = hConn;
      }
      // Enabling output makes HttpURLConnection send the request as a POST. Disabling caches makes
      // every call reach the server.
      connection.setDoOutput(true);
      connection.setDoInput(true);
      connection.setUseCaches(false);
      connection.setRequestProperty("Content-type", "text/plain");

      if (charset2 == null)
      {
        outWriter = new PrintWriter(connection.getOutputStream());
      }
      else
      {
        outWriter = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(),
                                                           charset2));
      }
      // The body is flushed and closed before the response is read. outWriter is set to null so
      // the finally block does not close it again.
      outWriter.print(body);
      outWriter.flush();
      outWriter.close();
      outWriter = null;

      if (charset1 == null)
      {
        in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
      }
      else
      {
        in = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset1));
      }

      // 最終行を結果とする
      String matchingLines = null;
      try
      {
        // Only the last line of the response is kept: a reply "OK\n42" returns "42", and an empty
        // body returns null.
        while ((aLine = in.readLine()) != null)
        {
          matchingLines = aLine;
        }
        in.close();
        in = null;
      }
      catch (Exception e)
      {
        // A read failure is only logged; the method still returns the last line read so far, which
        // may be null.
        Logger.logError("Error occurred while connecting URL and read lines.");
      }

      if (listener != null)
      {
        listener.onResponse(matchingLines);
      }
      return matchingLines;
    }
    catch (Exception e)
    {
      // Any failure to open, send or read ends here, and both the listener and the caller receive
      // null.
      Logger.logError("Error occurred while connecting URL.");
      if (listener != null)
      {
        listener.onResponse(null);
      }
      return null;
    }
    finally
    {
      // Closes whatever a failure left open; errors from close are ignored.
      try
      {
        if (in != null)
        {
          in.close();
        }
      }
      catch (IOException e)
      {}
      if (outWriter != null)
      {
        outWriter.close();
      }
    }

  }

  /**
   * 汎用的なPost送信
   */
  public String sendForm(String host, String protocol, int port, String path,
                         SyncMap<String, String> params)
  {
    StringBuffer sb = new StringBuffer();
    OutputStream os = null;
    BufferedReader reader = null;
    try
    {
      // Builds key=value pairs joined by '&', in the order keys() returns them. Values are
      // URL-encoded as UTF-8 but keys are appended as they are. Example: a -> "x y" and b -> "1"
      // give "a=x+y&b=1".
      Object[] keys = params.keys();
      for (int i = 0; i < keys.length; i++)
      {
        if (i != 0)
        {
          sb.append("&");
        }
        sb.append(keys[i]).append("=").append(URLEncoder.encode(params.get(keys[i].toString()), "UTF-8"));
      }

      URL url = new URL(protocol, host, port, path);

      HttpURLConnection hc;
      if (protocol.startsWith("https"))
      {
        HttpsURLConnection hsc = (HttpsURLConnection) url.openConnection();
        hc = hsc;
      }
      else
      {
        hc = (HttpURLConnection) url.openConnection();
      }
      // Unlike sendRaw, no Content-type header is set here.
      hc.setRequestMethod("POST");
      hc.setDoOutput(true);

      os = hc.getOutputStream();
      // getBytes uses the platform default charset; the encoded values are ASCII, but the keys go
      // through unencoded.
      os.write(sb.toString().getBytes());

      // Getting the input stream completes the request and waits for the reply; a null
      // inputCharset uses the platform default.
      if (inputCharset == null)
      {
        reader = new BufferedReader(new InputStreamReader(hc.getInputStream()));
      }
      else
      {
        reader = new BufferedReader(new InputStreamReader(hc.getInputStream(), inputCharset));
      }

      // 最終行を結果とする
      String matchingLines = null;
      String aLine;
      try
      {
        // As in sendRaw, only the last response line is returned, or null for an empty body.
        while ((aLine = reader.readLine()) != null)
        {
          matchingLines = aLine;
        }
        reader.close();
        reader = null;
      }
      catch (Exception e)
      {
        Logger.logError("Error occurred while connecting URL (post) and read lines.");
      }

      if (listener != null)
      {
        listener.onResponse(matchingLines);
      }
      return matchingLines;
    }
    catch (Exception e)
    {
      Logger.logError("Error occurred while connecting URL (post).");
      if (listener != null)
      {
        listener.onResponse(null);
      }
      return null;
    }
    finally
    {
      try
      {
        if (reader != null)
        {
          reader.close();
        }
      }
      catch (IOException e)
      {}
      try
      {
        if (os != null)
        {
          os.close();
        }
      }
      catch (IOException e)
      {}
    }
  }

  /**
   * メンバ変数のサーバに送る。
   * @param params 送信するパラメータ
   * @return 応答データ
   */
  public String sendForm(SyncMap<String, String> params)
  {
    return sendForm(host, protocol, port, path, params);
  }

  public void sendFormAsync(String host, String protocol, int port, String path,
                            SyncMap<String, String> params, ResponseListener listener)
  {
    // The listener is stored on this instance, so it replaces the one that sendRaw and sendForm
    // read when any send on this client completes.
    this.listener = listener;
    HttpRequestTask task = new HttpRequestTask(this, host, protocol, port, path, params);
    task.execute();
  }

  public void sendFormAsync(SyncMap<String, String> params, ResponseListener listener)
  {
    sendFormAsync(host, protocol, port, path, params, listener);
  }

  public void setOutputCharset(String outputCharset)
  {
    this.outputCharset = outputCharset;
  }

  public void setUrl(String url)
  {
    try
    {
      // Only host, protocol, port and path are kept, so any query string or fragment is dropped.
      // getPort returns -1 when the URL names no port.
      URL u = new URL(url);
      host = u.getHost();
      protocol = u.getProtocol();
      port = u.getPort();
      path = u.getPath();
      // An empty path, as in a bare host URL, becomes "/".
      if(!path.startsWith("/"))
      {
        path = "/" + path;
      }
    }
    catch (Exception e)
    {
      // On a malformed URL the stack trace is printed and the previously stored target stays in
      // place.
      e.printStackTrace();
    }
  }
}
