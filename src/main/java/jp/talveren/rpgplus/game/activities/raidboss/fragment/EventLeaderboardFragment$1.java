package jp.talveren.rpgplus.game.activities.raidboss.fragment;
