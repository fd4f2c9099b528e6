package unnamed;

import jp.talveren.modernwar.R;
import jp.talveren.rpgplus.RPGPlusApplication;

/**
 * Container for the popup text to be displayed for buildings.
 * It shows a text saying to tap again, an action text, and the description-- like 'step 0/1'.
 */
public class BuildingPopupText {

    public TexturedQuad background = new TexturedQuad();

    public boolean hasDescription;

    public TextSprite tapAgainText;
    public TextSprite descriptionText;
    public TextSprite actionText;

    /**
     * Builds the popup texts for a building
     *
     * @param description A String description of the building / step for the building;
     *                    "rivalbuilding" and "rivalcharacter" select the rob and attack texts
     */
    public BuildingPopupText(String description) {
        // The background sits at the origin until layout() centers it.
        background.loadTexture(R.drawable.job_popup_background_2x);
        background.setPositionRealWorld(0.0f, 0.0f, 0.0f);

        // Only an exact, case-sensitive "Step: 0/1" hides the description. A null description
        // counts as having one.
        hasDescription = !("Step: 0/1".equals(description));

        tapAgainText = new TextSprite(RPGPlusApplication.appContext.getString(R.string.building_popup_tap_again),
                0.0f, 0.0f, FontLibrary.vonnesFont, 20.0f);
        if (hasDescription) {
            descriptionText = new TextSprite(description, 0.0f, 0.0f, FontLibrary.vonnesFont, 18.0f);
        } else {
            descriptionText = new TextSprite("", 0.0f, 0.0f, FontLibrary.vonnesFont, 18.0f);
        }

        // The rival cases must come after the step check because they reset hasDescription. They
        // also replace the description sprite built above with a blank one and use the rob or
        // attack text.
        if ("rivalbuilding".equals(description)) {
            hasDescription = false;
            actionText = new TextSprite(RPGPlusApplication.appContext.getString(R.string.building_popup_rob),
                    0.0f, 0.0f, FontLibrary.vonnesFont, 18.0f);
            descriptionText = new TextSprite("", 0.0f, 0.0f, FontLibrary.vonnesFont, 18.0f);
        } else if ("rivalcharacter".equals(description)) {
            hasDescription = false;
            actionText = new TextSprite(RPGPlusApplication.appContext.getString(R.string.building_popup_attack),
                    0.0f, 0.0f, FontLibrary.vonnesFont, 18.0f);
            descriptionText = new TextSprite("", 0.0f, 0.0f, FontLibrary.vonnesFont, 18.0f);
        } else {
            // Every other description, including "Step: 0/1", gets the job action text.
            actionText = new TextSprite(RPGPlusApplication.appContext.getString(R.string.building_popup_job),
                    0.0f, 0.0f, FontLibrary.vonnesFont, 18.0f);
        }
    }

    /**
     * Positions the background and the texts around the given center
     *
     * @param centerX The center's x position
     * @param centerY The center's y position
     */
    public void layout(float centerX, float centerY) {
        background.setCenteredPosition(centerX, centerY, 0.0f);
        if (!hasDescription) {
            tapAgainText.setPosition(centerX, centerY + 24.0f);
            actionText.setPosition(centerX, centerY + 3.0f);
            descriptionText.setPosition(centerX, centerY - 20.0f);
        } else {
            tapAgainText.setPosition(centerX, centerY + 32.0f);
            actionText.setPosition(centerX, centerY + 10.0f);
            descriptionText.setPosition(centerX, centerY - 12.0f);
        }
    }
}
