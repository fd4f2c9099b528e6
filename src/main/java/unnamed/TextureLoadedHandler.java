package unnamed;

import com.lorsarix.pure2D.animators.AlphaAnimator;

import jp.talveren.rpgplus.graphics.RPGPlusTextureManager;

public class TextureLoadedHandler implements RPGPlusTextureManager.TextureLoadedCallback {
    /** RaidBossView we are a handler for */
    public final RaidBossView owner;

    /** Pass in the view that we are a handler for
     * @param RaidBossView The view this class is a handler for
     * */
    public TextureLoadedHandler(RaidBossView RaidBossView) {
        owner = RaidBossView;
    }

    @Override
    public void onTextureLoaded(String textureName, final AssetTexture texture) {
        owner.portrait.setTexture(texture);
        // The portrait is scaled to 80% of the bounds height, keeping its aspect ratio. Bounds
        // height 200 gives y = 160; a 100x80 texture then scales by 2 to x = 200.
        final float y = RaidBossView.getBounds(owner).height() * 0.8f;
        final float scale = y / owner.portrait.getSize().y;
        final float x = owner.portrait.getSize().x * scale;
        owner.portrait.setSize(x, y);
        // speed holds the left offset that centers the portrait. Bounds width 400 and portrait
        // width 200 give 100.
        owner.speed = (RaidBossView.getBounds(owner).width() / 2.0f) - (owner.portrait.getSize().x / 2.0f);
        owner.portrait.setPosition(owner.speed, 0.0f);

        final AlphaAnimator fader = new AlphaAnimator(null);
        // The portrait fades in from transparent to opaque.
        fader.setValues(0.0f, 1.0f);
        fader.setDuration(500);
        owner.portrait.addManipulator(fader);
        fader.start();
    }
}
