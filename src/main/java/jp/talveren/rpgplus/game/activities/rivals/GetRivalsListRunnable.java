/*
 * Posted by GetRivalsList to replace the adapter's rivals with the freshly loaded list. It then
 * notifies the adapter so the attached list view redraws.
 */
package jp.talveren.rpgplus.game.activities.rivals;

import java.util.List;

@SuppressWarnings("rawtypes")
class GetRivalsListRunnable implements Runnable {

    final GetRivalsList owner;
    final List rivals;

    @SuppressWarnings("rawtypes")
    GetRivalsListRunnable(final GetRivalsList parent, final List rivals) {
        this.owner = parent;
        this.rivals = rivals;
    }

    @Override
    public void run() {
        owner.adapter.setList(this.rivals);
        owner.adapter.notifyDataSetChanged();
    }
};
