/*
 * Shows a player's stat history as a bar or line chart and lets the user switch the stat type,
 * period and chart mode. onCreate sends a "get_profile_stats_history" command for the chosen
 * player. CommandResultHandler turns the reply into history and leaderboard, then calls
 * updateView, updateDiffTexts and setupButtons in that order. updateView first stores type, period
 * and chart mode in the activity fields, because selectChartData reads historyType from the field,
 * and then rebuilds whichever chart is shown. The HistoryType enum fixes the cycling order of
 * stats, with or without the money stat.
 */
package jp.talveren.rpgplus.common.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.talveren.rpgplus.RPGPlusApplication;
import jp.talveren.rpgplus.common.model.json.StatsHistory;
import jp.talveren.rpgplus.common.model.json.StatsHistoryChartData;
import jp.talveren.rpgplus.common.model.json.StatsHistoryData;
import jp.talveren.rpgplus.common.model.json.StatsHistoryDiff;
import jp.talveren.rpgplus.common.model.json.StatsHistoryMetaYAxis;
import jp.talveren.rpgplus.common.model.json.StatsHistoryMonthData;
import jp.talveren.rpgplus.data.Command;
import jp.talveren.rpgplus.data.CommandResponse;
import jp.talveren.rpgplus.game.activities.CCActivity;
import jp.talveren.rpgplus.game.communication.CommandProtocol;
import jp.talveren.uilib.button.StyleableButton;
import jp.talveren.uilib.text.AutoResizeTextView;
import jp.talveren.uilib.text.CustomTextView;

import unnamed.WaitDialog;
import unnamed.ItemUtils;
import unnamed.FontLibrary;
import unnamed.BasePlayerInfo;
import unnamed.NumberFormatter;
import unnamed.PlayerStatsClickListener;
import unnamed.StatsHistoryClickListener;
import unnamed.PlayerStatsRangeClickListener;
import unnamed.StatsRangeClickListener;
import unnamed.PlayerStatsClickListener2;
import unnamed.PlayerStatsFinishClickListener;
import unnamed.StatsHistoryTypeReference;
import unnamed.StatsHistoryLineRenderer;
import unnamed.StatsHistoryYAxisRenderer;
import unnamed.ResourceIds;
import unnamed.ErrorDialogs;
import unnamed.AreaSessionManager;
import unnamed.GameDataManager;

public class PlayerStatsHistoryActivity extends CCActivity {

    /**
     * Boolean intent extra; when true the history of another player is requested instead of the
     * own player's.
     */
    public static final String INTENT_IS_RIVAL = "is_rival";
    /**
     * Compared with the "reason" entry of an error reply to choose the "history does not exist"
     * dialog over the generic error.
     */
    public static final String ERROR_NOT_EXIST_STATS_HISTORY = "NOT_EXIST_STATS_HISTORY";

    /**
     * Maps a HistoryType key to the player's rank. It stays null until a reply carries a
     * "leaderboard" entry, and a missing key shows as "-".
     */
    public HashMap<String, Integer> leaderboard;
    /**
     * Parsed reply data; null until onCommandSuccess runs, so updateView and selectChartData must
     * not run before then.
     */
    public StatsHistory history;

    /**
     * Current view state, starting as attack, one month and line chart; updateView overwrites all
     * three on each call.
     */
    public HistoryType historyType = HistoryType.ATTACK;
    public HistoryPeriod period = HistoryPeriod.ONE_MONTH;
    public boolean showBarChart = false;
    public boolean rival = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.getLayout("stats_history"));

        // Read before getTargetPlayerId, which branches on this field.
        rival = getIntent().getBooleanExtra(INTENT_IS_RIVAL, false);


        // The wait dialog is closed by both the success and the error path of
        // CommandResultHandler.
        WaitDialog.show(this);
        final WeakReference<Activity> activity = new WeakReference<Activity>(this);
        final String targetPlayerId = getTargetPlayerId();
        final ArrayList<Object> params = Command.makeParams(targetPlayerId);
        // The handler gets only a weak reference to this activity, and its error path checks that
        // reference before showing dialogs.
        CommandProtocol commandCompletionHandler = new CommandResultHandler(new WeakReference<Context>(this));
        new Command(activity, "get_profile_stats_history", "profile.profile", params,
                commandCompletionHandler);
    }

    /**
     * Order of preference in rival mode is rivalInfo, then neighbor, then rival, and the own
     * player ID when all three are null. Inside that branch the local variable rival shadows the
     * boolean field of the same name.
     */
    private String getTargetPlayerId() {
        String targetPlayerId = null;
        if (!rival) {
            targetPlayerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
        } else {
            // Use the first available other player, falling back to the own player
            AreaSessionManager sessionManager = AreaSessionManager.instance;
            BasePlayerInfo rival = sessionManager.rival;
            BasePlayerInfo neighbor = sessionManager.neighbor;
            BasePlayerInfo rivalInfo = sessionManager.rivalInfo;
            if (rivalInfo != null) {
                targetPlayerId = rivalInfo.mActivePlayer.player.mPlayerID;
            } else if (neighbor != null) {
                targetPlayerId = neighbor.mActivePlayer.player.mPlayerID;
            } else if (rival != null) {
                targetPlayerId = rival.mActivePlayer.player.mPlayerID;
            } else {
                targetPlayerId = GameDataManager.INSTANCE.playerState.player.mPlayerID;
            }
        }
        return targetPlayerId;
    }

    /**
     * Static accessors return the fields as they are now, so they reflect the most recent
     * updateView call.
     */
    public static HistoryType getHistoryType(PlayerStatsHistoryActivity activity) {
        return activity.historyType;
    }

    public static HistoryPeriod getPeriod(PlayerStatsHistoryActivity activity) {
        return activity.period;
    }

    public static boolean isShowBarChart(PlayerStatsHistoryActivity activity) {
        return activity.showBarChart;
    }

    public static boolean isRival(PlayerStatsHistoryActivity activity) {
        return activity.rival;
    }

    /**
     * Buttons get their listeners only here, and in this code that happens only from
     * onCommandSuccess, after history is loaded and the first chart is drawn.
     */
    public final void setupButtons() {
        findViewById(ResourceIds.getId("left_button")).setOnClickListener(new PlayerStatsClickListener(this));
        findViewById(ResourceIds.getId("right_button")).setOnClickListener(new StatsHistoryClickListener(this));
        findViewById(ResourceIds.getId("one_month_button")).setOnClickListener(new PlayerStatsRangeClickListener(this));
        findViewById(ResourceIds.getId("three_months_button")).setOnClickListener(new StatsRangeClickListener(this));
        findViewById(ResourceIds.getId("delta_button")).setOnClickListener(new PlayerStatsClickListener2(this));

    }

    /**
     * The state is assigned before anything else because selectChartData takes period and chart
     * mode as arguments but reads the stat type from activity.historyType.
     */
    public static void updateView(PlayerStatsHistoryActivity activity, HistoryType type, HistoryPeriod period,
            boolean showBarChart) {
        activity.historyType = type;
        activity.period = period;
        activity.showBarChart = showBarChart;

        BarChart barChart = (BarChart) activity.findViewById(ResourceIds.getId("bar_chart"));
        LineChart lineChart = (LineChart) activity.findViewById(ResourceIds.getId("line_chart"));
        // Both charts are cleared even though only one is refilled, so the hidden chart never
        // keeps data from an earlier type or period.
        barChart.clear();
        lineChart.clear();

        AutoResizeTextView historyTypeTextView = (AutoResizeTextView) activity.findViewById(
                ResourceIds.getId("history_type_textview"));
        historyTypeTextView.setText(type.label);

        // The button for the period already shown is disabled and the other one enabled. Any value
        // other than ONE_MONTH counts as three months.
        if (period == HistoryPeriod.ONE_MONTH) {
            ItemUtils.setEnabledState(activity.findViewById(ResourceIds.getId("one_month_button")), false);
            ItemUtils.setEnabledState(activity.findViewById(ResourceIds.getId("three_months_button")), true);
        } else {
            ItemUtils.setEnabledState(activity.findViewById(ResourceIds.getId("one_month_button")), true);
            ItemUtils.setEnabledState(activity.findViewById(ResourceIds.getId("three_months_button")), false);
        }

        ImageView typeIcon = (ImageView) activity.findViewById(ResourceIds.getId("history_type_icon"));
        typeIcon.setImageResource(ResourceIds.getDrawable(type.iconName));

        int rank = 0;

        // The containsKey check keeps a missing entry at rank 0, which becomes "-".
        if (activity.leaderboard != null && activity.leaderboard.containsKey(type.key)) {
            rank = activity.leaderboard.get(type.key);
        }

        // Only ranks 1, 2 and 3 get special suffixes. For example 1 gives "1st", 3 gives "3rd" and
        // 4 or 11 gives the "th" suffix.
        String rankStr = "-";
        if (rank != 0) {
            if (rank == 1) {
                rankStr = rank + "st";
            } else if (rank == 2) {
                rankStr = rank + "nd";
            } else if (rank == 3) {
                rankStr = rank + "rd";
            } else {
                rankStr = rank + "th";
            }
        }

        // INVISIBLE rather than GONE keeps the rank texts' space in the layout when ranking is
        // hidden by the shared game property.
        boolean shouldShow = GameDataManager.INSTANCE.sharedGameProperty.statsRankingVisibility;

        CustomTextView yourRankText = (CustomTextView) activity.findViewById(ResourceIds.getId("history_rank"));
        CustomTextView rankText = (CustomTextView) activity.findViewById(ResourceIds.getId("history_rank_value"));
        yourRankText.setText(activity.getString(ResourceIds.getString("profile_history_your_rank")));
        rankText.setText(rankStr);
        yourRankText.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
        rankText.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);

        if (activity.showBarChart) {
            activity.findViewById(ResourceIds.getId("line_chart")).setVisibility(View.INVISIBLE);
            activity.findViewById(ResourceIds.getId("bar_chart")).setVisibility(View.VISIBLE);

            StyleableButton chartModeButton = (StyleableButton) activity.findViewById(
                    ResourceIds.getId("delta_button"));
            // The delta_button label depends on the mode: the growth string in bar mode and the
            // delta string in line mode.
            chartModeButton.setText(activity.getString(ResourceIds.getString("profile_history_growth")));

            StatsHistoryChartData chartData = activity.selectChartData(activity.history, activity.period,
                    activity.showBarChart);

            BarChart chart = (BarChart) activity.findViewById(ResourceIds.getId("bar_chart"));
            activity.styleChart(chart);
            XAxis xAxis = chart.getXAxis();
            YAxis leftAxis = chart.getAxisLeft();
            YAxis rightAxis = chart.getAxisRight();
            activity.styleAxes(xAxis, leftAxis, rightAxis, chartData.meta.yAxis);
            // Bars start at zero, while the line chart keeps the server's minimum so small changes
            // stay visible.
            leftAxis.setStartAtZero(true);

            BarData data = new BarData();
            List<BarEntry> points = new ArrayList<BarEntry>();
            int count = 0;
            // X positions are list indexes, and the x label strings are those same indexes. For
            // data [5, 7, 9] the labels are "0", "1", "2" and the entries are (5, 0), (7, 1), (9,
            // 2). Each Long value is unboxed and widened to float.
            for (Long point : chartData.data) {
                data.addXValue(String.valueOf(count));
                points.add(new BarEntry(point, count));

                count++;
            }
            BarDataSet dataSet = new BarDataSet(points, activity.historyType.key);
            data.addDataSet(dataSet);
            data.setDrawValues(false);

            chart.setData(data);
            // Setting the minimum and maximum visible range to the same server-given width fixes
            // the visible x window to exactly that many units.
            chart.setVisibleXRangeMinimum(chartData.meta.xAxis.width);
            chart.setVisibleXRangeMaximum(chartData.meta.xAxis.width);
            // The custom axis renderers receive the xLabel and yLabel meta from the reply, so axis
            // labelling comes from server data rather than the index strings added above.
            chart.setXAxisRenderer(new StatsHistoryLineRenderer(chart.getViewPortHandler(), xAxis,
                    chart.getTransformer(YAxis.AxisDependency.LEFT), chartData.meta.xLabel));
            chart.setRendererLeftYAxis(new StatsHistoryYAxisRenderer(chart.getViewPortHandler(), leftAxis,
                    chart.getTransformer(YAxis.AxisDependency.LEFT), chartData.meta.yLabel));
            // Bars grow vertically, while the line branch below animates along x; both take 800
            // ms.
            chart.animateY(800);
        } else {
            activity.findViewById(ResourceIds.getId("line_chart")).setVisibility(View.VISIBLE);
            activity.findViewById(ResourceIds.getId("bar_chart")).setVisibility(View.INVISIBLE);

            StyleableButton chartModeButton = (StyleableButton) activity.findViewById(
                    ResourceIds.getId("delta_button"));
            chartModeButton.setText(activity.getString(ResourceIds.getString("profile_history_delta")));

            StatsHistoryChartData chartData = activity.selectChartData(activity.history, activity.period,
                    activity.showBarChart);

            LineChart chart = (LineChart) activity.findViewById(ResourceIds.getId("line_chart"));
            activity.styleChart(chart);
            XAxis xAxis = chart.getXAxis();
            YAxis leftAxis = chart.getAxisLeft();
            YAxis rightAxis = chart.getAxisRight();
            activity.styleAxes(xAxis, leftAxis, rightAxis, chartData.meta.yAxis);
            // Unlike the bar branch, the line's y axis may start above zero, within the min and
            // max that styleAxes set from the reply.
            leftAxis.setStartAtZero(false);

            LineData data = new LineData();
            List<Entry> points = new ArrayList<Entry>();
            int count = 0;
            for (Long point : chartData.data) {
                data.addXValue(String.valueOf(count));
                points.add(new Entry(point, count));

                count++;
            }
            LineDataSet dataSet = new LineDataSet(points, activity.historyType.key);
            // Circles and value labels are switched off on the data set, and value drawing again
            // on the whole data.
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            data.addDataSet(dataSet);
            data.setDrawValues(false);

            chart.setData(data);
            chart.setVisibleXRangeMinimum(chartData.meta.xAxis.width);
            chart.setVisibleXRangeMaximum(chartData.meta.xAxis.width);
            chart.setXAxisRenderer(new StatsHistoryLineRenderer(chart.getViewPortHandler(), xAxis,
                    chart.getTransformer(YAxis.AxisDependency.LEFT), chartData.meta.xLabel));
            chart.setRendererLeftYAxis(new StatsHistoryYAxisRenderer(chart.getViewPortHandler(), leftAxis,
                    chart.getTransformer(YAxis.AxisDependency.LEFT), chartData.meta.yLabel));
            chart.animateX(800);
        }

    }

    /**
     * Applies the look shared by both chart types. Touch is off, so the enabled scaling cannot be
     * used by the user, and the visible range set in updateView stays fixed.
     */
    public final void styleChart(BarLineChartBase chartBase) {
        chartBase.getAxisRight().setEnabled(true);
        chartBase.getAxisLeft().setEnabled(true);
        chartBase.setDrawGridBackground(false);
        chartBase.setEnabled(true);
        chartBase.setBorderColor(getResources().getColor(ResourceIds.getColor("cyan")));
        chartBase.setBackgroundColor(getResources().getColor(ResourceIds.getColor("stats_chart_background")));
        // An empty description hides the chart description text, and the no-data text comes from a
        // string resource.
        chartBase.setDescription("");
        chartBase.setNoDataText(getResources().getString(ResourceIds.getString("profile_history_no_data")));
        chartBase.setNoDataTextDescription("");
        chartBase.setTouchEnabled(false);
        chartBase.setScaleEnabled(true);
        chartBase.getLegend().setEnabled(false);
    }

    /**
     * The left y axis gets its bounds from the server's y-axis meta. The right axis, enabled in
     * styleChart, is drawn without labels or grid lines.
     */
    public final void styleAxes(XAxis xAxis, YAxis leftAxis, YAxis rightAxis, StatsHistoryMetaYAxis yAxisMeta) {
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResources().getColor(ResourceIds.getColor("white")));
        xAxis.setTypeface(FontLibrary.vonnesFont);
        xAxis.setTextSize(10f);

        leftAxis.setTextColor(getResources().getColor(ResourceIds.getColor("white")));
        leftAxis.setDrawGridLines(false);
        leftAxis.setTypeface(FontLibrary.vonnesFont);
        leftAxis.setTextSize(10f);
        leftAxis.setAxisMinValue(yAxisMeta.min);
        leftAxis.setAxisMaxValue(yAxisMeta.max);

        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
    }

    /**
     * Returns the bar or line data for the current stat type and the given period. The switch runs
     * on the enum ordinal, so cases 0 to 6 depend on the declaration order ATTACK,
     * NO_BONUS_ATTACK, DEFENSE, NO_BONUS_DEFENSE, INCOME_PER_HOUR, ALL_MONEY, EXP; reordering the
     * enum would pick the wrong series.
     */
    public final StatsHistoryChartData selectChartData(StatsHistory history, HistoryPeriod period, boolean showBarChart) {
        StatsHistoryData data = null;
        switch (this.historyType.ordinal()) {
            case 0:
                data = history.attack;
                break;
            case 1:
                data = history.noBonusAttack;
                break;
            case 2:
                data = history.defense;
                break;
            case 3:
                data = history.noBonusDefense;
                break;
            case 4:
                data = history.incomePerHour;
                break;
            case 5:
                data = history.allMoney;
                break;
            case 6:
                data = history.exp;
                break;
            default:
                return null;
        }
        StatsHistoryMonthData monthData = null;
        // Every period other than ONE_MONTH selects the three-month data.
        if (period == HistoryPeriod.ONE_MONTH) {
            monthData = data.oneMonth;
        } else {
            monthData = data.threeMonth;
        }

        return showBarChart ? monthData.barChart : monthData.lineChart;
    }

    /**
     * Writes the five change values through NumberFormatter. onCommandSuccess passes the attack
     * diff, whatever type is selected later.
     */
    public final void updateDiffTexts(StatsHistoryDiff diff) {
        CustomTextView oneDayText = (CustomTextView) findViewById(ResourceIds.getId("one_day_textview"));
        CustomTextView oneWeekText = (CustomTextView) findViewById(ResourceIds.getId("one_week_textview"));
        CustomTextView twoWeeksText = (CustomTextView) findViewById(ResourceIds.getId("two_weeks_textview"));
        CustomTextView oneMonthText = (CustomTextView) findViewById(ResourceIds.getId("one_month_textview"));
        CustomTextView twoMonthsText = (CustomTextView) findViewById(ResourceIds.getId("two_months_textview"));

        oneDayText.setText(NumberFormatter.formatNumber(diff.oneDay));
        oneWeekText.setText(NumberFormatter.formatNumber(diff.oneWeek));
        twoWeeksText.setText(NumberFormatter.formatNumber(diff.twoWeek));
        oneMonthText.setText(NumberFormatter.formatNumber(diff.oneMonth));
        twoMonthsText.setText(NumberFormatter.formatNumber(diff.twoMonth));

    }

    /**
     * Receives the reply to the stats history command. The success path works on the outer
     * activity directly, while the error path goes through contextRef.
     */
    public class CommandResultHandler implements CommandProtocol {
        public final WeakReference<Context> contextRef;
        public final PlayerStatsHistoryActivity activity = PlayerStatsHistoryActivity.this;

        public CommandResultHandler(WeakReference<Context> contextRef) {
            this.contextRef = contextRef;
        }

        @Override
        public void onCommandSuccess(CommandResponse response) {
            WaitDialog.close();

            // The reply's return value is expected to be a map holding "history" and, optionally,
            // "leaderboard".
            Map<String, Object> responseValue = (Map<String, Object>) response.mReturnValue;
            // The object mapper converts the raw "history" map into a StatsHistory using the given
            // type reference.
            history = RPGPlusApplication.getObjectMapper().convertValue(responseValue.get("history"),
                    new StatsHistoryTypeReference(this));
            if (responseValue.containsKey("leaderboard")) {

                leaderboard = (HashMap<String, Integer>) responseValue.get("leaderboard");
            }
            // Draws with the current state, which is attack, one month and line chart unless the
            // fields were changed before the reply arrived.
            updateView(PlayerStatsHistoryActivity.this, historyType, period, showBarChart);
            updateDiffTexts(history.attack.diff);
            setupButtons();
        }

        @Override
        public void onCommandError(CommandResponse response, String errorCode, String errorMessage) {
            WaitDialog.close();

            // If the activity behind the weak reference is gone, no dialog is shown; the wait
            // dialog is already closed.
            if (contextRef.get() == null) {
                return;
            }
            final Activity myActivity = (Activity) contextRef.get();
            PlayerStatsFinishClickListener dialogListener = new PlayerStatsFinishClickListener(this);
            // A reply without a return value, or a null response, falls back to the generic error
            // with the given code and message.
            if (response != null && response.mReturnValue != null) {
                String reason = (String) ((Map) response.mReturnValue).get("reason");
                // Only this reason gets the dedicated dialog with the
                // PlayerStatsFinishClickListener; every other reason uses showError.
                if (ERROR_NOT_EXIST_STATS_HISTORY.equals(reason)) {
                    ErrorDialogs.showDialog(myActivity.getResources().getString(
                            ResourceIds.getString("profile_history_error_history_not_exist")), myActivity, dialogListener);
                } else {
                    ErrorDialogs.showError(errorMessage, errorCode, myActivity);
                }
            } else {

                ErrorDialogs.showError(errorMessage, errorCode, myActivity);
            }
        }
    }

    /**
     * Each constant has a key used for leaderboard lookup and as the chart data set label, a
     * drawable name for the icon, and the title text. Its declaration order is the ordinal order
     * that selectChartData relies on.
     */
    public static enum HistoryType {
        ATTACK("attack", "hud_icon_mafiaattack", "Mafia Attack"), NO_BONUS_ATTACK("no_bonus_attack",
                "hud_icon_mafiaattack", "Mafia Attack(No Bonus)"), DEFENSE("defense", "hud_icon_mafiadefense",
                "Mafia Defense"), NO_BONUS_DEFENSE("no_bonus_defense", "hud_icon_mafiadefense",
                "Mafia Defense(No Bonus)"), INCOME_PER_HOUR("income_per_hour", "icon_cash_big", "Income Per Hour"), ALL_MONEY(
                "all_money", "icon_cash_big", "Total Money"), EXP("exp", "hud_level_baricon", "Exp");

        public static final List<HistoryType> allTypes = Arrays.asList(new HistoryType[] { ATTACK, NO_BONUS_ATTACK,
                DEFENSE, NO_BONUS_DEFENSE, INCOME_PER_HOUR, ALL_MONEY, EXP });

        /**
         * The same order as allTypes with ALL_MONEY left out, giving six entries against seven.
         */
        public static final List<HistoryType> typesWithoutMoney = Arrays.asList(new HistoryType[] { ATTACK,
                NO_BONUS_ATTACK, DEFENSE, NO_BONUS_DEFENSE, INCOME_PER_HOUR, EXP });

        public final String key;
        public final String iconName;
        public final String label;

        HistoryType(String key, String iconName, String label) {
            this.key = key;
            this.iconName = iconName;
            this.label = label;
        }

        /**
         * Returns -1 for ALL_MONEY when excludeMoney is true, because that list does not contain
         * it.
         */
        public final int indexIn(boolean excludeMoney) {
            return excludeMoney ? typesWithoutMoney.indexOf(this) : allTypes.indexOf(this);
        }

        /**
         * Steps forward with modulo wrap. In allTypes, EXP at 6 gives 7 % 7 = 0, so ATTACK.
         * Without money, INCOME_PER_HOUR at 4 gives 5, so EXP, skipping ALL_MONEY. ALL_MONEY with
         * excludeMoney gives (-1 + 1) % 6 = 0, so ATTACK.
         */
        public HistoryType next(boolean excludeMoney) {
            if (excludeMoney) {
                return typesWithoutMoney.get((indexIn(excludeMoney) + 1) % typesWithoutMoney.size());
            }
            return allTypes.get((indexIn(excludeMoney) + 1) % allTypes.size());
        }

        // Wraps around to the last type when this is the first one
        public HistoryType previous(boolean excludeMoney) {
            // ATTACK at index 0 fails the check and uses size - 1, which is EXP (6 in allTypes, 5
            // without money). EXP without money at 5 gives 4, so INCOME_PER_HOUR. ALL_MONEY with
            // excludeMoney has index -1, so it also maps to EXP.
            if (excludeMoney) {
                return typesWithoutMoney.get((indexIn(excludeMoney) - 1 < 0 ? typesWithoutMoney.size() : indexIn(excludeMoney)) - 1);
            }
            return allTypes.get((indexIn(excludeMoney) - 1 < 0 ? allTypes.size() : indexIn(excludeMoney)) - 1);
        }
    }

    /**
     * Only ONE_MONTH is tested for directly; every other value is treated as three months.
     */
    public static enum HistoryPeriod {
        ONE_MONTH, THREE_MONTHS
    }
}
