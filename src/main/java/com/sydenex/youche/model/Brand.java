/*
 * Serializable description of one brand: logo, name, alias, index letter, link, id and a sort
 * value, each with a plain getter and setter that store values unchanged.
 */
package com.sydenex.youche.model;

import java.io.Serializable;

public class Brand implements Serializable {
    public String logo;
    public String name;
    public String alias;
    /**
     * A char, so an unset letter reads back as the char value 0 rather than null; nothing here
     * derives it from name.
     */
    public char letter;
    public String url;
    public long id;
    /**
     * Kept as given; this class never compares or orders brands by it.
     */
    public int sort;

    public String getAlias() {
        return alias;
    }

    public void setLetter(char letter) {
        this.letter = letter;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public long getId() {
        return id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public String getUrl() {
        return url;
    }

    public char getLetter() {
        return letter;
    }
}
