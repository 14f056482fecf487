/*
 * Gson fills these public fields by name from chengyu.json, and ChengyuInfoDao reads and writes
 * them directly, so renaming a field means changing both.
 */
package com.rensaria.chengyu.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 一条成语题目。correctName 正好四个字；wrongName 至少四个字（界面取前四个字）；
 * icon 为图片名如 "12.jpg"（对应 drawable a12），每条都要有：题目随机按文字或图片出。
 */
@Entity
public class ChengyuInfo {

    @Id(autoincrement = true)
    public Long id;
    public String correctName;
    public String wrongName;
    public String icon;
    public String explain;
    public String author;
}
