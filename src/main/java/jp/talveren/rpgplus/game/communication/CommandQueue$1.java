package jp.talveren.rpgplus.game.communication;

public class CommandQueue$1 {

}
