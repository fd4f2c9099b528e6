package jp.talveren.rpgplus.util;
