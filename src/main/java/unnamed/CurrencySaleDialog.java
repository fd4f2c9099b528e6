/*
 * Shows a modal sale dialog for buying currency, built from the `currency_sale` layout. The
 * constructor reads the user's sale discount and the sale end date from
 * `GameDataManager.INSTANCE`, fills in the percent and description texts, and gives the timer view
 * its format and end time. `show` starts the countdown only when there is a positive discount, and
 * `onStop` halts it. The constructor and `applyFontToLayout` apply the same three typefaces, so
 * fonts can be reapplied later to the same views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.common.callbacks.FontUser;
import jp.talveren.rpgplus.common.ui.FormattingTimerTextView;

public class CurrencySaleDialog extends CenteredDialog implements FontUser
{
  public final Integer saleDiscount;
  public final FormattingTimerTextView timerView;
  public final long endTime;
  public static final String TAG = "EO";

  public CurrencySaleDialog(Context context)
  {
    super(R.layout.currency_sale, R.style.Theme_Translucent, context, CenteredDialog.DialogFlag.MODAL);

    AddFundsClickListener buyListener = new AddFundsClickListener(this);

    // The discount is an `Integer` and may be null. The texts below would then read "null% Off",
    // but `show` refuses to open the dialog in that case, so that text is not displayed.
    this.saleDiscount = GameDataManager.INSTANCE.sharedGameProperty.mUserSaleDiscount;

    ((TextView)findViewById(R.id.currency_sale_percent_amount_textview)).setText(saleDiscount + "% Off");
    ((TextView)findViewById(R.id.currency_sale_description_textview)).setText(context.getResources().getString(
        R.string.currency_sale_description,
        saleDiscount));
    this.timerView = (FormattingTimerTextView)findViewById(R.id.currency_sale_timer_textview);
    // The appended pattern uses positional arguments 2, 3 and 4, each zero-padded to two digits,
    // so 5 prints as 05. Which values the timer supplies in those positions is decided by
    // `FormattingTimerTextView`.
    this.timerView.setTimeFormat(context.getResources().getString(R.string.currency_sale_timer) + " %2$02dh:%3$02dm:%4$02ds!");
    this.endTime = GameDataManager.INSTANCE.saleEndDate.getTime();
    this.timerView.setEndTime(endTime);
    findViewById(R.id.close_button).setOnClickListener(new CloseButtonListener(this));
    findViewById(R.id.currency_sale_buy_button).setOnClickListener(buyListener);
    ((TextView)findViewById(R.id.currency_sale_buy_button)).setTypeface(FontLibrary.aardvarkFont);
    ((TextView)findViewById(R.id.currency_sale_percent_amount_textview)).setTypeface(FontLibrary.eurotileFont);
    ((TextView)findViewById(R.id.currency_sale_description_textview)).setTypeface(FontLibrary.eurotileFont);
  }

  @Override
  public void applyFontToLayout()
  {
    ((TextView)findViewById(R.id.currency_sale_buy_button)).setTypeface(FontLibrary.aardvarkFont);
    ((TextView)findViewById(R.id.currency_sale_percent_amount_textview)).setTypeface(FontLibrary.eurotileFont);
    ((TextView)findViewById(R.id.currency_sale_description_textview)).setTypeface(FontLibrary.eurotileFont);
  }

  @Override
  public void onStop()
  {
    // Stops the timer that `show` started, so it does not keep running once the dialog has
    // stopped.
    if (this.timerView != null)
    {
      this.timerView.stopTimer();
    }
    super.onStop();
  }

  @Override
  public void show()
  {
    //If the saleDiscount is null or less than one don't show the sale
    if(saleDiscount == null || saleDiscount < 1)
    {
      // Returns before `super.show()`, so neither the dialog nor its timer ever appears for a
      // discount of 0, a negative discount or null.
      return;
    }
    if (this.timerView != null)
    {
      this.timerView.setVisibility(View.VISIBLE);
      this.timerView.startTimer(1000);
    }
    super.show();


  }
}
