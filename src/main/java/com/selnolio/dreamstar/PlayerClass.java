/*
 * Holds one player's data: ids for the player, game, match and team, plus a title, type, price,
 * image name and vote count. A no-argument constructor and getter/setter pairs let it be filled
 * either field by field or all at once.
 */
package com.selnolio.dreamstar;

public class PlayerClass {
    /**
     * Price and image are kept as plain strings, not numbers or resource ids.
     */
    private String player_uids , player_game, player_match, player_team, player_title, player_type, player_price, player_image;
    /**
     * Votes are a boxed Long, so this field can be null where a primitive could not, for example
     * after the empty constructor.
     */
    private Long player_votes;

    /**
     * Leaves every field null until set.
     */
    public PlayerClass() {
    }

    /**
     * Arguments are taken in the same order as the fields are declared, with the vote count last.
     */
    public PlayerClass(String player_uids, String player_game, String player_match, String player_team, String player_title, String player_type, String player_price, String player_image, Long player_votes) {
        this.player_uids = player_uids;
        this.player_game = player_game;
        this.player_match = player_match;
        this.player_team = player_team;
        this.player_title = player_title;
        this.player_type = player_type;
        this.player_price = player_price;
        this.player_image = player_image;
        this.player_votes = player_votes;
    }

    public String getPlayer_uids() {
        return player_uids;
    }

    public void setPlayer_uids(String player_uids) {
        this.player_uids = player_uids;
    }

    public String getPlayer_game() {
        return player_game;
    }

    public void setPlayer_game(String player_game) {
        this.player_game = player_game;
    }

    public String getPlayer_match() {
        return player_match;
    }

    public void setPlayer_match(String player_match) {
        this.player_match = player_match;
    }

    public String getPlayer_team() {
        return player_team;
    }

    public void setPlayer_team(String player_team) {
        this.player_team = player_team;
    }

    public String getPlayer_title() {
        return player_title;
    }

    public void setPlayer_title(String player_title) {
        this.player_title = player_title;
    }

    public String getPlayer_type() {
        return player_type;
    }

    public void setPlayer_type(String player_type) {
        this.player_type = player_type;
    }

    public String getPlayer_price() {
        return player_price;
    }

    public void setPlayer_price(String player_price) {
        this.player_price = player_price;
    }

    public String getPlayer_image() {
        return player_image;
    }

    public void setPlayer_image(String player_image) {
        this.player_image = player_image;
    }

    public Long getPlayer_votes() {
        return player_votes;
    }

    public void setPlayer_votes(Long player_votes) {
        this.player_votes = player_votes;
    }
}
