/*
 * Serializable record of one nick: its title, the question number tied to it, and whether the
 * player has reached it.
 */
package com.rensaria.chengyu.entity;

import java.io.Serializable;

public class NickInfo implements Serializable {

    public String nick;
    public int number;
    public boolean isReach;

    public NickInfo() {
    }

    public NickInfo(String nick, int number, boolean isReach) {
        this.nick = nick;
        this.number = number;
        this.isReach = isReach;
    }
}
