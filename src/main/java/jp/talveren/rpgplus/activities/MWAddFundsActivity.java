package jp.talveren.rpgplus.activities;

import jp.talveren.rpgplus.common.activity.AddFundsActivity;

/**
 * The add funds (store) screen the game's buttons and "need more" dialogs open: the common
 * AddFundsActivity listing currency packs and tier pack banners.
 */
public class MWAddFundsActivity extends AddFundsActivity {
}
