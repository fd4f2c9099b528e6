package jp.talveren.rpgplus.game.ui;

import android.view.View;

class ErrorAlert$Builder$1 implements View.OnClickListener {
    final ErrorAlert$Builder builder;

    ErrorAlert$Builder$1(ErrorAlert$Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (builder.positiveClickListener != null) {
            this.builder.positiveClickListener.onClick(view);
        }
        this.builder.dialog.dismiss();
    }
}
