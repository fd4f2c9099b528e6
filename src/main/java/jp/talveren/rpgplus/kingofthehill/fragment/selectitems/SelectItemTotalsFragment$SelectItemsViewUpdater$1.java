package jp.talveren.rpgplus.kingofthehill.fragment.selectitems;

import jp.talveren.uilib.text.TimerTextView;

class SelectItemTotalsFragment$SelectItemsViewUpdater$1 implements TimerTextView.OnTimeUpListener {
    final SelectItemTotalsFragment$SelectItemsViewUpdater updater;

    SelectItemTotalsFragment$SelectItemsViewUpdater$1(SelectItemTotalsFragment$SelectItemsViewUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onTimeUp() {
        // Each expiry reruns update, which rereads the manager values and starts the countdown
        // again for the next regeneration.
        this.updater.update();
    }
}
