/*
 * Runnable jobs that resolve an asset by name and report the outcome to a callback. LoadTask and
 * ParseTask first look the name up in the disk cache on the storage executor; on a miss they
 * resubmit themselves to the downloader executor. After a successful download, ParseTask goes back
 * to the storage executor to parse the file. WriteTask stores data into the disk cache. Outcomes
 * are reported through notifyObserver or notifyConsumer, followed by asset.finishTask for tasks
 * that were enqueued.
 */
package jp.talveren.rpgplus.services.assets.impl;

import android.os.Process;

import java.io.InputStream;

import jp.talveren.rpgplus.common.ExecutionCtxt;
import jp.talveren.rpgplus.common.callbacks.AssetConsumer;
import jp.talveren.rpgplus.common.callbacks.AssetParser;
import jp.talveren.rpgplus.common.callbacks.TaskObserver;
import jp.talveren.rpgplus.common.communication.asset.Writeable;
import jp.talveren.rpgplus.common.model.AssetDescriptor;

import unnamed.AssetConfig;
import unnamed.AssetQueue;
import unnamed.AssetStoreImpl;
import unnamed.CommonUtils;
import unnamed.StreamUtils;

public abstract class AssetTask implements Runnable {
  public static final String TAG = AssetTask.class.getSimpleName();

  public final AssetQueue asset;
  public final AssetStoreImpl services;
  public final ExecutionCtxt context;

  /**
   * Subclass constructors set this right after super(), and it is volatile because run() reads it
   * on executor threads.
   */
  public volatile TaskObserver observer;
  public volatile AssetConsumer consumer;

  public AssetTask(AssetQueue asset, AssetStoreImpl services, ExecutionCtxt context,
      AssetConfig options) {
    this.asset = asset;
    this.services = services;
    // A null context falls back to the caller's current ExecutionCtxt, so later callbacks are
    // dispatched relative to the creating context.
    this.context = context == null ? ExecutionCtxt.getCurrent() : context;
  }

  /**
   * Constructing an instance is enough to deliver the callback, because the constructor hands
   * itself to context.runWithin.
   */
  private class ObserverNotifier implements Runnable {
    public final boolean success;

    public ObserverNotifier(boolean success) {
      this.success = success;
      context.runWithin(this);
    }

    @Override
    public void run() {
      if (success) {
        observer.onSucceeded(asset.name);
      } else {
        observer.onFailed(asset.name);
      }
    }
  }

  private class ConsumerNotifier implements Runnable {
    public final boolean success;
    public final Object result;

    public ConsumerNotifier(boolean success, Object result) {
      this.success = success;
      this.result = result;
      context.runWithin(this);
    }

    @Override
    public void run() {
      if (success) {
        consumer.onAssetLoaded(asset.name, result);
      } else {
        consumer.onAssetUnavailable(asset.name);
      }
    }
  }

  /**
   * Starts the task on the storage executor, where LoadTask and ParseTask begin with their
   * disk-cache lookup.
   */
  public void schedule() {
    services.storage.executor.execute(this);
  }

  /**
   * Nothing happens when no consumer is set. An inactive context turns any success into a failure,
   * so the consumer gets onAssetUnavailable. When the caller is outside the task's context,
   * delivery is posted through ConsumerNotifier; otherwise the callback runs inline.
   */
  public void notifyConsumer(boolean success, Object result) {
    if (consumer != null) {
      if (!context.isActive()) {
        success = false;
      }
      String message = getClass().getSimpleName() + " success=" + success + " for path " + asset.name;

      if (context.isNotCurrent()) {
        new ConsumerNotifier(success, result);
      } else if (success) {
        consumer.onAssetLoaded(asset.name, result);
      } else {
        consumer.onAssetUnavailable(asset.name);
      }
    }
  }

  /**
   * Same rules as notifyConsumer, applied to the observer: an inactive context forces failure, and
   * off-context calls go through ObserverNotifier.
   */
  public void notifyObserver(boolean success) {
    if (observer != null) {
      if (!context.isActive()) {
        success = false;
      }
      String message = getClass().getSimpleName() + " success=" + success + " for path " + asset.name;

      if (context.isNotCurrent()) {
        new ObserverNotifier(success);
      } else if (success) {
        observer.onSucceeded(asset.name);
      } else {
        observer.onFailed(asset.name);
      }
    }
  }

  public static class LoadTask extends AssetTask {
    public volatile boolean downloadAttempted;

    public LoadTask(AssetQueue asset, TaskObserver observer, AssetStoreImpl services,
        ExecutionCtxt context) {
      super(asset, services, context, null);
      this.observer = observer;

      // When a descriptor is already resolved, success is reported at once and the task is never
      // enqueued, so it neither runs nor calls finishTask.
      if (asset.descriptor != null) {
        notifyObserver(true);
      } else {
        asset.enqueue(this);
      }
    }

    @Override
    public void run() {
      // The task runs in two passes. The first, on the storage executor, checks the disk cache; on
      // a miss it sets downloadAttempted and resubmits itself to the downloader executor, where
      // the second pass downloads. Either pass stores the descriptor on the shared asset before
      // notifying.
      if (!downloadAttempted) {
        AssetDescriptor descriptor = services.storage.diskCache.lookup(asset.name);

        if (descriptor != null) {
          asset.descriptor = descriptor;
          notifyObserver(true);
          asset.finishTask(this);
        } else {
          downloadAttempted = true;
          services.downloader.executor.execute(this);
        }
      } else {
        AssetDescriptor descriptor = services.downloader.owner.download(asset.name);

        if (descriptor != null) {
          asset.descriptor = descriptor;
          notifyObserver(true);
          asset.finishTask(this);
        } else {
          // A failed download leaves asset.descriptor as it was and reports failure.
          notifyObserver(false);
          asset.finishTask(this);
        }
      }
    }
  }

  public static class ParseTask<T> extends AssetTask {
    public final AssetParser parser;
    public volatile boolean fallbackTried;
    public volatile boolean downloadStarted;

    public ParseTask(AssetQueue asset, AssetConsumer consumer, AssetParser parser,
        AssetStoreImpl services, ExecutionCtxt context) {
      super(asset, services, context, null);
      this.consumer = consumer;
      this.parser = parser;

      // Cacheable parsers can be served from the asset's per-type cache; a hit reports success at
      // once and skips enqueueing.
      if (parser.resultCacheable()) {
        Object value = asset.getCached(parser.type());

        if (value != null) {
          notifyConsumer(true, value);
          return;
        }
      }

      asset.enqueue(this);
    }

    @Override
    public void run() {
      // When the asset has no tasks left, this pass does nothing and reports nothing. Otherwise
      // there are three phases: a disk lookup that parses directly on a hit, a download on the
      // downloader executor once fallbackTried is set, and, once downloadStarted is set, a parse
      // pass back on the storage executor.
      if (!asset.tasks.isEmpty()) {
        if (!fallbackTried) {
          AssetDescriptor found = services.storage.diskCache.lookup(asset.name);

          if (found != null) {
            CommonUtils.concatObjectNoop("Found ", found);
            asset.descriptor = found;
            parseAsset();
          } else {
            fallbackTried = true;
            services.downloader.executor.execute(this);
          }
        } else if (!downloadStarted) {
          AssetDescriptor downloaded = services.downloader.owner.download(asset.name);

          if (downloaded != null) {
            asset.descriptor = downloaded;
            downloadStarted = true;
            services.storage.executor.execute(this);
          } else {
            CommonUtils.newStringBuilder("Failed to download asset ").append(asset.name).toString();
            // A download failure ends the task, and the consumer is told the asset is unavailable.
            notifyConsumer(false, null);
            asset.finishTask(this);
          }
        } else {
          parseAsset();
        }
      }
    }

    public final void parseAsset() {
      // Parsing counts as failure if the asset's task list emptied or the context went inactive
      // while this task was queued.
      if (asset.tasks.isEmpty() || !context.isActive()) {
        notifyConsumer(false, null);
        asset.finishTask(this);
      } else {
        InputStream stream = null;

        try {
          // Foreground priority covers only the load and parse; the finally block restores default
          // priority and closes the stream on every outcome.
          Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
          stream = services.storage.diskCache.load(asset.descriptor);
          Object result = parser.parse(asset.name, stream);

          // Stores the result under parser.type(), so a later ParseTask with a cacheable parser of
          // that type returns it from its constructor.
          if (parser.resultCacheable()) {
            asset.setCached(parser.type(), result);
          }

          notifyConsumer(true, result);
          asset.finishTask(this);
        } catch (Exception e) {
          String message = "Failed to parse asset " + asset.name;
          notifyConsumer(false, null);
          asset.finishTask(this);
        } catch (OutOfMemoryError e) {
          String message = "Failed to parse asset due to OOM error " + asset.name;
          notifyConsumer(false, null);
          asset.finishTask(this);
        } finally {
          Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
          StreamUtils.closeQuietly(stream);
        }
      }
    }
  }

  public static class WriteTask extends AssetTask {
    public final Writeable writeable;

    public WriteTask(AssetQueue asset, TaskObserver observer, Writeable writeable,
        AssetStoreImpl services, ExecutionCtxt context) {
      super(asset, services, context, null);
      this.observer = observer;
      this.writeable = writeable;
      asset.enqueue(this);
    }

    @Override
    public void run() {
      // Runs on the storage executor; a null descriptor from store counts as failure.
      AssetDescriptor assetDescriptor = services.storage.diskCache.store(asset.name, writeable);
      Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

      if (assetDescriptor != null) {
        notifyObserver(true);
        asset.finishTask(this);
      } else {
        notifyObserver(false);
        asset.finishTask(this);
      }
    }
  }
}
