package unnamed;

public class ProgressUpdater implements Runnable
{
    public final CantConstructPopup timer;

    public ProgressUpdater(CantConstructPopup timer) {
        this.timer = timer;

    }

    @Override
    public void run() {
        // Removes any pending tick before reposting, so only one refresh stays queued; it repeats
        // every 1000 ms.
        CantConstructPopup.getHandler(timer).removeCallbacks(CantConstructPopup.getRefreshTask(timer));
        PlayerBuildingState buildingState = CantConstructPopup.getBuilding(timer).state;

        long remainingSeconds = buildingState.getRemainingSeconds();
        // Progress counts elapsed seconds; for example 600 construction seconds with 150 remaining
        // gives 450.
        CantConstructPopup.getProgressBar(timer).setProgress((int)(timer.constructionSeconds - remainingSeconds));
        CantConstructPopup.getGoldCostView(timer).setText(String.valueOf(timer.calculateGoldCost()));
        CantConstructPopup.getHandler(timer).postDelayed(CantConstructPopup.getRefreshTask(timer), 1000);
    }
}
