/*
 * Holds the views of a map node's info panel, looked up by resource name inside the given
 * container. setBackgroundPanel picks the background image from the panel's corner and the node's
 * hotspot state. layoutPanel places the container against an anchor point and sets its height.
 * measureText turns a guild name into a flag image id through the event state.
 */
package unnamed;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.kingofthehill.data.BattleNode;

public class NodeInfoPanel {
    /**
     * Created as a field initializer, so it receives this panel before the constructor body has
     * looked up any view.
     */
    public final Runnable refreshTask = new NodeInfoRefresher(this);
    public final ViewGroup container;
    public final ImageView nodeBackground;
    public final TextView nameLabel;
    public final ViewGroup hotspotMinPointsLayout;
    public final TextView hotspotMinPoints;
    public final ViewGroup hotspotWonLayout;
    public final ImageView hotspotWonFlag;
    public final TextView hotspotWonGuild;
    public final TextView hotspotNotCaptured;
    public final ViewGroup allPointsLayout;
    public final TextView allPointsLabel;
    public final TextView allPoints;
    public final ViewGroup yourPointsLayout;
    public final TextView yourPoints;
    public final ImageView yourFlag;

    public NodeInfoPanel(ViewGroup container) {
        this.container = container;
        // A name not found in the container leaves its field null, as findViewById returns null
        // then.
        nodeBackground = (ImageView) container.findViewById(ResourceIds.getId("iv_node_info_background"));
        nameLabel = (TextView) container.findViewById(ResourceIds.getId("tv_node_info_name"));
        hotspotMinPointsLayout = (ViewGroup) container.findViewById(ResourceIds.getId("layout_hotspot_min_pts"));
        hotspotMinPoints = (TextView) container.findViewById(ResourceIds.getId("tv_hotspot_min_pts"));
        hotspotWonLayout = (ViewGroup) container.findViewById(ResourceIds.getId("layout_hotspot_won"));
        hotspotWonFlag = (ImageView) container.findViewById(ResourceIds.getId("iv_hotspot_won_flag"));
        hotspotWonGuild = (TextView) container.findViewById(ResourceIds.getId("tv_hotspot_won_guild"));
        hotspotNotCaptured = (TextView) container.findViewById(ResourceIds.getId("tv_hotspot_not_captured"));
        allPointsLayout = (ViewGroup) container.findViewById(ResourceIds.getId("layout_node_info_all"));
        allPointsLabel = (TextView) container.findViewById(ResourceIds.getId("tv_node_info_all_label"));
        allPoints = (TextView) container.findViewById(ResourceIds.getId("tv_node_info_all_points"));
        yourPointsLayout = (ViewGroup) container.findViewById(ResourceIds.getId("layout_node_info_your"));
        yourPoints = (TextView) container.findViewById(ResourceIds.getId("tv_node_info_your_points"));
        yourFlag = (ImageView) container.findViewById(ResourceIds.getId("iv_node_info_your_flag"));
    }

    public final void setBackgroundPanel(boolean left, boolean top, BattleNode node) {
        int mResId = 0;
        // The corner picks the suffix: left and top gives se, left alone ne, top alone sw, neither
        // nw. Within each, an active hotspot takes the large image, an inactive hotspot the grey
        // one, and other nodes the plain node panel.
        if (left && top) {
            if (node.getNode().isHotspot) {
                mResId = node.getNode().isHotspotActive() ?
                        ResourceIds.getDrawable("panel_hotspotinfo_large_se") :
                        ResourceIds.getDrawable("panel_hotspotinfo_se_grey");
            } else {
                mResId = ResourceIds.getDrawable("panel_nodeinfo_se");
            }
        }
        else if (left) {
            if (node.getNode().isHotspot) {
                mResId = node.getNode().isHotspotActive() ?
                        ResourceIds.getDrawable("panel_hotspotinfo_large_ne") :
                        ResourceIds.getDrawable("panel_hotspotinfo_ne_grey");
            } else {
                mResId = ResourceIds.getDrawable("panel_nodeinfo_ne");
            }
        }
        else if (top) {
            if (node.getNode().isHotspot) {
                mResId = node.getNode().isHotspotActive() ?
                        ResourceIds.getDrawable("panel_hotspotinfo_large_sw") :
                        ResourceIds.getDrawable("panel_hotspotinfo_sw_grey");
            } else {
                mResId = ResourceIds.getDrawable("panel_nodeinfo_sw");
            }
        }
        else {
            if (node.getNode().isHotspot) {
                mResId = node.getNode().isHotspotActive() ?
                        ResourceIds.getDrawable("panel_hotspotinfo_large_nw") :
                        ResourceIds.getDrawable("panel_hotspotinfo_nw_grey");
            } else {
                mResId = ResourceIds.getDrawable("panel_nodeinfo_nw");
            }
        }
        nodeBackground.setImageResource(mResId);
    }

    public final void layoutPanel(int x, int y, boolean left, boolean top, ViewGroup.MarginLayoutParams params, BattleNode node) {
        // Position based on top, left or combination of both
        params.leftMargin = x;
        params.topMargin = y;

        // left and top pull the panel back by its current size so its right or bottom edge meets
        // the anchor: x 300 and width 200 give a left margin of 100. Before the container has been
        // laid out its size is 0, so no shift happens.
        if (left) params.leftMargin -= container.getWidth();
        if (top) params.topMargin -= container.getHeight();

        Resources resources = RPGPlusApplication.context.getResources();
        // Active hotspots get 58dp of height and every other node 50dp.
        if (node.getNode().isHotspot && node.getNode().isHotspotActive()) {
            params.height = resources.getDimensionPixelSize(ResourceIds.getDimen("pixel_58dp"));
        } else {
            params.height = resources.getDimensionPixelSize(ResourceIds.getDimen("pixel_50dp"));
        }
        // The caller's params object is changed in place and then set on the container.
        container.setLayoutParams(params);
    }

    /**
     * Returns a flag image id for the guild's side, not a text measurement.
     */
    public final int measureText(String guildName) {
        KothEventState point = KothEventState.getInstance();

        TileColor side;
        // A null or empty guild name maps to TileColor.EMPTY without any lookup.
        if (!TextUtils.isEmpty(guildName)) {
            side = point.getGuildSide(guildName);
        } else {
            side = TileColor.EMPTY;
        }

        return point.getFlagResourceId(side);
    }
}
