/*
 * Styles a lockbox reward card. The constructor looks up the image and title views once, and
 * populate picks the panel drawable and title color from the subject's card index.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.uilib.text.CustomTextView;

public class LockboxCardPopulator2 extends AbstractCardPopulator<CardSubject> {

    public final ImageView lockboxImage;
    public final CustomTextView titleText;

    public LockboxCardPopulator2(View view) {
        super(view);
        // Both views are looked up once for this card view and reused on every populate call.
        lockboxImage = (ImageView) view.findViewById(ResourceIds.getId("lockbox_cell_imageview"));
        titleText = (CustomTextView) view.findViewById(ResourceIds.getId("title_textview"));
    }

    @Override
    public void populate(CardSubject subject) {
        Resources resources = getResources();
        // The first card gets the gold panel and the highlighted text color.
        if (subject.getCardSubjectIndex() == 0) {
            lockboxImage.setImageResource(ResourceIds.getDrawable("panel_reward_ab_gold"));
            CommonUtils.setTextColorByName("lockbox_text_highlight", resources, titleText);
        } else {
            lockboxImage.setImageResource(ResourceIds.getDrawable("panel_reward_ab"));
            CommonUtils.setTextColorByName("lockbox_text_normal", resources, titleText);
        }
    }
}
