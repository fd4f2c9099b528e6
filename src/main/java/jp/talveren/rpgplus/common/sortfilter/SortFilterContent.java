/*
 * Caches the card subjects built by a subclass. loadCardSubjects stores and returns
 * populateCardSubjects' list, and getCardSubjects returns that cache, which is null before the
 * first load.
 */
package jp.talveren.rpgplus.common.sortfilter;

import java.util.List;

import jp.talveren.rpgplus.common.model.CardSubject;

public abstract class SortFilterContent {
    public List<CardSubject> cardSubjects;

    public List<CardSubject> loadCardSubjects(int heroSubClass, List<String> cardTypes) {
        cardSubjects = populateCardSubjects(heroSubClass, cardTypes);
        return cardSubjects;
    }

    public List<CardSubject> getCardSubjects() {
        return cardSubjects;
    }

    public abstract List<CardSubject> populateCardSubjects(int heroSubClass, List<String> cardTypes);

}
