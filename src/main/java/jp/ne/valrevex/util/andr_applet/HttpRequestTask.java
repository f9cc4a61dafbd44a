package jp.ne.valrevex.util.andr_applet;

import android.net.Uri;
import android.os.AsyncTask;

class HttpRequestTask extends AsyncTask<Uri.Builder, Void, String> {
  private HttpClient connector;
  private String host, protocol, path;
  private int port;
  private SyncMap<String, String> params;
  private String result;

  public HttpRequestTask(HttpClient con, String host, String protocol, int port, String path,
      SyncMap<String, String> params2) {
    connector = con;
    this.host = host;
    this.protocol = protocol;
    this.port = port;
    this.path = path;
    this.params = params2;

  }




  /**
   * Form params are sent to the given target when present. Otherwise the result field is sent
   * there as the body. The Uri.Builder arguments are not read.
   */
  @Override
  protected String doInBackground(Uri.Builder... p) {
    String result2;
    if (this.params != null) {
      result2 = this.connector.sendForm(host, protocol, port, path, this.params);
    }
    else {
      result2 = this.connector.sendRaw(host, protocol, port, path, this.result);
    }
    return result2;
  }
}
