package jp.talveren.rpgplus.game.activities.raidboss.dialog;
