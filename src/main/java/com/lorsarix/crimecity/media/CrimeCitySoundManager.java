/*
 * Ties the shared sound manager to the Sound enum: it names Sound as the key type and supplies the
 * text names mapped to each Sound value.
 */
package com.lorsarix.crimecity.media;

import android.content.Context;

import com.lorsarix.framework.services.device.SoundManager;

import java.util.HashMap;
import java.util.Map;

public class CrimeCitySoundManager extends SoundManager<Sound> {

    public CrimeCitySoundManager(Context ctxt) {
        super(ctxt);
    }

    @Override
    protected Class<Sound> getSoundKeyType() {
        return Sound.class;
    }

    @Override
    protected Map<String, Sound> getFriendlyNames() {
        // A new map is built on every call. The 17 keys are exact lower-case strings, some with
        // underscores and some without, so a lookup must match the spelling here.
        final Map<String, Sound> friendly = new HashMap<String, Sound>();

        friendly.put("attack_assault_rifle", Sound.ATTACK_ASSAULT_RIFLE);
        friendly.put("attackknife1", Sound.ATTACK_KNIFE_1);
        friendly.put("attackknife3", Sound.ATTACK_KNIFE_3);
        friendly.put("attackpunch", Sound.ATTACK_PUNCH);
        friendly.put("attackpunch3", Sound.ATTACK_PUNCH_3);
        friendly.put("attack_pistol", Sound.ATTACK_PISTOL);
        friendly.put("attack_pistol_3", Sound.ATTACK_PISTOL_3);
        friendly.put("supressed_sniper_rifle_gunshot", Sound.SUPRESSED_SNIPER_RIFLE_GUNSHOT);
        friendly.put("attack_shotgun", Sound.ATTACK_SHOTGUN);
        friendly.put("attackrpg", Sound.ATTACK_RPG);

        friendly.put("doorkick_vox", Sound.DOORKICK_VOX);
        
        // Each name maps to its own Sound value, with no two names sharing one.
        friendly.put("male_death_2", Sound.MALE_DEATH_2);
        friendly.put("male_hit_reaction_2", Sound.MALE_HIT_REACTION_2);
        friendly.put("male_death_3", Sound.MALE_DEATH_3);        
        friendly.put("female_death_2", Sound.FEMALE_DEATH_2);
        friendly.put("female_hit_reaction_2", Sound.FEMALE_HIT_REACTION_2);
        friendly.put("female_death_3", Sound.FEMALE_DEATH_3);

        return friendly;
    }
    
    
}
