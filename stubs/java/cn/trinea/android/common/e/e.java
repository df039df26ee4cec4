// Stand-in for the obfuscated Trinea android-common library's HTTP helper (HttpUtils), over HttpURLConnection:
// a(url, listener) is an asynchronous GET, b(request) a synchronous POST of the URL-encoded form parameters.
// The response is null on an IO error or an HTTP status >= 400.
package cn.trinea.android.common.e;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class e {

	private static final int TIMEOUT = 15000;

	public static void a(String url, f listener) {
		new GetTask(listener).execute(url);
	}

	public static cn.trinea.android.common.c.e b(cn.trinea.android.common.c.d request) {
		StringBuilder form = new StringBuilder();
		try {
			if (request.getParams() != null) {
				for (Map.Entry<String, String> p : request.getParams().entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
							.append(p.getValue() == null ? "" : URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
			HttpURLConnection con = open(request.getUrl());
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = con.getOutputStream();
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			return read(con);
		} catch (IOException ex) {
			return null;
		}
	}

	public static cn.trinea.android.common.c.e httpGet(String url) {
		try {
			return read(open(url));
		} catch (IOException ex) {
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		return con;
	}

	private static cn.trinea.android.common.c.e read(HttpURLConnection con) throws IOException {
		try {
			int status = con.getResponseCode();
			if (status >= 400) {
				return null;
			}
			StringBuilder body = new StringBuilder();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					body.append(line).append("\n");
				}
			} finally {
				in.close();
			}
			return new cn.trinea.android.common.c.e(body.toString(), status);
		} finally {
			con.disconnect();
		}
	}

	private static class GetTask extends AsyncTask<String, Void, cn.trinea.android.common.c.e> {

		private final f listener;

		GetTask(f listener) {
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			if (listener != null) {
				listener.onPreGet();
			}
		}

		@Override
		protected cn.trinea.android.common.c.e doInBackground(String... url) {
			return httpGet(url[0]);
		}

		@Override
		protected void onPostExecute(cn.trinea.android.common.c.e response) {
			if (listener != null) {
				listener.onPostGet(response);
			}
		}
	}
}
