/*
 * Fills an item card's title, quantity label and image from a CardSubject, with three cases. A
 * cash item shows a dollar amount in money green. A valor item shows the formatted amount. Both of
 * these use scratcher-sized images. Any other item shows its name, an xN quantity, and either a
 * bundled drawable or an image loaded by URL. As an Observer, it stores Boolean notifications in
 * imageHidden, which decides whether populate loads images or only records their paths.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

import jp.talveren.rpgplus.common.model.CardSubject;
import jp.talveren.rpgplus.common.ui.RPGPlusAsyncImageView;
import jp.talveren.rpgplus.common.ui.populator.AbstractCardPopulator;
import jp.talveren.rpgplus.data.databaserow.Item;

/**
 * Populate an item card.
 */
public class ItemCardPopulator extends AbstractCardPopulator<CardSubject> implements Observer {
    static {
        ItemCardPopulator.class.getSimpleName();
    }

    public final TextView titleTextView;
    public final TextView quantityTextView;
    public final RPGPlusAsyncImageView itemImageView;
    /**
     * Colour taken from the layout at construction and restored for every non-cash item, so a
     * reused card drops the cash colour.
     */
    public final int defaultTextColor;
    /**
     * When true, populate records image paths without loading them and keeps the image invisible.
     * The value is changed by update.
     */
    public boolean imageHidden = false;

    public ItemCardPopulator(View view, Observable notifier) {
        super(view);
        titleTextView = (TextView) view.findViewById(ResourceIds.getId("title_textview"));
        quantityTextView = (TextView) view.findViewById(ResourceIds.getId("quantity_textview"));
        itemImageView = (RPGPlusAsyncImageView) view.findViewById(ResourceIds.getId("item_imageview"));
        defaultTextColor = titleTextView.getCurrentTextColor();
        // With a null notifier the card gets no updates and imageHidden stays false.
        if (notifier != null) notifier.addObserver(this);
    }

    @Override
    public void populate(CardSubject subject) {
        Item item = subject.getItem();
        int textColor = defaultTextColor;
        // Cash and valor are recognised by the item's mType; a null item falls into the generic
        // branch.
        boolean isCash = item != null && "money".equals(item.mType);
        boolean isValor = item != null && "valor".equals(item.mType);
        String itemUrl = null;
        String itemName = null;
        long quantity = 0;
        if (isCash) {
            // Cash shows its amount in the title, so quantity stays 0 and the xN label is hidden.
            itemName = new StringBuilder().append("$").append(NumberFormatter.formatQuantity(subject.getQuantity())).toString();
            textColor = getResources().getColor(ResourceIds.getColor("money_green"));
            // Both scratcher branches read subject.scratcherItem, so cash and valor subjects must
            // carry one.
            itemUrl = ImagePaths.scratcherSizePath("Cash".toLowerCase(), subject.scratcherItem.numMatches);
        } else if (isValor) {
            itemName = NumberFormatter.formatQuantity(subject.getQuantity());
            itemUrl = ImagePaths.scratcherSizePath("respect", subject.scratcherItem.numMatches);
        } else {
            quantity = subject.getQuantity();
            itemName = subject.getName();

            int res = subject.getDrawableResourceId();
            // A positive drawable id is shown directly, with no URL load. When images are hidden
            // or there is no id, the URL is used, so it can be loaded or recorded below.
            if (res > 0 && !imageHidden) {
                if (itemImageView != null) {
                    itemImageView.setImageResource(res);
                }
            } else {
                itemUrl = subject.getImageUrl();
            }
        }
        if (titleTextView != null) {
            titleTextView.setText(itemName);
        }
        if (titleTextView != null) {
            titleTextView.setTextColor(textColor);
        }
        // Example: quantity 3 shows "x3". Quantity 0, which includes every cash and valor card,
        // hides the label but keeps its space.
        if (quantity > 0) {
            String quantityText = new StringBuilder().append("x").append(String.valueOf(quantity)).toString();
            if (quantityTextView != null) {
                quantityTextView.setText(quantityText);
            }
            if (quantityTextView != null) {
                quantityTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (quantityTextView != null) {
                quantityTextView.setVisibility(View.INVISIBLE);
            }
        }
        if (itemImageView != null && itemUrl != null) {
            if (!imageHidden) {
                itemImageView.loadImage(itemUrl);
                if (itemImageView != null) {
                    itemImageView.setVisibility(View.VISIBLE);
                }
            } else {
                // Hidden mode keeps the path and clears the drawable, so the card does not go on
                // showing a previous item's image.
                if (itemImageView != null) {
                    itemImageView.setVisibility(View.INVISIBLE);
                }
                itemImageView.setPath(itemUrl);
                itemImageView.setImageDrawable(null);
            }
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        if (o instanceof Boolean) {
            Boolean b = (Boolean) o;
            // Only a change is handled. Becoming visible just re-shows the image view; hiding
            // takes effect at the next populate.
            if (b != imageHidden) {
                imageHidden = b;
                if (!imageHidden) {
                    if (itemImageView != null) {
                        itemImageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
