package unnamed;

import java.util.Comparator;

import jp.talveren.rpgplus.common.model.CardSubject;

/**
 * Compares two CardSubjects based on the Building.mDisplayOrder. Lower displayOrder will always be less than a higher displayOrder.
 */
public final class CardSubjectDisplayOrderComparator implements Comparator{

    @Override
    public int compare(Object object1,Object object2) {
        CardSubject card1= (CardSubject) object1;
        CardSubject card2= (CardSubject) object2;

        // Sorts ascending by display order, provided the difference of two display orders fits in
        // an int.
        return card1.getBuilding().mDisplayOrder - card2.getBuilding().mDisplayOrder;
    }
}
