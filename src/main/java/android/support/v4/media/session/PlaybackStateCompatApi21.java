package android.support.v4.media.session;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import jp.talveren.modernwar.R;
import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.accounttransfer.AccountTransferConfig;
import jp.talveren.rpgplus.common.activity.TabFragmentActivity;
import jp.talveren.rpgplus.common.model.MultipleJobResult;
import jp.talveren.rpgplus.common.model.WebShopRewardHolder;
import jp.talveren.rpgplus.common.communication.accounttransfer.LinkDeviceToExistingProviderCommand;
import jp.talveren.rpgplus.common.ui.factory.CardPopulatorFactory;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.data.Player;
import jp.talveren.rpgplus.game.activities.map.HoodExpander;
import jp.talveren.rpgplus.game.activities.map.MapViewActivity;
import jp.talveren.uilib.text.FloatingTextsView;

import unnamed.BaseDialogFragment;
import unnamed.DatabaseRowRange;
import unnamed.FormatUtils;
import unnamed.GameDataManager;
import unnamed.GameRowHelper;
import unnamed.JobData;
import unnamed.LinkAccountsFragment;
import unnamed.MapObject;
import unnamed.ResourceIds;
import unnamed.SerializableItemEntry;
import unnamed.TabHostFragment;

/**
 * Static helpers the game keeps under this name: tabs, floating texts, account linking, the web
 * shop, the player-hash check and the connection of {@link BaseRequest}.
 */
public class PlaybackStateCompatApi21 {

    public static final String TAG = "PlaybackStateCompatApi21";

    /** Card populator factory shared by the leaderboard prize screens, made on first use. */
    public static CardPopulatorFactory cardPopulatorFactory;

    /** Hash of the last player state applied; see {@link #shouldReplacePlayerState(String, Player)}. */
    private static String appliedPlayerHash;

    /**
     * Adds a tab whose label is the string resource titleKey and whose background is the drawable
     * drawableKey; its label (the string) is also the tab's tag, as callers select it.
     */
    public static void addTab(TabFragmentActivity host, String titleKey, String drawableKey, Class<? extends Fragment> fragmentClass) {
        String title = host.getString(ResourceIds.getString(titleKey));
        host.addTab(createTabIndicator(host, title, ResourceIds.getDrawable(drawableKey)), title, fragmentClass);
    }

    /** As {@link #addTab(TabFragmentActivity, String, String, Class)}, for a fragment that hosts tabs. */
    public static void addTab(TabHostFragment host, String titleKey, String drawableKey, Class<? extends Fragment> fragmentClass) {
        String title = host.getString(ResourceIds.getString(titleKey));
        host.addTabWithArgs(createTabIndicator(host.getActivity(), title, ResourceIds.getDrawable(drawableKey)), title, fragmentClass, new Bundle());
    }

    /** A tab indicator from the tab_button layout: its "name" text shows label on drawableRes. */
    public static View createTabIndicator(Context context, String label, int drawableRes) {
        return createTabIndicator(context, label, drawableRes, "tab_button");
    }

    /** A tab indicator from the named layout: its "name" text shows label on drawableRes. */
    public static View createTabIndicator(Context context, String label, int drawableRes, String layoutName) {
        View indicator = LayoutInflater.from(context).inflate(ResourceIds.getLayout(layoutName), null);
        TextView name = (TextView) indicator.findViewById(ResourceIds.getId("name"));
        name.setText(label);
        name.setBackgroundResource(drawableRes);
        return indicator;
    }

    /** Shows a gain such as "+5" in color at (x, y). */
    public static void showChange(FloatingTextsView view, long amount, int color, int x, int y) {
        String text = amount < 0 ? String.valueOf(amount) : "+" + amount;
        view.addTexts(Collections.singletonList(text), Collections.singletonList(color), x, y, FloatingTextsView.AnimationType.GOING_UP);
    }

    /** Shows a health change at (x, y): a loss in red, a gain in green with a "+". */
    public static void showChange(FloatingTextsView view, long change, int x, int y) {
        showChange(view, change, change < 0 ? Color.RED : Color.GREEN, x, y);
    }

    /** Shows the cash collected, e.g. "+$120", in green at (x, y). */
    public static void showCashCollected(FloatingTextsView view, int x, int y, long cash) {
        String text = view.getContext().getString(R.string.plus_n_cash, FormatUtils.formatNumber(cash));
        view.addTexts(Arrays.asList(text), Arrays.asList(Color.GREEN), x, y, FloatingTextsView.AnimationType.GOING_UP);
    }

    /**
     * Floats, for each item bought for the job, its cost ("-$750") in red and its name (with " X3"
     * for more than one) in green over the job's target, or over the screen centre without one.
     * Each further item is shifted by 100 px right and 50 px down. Shows nothing outside the map.
     */
    public static void showPurchasedItems(JobData job, List<DatabaseRowRange> purchasedItems, Activity activity) {
        if (!(activity instanceof MapViewActivity) || purchasedItems == null) {
            return;
        }
        final FloatingTextsView view = ((MapViewActivity) activity).floatingTexts;
        if (view == null) {
            return;
        }
        MapObject target = job != null && job.areaRef != null ? job.areaRef.get() : null;
        PointF position = target != null ? target.getScreenPosition() : null;
        if (position == null) {
            position = new PointF(RPGPlusApplication.sPixelWidth / 2, RPGPlusApplication.sPixelHeight / 2 - 100);
        }
        for (int i = 0; i < purchasedItems.size(); i++) {
            DatabaseRowRange range = purchasedItems.get(i);
            int quantity = range.span;
            long price = quantity * GameDataManager.INSTANCE.getMoneyCost(range.row);
            String name = GameRowHelper.getRowName(range.row);
            if (quantity > 1) {
                name = String.format("%s X%d", name, quantity);
            }
            final List<String> texts = Arrays.asList(String.format("-$%d", price), name);
            final float x = position.x + i * 100;
            final float y = position.y + i * 50;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.addTexts(texts, Arrays.asList(Color.RED, Color.GREEN), x, y, FloatingTextsView.AnimationType.GOING_UP);
                }
            });
        }
    }

    /** Applies a finished hood expansion carried by the response. */
    public static void applyHoodExpansion(CommandResponse response) {
        HoodExpander.applyHoodExpansion(response);
    }

    /** Opens the web shop page of the shared game properties in the browser. */
    public static void openWebShop(Activity activity) {
        String url = GameDataManager.INSTANCE.sharedGameProperty.webshopUrl;
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "No activity to open the web shop", e);
        }
    }

    /**
     * Lists a web shop delivery in the container, one line each: its items with their quantities, and when
     * withCurrency is set its money and gold.
     */
    public static void listRewards(WebShopRewardHolder holder, LinearLayout container, LayoutInflater inflater, boolean withCurrency) {
        if (holder == null || container == null) {
            return;
        }
        Context context = container.getContext();
        for (SerializableItemEntry entry : holder.items) {
            TextView line = new TextView(context);
            line.setText(entry.item.getName() + " x" + entry.timestamp);
            container.addView(line);
        }
        if (withCurrency && holder.money > 0) {
            TextView line = new TextView(context);
            line.setText(FormatUtils.formatNumber(holder.money) + " " + context.getString(R.string.store_currency_cash));
            container.addView(line);
        }
        if (withCurrency && holder.gold > 0) {
            TextView line = new TextView(context);
            line.setText(FormatUtils.formatNumber(holder.gold) + " " + context.getString(R.string.store_currency_gold));
            container.addView(line);
        }
    }

    /**
     * Lists what several jobs paid in the container, one line each: the experience, and when
     * withCurrency is set the money.
     */
    public static void listRewards(MultipleJobResult result, LinearLayout container, LayoutInflater inflater, boolean withCurrency) {
        if (result == null || container == null) {
            return;
        }
        Context context = container.getContext();
        if (result.expPayout > 0) {
            TextView line = new TextView(context);
            line.setText(context.getString(R.string.goal_vip_exp_format, FormatUtils.formatNumber(result.expPayout)));
            container.addView(line);
        }
        if (withCurrency && result.moneyPayout > 0) {
            TextView line = new TextView(context);
            line.setText(FormatUtils.formatNumber(result.moneyPayout) + " " + context.getString(R.string.store_currency_cash));
            container.addView(line);
        }
    }

    /** Opens the linked-accounts dialog for the given account transfer config. */
    public static void showLinkAccountsDialog(FragmentActivity activity, AccountTransferConfig config) {
        LinkAccountsFragment fragment = new LinkAccountsFragment();
        Bundle args = new Bundle();
        args.putSerializable("config", config);
        fragment.setArguments(args);
        BaseDialogFragment.showDialog(activity.getSupportFragmentManager(), fragment);
    }

    /**
     * Links the device to an existing provider account. Callers hold the provider type before the
     * provider id; the command takes the id first.
     */
    public static void linkDeviceToExistingProvider(String appId, String providerType, String providerId, LinkDeviceToExistingProviderCommand.Protocol protocol) {
        LinkDeviceToExistingProviderCommand.linkDeviceToExistingProvider(appId, providerId, providerType, protocol);
    }

    /**
     * The player-hash check: true when the server sent a player whose hash differs from the one
     * last applied (or sent no hash), so the player state is to be replaced.
     */
    public static synchronized boolean shouldReplacePlayerState(String playerHash, Player player) {
        if (player == null) {
            return false;
        }
        if (playerHash != null && playerHash.equals(appliedPlayerHash)) {
            return false;
        }
        appliedPlayerHash = playerHash;
        return true;
    }

    /** Shows a wall post's message. */
    public static void showWallPostMessage(TextView view, String message) {
        view.setText(message);
    }

    /** Throws a NullPointerException when reference is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /** Throws a NullPointerException with the message when reference is null. */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Logs a failure of a remote call. */
    public static void logRemoteCallFailure(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    /**
     * Opens the connection for a request to uri, through the proxy when proxyUri is given
     * ("host:port" or "http://host:port"). https connections use TLS 1.2.
     */
    public static HttpURLConnection openConnection(String uri, String proxyUri)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        URL url = new URL(uri);
        HttpURLConnection connection;
        if (TextUtils.isEmpty(proxyUri)) {
            connection = (HttpURLConnection) url.openConnection();
        } else {
            URL proxyUrl = new URL(proxyUri.contains("://") ? proxyUri : "http://" + proxyUri);
            int port = proxyUrl.getPort() != -1 ? proxyUrl.getPort() : proxyUrl.getDefaultPort();
            Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyUrl.getHost(), port));
            connection = (HttpURLConnection) url.openConnection(proxy);
        }
        if (connection instanceof HttpsURLConnection) {
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return connection;
    }
}
