/*
 * Holds the two ids that Gson reads from the second-login reply data; UcUnionSdk parses it from
 * the same data as the user and hands it to ChannelPayManager.
 */
package com.evdelix.channel_base.bean;

/**
 * The user's ids from the second login: on the channel's platform and in the game.
 */
public class UnionLoginInfo {
    private String plat_user_id;
    private String game_user_id;

    public String getPlat_user_id() {
        return plat_user_id;
    }

    public void setPlat_user_id(String plat_user_id) {
        this.plat_user_id = plat_user_id;
    }

    public String getGame_user_id() {
        return game_user_id;
    }

    public void setGame_user_id(String game_user_id) {
        this.game_user_id = game_user_id;
    }
}
