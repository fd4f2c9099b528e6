package unnamed;

import jp.talveren.assetloader.Parser;
import jp.talveren.assetloader.concurrent.Task;

/**
 * A DownloadFileCallable that consults the asset index: when the index holds an entry for the
 * asset, its name is appended to the URL as the "cb" (cache-buster) query, as
 * UrlAssetLoader.fetch does, so a changed asset is not served from a stale HTTP cache.
 */
public class IndexingDownloadFileCallable<CallbackParams, Result> extends DownloadFileCallable<CallbackParams, Result> {
    public final AssetIndexManager index;

    public IndexingDownloadFileCallable(AssetIndexManager index, Parser<Result> parser, String url, String cacheKey,
            CallbackParams callbackParams, Task<String, Integer, Result> task) {
        super(parser, url, cacheKey, callbackParams, task);
        this.index = index;
    }

    @Override
    public String getDownloadUrl() {
        AssetInfo assetInfo = index == null ? null : index.findIndex(cacheKey);
        if (assetInfo != null && assetInfo.assetName != null) {
            return CommonUtils.newBuilderStrings(url, "?cb=").append(assetInfo.assetName).toString();
        }
        return url;
    }
}
