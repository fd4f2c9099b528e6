/*
 * Profile version of the skills list, reusing SkillsListActivity with its own layout and adding a
 * header for the active player. populateViews runs the base filling first, then sets name,
 * formatted friend code, level, class flag and the avatar's animation body. It also wires the
 * customize button to open the avatar creator.
 */
package com.lorsarix.crimecity.activities.profile;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsarix.crimecity.activities.avatarcreator.AvatarCreatorActivity;
import com.lorsarix.crimecity.game.CCActivePlayer;
import com.lorsarix.crimecity.game.CCGameInformation;
import com.lorsarix.crimecity.game.model.area.CCMapCity;
import com.lorsarix.crimecity.ui.widget.FilteredOnClickListener;
import com.lorsarix.crimecity.util.MafiaCodeUtil;

import jp.talveren.modernwar.R;

public class ProfileSkillsListActivity extends SkillsListActivity {


    @Override
    protected int getLayout() {
        return R.layout.profile_skills_list;
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        final CCActivePlayer player = CCGameInformation.getInstance().mActivePlayer;

        ((TextView)findViewById(R.id.name_textview)).setText(player.mUsername);
        ((TextView)findViewById(R.id.code_textview)).setText(getString(R.string.profile_user_info_tv_code, MafiaCodeUtil.formatCode(player.mFriendID)));
        ((TextView)findViewById(R.id.level_textview)).setText(String.valueOf(player.getLevel()));

        ((ImageView)findViewById(R.id.flag_imageview)).setImageResource(CCGameInformation.getCorrectFlag(player.mCharacterClassId));
        // The avatar body comes from the current city area's model, not from the player object.
        final ProfileView profileView = (ProfileView)findViewById(R.id.profile_imageview);
        profileView.setAnimationBody(CCMapCity.getInstance().mAreaModel.mAvatar.mAnimationBody);

        // The click reaches onClickCustomize only through FilteredOnClickListener, built here with
        // a 5000 ms value.
        findViewById(R.id.customize_button).setOnClickListener(new FilteredOnClickListener(5000L, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCustomize(v);
            }
        }));
    }

    public void onClickCustomize(View view) {
        Intent intent = new Intent(this, AvatarCreatorActivity.class);
        startActivity(intent);
    }

}
