package jp.talveren.rpgplus.game.util;
