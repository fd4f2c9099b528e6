/*
 * Builds OkHttp calls for downloading a file under a base URL, with a network interceptor that
 * reports download progress tagged with the file's type. ProgressResponseBody wraps a response
 * body so that reads pass through a ProgressSource. ProgressListener is the callback shape for
 * bytes read, total length and completion.
 */
package jp.talveren.rpgplus.services.assets.impl;

import java.io.File;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

import unnamed.CommonUtils;
import unnamed.DownloadProgressListener;
import unnamed.EventBus;
import unnamed.FileType;
import unnamed.ProgressInterceptor;
import unnamed.ProgressSource;

public final class RequestWrapper {
  public static final String TAG = RequestWrapper.class.getSimpleName();

  public static Call createCall(String baseHref, String fileName) {
    Request.Builder requestBuilder = new Request.Builder();
    String href = CommonUtils.concatStrings(baseHref, fileName);
    HttpUrl url;

    if (href == null) {
      throw new NullPointerException("url == null");
    } else {
      if (href.regionMatches(true, 0, "ws:", 0, 3)) {
        href = CommonUtils.newStringBuilder("http:").append(href.substring(3)).toString();
      } else if (href.regionMatches(true, 0, "wss:", 0, 4)) {
        href = CommonUtils.newStringBuilder("https:").append(href.substring(4)).toString();
      }

      url = HttpUrl.parse(href);
      if (url == null) {
        throw new IllegalArgumentException(CommonUtils.concatStrings("unexpected url: ", href));
      } else {
        requestBuilder.url(url);
      }
    }

    Request request = requestBuilder.build();
    // fileName must be non-null for the type lookup and progress tracking below.
    if (fileName == null) {
      throw new NullPointerException();
    }

    {
      String n = (new File(fileName)).getName();
      // The type comes from the text after the last dot of the file's base name: "assets/hero.png"
      // gives "png" and FileType.PNG. A name with no dot gives an empty suffix, which falls
      // through to OTHERS unless some extension matches it.
      int dot = n.lastIndexOf('.');
      String suffix = dot == -1 ? "" : n.substring(dot + 1);
      FileType type = FileType.ZIP.extension.equals(suffix) ? FileType.ZIP
            : FileType.PNG.extension.equals(suffix) ? FileType.PNG
            : FileType.JPEG.extension.equals(suffix) ? FileType.JPEG
            : FileType.JPG.extension.equals(suffix) ? FileType.JPG
            : FileType.OTHERS;

      EventBus.NamedCount counter = new EventBus.NamedCount(fileName, 0);
      DownloadProgressListener listener1 = new DownloadProgressListener(fileName, counter, type);
      // Each call builds a new client that follows redirects and routes network traffic through
      // ProgressInterceptor.
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
      clientBuilder.followRedirects(true);
      clientBuilder.addNetworkInterceptor(new ProgressInterceptor(listener1));
      OkHttpClient client = clientBuilder.build();
      return client.newCall(request);
    }
  }

  public static class ProgressResponseBody extends ResponseBody {
    public final ResponseBody body;
    public final ProgressListener listener;
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
      body = responseBody;
      listener = progressListener;
    }

    @Override
    public MediaType contentType() {
      return body.contentType();
    }

    @Override
    public long contentLength() {
      return body.contentLength();
    }

    @Override
    public BufferedSource source() {
      // The wrapped source is created once and cached, so repeated source() calls share one buffer
      // and one ProgressSource.
      if (bufferedSource == null) {
        BufferedSource source = body.source();
        bufferedSource = Okio.buffer(new ProgressSource(this, source));
      }

      return bufferedSource;
    }
  }

  public interface ProgressListener {
    void update(long bytesRead, long contentLength, boolean done);
  }
}
